/*
 * Splash screen that loads the shell's settings and then sends the user on to the next screen.
 * onCreate reads manifest metadata into static SetingsModel fields, starting the SDK when it is
 * enabled, and then posts the apply id to fetch the online switches. setingHandler applies the
 * reply and caches it in SharedPreferences; when the fetch or its parse fails it falls back to the
 * cached copy through setLastStatus. Both paths then either try a token login through
 * loginHandler, when a saved login state exists, or call goOn, which waits the configured seconds
 * before opening the guide or web activity. Failures with no fallback post to errorHandler, which
 * finishes the activity and ends the process three seconds later.
 */
package com.pribebex.h5appshell.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.bririnix.baselibrary.XGApi;
import com.bririnix.baselibrary.entity.SdkInitParams;
import com.bririnix.baselibrary.entity.SdkInitResult;
import com.bririnix.baselibrary.event.ISdkInitListener;
import com.pribebex.h5appshell.entity.Constant;
import com.pribebex.h5appshell.model.SetingsModel;
import com.pribebex.h5appshell.model.ThirdLoginModel;
import com.pribebex.h5appshell.urls.Urls;
import com.pribebex.h5appshell.utils.APKVersionCodeUtils;
import com.pribebex.h5appshell.utils.MCHInflaterUtils;
import com.pribebex.h5appshell.utils.OkhttpUtils;
import com.pribebex.h5appshell.utils.SharedPreferencesUtility;
import com.pribebex.h5appshell.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * All settings read here go into static fields of SetingsModel and ThirdLoginModel. They outlive
 * this activity, and a later launch in the same process overwrites them.
 */
public class WelcomeActivity extends Activity{

    private String TAG="WelcomeActivity";
    /**
     * Static, so the base URL from the manifest stays readable by other classes after this
     * activity finishes. It is null until initData runs, and stays null when the metadata key is
     * absent.
     */
    public static String URL;
    private ApplicationInfo appInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        //如果当前activity是从桌面重新打开的，设置终止，直接结束，不重新启动(防止应用重启)
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            // Returning right after finish skips setContentView and initData, so a launch that
            // only brings the running task forward starts no second settings request and no second
            // SDK init.
            finish();
            return;
        }
        setContentView(MCHInflaterUtils.getLayout(WelcomeActivity.this,"activity_welcome"));
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);//全屏
        // initData runs synchronously on the main thread; everything after it continues through
        // the handlers and the goOn thread.
        initData();
    }

    /**
     * 加载清单文件必要数据
     */
    private void initData(){
        // 得到AndroidManifest.xml里的MetaData值
        try {
            // GET_META_DATA is needed here; without it metaData is null, the first getString below
            // throws, and control lands in the catch block.
            appInfo = this.getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            URL = appInfo.metaData.getString("h5appshell_url");
            Urls.init();
            // Numeric ids are read with getInt and turned into strings. A missing key yields 0, so
            // Apply_Id becomes "0" rather than null, while keys read with getString yield null
            // when absent.
            SetingsModel.Apply_Id = String.valueOf(appInfo.metaData.getInt("Apply_ID"));
            SetingsModel.QQ_AppId = String.valueOf(appInfo.metaData.getInt("QQ_AppID"));
            SetingsModel.QQ_AppKey = appInfo.metaData.getString("QQ_AppKey");
            SetingsModel.WeChat_AppId = appInfo.metaData.getString("WeChat_AppID");
            SetingsModel.WeChat_AppSecret = appInfo.metaData.getString("WeChat_AppSecret");
            SetingsModel.Sina_AppKey = String.valueOf(appInfo.metaData.getInt("Sina_AppKey"));
            SetingsModel.Sina_AppSecret = appInfo.metaData.getString("Sina_AppSecret");
            SetingsModel.Sina_Callback = appInfo.metaData.getString("Sina_Callback");

            // WelcomeTime is in seconds and goOn multiplies it by 1000, so 3 keeps the splash up
            // for 3000 ms. A missing key gives 0, which means no wait.
            SetingsModel.StartPageTime = appInfo.metaData.getInt("WelcomeTime");
            // Each switch below is on only when its metadata int is exactly 1; 0, a missing key,
            // or any other value such as 2 turns it off.
            if (appInfo.metaData.getInt("Cache") == 1) {
                SetingsModel.openCache = true;
            }else{
                SetingsModel.openCache = false;
            }
            if (appInfo.metaData.getInt("JS_QQLogin") == 1){
                SetingsModel.openQQJsLogin = true;
            }else{
                SetingsModel.openQQJsLogin = false;
            }
            if (appInfo.metaData.getInt("JS_WeChatLogin") == 1){
                SetingsModel.openWeChatJsLogin = true;
            }else{
                SetingsModel.openWeChatJsLogin = false;
            }
            if (appInfo.metaData.getInt("AppShare") == 1){
                SetingsModel.appShare = true;
            }else{
                SetingsModel.appShare = false;
            }
            if (appInfo.metaData.getInt("QQShare") == 1){
                SetingsModel.openQQShare = true;
            }else{
                SetingsModel.openQQShare = false;
            }
            if (appInfo.metaData.getInt("QzoneShare") == 1){
                SetingsModel.openQzoneShare = true;
            }else{
                SetingsModel.openQzoneShare = false;
            }
            if (appInfo.metaData.getInt("WeChatShare") == 1){
                SetingsModel.openWeChatShare = true;
            }else{
                SetingsModel.openWeChatShare = false;
            }
            if (appInfo.metaData.getInt("MomentsShare") == 1){
                SetingsModel.openMomentsShare = true;
            }else{
                SetingsModel.openMomentsShare = false;
            }
            if (appInfo.metaData.getInt("WeiBoShare") == 1){
                SetingsModel.openWeiboShare = true;
            }else{
                SetingsModel.openWeiboShare = false;
            }
            // The SDK block runs only when SDK_Status is 1; otherwise no listener is set and no
            // float view is shown.
            if (appInfo.metaData.getInt("SDK_Status") == 1){
                SetingsModel.openSDK = true;
                // The listener is registered before init, so the result of this init call can be
                // reported to initListener.
                XGApi.getInstance().setSdkInitListener(initListener);
                SdkInitParams params = new SdkInitParams();
                params.setDebug(true);
                params.setGameId(String.valueOf(appInfo.metaData.getInt("Game_ID")));
                params.setGameName(appInfo.metaData.getString("Game_Name"));
                params.setGameAppId(appInfo.metaData.getString("Game_AppID"));
                params.setPromotionId(String.valueOf(appInfo.metaData.getInt("Channel_ID")));
                params.setPromotionName(appInfo.metaData.getString("Channel_Name"));
                params.setSdkKey(appInfo.metaData.getString("SDK_KEY"));
                params.setSdkURL(appInfo.metaData.getString("SDK_URL"));
                XGApi.getInstance().init(this, params);
                XGApi.getInstance().showFloatView(this);
            }else{
                SetingsModel.openSDK =  false;
            }
            // Secret values are written as *** so only the non-secret settings reach the log.
            Log.i(TAG+"微端包本地设置\n",
                    "h5appshell_url = "+appInfo.metaData.getString("h5appshell_url")+"\n"+
                    "Apply_ID = "+appInfo.metaData.getInt("Apply_ID")+"\n"+
                    "QQ_AppID = "+appInfo.metaData.getInt("QQ_AppID")+"\n"+
                    "QQ_AppKey = ***\n"+
                    "WeChat_AppID = "+appInfo.metaData.getString("WeChat_AppID")+"\n"+
                    "WeChat_AppSecret = ***\n"+
                    "Sina_AppKey = "+appInfo.metaData.getInt("Sina_AppKey")+"\n"+
                    "Sina_AppSecret = ***\n"+
                    "Sina_Callback = "+appInfo.metaData.getString("Sina_Callback")+"\n"+
                    "WelcomeTime = "+appInfo.metaData.getInt("WelcomeTime")+"\n"+
                    "Cache = "+appInfo.metaData.getInt("Cache")+"\n"+
                    "JS_QQLogin = "+appInfo.metaData.getInt("JS_QQLogin")+"\n"+
                    "JS_WeChatLogin = "+appInfo.metaData.getInt("JS_WeChatLogin")+"\n"+
                    "AppShare = "+appInfo.metaData.getInt("AppShare")+"\n"+
                    "QQShare = "+appInfo.metaData.getInt("QQShare")+"\n"+
                    "QzoneShare = "+appInfo.metaData.getInt("QzoneShare")+"\n"+
                    "QzoneShare = "+appInfo.metaData.getInt("QzoneShare")+"\n"+
                    "WeChatShare = "+appInfo.metaData.getInt("WeChatShare")+"\n"+
                    "MomentsShare = "+appInfo.metaData.getInt("MomentsShare")+"\n"+
                    "WeiBoShare = "+appInfo.metaData.getInt("WeiBoShare")+"\n"+
                    "SDK_Status = "+appInfo.metaData.getInt("SDK_Status")+"\n"
            );
        } catch (Exception e) {
            // Any exception lands here, including a missing metaData bundle. Fields set before the
            // failing line keep their new values; the rest keep whatever they held before.
            Log.e(TAG,"读取清单文件配置异常:"+e.toString());
            Toast.makeText(this,"读取清单文件配置异常！请稍候重试",Toast.LENGTH_LONG).show();
            // The exit is only scheduled, so execution falls through to getSeting. The online
            // request is still sent during the three seconds before errorHandler ends the process.
            errorHandler.sendEmptyMessageDelayed(0, 3000);
        }
        //读取在线配置
        getSeting();
    }

    /**
     * Sends the apply id read from the manifest; the reply is handled by setingHandler, which
     * switches on the HTTP_POST_SUCESS and HTTP_POST__FAIL codes.
     */
    private void getSeting(){
        Map<String,String> param = new HashMap<>();
        param.put("apply_id", SetingsModel.Apply_Id);
        OkhttpUtils.POST(setingHandler, Urls.GetSetings, param);
    }

    //获取最新的服务器开关信息
    Handler setingHandler = new Handler(){

        // Created with the no-argument Handler constructor during field initialization, so it is
        // tied to the looper of the thread that builds the activity, and its messages are handled
        // on that thread.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case Constant.HTTP_POST_SUCESS:
                    try {
                        // msg.obj is treated as the response body text; its toString is used both
                        // for parsing and for the cached copy.
                        Log.e("在线配置返回的数据",msg.obj.toString());
                        JSONObject jsonObject = new JSONObject(msg.obj.toString());
                        // The raw response is stored only when status is 200 and all its settings
                        // have been read, so the cached copy is always a reply that setLastStatus
                        // also accepts.
                        if (jsonObject.getInt("status") == 200){
                            JSONObject json = jsonObject.getJSONObject("data");
                            // getInt and getString throw when a key is missing or has an
                            // unconvertible type, so any absent field sends the whole reply to the
                            // catch block below.
                            SetingsModel.Version = json.getInt("versions");
                            SetingsModel.DownLoadUrl = json.getString("down_url");
                            SetingsModel.FileSize = json.getString("filesize");

                            //全局开关
                            if (json.getInt("gif_icon_status") == 1) {
                                SetingsModel.openGif = true;
                            }else{
                                SetingsModel.openGif = false;
                            }
                            // Status is read only when the reminder is on; with
                            // electricity_remind_status 0, the previous Status value is left
                            // untouched.
                            if (json.getInt("electricity_remind_status") == 0) {
                                SetingsModel.fullScreen =false;
                            }else{
                                SetingsModel.fullScreen = true;
                                SetingsModel.Status = json.getInt("electricity_remind_position");
                            }
                            SetingsModel.H5Game_URL = json.getString("game_url");

                            if (json.getInt("guide_icon_status") == 1) {
                                SetingsModel.openGuidePage =true;
                                // The shared list is cleared first, so a second load in one
                                // process does not duplicate the guide URLs.
                                JSONArray array = json.getJSONArray("guide_icon_history");
                                SetingsModel.listGuideURL.clear();
                                if (array.length() > 0) {
                                    for (int i = 0; i < array.length(); i++) {
                                        SetingsModel.listGuideURL.add(array.get(i));
                                    }
                                }
                            }else{
                                SetingsModel.openGuidePage = false;
                            }
                            if (json.getInt("clear_cache_status") == 1) {
                                SetingsModel.clearCache = true;
                            }else{
                                SetingsModel.clearCache = false;
                            }
                            if (json.getInt("somehow_screen_status") == 1) {
                                SetingsModel.landscapeScreen = true;
                            }else{
                                SetingsModel.landscapeScreen = false;
                            }
                            if (json.getInt("float_ball_status") == 1) {
                                SetingsModel.openMenu = true;
                            }else{
                                SetingsModel.openMenu = false;
                            }
                            if (json.getInt("app_pay_status") == 1){
                                SetingsModel.openAppPay = true;
                            }else{
                                SetingsModel.openAppPay = false;
                            }
                            if (json.getInt("device_id_status") == 1){
                                SetingsModel.getDeviceIMEI = true;
                            }else{
                                SetingsModel.getDeviceIMEI = false;
                            }
                            if (json.getInt("channel_info_status") == 1){
                                SetingsModel.getChannelInfo = true;
                            }else{
                                SetingsModel.getChannelInfo = false;
                            }
                            //保存当前配置信息到本地
                            SharedPreferencesUtility.setServerStatus(WelcomeActivity.this,msg.obj.toString());
                            //判断登录本地登录状态
                            if (SharedPreferencesUtility.getState(WelcomeActivity.this)){
                                // With a saved login state, the stored token is posted to
                                // tokenLogin and the outcome goes to loginHandler. That handler
                                // either opens X5WebActivity itself or falls back to goOn.
                                Map<String,String> logParam=new HashMap<>();
                                logParam.put("token",SharedPreferencesUtility.getUserToken(WelcomeActivity.this));
                                OkhttpUtils.POST(loginHandler,Urls.tokenLogin,logParam);
                            }else {
                                // Without a saved login state, the flow goes straight to the timed
                                // redirect.
                                goOn();
                            }
                        }else{
                            // For a reply whose status is not 200, the last cached reply is used
                            // instead. Only with no cache at all does the app show return_code and
                            // exit after three seconds.
                            if (!TextUtils.isEmpty(SharedPreferencesUtility.getServerStatus(WelcomeActivity.this))){
                                setLastStatus(SharedPreferencesUtility.getServerStatus(WelcomeActivity.this));
                            }else{
                                Toast.makeText(WelcomeActivity.this, "请求在线配置失败：" + jsonObject.getString("return_code"), Toast.LENGTH_LONG).show();
                                errorHandler.sendEmptyMessageDelayed(0, 3000);
                            }
                        }

                    } catch (Exception e) {
                        // A parse failure part way through can leave some SetingsModel fields from
                        // this reply already set. When a cache exists, setLastStatus then
                        // overwrites them from it.
                        Log.e(TAG,"在线配置解析异常："+e.toString());
                        if (!TextUtils.isEmpty(SharedPreferencesUtility.getServerStatus(WelcomeActivity.this))){
                            setLastStatus(SharedPreferencesUtility.getServerStatus(WelcomeActivity.this));
                        }else{
                            Toast.makeText(WelcomeActivity.this,"在线配置解析异常！请稍后重试",Toast.LENGTH_LONG).show();
                            errorHandler.sendEmptyMessageDelayed(0, 3000);
                        }
                    }
                    break;
                case Constant.HTTP_POST__FAIL:
                    // A network failure follows the same rule: cached settings if any exist,
                    // otherwise a toast and a delayed exit.
                    if (!TextUtils.isEmpty(SharedPreferencesUtility.getServerStatus(WelcomeActivity.this))){
                        setLastStatus(SharedPreferencesUtility.getServerStatus(WelcomeActivity.this));
                    }else{
                        Toast.makeText(WelcomeActivity.this,"网络错误：请检查网络稍候重试",Toast.LENGTH_LONG).show();
                        errorHandler.sendEmptyMessageDelayed(0, 3000);
                    }
                    break;
            }
        }
    };
    //获取最新的服务器用户登录信息
    Handler loginHandler = new Handler() {
        // For both message codes, each branch ends either by starting X5WebActivity and finishing,
        // or by calling goOn, so the splash always moves on.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case Constant.HTTP_POST_SUCESS:
                    Log.e(TAG, "通过token自动登录");
                    try {
                        JSONObject jsonObject = new JSONObject(msg.obj.toString());
                        // status is read as a string, so a numeric 200 in the JSON still equals
                        // "200". data is fetched before the status check, so a reply without data
                        // goes to the catch block and on to goOn.
                        String status = jsonObject.getString("status");
                        JSONObject datas = jsonObject.getJSONObject("data");
                        if (status.equals("200")){
                            // The login type picks which extras are sent: "wx" fills the WeChat_
                            // keys and "qq" the QQ_ keys. The two ThirdLoginModel flags are set so
                            // that exactly one is true.
                            if(datas.getString("type").equals("wx")){
                                ThirdLoginModel.isWeChatLogin = true;
                                ThirdLoginModel.isQQLogin = false;
                                Intent intent = new Intent(WelcomeActivity.this, X5WebActivity.class);
                                intent.putExtra("WeChat_nickName",datas.getString("nickname"));
                                intent.putExtra("WeChat_icon",datas.getString("icon"));
                                intent.putExtra("WeChat_openID",datas.getString("openid"));
                                // The token returned by the server replaces the stored one, and
                                // the login state stays true for the next launch.
                                SharedPreferencesUtility.setUserToken(WelcomeActivity.this,datas.getString("token"));
                                SharedPreferencesUtility.setState(WelcomeActivity.this,true);
                                startActivity(intent);
                                finish();
                            }else if(datas.getString("type").equals("qq")){
                                ThirdLoginModel.isWeChatLogin = false;
                                ThirdLoginModel.isQQLogin = true;
                                Intent intent = new Intent(WelcomeActivity.this, X5WebActivity.class);
                                intent.putExtra("QQ_nickName",datas.getString("nickname"));
                                intent.putExtra("QQ_icon",datas.getString("icon"));
                                intent.putExtra("QQ_openID",datas.getString("openid"));
                                SharedPreferencesUtility.setUserToken(WelcomeActivity.this,datas.getString("token"));
                                SharedPreferencesUtility.setState(WelcomeActivity.this,true);
                                startActivity(intent);
                                finish();
                            }else{
                                // An unknown type, like a non-200 status or an exception, skips
                                // auto-login and uses the normal timed redirect with a toast.
                                goOn();
                                ToastUtil.show(WelcomeActivity.this,"获取登录类型错误，请重新登陆");
                            }
                        }else{
                            goOn();
                            ToastUtil.show(WelcomeActivity.this,"登录失败："+jsonObject.getString("return_code"));
                        }

                    } catch (Exception e) {
                        goOn();
                        ToastUtil.show(WelcomeActivity.this,"登录异常，请重新登陆");
                        Log.e(TAG,"token登录异常"+e.toString());
                    }
                    break;
                case Constant.HTTP_POST__FAIL:
                    goOn();
                    ToastUtil.show(WelcomeActivity.this,"网络错误，请重新登录");
                    break;
            }

        }
    };


    /**
     * 设置上次保存的开关数据
     */
    private void setLastStatus(String msg){
        // Applies a cached reply with the same field rules as setingHandler but does not write it
        // back to SharedPreferences. It then takes the same login-or-goOn branch.
        try{
            Log.w("最后一次保存的开关数据",msg);
            JSONObject jsonObject = new JSONObject(msg);
            if (jsonObject.getInt("status") == 200){
                JSONObject json = jsonObject.getJSONObject("data");
                // As in setingHandler, any missing or unconvertible field throws and sends the
                // whole cached reply to the catch block below.
                SetingsModel.Version = json.getInt("versions");
                SetingsModel.DownLoadUrl = json.getString("down_url");
                SetingsModel.FileSize = json.getString("filesize");

                //全局开关
                if (json.getInt("gif_icon_status") == 1) {
                    SetingsModel.openGif = true;
                }else{
                    SetingsModel.openGif = false;
                }
                // As in setingHandler, Status keeps its old value when the reminder is off.
                if (json.getInt("electricity_remind_status") == 0) {
                    SetingsModel.fullScreen =false;
                }else{
                    SetingsModel.fullScreen = true;
                    SetingsModel.Status = json.getInt("electricity_remind_position");
                }
                SetingsModel.H5Game_URL = json.getString("game_url");

                if (json.getInt("guide_icon_status") == 1) {
                    SetingsModel.openGuidePage =true;
                    JSONArray array = json.getJSONArray("guide_icon_history");
                    SetingsModel.listGuideURL.clear();
                    if (array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            SetingsModel.listGuideURL.add(array.get(i));
                        }
                    }
                }else{
                    SetingsModel.openGuidePage = false;
                }
                if (json.getInt("clear_cache_status") == 1) {
                    SetingsModel.clearCache = true;
                }else{
                    SetingsModel.clearCache = false;
                }
                if (json.getInt("somehow_screen_status") == 1) {
                    SetingsModel.landscapeScreen = true;
                }else{
                    SetingsModel.landscapeScreen = false;
                }
                if (json.getInt("float_ball_status") == 1) {
                    SetingsModel.openMenu = true;
                }else{
                    SetingsModel.openMenu = false;
                }
                if (json.getInt("app_pay_status") == 1){
                    SetingsModel.openAppPay = true;
                }else{
                    SetingsModel.openAppPay = false;
                }
                if (json.getInt("device_id_status") == 1){
                    SetingsModel.getDeviceIMEI = true;
                }else{
                    SetingsModel.getDeviceIMEI = false;
                }
                if (json.getInt("channel_info_status") == 1){
                    SetingsModel.getChannelInfo = true;
                }else{
                    SetingsModel.getChannelInfo = false;
                }

                //判断登录本地登录状态
                if (SharedPreferencesUtility.getState(WelcomeActivity.this)){
                    // The token login here uses the stored token exactly as the fresh-reply path
                    // does, so both paths reach loginHandler the same way.
                    Map<String,String> logParam=new HashMap<>();
                    logParam.put("token",SharedPreferencesUtility.getUserToken(WelcomeActivity.this));
                    OkhttpUtils.POST(loginHandler,Urls.tokenLogin,logParam);
                }else {
                    goOn();
                }
            }else{
                Toast.makeText(WelcomeActivity.this, "读取配置失败：" + jsonObject.getString("return_code"), Toast.LENGTH_LONG).show();
                errorHandler.sendEmptyMessageDelayed(0, 3000);
            }

        }catch (Exception e){
            // A parse error in the cached text ends the same way as having no cache: a toast and
            // exit after three seconds.
            Log.e(TAG,"最后一次配置解析异常："+e.toString());
            Toast.makeText(WelcomeActivity.this,"读取配置解析异常！请稍后重试",Toast.LENGTH_LONG).show();
            errorHandler.sendEmptyMessageDelayed(0, 3000);
        }
    }
    /**
     * Waits on a new background thread so the main thread keeps showing the splash. The Intent is
     * chosen after the sleep, so it reflects openGuidePage as it is when the wait ends.
     */
    private void goOn(){
        new Thread(new Runnable() {
            private Intent intent;
            @Override
            public void run() {
                try {
                    // StartPageTime is in seconds: 2 gives Thread.sleep(2000), and 0 moves on at
                    // once.
                    Thread.sleep(SetingsModel.StartPageTime * 1000);
                    if (SetingsModel.openGuidePage) {
                        // With guides enabled, a first run always opens GuideActivity, whatever
                        // the version.
                        if (SharedPreferencesUtility.getIsFirst()) {
                            intent = new Intent(WelcomeActivity.this, GuideActivity.class);

                        } else {
                            // For a later run, the guide opens only after an upgrade. A current
                            // version code of 5 against a stored old version of 4 opens
                            // GuideActivity; 5 against 5 opens X5WebActivity.
                            if (APKVersionCodeUtils.getVersionCode(WelcomeActivity.this) > SharedPreferencesUtility.getOldVersion()) {
                                intent = new Intent(WelcomeActivity.this, GuideActivity.class);
                            } else {
                                intent = new Intent(WelcomeActivity.this, X5WebActivity.class);
                            }
                        }
                    }else{
                        intent = new Intent(WelcomeActivity.this, X5WebActivity.class);
                    }
                    // startActivity and finish are called from this background thread. An
                    // exception here is only logged, and the splash stays open.
                    startActivity(intent);
                    finish();
                } catch (Exception e) {
                    Log.e(TAG,"跳转异常:"+e.toString());
                }
            }
        }).start();
    }

    /**
     * Bound explicitly to the main looper; every caller sends what 0 after 3000 ms, and any
     * message, whatever its what value, triggers the same exit.
     */
    Handler errorHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
              finish();
              // finish alone would leave the process alive. exit(0) ends it, along with any
              // pending network reply or running goOn thread.
              Runtime.getRuntime().exit(0);
        }
    };

    /**
     * Reports SDK init only to the log: an error code of 0 means success, and a null result is
     * ignored. Neither outcome changes the splash flow.
     */
    ISdkInitListener initListener = new ISdkInitListener() {
        @Override
        public void initResult(SdkInitResult result) {
            if (result == null) {
                return;
            }
            if (result.getErrorCode() == 0) {
                Log.e(TAG,"SDK初始化:成功");
            } else {
                Log.e(TAG,"SDK初始化:失败");
            }
        }
    };
}
