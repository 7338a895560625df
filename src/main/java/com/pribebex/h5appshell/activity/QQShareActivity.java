/*
 * Shares a link to QQ friends or to Qzone through the Tencent SDK and reports the result through
 * EventBus. onCreate reads title, msg, url, icon and toFriend from the intent and calls either
 * shareToQQ or shareToQzone. Both methods fill the shared params Bundle and pass mListener to the
 * SDK. The listener posts a bean with what 2, a message prefixed by type, and shareCallback 1 for
 * success, 2 for error or 3 for cancel, then finishes. onActivityResult feeds returned results
 * back to the listener.
 */
package com.pribebex.h5appshell.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.pribebex.h5appshell.entity.EventBusBean;
import com.pribebex.h5appshell.model.SetingsModel;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class QQShareActivity extends Activity {

    private static final String TAG = "QQShareActivity";
    private Tencent mTencent;
    private LogInListener mListener;

    private String title;  //分享标题
    private String message;  //分享内容
    private String url;  //分享链接
    private String icon;  //分享缩略图
    /**
     * Read with a default of true, so a missing extra shares to a friend.
     */
    private Boolean toFriend;  //true：分享给好友，false：分享到空间

    private Bundle params;
    private EventBusBean bean;
    /**
     * Prefix for log and event messages. It is set before either share starts, so every callback
     * can use it.
     */
    private String type;//分享方式

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        bean = new EventBusBean();
        mTencent = Tencent.createInstance(SetingsModel.QQ_AppId, getApplicationContext());
        title = getIntent().getStringExtra("title");
        message = getIntent().getStringExtra("msg");
        url = getIntent().getStringExtra("url");
        icon = getIntent().getStringExtra("icon");
        toFriend = getIntent().getBooleanExtra("toFriend", true);
        Log.e(TAG, "QQ分享参数title:" + title + ",message:" + message + ",icon:" + icon + ",url:" + url);

        mListener = new LogInListener();
        // Each activity runs only one share method, so the keys of the two paths never mix in this
        // Bundle.
        params = new Bundle();
        if (toFriend) {
            type = "QQ";
            shareToQQ();
        } else {
            type = "QQ空间";
            shareToQzone();
        }
    }

    private class LogInListener implements IUiListener {
        @Override  //分享成功回调
        public void onComplete(Object obj) {
            Log.e(TAG, type + "分享成功");

            bean.what = 2;
            bean.msg = type + "分享成功！";
            bean.shareCallback = 1;
            EventBus.getDefault().post(bean);
            finish();
        }

        @Override
        public void onError(UiError uiError) {
            Log.e(TAG, type + "分享失败:" + uiError.errorMessage);

            bean.what = 2;
            bean.msg = type + "分享失败！";
            bean.shareCallback = 2;
            EventBus.getDefault().post(bean);
            finish();
        }

        @Override
        public void onCancel() {  //分享取消回调
            Log.e(TAG, type + "分享取消");

            bean.what = 2;
            bean.msg = type + "分享取消！";
            bean.shareCallback = 3;
            EventBus.getDefault().post(bean);
            finish();
        }
    }

    private void shareToQQ() {
        // Both paths send req_type 1. They differ only in which SDK method is called and in how
        // imageUrl is passed.
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", message);
        params.putString("targetUrl", url);
        params.putString("imageUrl", icon);
        mTencent.shareToQQ(this, params, mListener);
    }

    private void shareToQzone() {
        params.putInt("req_type", 1);//QZONE分享
        params.putString("title", title);
        params.putString("summary", message);
        params.putString("targetUrl", url);
        // Qzone takes the image as a list, which here always holds a single entry with the icon
        // URL. That entry is null when the extra was absent.
        ArrayList<String> imageUrls = new ArrayList<String>();
        imageUrls.add(icon);
        params.putStringArrayList("imageUrl", imageUrls);
        mTencent.shareToQzone(this, params, mListener);
    }

    /**
     * 分享结果回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the listener. For request code 10100 with one of the three
        // listed result codes, the data is also passed to handleResultData.
        Tencent.onActivityResultData(requestCode, resultCode, data, mListener);
        if (requestCode == 10100 && (resultCode == 10103 || resultCode == 10104 || resultCode == 11103)) {
            Tencent.handleResultData(data, mListener);
        }
    }
}
