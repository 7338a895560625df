/*
 * Lazily created singleton facade that forwards SDK calls (login, pay, float view, lifecycle and
 * activity-result callbacks) to an IMCHInterface implementation obtained by reflection. Each
 * public method logs, calls checkSDKImplement to get the implementation, and forwards only when
 * one exists; otherwise the call is dropped after a debug log. The reflection attempt runs at most
 * once per process because haveReflection is set before trying, so after a failed lookup every
 * later call returns early without retrying.
 */
package com.bririnix.baselibrary.reflection;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.bririnix.baselibrary.entity.GamePropsInfo;
import com.bririnix.baselibrary.entity.SdkInitParams;
import com.bririnix.baselibrary.event.IMCHInterface;
import com.bririnix.baselibrary.util.MyLog;

public class WeldaTraProxy {
    private static final String TAG = "WeldaTraProxy";
    /**
     * Created once in the private constructor and reused for the single reflection attempt.
     */
    private WELDATRAReflection reflection;
    /**
     * Shared by every forwarding method; stays null until reflection succeeds.
     */
    private IMCHInterface sdkInterface = null;
    /**
     * Marks that reflection was already attempted, so a failure is not retried on each call.
     */
    private boolean haveReflection = false;

    private WeldaTraProxy() {
        reflection = new WELDATRAReflection();
    }

    /**
     * The holder class is initialised on the first getInstance call, and JVM class initialisation
     * creates INSTANCE exactly once.
     */
    private static class SingletonHolder {
        private static final WeldaTraProxy INSTANCE = new WeldaTraProxy();
    }

    public static final WeldaTraProxy getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * IMCHInterface 初始化检查,反射初始化该接口
     *
     * @return 是否该对象是否初始化结束
     */
    private boolean checkSDKImplement(Context context) {
        // Example: first call fails, leaving haveReflection true and sdkInterface null; every
        // later call skips this block and returns false below.
        if (sdkInterface == null && !haveReflection) {
            haveReflection = true;
            // Whichever public method runs first supplies the context used for the lookup.
            sdkInterface = reflection.reflectionClass(context);
        }

        if (sdkInterface == null) {
            MyLog.d(TAG, "reflection Interface fail");
            return false;
        }
        return true;
    }


    /**
     * 初始化参数
     *
     * @param context 上下文对象，可以是Application或Activity对象
     */
    public void mChAttachBaseContext(Context context) {
        MyLog.i(TAG, "mChAttachBaseContext");
        boolean result = checkSDKImplement(context);
        if (result) {
            sdkInterface.mChAttachBaseContext(context);
        }
    }


    /**
     * 初始化参数
     *
     * @param context 上下文对象，可以是Application或Activity对象
     */
    public void mChApplication(Context context) {
        MyLog.i(TAG, "mCHApplication");
        boolean result = checkSDKImplement(context);
        if (result) {
            sdkInterface.mChApplication(context);
        }
    }

    /**
     * 初始化
     *
     * @param context 上下文
     */
    public void init(Context context, SdkInitParams sdkInitParams) {
        MyLog.i(TAG, "init");
        boolean result = checkSDKImplement(context);
        if (result) {
            sdkInterface.init(context, sdkInitParams);
        }
    }

    /**
     * 显示登录界面
     *
     * @param context 上下文
     */
    public void login(Context context) {
        MyLog.i(TAG, "login");
        boolean result = checkSDKImplement(context);
        if (result) {
            sdkInterface.showLoginView(context);
        }
    }

    /**
     * Forwards to exitLogin; its log line reads "login", the same text as login() writes.
     */
    public void exitogin(Context context) {
        MyLog.i(TAG, "login");
        boolean result = checkSDKImplement(context);
        if (result) {
            sdkInterface.exitLogin(context);
        }
    }

    /**
     * 显示游戏平台的浮标
     *
     * @param context 上下文
     */
    public void showFloatView(Context context) {
        MyLog.i(TAG, "showFloatView");
        boolean result = checkSDKImplement(context);
        if (result) {
            sdkInterface.showFloatView(context);
        }
    }

    /**
     * 隐藏游戏平台浮标
     *
     * @param context 上下文
     */
    public void closeFloatView(Context context) {
        MyLog.i(TAG, "closeFloatView");
        boolean result = checkSDKImplement(context);
        if (result) {
            sdkInterface.closeFloatView(context);
        }
    }

    /**
     * 显示支付界面
     *
     * @param context 上下文
     */
    public void pay(Context context, GamePropsInfo gamePropsInfo) {
        MyLog.i(TAG, "pay");
        boolean result = checkSDKImplement(context);
        if (result) {
            sdkInterface.showPayView(context, gamePropsInfo);
        }
    }

    /**
     * 生命周期：onStart()
     *
     * @param activity activity
     */
    public void onStart(Activity activity) {
        MyLog.i(TAG, "onStart");
        // An Activity is a Context, so a lifecycle callback can be the call that triggers the
        // first reflection attempt.
        boolean result = checkSDKImplement(activity);
        if (result) {
            sdkInterface.onStart(activity);
        }
    }

    /**
     * 生命周期：onRestart()
     *
     * @param activity activity
     */
    public void onRestart(Activity activity) {
        MyLog.i(TAG, "onRestart");
        boolean result = checkSDKImplement(activity);
        if (result) {
            sdkInterface.onRestart(activity);
        }
    }

    /**
     * 生命周期：onResume()方法，请在Activity生命周期的onResume中调用。
     *
     * @param activity onResume的Activity
     */

    public void onResume(Activity activity) {
        MyLog.i(TAG, "onResume");
        boolean result = checkSDKImplement(activity);
        if (result) {
            sdkInterface.onResume(activity);
        }
    }

    /**
     * 生命周期：onPause()方法，请在Activity生命周期的onPause中调用。
     *
     * @param activity onPause的Activity
     */
    public void onPause(Activity activity) {
        MyLog.i(TAG, "onPause");
        boolean result = checkSDKImplement(activity);
        if (result) {
            sdkInterface.onPause(activity);
        }
    }

    /**
     * 生命周期：onStop()
     *
     * @param activity onStop的Activity
     */
    public void onStop(Activity activity) {
        MyLog.i(TAG, "onStop");
        boolean result = checkSDKImplement(activity);
        if (result) {
            sdkInterface.onStop(activity);
        }
    }

    /**
     * 生命周期：onDestroy()方法回调
     *
     * @param activity onDestroy的Activity
     */
    public void onDestroy(Activity activity) {
        MyLog.i(TAG, "onDestroy");
        boolean result = checkSDKImplement(activity);
        if (result) {
            sdkInterface.onDestroy(activity);
        }
    }

    /**
     * 第三方登陆回调
     *
     * @param intent 第三方登陆回调的intent
     */
    public void handleIntent(Activity activity, Intent intent) {
        MyLog.i(TAG, "handleIntent");
        boolean result = checkSDKImplement(activity);
        if (result) {
            // The activity is used only for the implementation check; only the intent is
            // forwarded.
            sdkInterface.handleIntent(intent);
        }
    }


    /**
     * 回调方法
     *
     * @param activity    activity
     * @param requestCode requestCode
     * @param resultCode  resultCode
     * @param intent      intent
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
        MyLog.i(TAG, "onActivityResult");
        boolean result = checkSDKImplement(activity);
        if (result) {
            // The activity serves only the implementation check; request code, result code and
            // intent pass through unchanged.
            sdkInterface.onActivityResult(requestCode, resultCode, intent);
        }
    }
}
