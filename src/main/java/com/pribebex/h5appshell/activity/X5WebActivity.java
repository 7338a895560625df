/*
 * Hosts a web game page in an X5 WebView and connects it to native features such as login,
 * payment, sharing, voice recording, downloads and a device status bar. onCreate applies the
 * orientation and fullscreen settings, then initView configures the WebView and calls initData,
 * which loads SetingsModel.H5Game_URL and installs the page clients. The page calls native code
 * through the "h5shell" object (JsInterface), and native code answers by loading "javascript:"
 * URLs that call page functions such as h5shell_login or h5shell_automatic_login. Third-party
 * login flags in ThirdLoginModel are checked in onResume, which posts the login data to the
 * backend; the reply comes back on weChatHandler or qqhandler and is pushed into the page. A
 * status overlay showing battery, network and time is kept up to date by broadcast receivers and
 * by a handler that reposts itself, and the lifecycle methods pause, resume and release the
 * WebView, EventBus and those receivers.
 */
package com.pribebex.h5appshell.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.CleanUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.velmerel.dabao.R;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.bririnix.baselibrary.XGApi;
import com.bririnix.baselibrary.entity.GamePropsInfo;
import com.bririnix.baselibrary.entity.SdkLoginResult;
import com.bririnix.baselibrary.entity.SdkPayResult;
import com.bririnix.baselibrary.event.ISdkLoginListener;
import com.bririnix.baselibrary.event.ISdkPayListener;
import com.reyun.tracking.sdk.Tracking;
import com.ss.android.common.applog.TeaAgent;
import com.ss.android.common.lib.EventUtils;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.pribebex.h5appshell.entity.Constant;
import com.pribebex.h5appshell.entity.EventBusBean;
import com.pribebex.h5appshell.model.SetingsModel;
import com.pribebex.h5appshell.model.ThirdLoginModel;
import com.pribebex.h5appshell.tools.NinjaWebChromeClient;
import com.pribebex.h5appshell.tools.XiGuTools;
import com.pribebex.h5appshell.urls.Urls;
import com.pribebex.h5appshell.utils.APKVersionCodeUtils;
import com.pribebex.h5appshell.utils.ApplicationInfoUtil;
import com.pribebex.h5appshell.utils.AudioRecoderUtil;
import com.pribebex.h5appshell.utils.FileUtils;
import com.pribebex.h5appshell.utils.MCHInflaterUtils;
import com.pribebex.h5appshell.utils.NetworkUtils;
import com.pribebex.h5appshell.utils.OkhttpUtils;
import com.pribebex.h5appshell.utils.PayUtils;
import com.pribebex.h5appshell.utils.SharedPreferencesUtility;
import com.pribebex.h5appshell.utils.TimeUtils;
import com.pribebex.h5appshell.utils.ToastUtil;
import com.pribebex.h5appshell.utils.Utils;
import com.pribebex.h5appshell.view.DownIconDialog;
import com.pribebex.h5appshell.view.DownLoadDialog;
import com.pribebex.h5appshell.view.MenuPopupWindow;
import com.pribebex.h5appshell.view.SharePopupWindow;
import com.pribebex.h5appshell.view.UpDateDialog;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import static com.pribebex.h5appshell.utils.MCHInflaterUtils.getControl;
import static com.pribebex.h5appshell.utils.MCHInflaterUtils.getIdByName;
import static com.pribebex.h5appshell.utils.MCHInflaterUtils.getLayout;

/**
 * Single-activity shell: every native feature here reaches the page only through x5WebView, so any
 * method that loads a "javascript:" URL needs initView to have run first.
 */
public class X5WebActivity extends Activity {

    private final String TAG = "X5WebActivity";

    private WebView x5WebView;
    /**
     * Share parameters saved by JsInterface.jsInterface and read later by shareItemsOnClick once
     * the user taps a target in the share popup.
     */
    private String share_title;
    private String share_icon;
    private String share_msg;
    private String share_url;
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Pending file-chooser callback from onShowFileChooser; onActivityResultAboveL answers it and
     * then clears it, so it is non-null only while the chooser is open.
     */
    private ValueCallback<Uri[]> uploadMessageAboveL;
    private RelativeLayout rlLoading, rlMain;
    private ImageView gifLoading, imgDianliang, imgWIFI;
    /**
     * Static, so it is shared by all instances of this activity; true only after statusShow has
     * placed the overlay and registered the battery receiver, and onDestroy checks it before
     * unregistering.
     */
    private static Boolean isShowing = false;//初始显示为false
    /**
     * Static flag rewritten on every status tick of mHandler: true when the current network type
     * is "Wi-Fi", false for 2G/3G/4G.
     */
    private static Boolean isWIFI = false;
    /**
     * Guards registerReceiver in mHandler so the Wi-Fi receiver is added at most once and
     * onDestroy unregisters it only if it was added.
     */
    private boolean wifiRegistered;//WIFI信号广播是否已注册
    private long exitTime;//定义变量记录第一次点击返回键的时间
    private TextView tvTime, tvTel;
    /**
     * Page function name passed to payType; payCallback builds its "javascript:" call from it, so
     * it must be a valid JS function name.
     */
    private String pay_callback_method;//支付方法通知的callback_method
    private LinearLayout llGroup;
    private RelativeLayout rlReFresh;
    private IntentFilter filter;
    private BatteryReceiver receiver;
    private IntentFilter wifiIntentFilter;
    /**
     * These two flags make getDeviceIMEI, which runs on every 100% progress event, push the device
     * id and the channel info at most once per activity instance.
     */
    private boolean isPushedIMEI;//是否已经通知过了设备码
    private boolean isPushedChannel;//是否已经通知过了渠道信息
    /**
     * Message code for exitHandler; it ends the process after finish() has been called.
     */
    private final static int MSG_DELAY_EXIT_APP = 0;
    private SharePopupWindow sharePopupWindow;
    private MenuPopupWindow menuPopupWindow;
    private boolean isFirst = true;
    /**
     * Set from JS through xiguSDKstartFloating/xiguSDKstopFloating; onResume shows the floating
     * view again only while this is true.
     */
    private boolean SDKisShow = true;
    /**
     * Filled from intent extras in initData after a third-party login; a non-null loginType means
     * onPageFinished still has to push these values to the page once.
     */
    private String loginType, nickName, Icon, openID;
    private AlertDialog dialog;
    /**
     * Recorder driven by the StartRecording/StopRecording/CancleRecording bridge calls; its
     * listener, set in initData, uploads the finished file.
     */
    private AudioRecoderUtil mAudioRecoderUtils;
    private String roomID;//上传语音需要的房间ID
    private String posID;//上传语音需要的麦位ID
    private String userID;//上传语音需要的UserID

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Landscape is requested only when the device is currently in portrait; with
        // landscapeScreen off, portrait is always requested.
        if (SetingsModel.landscapeScreen) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        //隐藏状态栏
        if (SetingsModel.fullScreen) {
            // requestWindowFeature must run before setContentView below, otherwise the window
            // throws; this is why fullscreen is handled first.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            // Without fullscreen the status overlay is switched off: Status 0 makes statusShow
            // hide llGroup, so the overlay only appears in fullscreen mode.
            SetingsModel.Status = 0;
        }
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // The layout is looked up by resource name at run time with getLayout instead of through a
        // compiled R id.
        setContentView(getLayout(X5WebActivity.this, "activity_x5web"));
        // shareItemsOnClick is a field initializer, so it is already set when onCreate runs and
        // the popup receives a non-null listener.
        sharePopupWindow = new SharePopupWindow(X5WebActivity.this, shareItemsOnClick);
        mAudioRecoderUtils = new AudioRecoderUtil();
        // initView must come before statusShow, because statusShow uses llGroup, which initView
        // looks up.
        initView();
        statusShow();
        Log.e(TAG, "服务端版本号: " + SetingsModel.Version + "||" + "当前版本号：" + APKVersionCodeUtils.getVersionCode(X5WebActivity.this));
        // The update dialog appears only when the server version is strictly higher; for example
        // server 12 against installed 11 shows it, while 11 against 11 does not.
        if (SetingsModel.Version > APKVersionCodeUtils.getVersionCode(X5WebActivity.this)) {
            showUpDateDialog();
        }
    }

    //初始化WebView
    @SuppressLint("SetJavaScriptEnabled")
    private void initView() {
        x5WebView = findViewById(getControl(X5WebActivity.this, "x5_web"));
        // Lets page scripts open windows without a user gesture; wide viewport makes the page's
        // viewport meta tag take effect.
        x5WebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        x5WebView.getSettings().setUseWideViewPort(true);
        x5WebView.getSettings().setAppCacheEnabled(true);
        // openCache chooses between normal HTTP caching (LOAD_DEFAULT) and always fetching from
        // the network (LOAD_NO_CACHE).
        if (SetingsModel.openCache) {
            x5WebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            x5WebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        }
        x5WebView.setHorizontalScrollBarEnabled(false);//水平不显示小方块
        x5WebView.setVerticalScrollBarEnabled(false);//垂直不显示小方块
        x5WebView.setScrollbarFadingEnabled(true);
        x5WebView.getSettings().setJavaScriptEnabled(true);
        // Exposes JsInterface to the page as window.h5shell; only methods marked
        // @JavascriptInterface can be called from JS.
        x5WebView.addJavascriptInterface(new JsInterface(), "h5shell");
        //增强支持Html5特性
        WebSettings settings = x5WebView.getSettings();
        settings.setAllowContentAccess(true);
        settings.setAllowFileAccess(true);
        // Pages loaded from file URLs may not read other file URLs or make cross-origin requests,
        // although file access itself stays on.
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setAppCachePath(x.app().getCacheDir().toString());
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setGeolocationDatabasePath(x.app().getFilesDir().toString());
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setDefaultTextEncodingName("UTF-8");
        String userAgent = settings.getUserAgentString();
        // Appends a fixed suffix to the default user agent, so every request from this WebView
        // carries "; app/h5shell" after the stock string.
        settings.setUserAgentString(userAgent + "; app/h5shell");
        Log.e("userAgent打印结果", userAgent);

        //支持自动加载图片
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            settings.setLoadsImagesAutomatically(true);
        } else {
            settings.setLoadsImagesAutomatically(false);
        }
        rlLoading = findViewById(getControl(X5WebActivity.this, "rl_loading"));
        gifLoading = findViewById(getControl(X5WebActivity.this, "gif_loading"));
        imgDianliang = findViewById(getControl(X5WebActivity.this, "img_DianLiang"));
        imgWIFI = findViewById(getControl(X5WebActivity.this, "img_WIFI"));
        tvTime = findViewById(getControl(X5WebActivity.this, "tv_time"));
        tvTel = findViewById(getControl(X5WebActivity.this, "tv_tel"));
        llGroup = findViewById(getControl(X5WebActivity.this, "ll_state"));
        rlMain = findViewById(getControl(X5WebActivity.this, "rl_main"));
        rlReFresh = findViewById(getControl(X5WebActivity.this, "rlRefresh"));
        // The refresh button hides itself and runs initData again, which shows the loader, reloads
        // the start URL and installs the clients again.
        rlReFresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlReFresh.setVisibility(View.GONE);
                initData();
            }
        });
        // Any download the page starts is handed to showDownLoadDialog instead of being handled by
        // the WebView.
        x5WebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                showDownLoadDialog(url);
            }
        });

        initData();
    }

    private void initData() {
        // The loader stays visible until onProgressChanged reports 100 or a push method calls
        // stopGif.
        startGif();//开启加载动画
        //判断是否是第三方登录跳转过来的（微信和QQ）
        if (ThirdLoginModel.isWeChatLogin) {//微信登录后的回调接收到的用户信息
            nickName = getIntent().getStringExtra("WeChat_nickName");
            Icon = getIntent().getStringExtra("WeChat_icon");
            openID = getIntent().getStringExtra("WeChat_openID");
            loginType = "wx";
            ThirdLoginModel.isWeChatLogin = false;
        } else if (ThirdLoginModel.isQQLogin) {//QQ登录后的回调接收到的用户信息
            nickName = getIntent().getStringExtra("QQ_nickName");
            Icon = getIntent().getStringExtra("QQ_icon");
            openID = getIntent().getStringExtra("QQ_openID");
            loginType = "qq";
            ThirdLoginModel.isQQLogin = false;
        } else {
            Log.e(TAG, "没有登录信息，加载的页面链接:" + SetingsModel.H5Game_URL);
        }
        //加载默认链接
        x5WebView.loadUrl(SetingsModel.H5Game_URL);
        // Long-pressing an image offers to save it through DownIconDialog using the image URL;
        // returning true consumes every long press, so no default context menu appears.
        x5WebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                WebView.HitTestResult result = x5WebView.getHitTestResult();
                if (result.getType() == WebView.HitTestResult.IMAGE_TYPE || result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    // 获取图片的路径
                    String saveImgUrl = result.getExtra();
                    new DownIconDialog(X5WebActivity.this,
                            getIdByName(X5WebActivity.this, "style", "loading_dialog"),
                            saveImgUrl).show();
                }
                return true;
            }
        });
        // Progress handling: each update shows the loader again, and only at 100 does it hide it
        // and run the one-time id and channel pushes in getDeviceIMEI.
        x5WebView.setWebChromeClient(new NinjaWebChromeClient(this) {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                startGif();
                if (newProgress == 100) {
                    stopGif();
                    getDeviceIMEI();
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             WebChromeClient.FileChooserParams fileChooserParams) {
                // A chooser callback that is still pending is answered with null before being
                // replaced, so each callback the WebView hands over receives exactly one answer.
                if (uploadMessageAboveL != null) {
                    uploadMessageAboveL.onReceiveValue(null);
                    uploadMessageAboveL = null;
                }
                uploadMessageAboveL = filePathCallback;

                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                // Request code 1 is the code onActivityResult looks for when it routes the result
                // back to the page.
                startActivityForResult(Intent.createChooser(intent, "Image Chooser"), 1);
                return true;
            }
        });
        //设置WebViewClient
        x5WebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                Log.e("当前加载链接", "shouldOverrideUrlLoading-url=" + url);

                //微信支付链接交给微信客户端打开
                if (url.startsWith("weixin://wap/pay?")) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        Log.e("吊起微信客户端支付异常：", e.toString());
                    }
                    return true;
                }
                //支付宝支付链接交给支付宝客户端打开
                if (url.contains("alipays://platformapi")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        Log.e("吊起支付宝客户端支付异常：", e.toString());
                    }
                    return true;
                }
                // All other URLs keep the default WebViewClient behaviour.
                return super.shouldOverrideUrlLoading(webView, url);
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                // Third-party user info is pushed after the first page finishes loading, then
                // loginType is cleared, so later page loads do not push it again.
                if (loginType != null) {//第三方登录的用户信息只传送一次
                    pushUserInfo(openID, nickName, Icon, loginType);
                    loginType = null;
                }
                //加载完成传送游戏token
                if (!TextUtils.isEmpty(SharedPreferencesUtility.getGameToken(X5WebActivity.this))) {
                    pushGameToken(SharedPreferencesUtility.getGameToken(X5WebActivity.this));
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler sslErrorHandler, SslError sslError) {
                super.onReceivedSslError(view, sslErrorHandler, sslError);
                // Every certificate error cancels the load, so pages with an invalid certificate
                // are not shown.
                sslErrorHandler.cancel();
            }
        });
        // The recorder reports its progress here; onStop receives the saved file path, which
        // Upload posts to the server.
        mAudioRecoderUtils.setOnAudioStatusUpdateListener(new AudioRecoderUtil.OnAudioStatusUpdateListener() {
            @Override
            public void onUpdate(double db, long time) {
                Log.e("X5WebActivity录音时长：", time + "");
            }

            @Override
            public void onStop(String absolutePath) {
                Log.e("X5WebActivity录音保存在：", absolutePath);
                //上传文件
                Upload(absolutePath);
            }
        });
    }

    @SuppressLint("NewApi")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only request code 1, the image chooser started in onShowFileChooser, is handled; other
        // results fall through.
        if (requestCode == 1) {
            if (null == mUploadMessage && null == uploadMessageAboveL) return;
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            if (uploadMessageAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, intent);
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        // Guards a second time so the method is a no-op when no chooser callback is waiting.
        if (requestCode != 1 || uploadMessageAboveL == null)
            return;
        Uri[] results = null;
        // If the result is not RESULT_OK, results stays null and the page's chooser receives null,
        // which means it was cancelled.
        if (resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                // A multi-select result arrives as ClipData with one Uri per item.
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                // A single data Uri replaces any ClipData array; for example, 3 clip items plus a
                // data string give an array holding just that one Uri.
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
        }
        // The callback is answered and then cleared, keeping the one-answer rule that
        // onShowFileChooser relies on.
        uploadMessageAboveL.onReceiveValue(results);
        uploadMessageAboveL = null;
    }

    private void showUpDateDialog() {
        UpDateDialog dialog = new UpDateDialog(X5WebActivity.this,
                getIdByName(X5WebActivity.this, "style", "loading_dialog"));
        // Not cancelable, so neither the back key nor a touch outside the dialog dismisses it.
        dialog.setCancelable(false);
        dialog.show();
    }

    private void showDownLoadDialog(final String downURL) {
        // This local shadows the static isWIFI field and reflects the network type at the moment
        // the download starts; DownLoadDialog receives it.
        final boolean isWIFI = (NetworkUtils.getCurrentNetworkType().equals("Wi-Fi")) ? true : false;
        // From Android 6.0 storage access needs a runtime grant; if it is already granted the
        // dialog opens at once, otherwise the dialog opens from the grant callback. A denial is
        // only logged, and below 6.0 the grant comes with installation.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(X5WebActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {//已经有写入文件的权限
                DownLoadDialog dialog = new DownLoadDialog(X5WebActivity.this,
                        getIdByName(X5WebActivity.this, "style", "loading_dialog"),
                        downURL, isWIFI
                );
                dialog.setCancelable(false);
                dialog.show();
            } else {//没有写入文件的权限
                PermissionsUtil.requestPermission(X5WebActivity.this, new PermissionListener() {

                    @Override
                    public void permissionGranted(@NonNull String[] permissions) {
                        Log.i(TAG, "用户同意读写SD卡");
                        DownLoadDialog dialog = new DownLoadDialog(X5WebActivity.this,
                                getIdByName(X5WebActivity.this, "style", "loading_dialog"),
                                downURL, isWIFI
                        );
                        dialog.setCancelable(false);
                        dialog.show();
                    }

                    @Override
                    public void permissionDenied(@NonNull String[] permissions) {
                        Log.e(TAG, "用户拒绝读写SD卡权限");
                    }
                }, Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE);
            }
        }else{
            DownLoadDialog dialog = new DownLoadDialog(X5WebActivity.this,
                    getIdByName(X5WebActivity.this, "style", "loading_dialog"),
                    downURL, isWIFI
            );
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    /**
     * 加载页面完成后，传送设备IMEI
     */
    private void getDeviceIMEI() {
        // The flag is set before the asynchronous permission request, so further 100% progress
        // events do not open the permission prompt again while it is showing.
        if (!isPushedIMEI && SetingsModel.getDeviceIMEI) {
            isPushedIMEI = true;
            Log.e(TAG, "检查权限（请求权限），获取手机设备码");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // With READ_PHONE_STATE denied, nothing is pushed for the device id, and the flag
                // stays set, so this instance will not ask again.
                if (ContextCompat.checkSelfPermission(X5WebActivity.this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {//没有读取手机状态的权限
                    PermissionsUtil.requestPermission(X5WebActivity.this, new PermissionListener() {

                        @Override
                        public void permissionGranted(@NonNull String[] permissions) {
                            Log.i(TAG, "用户同意手机IMEI码授权");
                            pushDeviceIMEI();
                        }

                        @Override
                        public void permissionDenied(@NonNull String[] permissions) {
                            Log.e(TAG, "用户拒绝手机IMEI码授权");
                        }
                    }, Manifest.permission.READ_PHONE_STATE);
                } else {
                    pushDeviceIMEI();
                }
            } else {
                pushDeviceIMEI();
            }
        }
        // The channel push needs the same permission but, unlike the id push, still runs after a
        // denial, with pushChannelInfo(false) sending an empty id.
        if (!isPushedChannel && SetingsModel.getChannelInfo) {
            isPushedChannel = true;
            Log.e(TAG, "检查权限（请求权限），获取设备码及渠道信息");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(X5WebActivity.this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {//没有读取手机状态的权限
                    PermissionsUtil.requestPermission(X5WebActivity.this, new PermissionListener() {

                        @Override
                        public void permissionGranted(@NonNull String[] permissions) {
                            Log.i(TAG, "用户同意手机IMEI码授权");
                            pushChannelInfo(true);
                        }

                        @Override
                        public void permissionDenied(@NonNull String[] permissions) {
                            Log.e(TAG, "用户拒绝手机IMEI码授权");
                            pushChannelInfo(false);
                        }
                    }, Manifest.permission.READ_PHONE_STATE);
                } else {
                    pushChannelInfo(true);
                }
            } else {
                pushChannelInfo(true);
            }
        }
    }

    //EventBus通知
    @Subscribe
    public void getEventBus(EventBusBean eventBus) {
        // Event codes: 1 login message, 2 share result, 3 payment result, 4 refresh, 5 back, 6
        // re-login. Unknown codes are ignored, and because the subscriber uses the default thread
        // mode it runs on the thread that posted the event.
        switch (eventBus.what) {
            case 1://登录消息
                ToastUtil.show(X5WebActivity.this, eventBus.msg);
                break;
            case 4://悬浮窗刷新
                // Registration happens in onResume and is removed only in onDestroy, so these
                // events are also handled while the activity is paused.
                x5WebView.reload();
                break;
            case 5://悬浮窗返回
                if (x5WebView.canGoBack()) {
                    x5WebView.goBack();
                } else {
                    Toast.makeText(X5WebActivity.this, "已经回到起始页面", Toast.LENGTH_SHORT).show();
                }
                break;
            case 6://悬浮窗重新登录
                reLogin();
                break;
            case 2://分享成功通知
                shareCallback(eventBus.shareCallback);
                ToastUtil.show(X5WebActivity.this, eventBus.msg);
                break;
            case 3://支付
                payCallback(eventBus.payCallback);
                ToastUtil.show(X5WebActivity.this, eventBus.msg);
                break;
        }
    }

    /**
     * 重新登录方法
     */
    private void reLogin() {
        //清除本地缓存的GameToken
        SharedPreferencesUtility.setGameToken(X5WebActivity.this, "");
        //清空游戏登录态
        String js = "javascript:h5shell_reLogin();";
        x5WebView.loadUrl(js);
        stopGif();
        Log.e(TAG, "执行了js交互：重新登录" + js);
    }

    /**
     * 传递第三方用户信息方法
     */
    private void pushUserInfo(String openID, String nickName, String icon, String type) {
        // Each argument is quoted by jsString, so quotes in user data do not break the call; for
        // example, a nickname ab"c becomes "ab\"c" inside h5shell_login(...).
        String js = "javascript:h5shell_login(" + jsString(openID) + "," + jsString(nickName)
                + "," + jsString(icon) + "," + jsString(type) + ");";
        x5WebView.loadUrl(js);
        stopGif();
        Log.e(TAG, "执行了js交互：登录成功后传递第三方用户信息" + js);
    }

    /**
     * 支付结果回调
     */
    private void payCallback(String gameOrder) {
        // gameOrder is inserted without quoting, so the caller must supply a JS expression such as
        // a number or quoted string; pay_callback_method comes from the last payType call.
        String js = "javascript:" + pay_callback_method + "(" + gameOrder + ");";
        x5WebView.loadUrl(js);
        stopGif();
        Log.e(TAG, "执行了js交互：支付通知后台：" + js);
    }

    /**
     * 分享结果回调
     */
    private void shareCallback(int shareStatus) {
        // The share status is an int, so it can be inserted directly, as in
        // h5shell_share_callback(1).
        String js = "javascript:h5shell_share_callback(" + shareStatus + ");";
        x5WebView.loadUrl(js);
        stopGif();
        Log.e(TAG, "执行了js交互：通知分享结果：" + js);
    }

    /**
     * 传递用户的GameToken
     */
    private void pushGameToken(String data) {
        // The token is inserted exactly as saveGameToken stored it, so the page must have saved it
        // as valid JS source, for example JSON object text.
        String js = "javascript:h5shell_automatic_login(" + data + ");";
        x5WebView.loadUrl(js);
        stopGif();
        Log.e(TAG, "执行了js交互：上传游戏token给游戏");
    }

    /**
     * 传递用户的手机IMEI到游戏
     */
    private void pushDeviceIMEI() {
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        // On Android 10 and above the quoted Constant.OAID is sent; below that the device id is
        // inserted unquoted, so the page receives it as a bare literal.
        String imei = telephonyManager.getDeviceId();
        String js = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            js = "javascript:h5shell_android_imei(" + jsString(Constant.OAID) + ");";
        } else {
            js = "javascript:h5shell_android_imei(" + imei + ");";
        }
        x5WebView.loadUrl(js);
        stopGif();
        Log.e(TAG, "执行了js交互：上传设备IMEI给游戏：" + js);
        // Set again here because pushDeviceIMEI can also be reached from the permission callback.
        isPushedIMEI = true;
    }

    /**
     * 传递应用信息到游戏
     */
    private void pushChannelInfo(boolean getIMEI) {
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        String imei ;
        // The id is chosen as follows: on Android 10+ it is OAID whatever the permission; below,
        // it is the device id when getIMEI is true, otherwise an empty string.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            imei = Constant.OAID;
        } else {
            if (getIMEI) {
                imei = telephonyManager.getDeviceId();
            } else {
                imei = "";
            }
        }
        ApplicationInfoUtil applicationInfoUtil = new ApplicationInfoUtil();
        String channel = applicationInfoUtil.getPromoteId();
        String gameId = applicationInfoUtil.getGameId();
        // All three values are quoted; the fourth argument is the fixed literal '1'.
        String js = "javascript:h5shell_application_info(" + jsString(imei) + "," + jsString(channel) + "," + jsString(gameId) + ",'1');";
        x5WebView.loadUrl(js);
        stopGif();
        Log.e(TAG, "执行了js交互：上传设备IMEI和渠道信息给游戏：" + js);
        isPushedChannel = true;
    }

    /**
     * 生成JS字符串字面量
     */
    private static String jsString(String value) {
        // String.valueOf turns null into the text "null" before quoting, so a missing value
        // reaches JS as the string "null" rather than as null.
        return JSONObject.quote(String.valueOf(value));
    }

    //电池状态BroadcastReceiver注册状态悬浮窗提示
    private void statusShow() {
        //电池状态悬浮框样式设置
        @SuppressLint("ResourceType") RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Margins are in pixels, not dp, so the gap to the edge changes with screen density.
        layoutParams.setMargins(10, 10, 10, 10);
        // Background alpha 130 of 255 leaves the overlay roughly half transparent.
        llGroup.getBackground().setAlpha(130);
        receiver = new BatteryReceiver();
        // Both filters are only prepared here: stateSet registers the battery one, and mHandler
        // registers the Wi-Fi one on its first Wi-Fi tick.
        wifiIntentFilter = new IntentFilter();
        wifiIntentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);

        // Status 1 to 6 picks a corner or edge for the overlay and starts the updates; any value
        // outside 0 to 6 matches no case, which leaves the overlay unpositioned and isShowing
        // unchanged.
        switch (SetingsModel.Status) {
            case 1://左上角
                // For these parent rules RelativeLayout treats any non-zero subject as TRUE, so
                // passing the rl_main id switches the rule on.
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, getControl(X5WebActivity.this, "rl_main"));
                llGroup.setLayoutParams(layoutParams);
                isShowing = true;
                stateSet();
                break;
            case 2://居中顶部
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, getControl(X5WebActivity.this, "rl_main"));
                llGroup.setLayoutParams(layoutParams);
                isShowing = true;
                stateSet();
                break;
            case 3://右上角
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, getControl(X5WebActivity.this, "rl_main"));
                llGroup.setLayoutParams(layoutParams);
                isShowing = true;
                stateSet();
                break;
            case 4://左下角
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, getControl(X5WebActivity.this, "rl_main"));
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                llGroup.setLayoutParams(layoutParams);
                isShowing = true;
                stateSet();
                break;
            case 5://居中底部
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, getControl(X5WebActivity.this, "rl_main"));
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                llGroup.setLayoutParams(layoutParams);
                isShowing = true;
                stateSet();
                break;
            case 6://右下角
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, getControl(X5WebActivity.this, "rl_main"));
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                llGroup.setLayoutParams(layoutParams);
                isShowing = true;
                stateSet();
                break;
            case 0://不显示
                llGroup.setVisibility(View.GONE);
                isShowing = false;
                break;
        }
    }

    /**
     * Methods callable from page JS as h5shell.<name>; WebView APIs must run on the UI thread,
     * which is why clearCache wraps its WebView call in runOnUiThread.
     */
    class JsInterface {

        @JavascriptInterface
        public void recordRegister() {
            Log.e(TAG, "recordRegister");
        }

        @JavascriptInterface
        public void recordPurchase(String params) {
            Log.e(TAG, "recordPurchase:" + params);
        }

        @JavascriptInterface
        public void saveGameToken(String data) {
            Log.e(TAG, "saveGameToken");
            SharedPreferencesUtility.setGameToken(X5WebActivity.this, data);
        }
        /**
         * type 类型 0：QQ登录 1：微信登录
         */
        @JavascriptInterface
        public void thirdlogin(int type) {
            switch (type) {
                case 0:
                    Log.e(TAG, "调用QQ登录");
                    if (SetingsModel.openQQJsLogin) {
                        Intent qqLogin = new Intent(X5WebActivity.this, QQLoginActivity.class);
                        startActivity(qqLogin);
                    } else {
                        ToastUtil.show(X5WebActivity.this, "登录失败：未开启QQ登录功能！");
                    }
                    break;
                case 1:
                    Log.e(TAG, "调用微信登录");
                    if (SetingsModel.openWeChatJsLogin) {
                        Intent weChatLogin = new Intent(X5WebActivity.this, WeChatLoginActivity.class);
                        startActivity(weChatLogin);
                    } else {
                        ToastUtil.show(X5WebActivity.this, "登录失败：未开启微信登录功能！");
                    }
                    break;
            }
        }

        @JavascriptInterface
        public void chatqq(String qqNumber) {
            Log.e(TAG, "JS跳转到QQ聊天，QQ号码" + qqNumber);
            // Null and empty numbers are skipped, so no chat is opened for them.
            if (!TextUtils.isEmpty(qqNumber)) {
                Utils.talkWithQQCustom(X5WebActivity.this, qqNumber);
            }
        }

        @JavascriptInterface
        public void chatQQGroup(String qqGroupNumber) {
            Log.e(TAG, "JS加入QQ群，QQ群key" + qqGroupNumber);
            if (!TextUtils.isEmpty(qqGroupNumber)) {
                // Builds a view intent from a fixed encoded prefix plus the group key; if no app
                // can handle it, startActivity throws and a toast is shown.
                Intent intent = new Intent();
                intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq" +
                        ".com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + qqGroupNumber));
                try {
                    startActivity(intent);
                } catch (Exception e) {
                    ToastUtil.show(X5WebActivity.this, "跳转到QQ群失败！请检查是否已经安装QQ应用或QQ群信息是否正确");
                }
            }
        }

        @JavascriptInterface
        public void callservice(String tel) {
            Log.e(TAG, "JS跳转拨号界面: phone = " + tel);
            if (!TextUtils.isEmpty(tel)) {
                // ACTION_DIAL only opens the dialer with the number filled in, so no call
                // permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
                startActivity(intent);
            }
        }

        @JavascriptInterface
        public void jsInterface(String title, String msg, String icon_url, String url) {
            // The values are stored before the popup opens, because the share buttons read these
            // fields only when tapped.
            if (SetingsModel.appShare) {
                share_title = title;
                share_icon = icon_url;
                share_msg = msg;
                share_url = url;
                sharePopupWindow.showAtLocation((View) findViewById(getControl(X5WebActivity.this, "rl_main")), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                Log.e(TAG, "js交互传来的分享所需参数title:" + title + "," +
                        "message:" + msg + "," + "icon:" + icon_url + "," +
                        "url:" + url);
            } else {
                ToastUtil.show(X5WebActivity.this, "分享失败，未开启分享功能");
            }
        }

        @JavascriptInterface
        public void clearCache() {
            if (SetingsModel.clearCache) {
                // Cookies are cleared and synced first, then the custom cache folder; the WebView
                // cache is cleared on the UI thread, and the toasts use the thread-safe helper.
                CookieSyncManager.createInstance(X5WebActivity.this);
                CookieManager.getInstance().removeAllCookie();
                CookieSyncManager.getInstance().sync();
                CleanUtils.cleanCustomCache(FileUtils.getCacheDir().getAbsolutePath());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        x5WebView.clearCache(true);
                    }
                });
                Log.e(TAG, "js调用了清理缓存方法");
                ToastUtil.showToastInThread(X5WebActivity.this, "已成功清除缓存");
            } else {
                ToastUtil.showToastInThread(X5WebActivity.this, "清除缓存失败，未开启清除缓存功能");
            }
        }

        @JavascriptInterface
        public void payType(String data, String payType, String cbmethod) {
            Log.e(TAG, "js调用了支付方法,传来参数data:" + data + ",payType:" + payType +
                    ",callbackMethod:" + cbmethod);
            if (SetingsModel.openAppPay) {
                // The callback name is saved before the parameters are checked, so it is replaced
                // even when the payment is rejected for empty data.
                pay_callback_method = cbmethod;
                Intent payIntent = new Intent(X5WebActivity.this, PayActivity.class);
                // Both data and payType must be non-null and non-empty; otherwise PayActivity is
                // not started.
                if (data != null && !data.equals("") && payType != null && !payType.equals("")) {
                    payIntent.putExtra("data", data);
                    payIntent.putExtra("payType", payType);
                    startActivity(payIntent);
                } else {
                    ToastUtil.show(X5WebActivity.this, "支付参数或支付类型为空，无法发起支付");
                }
            } else {
                ToastUtil.show(X5WebActivity.this, "未开启app支付功能");
            }
        }

        @JavascriptInterface
        public void StartRecording(String roomId, String SeatId, String UserId) {
            // If the first entry of PERMISSION is missing, all of them are requested with code 18
            // and nothing is recorded; the page has to call again after the grant, since
            // onRequestPermissionsResult only logs.
            if (XiGuTools.PermissionUtil.isLacksOfPermission(XiGuTools.PermissionUtil.PERMISSION[0])) {
                ActivityCompat.requestPermissions(X5WebActivity.this, XiGuTools.PermissionUtil.PERMISSION, 18);
            } else {
                // The ids are saved for Upload, which adds each one as a form field only when it
                // is non-empty.
                roomID = roomId;
                posID = SeatId;
                userID = UserId;
                mAudioRecoderUtils.startRecord();
                Log.e(TAG, "开始录音");
            }
        }

        @JavascriptInterface
        public void StopRecording() {
            Log.e(TAG, "录音结束并保存音频文件");
            // After stopping, the saved path is handled by the onStop listener set in initData,
            // which calls Upload.
            mAudioRecoderUtils.stopRecord();
        }

        @JavascriptInterface
        public void CancleRecording() {
            Log.e(TAG, "取消录音不保存音频文件");
            mAudioRecoderUtils.cancelRecord();
        }

        @JavascriptInterface
        public void xiguSDKstartFloating() {
            // The flag is kept so that onResume restores the chosen visibility after pause,
            // because onPause always closes the view.
            SDKisShow = true;
            showSDK();
        }

        @JavascriptInterface
        public void xiguSDKstopFloating() {
            SDKisShow = false;
            stopSDK();
        }

        @JavascriptInterface
        public void xiguSDKLogin() {
            // Does nothing unless openSDK is set; the listener is attached right after login
            // starts, and the result is only shown as a toast and logged.
            if (SetingsModel.openSDK) {
                XGApi.getInstance().login(X5WebActivity.this);
                XGApi.getInstance().setSdkLoginListener(new ISdkLoginListener() {
                    @Override
                    public void loginResult(SdkLoginResult loginResult) {
                        // A null result is ignored; error code 0 means success.
                        if(loginResult == null )return ;
                        if (loginResult.getErrorCode() == 0) {//登录成功
                            String account = loginResult.getAccount();
                            String userId = loginResult.getUserId();
                            String token = loginResult.getToken();
                            Toast.makeText(X5WebActivity.this, "登录成功", Toast.LENGTH_LONG).show();
                            Log.w(TAG, "登录成功：" + "account:" + account + ", userId:" + userId);
                        } else {//登录失败
                            Toast.makeText(X5WebActivity.this, "登录失败", Toast.LENGTH_LONG).show();
                            Log.w(TAG, "登录失败：" + loginResult.toString());
                        }
                    }
                });
            }

        }

        @JavascriptInterface
        public void xiguSDKPay(String data) {
            if (SetingsModel.openSDK) {
                try {
                    // getInt/getString throw if any of the five keys is missing or has the wrong
                    // type, and the catch turns that into a toast; for example {"amount":6,...}
                    // without "product_desc" fails.
                    JSONObject jsonObject = new JSONObject(data);
                    Log.e(TAG, "js调用了溪谷SDK支付,参数：" + data);
                    GamePropsInfo gamePropsInfo = new GamePropsInfo();
                    //支付金额
                    gamePropsInfo.setPropsPrice(jsonObject.getInt("amount"));
                    //扩展信息
                    gamePropsInfo.setExtend(jsonObject.getString("extend_info"));
                    //商品名称
                    gamePropsInfo.setPropsName(jsonObject.getString("product_name"));
                    //商品描述
                    gamePropsInfo.setPropsDesc(jsonObject.getString("product_desc"));
                    //游戏区服
                    gamePropsInfo.setGameServer(jsonObject.getString("game_sever_id"));
                    //调取支付
                    XGApi.getInstance().pay(X5WebActivity.this, gamePropsInfo);
                    XGApi.getInstance().setSdkPayListener(new ISdkPayListener() {
                        @Override
                        public void payResult(SdkPayResult payResult) {
                            if(payResult == null)return;
                            if (payResult.getErrorCode() == 0) {//支付成功
                                Toast.makeText(X5WebActivity.this, "支付成功", Toast.LENGTH_LONG).show();
                            } else {//支付失败
                                Log.w(TAG, "支付失败：" + payResult.toString());
                                Toast.makeText(X5WebActivity.this, "支付失败", Toast.LENGTH_LONG).show();
                            }
                        }
                    });

                } catch (Exception e) {
                    Log.e(TAG, "js调用了溪谷SDK支付异常：" + e.toString());
                    ToastUtil.show(X5WebActivity.this, "支付失败：解析支付数据异常！");
                }
            }
        }

        @JavascriptInterface
        public void h5shellRestgest(String accontId,String method ,boolean success) {
            // Statistics are reported only when getStatistcs returns non-null; register events go
            // to EventUtils, and the account id goes to Tracking only on success.
            if (com.pribebex.h5appshell.tools.FileUtils.getInstance().getStatistcs(X5WebActivity.this) != null) {
                //注册统计
                EventUtils.setRegister(method,success);
                if(success){
                    //reyun
                    Tracking.setRegisterWithAccountID(accontId);
                }
                Log.e(TAG, "执行了js交互：统计注册");
            }
        }

        @JavascriptInterface
        public void h5shellLoginSuccess(String accontId) {
            // Reported only when getStatistcs returns non-null, just like registration.
            if (com.pribebex.h5appshell.tools.FileUtils.getInstance().getStatistcs(X5WebActivity.this) != null) {
                //reyun
                Tracking.setLoginSuccessBusiness(accontId);
            }

        }
        @JavascriptInterface
        public void h5shellPurchase(String transactionId, String content_type,String content_name,String content_id,int content_num,String payment_channel,String currency,int currency_amount) {
            // payment_channel must be non-null because equals is called on it; only an exact match
            // of the fixed channel string is reported now, while any other channel is stored in
            // PayUtils static fields.
            if(payment_channel.equals("平台币")){
                if (com.pribebex.h5appshell.tools.FileUtils.getInstance().getStatistcs(X5WebActivity.this) != null) {
                  EventUtils.setPurchase(content_type, content_name, content_id, content_num, payment_channel, currency, true, currency_amount);
                    //reyun
                    Tracking.setPayment(transactionId, payment_channel, currency, currency_amount);
                }
            }else{
                // These static fields keep only the latest purchase, and each call overwrites the
                // previous values.
                PayUtils.transactionId =transactionId;
                PayUtils.content_type =content_type;
                PayUtils.content_name =content_name;
                PayUtils.content_id =content_id;
                PayUtils.content_num =content_num;
                PayUtils.payment_channel =payment_channel;
                PayUtils.currency =currency;
                PayUtils.currency_amount =currency_amount;
            }
        }

    }

    /**
     * Receives the sticky battery broadcast, so registering in stateSet at once delivers the
     * current level.
     */
    public class BatteryReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();//获得电量等信息的包裹
            int level = bundle.getInt(BatteryManager.EXTRA_LEVEL);//获得当前电量
            int scale = bundle.getInt(BatteryManager.EXTRA_SCALE);//获得电量最大值
            // Integer percent: level 45 and scale 50 give 4500/50 = 90, which selects
            // icon_dianliang4.
            int batteryValue = (level * 100) / scale;
            Log.e(TAG, "剩余电量百分比：" + batteryValue + "%");
            // Buckets: 90 and above use icon 4, 51 to 89 icon 3, 21 to 50 icon 2, 20 and below
            // icon 1.
            if (batteryValue >= 90) {
                imgDianliang.setImageResource(MCHInflaterUtils.getDrawable(X5WebActivity.this, "icon_dianliang4"));
            } else if (batteryValue <= 90 && batteryValue > 50) {
                imgDianliang.setImageResource(MCHInflaterUtils.getDrawable(X5WebActivity.this, "icon_dianliang3"));
            } else if (batteryValue <= 50 && batteryValue > 20) {
                imgDianliang.setImageResource(MCHInflaterUtils.getDrawable(X5WebActivity.this, "icon_dianliang2"));
            } else if (batteryValue <= 20) {
                imgDianliang.setImageResource(MCHInflaterUtils.getDrawable(X5WebActivity.this, "icon_dianliang1"));
            }
        }
    }

    private BroadcastReceiver wifiIntentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra defaults to 0, which equals WIFI_STATE_DISABLING, so it is handled
            // like the disabling case.
            int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
            WifiManager mWifiManager = (WifiManager) x.app().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            int wifi = mWifiManager.getConnectionInfo().getRssi();
            // RSSI is negative dBm; the absolute value, for example -55 giving 55, is used as the
            // drawable level of wifi_sel.
            wifi = Math.abs(wifi);
            Log.e(TAG, "WIFI信号:" + wifi);
            switch (wifiState) {

                // Every known state does the same thing: hide the cellular label and show the
                // Wi-Fi icon at the current level.
                case WifiManager.WIFI_STATE_DISABLING://正在关闭
                    Log.e(TAG, "WIFI信号强度:0");
                    tvTel.setVisibility(View.GONE);
                    imgWIFI.setImageResource(MCHInflaterUtils.getDrawable(X5WebActivity.this, "wifi_sel"));
                    imgWIFI.setImageLevel(wifi);
                    break;
                case WifiManager.WIFI_STATE_DISABLED://已关闭
                    Log.e(TAG, "WIFI信号强度:1");
                    tvTel.setVisibility(View.GONE);
                    imgWIFI.setImageResource(MCHInflaterUtils.getDrawable(X5WebActivity.this, "wifi_sel"));
                    imgWIFI.setImageLevel(wifi);
                    break;
                case WifiManager.WIFI_STATE_ENABLING://正在开启
                    Log.e(TAG, "WIFI信号强度:2");
                    tvTel.setVisibility(View.GONE);
                    imgWIFI.setImageResource(MCHInflaterUtils.getDrawable(X5WebActivity.this, "wifi_sel"));
                    imgWIFI.setImageLevel(wifi);
                    break;
                case WifiManager.WIFI_STATE_ENABLED://已开启
                    Log.e(TAG, "WIFI信号强度:3");
                    tvTel.setVisibility(View.GONE);
                    imgWIFI.setImageResource(MCHInflaterUtils.getDrawable(X5WebActivity.this, "wifi_sel"));
                    imgWIFI.setImageLevel(wifi);
                    break;
                case WifiManager.WIFI_STATE_UNKNOWN://未知状态
                    Log.e(TAG, "WIFI信号强度:4");
                    tvTel.setVisibility(View.GONE);
                    imgWIFI.setImageResource(MCHInflaterUtils.getDrawable(X5WebActivity.this, "wifi_sel"));
                    imgWIFI.setImageLevel(wifi);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * The status loop: each message refreshes the network label and the clock, then reposts itself
     * 3000 ms later. stateSet starts it and onDestroy stops it by removing all messages.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(android.os.Message msg) {
            //WIFI信号
            if (NetworkUtils.getCurrentNetworkType().equals("Wi-Fi")) {
                isWIFI = true;
                tvTel.setVisibility(View.GONE);
                imgWIFI.setVisibility(View.VISIBLE);
                //wifi信号注册广播，只注册一次
                if (!wifiRegistered) {
                    registerReceiver(wifiIntentReceiver, wifiIntentFilter);
                    wifiRegistered = true;
                }
            } else if (NetworkUtils.getCurrentNetworkType().equals("2G")) {
                isWIFI = false;
                tvTel.setVisibility(View.VISIBLE);
                imgWIFI.setVisibility(View.GONE);
                tvTel.setText("2G");
            } else if (NetworkUtils.getCurrentNetworkType().equals("3G")) {
                isWIFI = false;
                tvTel.setVisibility(View.VISIBLE);
                imgWIFI.setVisibility(View.GONE);
                tvTel.setText("3G");
            } else if (NetworkUtils.getCurrentNetworkType().equals("4G")) {
                isWIFI = false;
                tvTel.setVisibility(View.VISIBLE);
                imgWIFI.setVisibility(View.GONE);
                tvTel.setText("4G");
            }
            tvTime.setText(TimeUtils.getCurrentTime());
            mHandler.sendEmptyMessageDelayed(0, 3000);
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 ignores auto-repeat while the key is held; other keys go to the
        // default handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // While the loader is showing, back only hides it.
            if (gifIsShowing()) {
                stopGif();
            } else {
                if (SetingsModel.openMenu) {
                    menuPopupWindow = new MenuPopupWindow(X5WebActivity.this, menuItemsOnClick);
                    menuPopupWindow.showAtLocation((View) findViewById(getControl(X5WebActivity.this, "rl_main")), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                } else {
                    // Double press to exit: a press at 10000 ms with exitTime 0 shows the toast
                    // and stores 10000; a second press at 11500 is within 2000 ms and exits.
                    if (System.currentTimeMillis() - exitTime > 2000) {
                        ToastUtil.show(X5WebActivity.this, "再按一次退出应用！");
                        exitTime = System.currentTimeMillis();
                    } else {
                        //退出应用方法
                        finish();
                        exitHandler.sendEmptyMessageDelayed(MSG_DELAY_EXIT_APP, 500l);
                    }
                }
            }
            // Returning true consumes back in every branch, so the WebView does not navigate and
            // the activity does not close by default.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private Handler exitHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Runs 500 ms after finish(), then ends the whole process with status 0.
            if (msg.what == MSG_DELAY_EXIT_APP) {//延迟退出APP进程
                Runtime.getRuntime().exit(0);
            }
        }
    };

    /**
     * 开始刷新状态栏信息
     */
    private void stateSet() {
        // The battery broadcast is sticky, so the icon is set at once; the first status tick is
        // posted with no delay.
        registerReceiver(receiver, filter);
        mHandler.sendEmptyMessageDelayed(0, 0);
    }

    /**
     * 显示加载动画
     */
    private void startGif() {
        // Called on every progress update, so the loading image is loaded into gifLoading again
        // each time while openGif is on; with it off the overlay stays hidden.
        if (SetingsModel.openGif) {
            if (rlLoading.getVisibility() == View.GONE) {
                rlLoading.setVisibility(View.VISIBLE);
            }
            Glide.with(X5WebActivity.this)
                    .load(MCHInflaterUtils.getDrawable(X5WebActivity.this, "loading"))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(gifLoading);
        } else {
            rlLoading.setVisibility(View.GONE);
        }
    }

    /**
     * 隐藏加载动画
     */
    private void stopGif() {
        if (rlLoading.getVisibility() == View.VISIBLE) {
            rlLoading.setVisibility(View.GONE);
        }
    }

    /**
     * 加载动画是否正在显示
     */
    private Boolean gifIsShowing() {
        if (rlLoading.getVisibility() == View.VISIBLE) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Codes the login handlers switch on: MSG_PRIVATE carries a response body in obj, and
     * MSG_ERROR marks a request failure.
     */
    private static final int MSG_PRIVATE = 1;
    private static final int MSG_ERROR = 2;

    private void Upload(String file) {
        File f = new File(file);
        // A missing file only shows a toast; nothing is sent.
        if (f.exists()) {
            RequestParams params = new RequestParams(Urls.upLoadRecord);
            // Multipart post with the audio file and apply_id; room, seat and user ids from
            // StartRecording are added only when non-empty.
            params.setMultipart(true);
            params.addBodyParameter("audio", f, "multipart/form-data");
            params.addBodyParameter("apply_id", SetingsModel.Apply_Id);
            if (roomID != null && !roomID.equals("")) {
                params.addBodyParameter("room_id", roomID);
            }
            if (posID != null && !posID.equals("")) {
                params.addBodyParameter("seat", posID);
            }
            if (userID != null && !userID.equals("")) {
                params.addBodyParameter("user_id", userID);
            }
            Log.e(TAG, "上传文件的名字:" + f.getName() + ",上传的room_id:" + roomID + ",上传的user_id:" + userID + ",上传的seat:" + posID);
            x.http().post(params, new Callback.CommonCallback<String>() {

                @Override
                public void onSuccess(String result) {
                    Log.e("上传语音返回的数据", result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        int code = jsonObject.getInt("code");
                        String msg = jsonObject.getString("msg");
                        // A code other than 200 shows the server's msg; an unparseable body or a
                        // missing code/msg key ends in the catch and a generic toast.
                        if (code == 200) {
                            jsonObject.getString("data");
                        } else {
                            ToastUtil.show(X5WebActivity.this, msg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("X5WebActivity语音上传异常", e.toString());
                        ToastUtil.show(X5WebActivity.this, "语音发送异常");
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.e("X5WebActivity语音上传失败", ex.toString());
                    ToastUtil.show(X5WebActivity.this, "语音发送失败");
                }

                @Override
                public void onCancelled(CancelledException e) {
                    Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();
                }

                @Override
                public void onFinished() {
                }
            });
        } else {
            ToastUtil.show(X5WebActivity.this, "上传错误:语音文件不存在");
        }

    }

    private Handler weChatHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PRIVATE:
                    Log.e(TAG, "发送微信code给后端已返回");
                    try {
                        // The body is parsed as JSON; "data" is read before the status check, so a
                        // reply without a data object ends in the catch and a toast.
                        JSONObject jsonObject = new JSONObject(msg.obj.toString());
                        String status = jsonObject.getString("status");
                        JSONObject data = jsonObject.getJSONObject("data");
                        // Status is compared as a string, so "200" matches but a JSON number 200
                        // read with getString also becomes "200".
                        if (status.equals("200")) {
                            String WeCharOpenID = data.getString("openid");
                            String WeChatnickname = data.getString("nickname");
                            String WeChaticon = data.getString("icon");
                            pushUserInfo(WeCharOpenID, WeChatnickname, WeChaticon, "wx");
                            // On success the user token and login state are saved after the page
                            // has been given the user info.
                            SharedPreferencesUtility.setUserToken(X5WebActivity.this, data.getString("token"));
                            SharedPreferencesUtility.setState(X5WebActivity.this, true);
                        } else {
                            ToastUtil.show(X5WebActivity.this, jsonObject.getString("return_code"));
                            stopGif();
                        }
                    } catch (Exception e) {
                        ToastUtil.showToastInThread(X5WebActivity.this, "微信登录异常");
                        Log.e(TAG, "发送微信code给后端异常" + e.toString());
                        stopGif();
                    }
                    break;
                case MSG_ERROR:
                    ToastUtil.show(X5WebActivity.this, "网络错误");
                    stopGif();
                    break;
            }
            // Cleared after every message, success or not, so onResume does not send the same code
            // again.
            ThirdLoginModel.isWeChatLogin = false;
        }
    };
    /**
     * Same flow as weChatHandler for QQ replies, with the result passed as login type "qq".
     */
    private Handler qqhandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PRIVATE:
                    Log.e(TAG, "发送QQ openid给后端已返回");
                    try {
                        JSONObject jsonObject = new JSONObject(msg.obj.toString());
                        String status = jsonObject.getString("status");
                        JSONObject data = jsonObject.getJSONObject("data");
                        if (status.equals("200")) {
                            String QQOpenID = data.getString("openid");
                            String QQnickname = data.getString("nickname");
                            String QQicon = data.getString("icon");
                            pushUserInfo(QQOpenID, QQnickname, QQicon, "qq");
                            SharedPreferencesUtility.setUserToken(X5WebActivity.this, data.getString("token"));
                            SharedPreferencesUtility.setState(X5WebActivity.this, true);
                        } else {
                            ToastUtil.show(X5WebActivity.this, jsonObject.getString("return_code"));
                            stopGif();
                        }
                    } catch (Exception e) {
                        ToastUtil.showToastInThread(X5WebActivity.this, "QQ登录异常");
                        Log.e(TAG, "发送QQ openid给后端异常" + e.toString());
                        stopGif();
                    }
                    break;
                case MSG_ERROR:
                    ToastUtil.show(X5WebActivity.this, "网络错误");
                    stopGif();
                    break;
            }
            ThirdLoginModel.isQQLogin = false;
        }
    };

    private View.OnClickListener shareItemsOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The popup is dismissed first; btn_qq and btn_weixin send toFriend true, while
            // btn_kongjian and btn_pengyouquan send false.
            sharePopupWindow.dismiss();
            if (v.getId() == getIdByName(v.getContext(), "id", "btn_qq")) {
                QQShare(share_title, share_msg, share_icon, share_url, true);
            } else if (v.getId() == getIdByName(v.getContext(), "id", "btn_kongjian")) {
                QQShare(share_title, share_msg, share_icon, share_url, false);
            } else if (v.getId() == getIdByName(v.getContext(), "id", "btn_weixin")) {
                WeChatShare(share_title, share_msg, share_icon, share_url, true);
            } else if (v.getId() == getIdByName(v.getContext(), "id", "btn_pengyouquan")) {
                WeChatShare(share_title, share_msg, share_icon, share_url, false);
            }
        }
    };
    private View.OnClickListener menuItemsOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Button ids are looked up by name; exit finishes the activity and ends the process
            // 500 ms later, as the double back press does.
            menuPopupWindow.dismiss();
            if (v.getId() == getIdByName(v.getContext(), "id", "btn_refresh")) {//刷新
                x5WebView.reload();
            } else if (v.getId() == getIdByName(v.getContext(), "id", "btn_back")) {//返回
                if (x5WebView.canGoBack()) {
                    x5WebView.goBack();
                } else {
                    Toast.makeText(X5WebActivity.this, "已经回到起始页面", Toast.LENGTH_SHORT).show();
                }
            } else if (v.getId() == getIdByName(v.getContext(), "id", "btn_relogin")) {//重新登录
                reLogin();
            } else if (v.getId() == getIdByName(v.getContext(), "id", "btn_exit")) {//退出应用
                finish();
                exitHandler.sendEmptyMessageDelayed(MSG_DELAY_EXIT_APP, 500l);
            }

        }
    };

    /**
     * 微信官方分享
     */
    private void WeChatShare(String title, String msg, String icon, String url, Boolean isFriends) {
        // Hands the share data to the share activity as extras; toFriend carries the target chosen
        // in shareItemsOnClick.
        Intent weChatShare = new Intent(X5WebActivity.this, WeChatShareActivity.class);
        weChatShare.putExtra("title", title);
        weChatShare.putExtra("msg", msg);
        weChatShare.putExtra("icon", icon);
        weChatShare.putExtra("url", url);
        weChatShare.putExtra("toFriend", isFriends);
        startActivity(weChatShare);
    }

    /**
     * QQ官方分享
     */
    private void QQShare(String title, String msg, String icon, String url, Boolean isFriends) {
        Intent qqShare = new Intent(X5WebActivity.this, QQShareActivity.class);
        qqShare.putExtra("title", title);
        qqShare.putExtra("msg", msg);
        qqShare.putExtra("icon", icon);
        qqShare.putExtra("url", url);
        qqShare.putExtra("toFriend", isFriends);
        startActivity(qqShare);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The request with code 18 from StartRecording also arrives here; it is only logged, so
        // recording does not start on its own after a grant.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.e("baidu_action", "BaiDuAdvert permissionsResult" + requestCode);
    }

    /**
     * Returns false at the first denied result; an empty array returns true.
     */
    private boolean hasAllPermissionsGranted(int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Both floating-view calls do nothing unless openSDK is set.
     */
    private void showSDK() {
        if (SetingsModel.openSDK) {
            XGApi.getInstance().showFloatView(x.app());
        }
    }

    private void stopSDK() {
        if (SetingsModel.openSDK) {
            XGApi.getInstance().closeFloatView(x.app());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The keep-screen-on flag is added again on each resume.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //X5的resume
        if (x5WebView != null) {
            // resumeTimers resumes the JS timers that onPause stopped with pauseTimers; for
            // WebView these timers are global, not per view.
            x5WebView.resumeTimers();
            x5WebView.onResume();
        }
        // The check avoids registering twice, since EventBus rejects a second registration of the
        // same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The login activities set these flags before this activity resumes; the posts start here
        // and the reply handlers clear the flags.
        if (ThirdLoginModel.isWeChatLogin) {
            LoginWeChat(ThirdLoginModel.resp.code);
        }
        if (ThirdLoginModel.isQQLogin) {
            LoginQQ(ThirdLoginModel.QQ_openId, ThirdLoginModel.QQ_accessToken);
        }
        // Shown only when the page has not hidden the view through xiguSDKstopFloating.
        if (SDKisShow) {
            showSDK();
        }
        TeaAgent.onResume(this);

    }

    @Override
    public void onPause() {
        super.onPause();
        if (x5WebView != null) {
            x5WebView.onPause();
            x5WebView.pauseTimers();
        }
        // The floating view is always closed on pause; onResume decides from SDKisShow whether to
        // show it again.
        stopSDK();
        TeaAgent.onPause(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (x5WebView != null) {
            x5WebView.destroy();
            x5WebView = null;
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Receivers are unregistered only if statusShow registered the battery one, and the Wi-Fi
        // one only if the handler added it.
        if (isShowing) {
            unregisterReceiver(receiver);
            if (wifiRegistered) {
                unregisterReceiver(wifiIntentReceiver);
            }
        }
        // Removing all messages stops the 3-second status loop, which would otherwise keep
        // touching views of the destroyed activity.
        mHandler.removeCallbacksAndMessages(null);
    }

    private void LoginWeChat(String code) {
        // Shows the loader while the request runs; the reply arrives on weChatHandler on the main
        // looper, where stopGif or pushUserInfo hides it again.
        startGif();
        Map<String, String> params = new HashMap<>();
        params.put("code", code);
        params.put("apply_id", SetingsModel.Apply_Id);
        OkhttpUtils.POST(weChatHandler, Urls.WeChatLogin, params);

    }

    /**
     * Sends the QQ open id and access token; the reply is handled by qqhandler.
     */
    private void LoginQQ(String openId, String accessToken) {
        startGif();
        Map<String, String> params = new HashMap<>();
        params.put("open_id", openId);
        params.put("access_token", accessToken);
        params.put("apply_id", SetingsModel.Apply_Id);
        OkhttpUtils.POST(qqhandler, Urls.QQLogin, params);
    }
    @Override
    public void finish() {
        super.finish();
        // Applies the close animation to every finish call, including both exit paths.
        overridePendingTransition(0, R.anim.activity_close);
    }

}
