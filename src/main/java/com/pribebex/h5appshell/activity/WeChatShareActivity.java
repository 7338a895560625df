/*
 * Shares a web page link to a WeChat chat or to Moments after loading a thumbnail. onCreate makes
 * the window full screen without a title, reads the share extras and asks Glide for the icon as a
 * bitmap. Both the ready and the failed callback call wechatShare, which builds a WXWebpageObject
 * message with bitmapIcon as the thumbnail, sends it and finishes. bitmapIcon is the only state
 * passed from the image callback to wechatShare, so it must be assigned before wechatShare runs.
 */
package com.pribebex.h5appshell.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.pribebex.h5appshell.model.SetingsModel;

import org.xutils.x;

/**
 * 微信分享，先用Glide获取缩略图再分享
 */
public class WeChatShareActivity extends Activity {

    private String title;  //分享标题
    private String message;  //分享内容
    private String url;  //分享链接
    private String icon;  //分享缩略图
    private Boolean toFriend;  //true：分享给好友，false：分享朋友圈
    /**
     * Stays null when the icon fails to load, and the message is then built with that null
     * thumbnail.
     */
    private Bitmap bitmapIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置Android手机全屏,隐藏状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // 无标题（actionbar）,隐藏顶部
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        title = getIntent().getStringExtra("title");
        message = getIntent().getStringExtra("msg");
        url = getIntent().getStringExtra("url");
        icon = getIntent().getStringExtra("icon");
        // Defaults to true, so a missing extra shares to a chat rather than to Moments.
        toFriend = getIntent().getBooleanExtra("toFriend", true);
        Log.e("微信分享参数", "title:" + title + ",message:" + message + ",icon:" + icon + ",url:" + url);

        // The share is sent once the icon has loaded, or without a thumbnail when it fails to
        // load. Loading through the application context keeps the request independent of this
        // activity's lifecycle.
        Glide.with(x.app())  //异步下载缩略图
                .load(icon)
                .asBitmap()
                .dontAnimate()
                .into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        // Scaling to a fixed 150x150 ignores the source aspect ratio, so a 300x150
                        // image ends up squeezed into a square.
                        Bitmap bmp = Bitmap.createScaledBitmap(resource, 150, 150, true);//缩略图大小缩小到150

                        bitmapIcon = bmp;
                        // toFriend true maps to flag 0 (chat) and false maps to flag 1 (Moments),
                        // the same mapping that onLoadFailed uses below.
                        if (toFriend)
                            wechatShare(0);
                        else
                            wechatShare(1);
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        Log.e("微信分享缩略图获取失败", String.valueOf(e));
                        wechatShare(toFriend ? 0 : 1);
                    }
                });
    }

    private void wechatShare(int flag) {
        // This path registers the fixed app id from SetingsModel, unlike PayActivity, which uses
        // the appid from the order.
        IWXAPI api = WXAPIFactory.createWXAPI(this, SetingsModel.WeChat_AppId);
        api.registerApp(SetingsModel.WeChat_AppId);

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = message;
        msg.setThumbImage(bitmapIcon);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the transaction tag, so two shares in the
        // same millisecond would carry the same value.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;

        // A flag other than 0 or 1 leaves scene unset, so the Req keeps its default.
        switch (flag) {
            case 0:  //分享给好友
                req.scene = SendMessageToWX.Req.WXSceneSession;
                break;
            case 1:  //分享朋友圈
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                break;
        }

        // No result is awaited; the activity closes right after sending.
        api.sendReq(req);

        //发送后直接finish掉
        finish();
    }

}
