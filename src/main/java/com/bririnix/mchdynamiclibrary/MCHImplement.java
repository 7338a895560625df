/*
 * Bridges the host SDK interface IMCHInterface onto the MCApi from MCApiFactory, converting each
 * MCApi result into the host's result objects. init copies SdkInitParams into MCApi, initializes
 * it and reports to the XGApi init listener. showLoginView and showPayView start MCApi flows whose
 * callbacks turn MCApi codes into SdkLoginResult or SdkPayResult for the XGApi login and pay
 * listeners. Every reporting path calls the XGApi listener getter's result directly, so those
 * listeners must be set before the matching method runs. onCreate may set a repeat-create flag on
 * the shared LoginContants singleton, and the other lifecycle hooks only log while that flag is
 * true.
 */
package com.bririnix.mchdynamiclibrary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.bririnix.baselibrary.XGApi;
import com.bririnix.baselibrary.constant.LoginContants;
import com.bririnix.baselibrary.entity.GamePropsInfo;
import com.bririnix.baselibrary.entity.SdkInitParams;
import com.bririnix.baselibrary.entity.SdkInitResult;
import com.bririnix.baselibrary.entity.SdkLoginResult;
import com.bririnix.baselibrary.entity.SdkPayResult;
import com.bririnix.baselibrary.event.IMCHInterface;
import com.bririnix.baselibrary.util.MyLog;
import com.weldatra.open.GPUserResult;
import com.weldatra.open.IGPUserObsv;
import com.weldatra.open.MCApiFactory;
import com.weldatra.open.OrderInfo;
import com.weldatra.open.PayCallback;

public class MCHImplement implements IMCHInterface {
    private static final String TAG = "MCHImplement";
    private EventReceiver eventReceiver;
    private Context context;


    @Override
    public void init(Context context, SdkInitParams sdkInitParams) {
        String promotionId;
        String promotionName;
        String gameId;
        String gameName;
        String gameAppid;
        String sdkKey;
        String sdkUrl;
        // Defaults to true, so when sdkInitParams is null, MyLog and MCApi.init still run in debug
        // mode.
        boolean isDebug = true;
        if (sdkInitParams != null) {
            MyLog.w(TAG, "init read param");
            promotionId = sdkInitParams.getPromotionId();
            promotionName = sdkInitParams.getPromotionName();
            gameId = sdkInitParams.getGameId();
            gameName = sdkInitParams.getGameName();
            gameAppid = sdkInitParams.getGameAppId();
            sdkKey = sdkInitParams.getSdkKey();
            sdkUrl = sdkInitParams.getSdkURL();
            isDebug = sdkInitParams.isDebug();
            // The seven values are passed by position, so their order must match setParams; when
            // sdkInitParams is null this call is skipped entirely.
            MCApiFactory.getMCApi().setParams(promotionId, promotionName, gameId, gameName, gameAppid, sdkKey, sdkUrl);
        } else {
            XGApi.getInstance().getSdkInitListener().initResult(new SdkInitResult("初始化参数为空"));
        }

        if (context != null) {
            // Set before the next log call so that "init start" already follows the configured
            // debug setting.
            MyLog.isDebug = isDebug;
            MyLog.w(TAG, "init start");
            MCApiFactory.getMCApi().init(context, isDebug);
            // Success is reported with code 0 and an empty message as soon as MCApi.init returns.
            SdkInitResult sdkInitResult = new SdkInitResult();
            sdkInitResult.setErrorCode(0);
            sdkInitResult.setErrorMesage("");
            XGApi.getInstance().getSdkInitListener().initResult(sdkInitResult);
        } else {
            XGApi.getInstance().getSdkInitListener().initResult(new SdkInitResult("context为空"));
        }
    }

    @Override
    public void showLoginView(Context context) {
        if (context == null) {
            MyLog.w(TAG, "登录时Context为空");
            // A null context yields the same -1 code and message as a failed login below, so the
            // listener cannot tell the two apart.
            XGApi.getInstance().getSdkLoginListener().loginResult(new SdkLoginResult(-1, "登录失败"));
            return;
        }
        MyLog.w(TAG, "显示登录页面");
        MCApiFactory.getMCApi().startlogin(context, new IGPUserObsv() {
            @Override
            public void onFinish(GPUserResult gpUserResult) {
                int errorCode = gpUserResult.getmErrCode();
                SdkLoginResult sdkLoginResult = new SdkLoginResult();
                // MCApi signals success with 1 while SdkLoginResult uses 0; for example errCode 1
                // becomes code 0 carrying account, userId and token, and any other errCode, such
                // as 0 or 2, becomes -1 with no account data.
                if (1 == errorCode) {
                    //登录成功
                    String account = gpUserResult.getAccount();
                    String accountNo = gpUserResult.getAccountNo();
                    String token = gpUserResult.getToken();
                    sdkLoginResult.setAccount(account);
                    // The MCApi account number, not the account name, is what the listener
                    // receives as the user id.
                    sdkLoginResult.setUserId(accountNo);
                    sdkLoginResult.setToken(token);
                    sdkLoginResult.setErrorCode(0);
                    sdkLoginResult.setErrorMesage("登录成功");
                } else {
                    //登录失败
                    sdkLoginResult.setErrorCode(-1);
                    sdkLoginResult.setErrorMesage("登录失败");
                }
                XGApi.getInstance().getSdkLoginListener().loginResult(sdkLoginResult);
            }
        });
    }

    @Override
    public void showFloatView(Context context) {
        // Passes context straight to MCApi with no null check, unlike the login and pay entry
        // points.
        MCApiFactory.getMCApi().startFloating(context);
    }

    @Override
    public void closeFloatView(Context context) {
        MCApiFactory.getMCApi().stopFloating(context);
    }

    @Override
    public void showPayView(Context context, GamePropsInfo gamePropsInfo) {
        // A null context and null props are reported with the same single-message result and no
        // order is created.
        if(context == null || gamePropsInfo == null){
            XGApi.getInstance().getSdkPayListener().payResult(new SdkPayResult("Context为空"));
            return;
        }
        Log.w(TAG, "支付参数" + gamePropsInfo.getPropsName() + gamePropsInfo.getPropsPrice() + gamePropsInfo.getExtend() + gamePropsInfo.getGameServer() + gamePropsInfo.getPropsName());
        // propsName fills both product name and product description, and the price is passed on
        // unchanged with no unit conversion.
        OrderInfo order = new OrderInfo();
        order.setProductName(gamePropsInfo.getPropsName());
        order.setAmount(gamePropsInfo.getPropsPrice());
        order.setExtendInfo(gamePropsInfo.getExtend());
        order.setGameServerId(gamePropsInfo.getGameServer());
        order.setProductDesc(gamePropsInfo.getPropsName());
        MCApiFactory.getMCApi().pay(context, order, new PayCallback() {
            @Override
            public void callback(String code) {
                // A null or empty code is reported through the message-only SdkPayResult
                // constructor rather than the code mapping below.
                if(TextUtils.isEmpty(code)){
                    XGApi.getInstance().getSdkPayListener().payResult(new SdkPayResult("支付失败"));
                    return;
                }
                SdkPayResult sdkPayResult = new SdkPayResult();
                // Codes map as "0" to 0, "1" to 1, "2" to 2, and anything else, for example "9",
                // to -1; callers must treat 1 and 2 as their own outcomes, since only -1 marks a
                // plain failure.
                if(("0").equals(code)){
                    sdkPayResult.setErrorCode(0);
                    sdkPayResult.setErrorMesage("支付成功");
                }else if(("1").equals(code)){
                    sdkPayResult.setErrorCode(1);
                    sdkPayResult.setErrorMesage("支付宝支付正在确认");
                }else if(("2").equals(code)){
                    sdkPayResult.setErrorCode(2);
                    sdkPayResult.setErrorMesage("支付宝支付未获取到支付结果");
                }else {
                    sdkPayResult.setErrorCode(-1);
                    sdkPayResult.setErrorMesage("支付失败");
                }

                XGApi.getInstance().getSdkPayListener().payResult(sdkPayResult);
            }
        });
    }

    /**
     * Looks up a resource id by name and type within this app's package; it returns 0 when the
     * name is not found or the lookup throws.
     */
    private static int getIdByName(Context context, String type,
                                   String resName) {
        int id = 0;
        try {
            id = context.getResources().getIdentifier(resName, type,
                    context.getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    @Override
    public void onCreate(Activity activity) {
        // Bitwise test of the launch intent's flags; when the activity was merely brought to
        // front, the shared flag is set and this duplicate instance is finished.
        if ((activity.getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            Log.i(TAG, "onCreate with flag FLAG_ACTIVITY_BROUGHT_TO_FRONT");
            // 标记为重复创建的Activity
            LoginContants.getInstance().setmRepeatCreate(true);
            activity.finish();
        }
    }

    @Override
    public void onResume(Activity activity) {
        // Nothing in this class clears the repeat flag, so once onCreate sets it, this and the
        // following hooks log on every call.
        if (LoginContants.getInstance().ismRepeatCreate()) {
            Log.i("onResume", "is repeat activity!");
        }

    }

    @Override
    public void onPause(Activity activity) {
        if (LoginContants.getInstance().ismRepeatCreate()) {
            Log.i(TAG, "AppActivity:onPause is repeat activity!");
        }

    }

    @Override
    public void onStop(Activity activity) {
        if (LoginContants.getInstance().ismRepeatCreate()) {
            Log.i(TAG, "onStop is repeat activity!");
        }

    }

    @Override
    public void onDestroy(Activity activity) {
        if (LoginContants.getInstance().ismRepeatCreate()) {
            Log.i(TAG, "onDestroy is repeat activity!");
        }

    }

    @Override
    public void onStart(Activity activity) {
        if (LoginContants.getInstance().ismRepeatCreate()) {
            Log.i(TAG, "onStart is repeat activity!");
        }

    }

    @Override
    public void onRestart(Activity activity) {
        if (LoginContants.getInstance().ismRepeatCreate()) {
            Log.i(TAG, "onRestart is repeat activity!");
        }
    }

    @Override
    public void handleIntent(Intent intent) {
        if (LoginContants.getInstance().ismRepeatCreate()) {
            Log.i(TAG, "onNewIntent is repeat activity!");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (LoginContants.getInstance().ismRepeatCreate()) {
            Log.i(TAG, "onActivityResult is repeat activity!");
        }

    }

    @Override
    public void mChApplication(Context application) {

    }

    @Override
    public void mChAttachBaseContext(Context context) {

    }

    @Override
    public void exitLogin(Context context) {

    }
}
