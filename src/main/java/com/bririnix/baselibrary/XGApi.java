/*
 * Gives the game one entry object. Init, login, pay and the float view calls each go straight to
 * the WeldaTraProxy singleton, and nothing else happens in this class. The three listeners the
 * game sets are only stored here. Pay results come back through payCallBack, which hands them to
 * the stored pay listener. The init and login listeners are exposed through getters for other code
 * to read. Set the pay listener before calling pay, because payCallBack drops any result while
 * that listener is null.
 */
package com.bririnix.baselibrary;

import android.app.Activity;
import android.content.Context;

import com.bririnix.baselibrary.entity.GamePropsInfo;
import com.bririnix.baselibrary.entity.SdkInitParams;
import com.bririnix.baselibrary.entity.SdkPayResult;
import com.bririnix.baselibrary.event.ISdkInitListener;
import com.bririnix.baselibrary.event.ISdkLoginListener;
import com.bririnix.baselibrary.event.ISdkPayListener;
import com.bririnix.baselibrary.reflection.WeldaTraProxy;

/**
 * 游戏调用SDK的入口:保存三个回调,把初始化、登录、支付和浮标交给WeldaTraProxy(反射到的实现类)
 */
public class XGApi {
    private ISdkInitListener sdkInitListener;
    private ISdkLoginListener sdkLoginListener;
    private ISdkPayListener sdkPayListener;

    private XGApi() {
    }

    /**
     * Holder idiom: the JVM creates INSTANCE once, on the first getInstance call, without any
     * explicit locking.
     */
    private static class SingletonHolder {
        private static final XGApi INSTANCE = new XGApi();
    }

    public static XGApi getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void init(Activity activity, SdkInitParams sdkInitParams) {
        WeldaTraProxy.getInstance().init(activity, sdkInitParams);
    }

    public void login(Activity activity) {
        WeldaTraProxy.getInstance().login(activity);
    }

    public void pay(Activity activity, GamePropsInfo gamePropsInfo) {
        WeldaTraProxy.getInstance().pay(activity, gamePropsInfo);
    }

    public void showFloatView(Context context) {
        WeldaTraProxy.getInstance().showFloatView(context);
    }

    public void closeFloatView(Context context) {
        WeldaTraProxy.getInstance().closeFloatView(context);
    }

    /**
     * 把支付结果交给游戏设置的支付回调
     */
    public void payCallBack(SdkPayResult sdkPayResult) {
        // With no listener set, the result is simply discarded; nothing keeps it for a listener
        // set later.
        if (sdkPayListener != null) {
            sdkPayListener.payResult(sdkPayResult);
        }
    }

    public ISdkInitListener getSdkInitListener() {
        return sdkInitListener;
    }

    public void setSdkInitListener(ISdkInitListener sdkInitListener) {
        this.sdkInitListener = sdkInitListener;
    }

    public ISdkLoginListener getSdkLoginListener() {
        return sdkLoginListener;
    }

    public void setSdkLoginListener(ISdkLoginListener sdkLoginListener) {
        this.sdkLoginListener = sdkLoginListener;
    }

    public ISdkPayListener getSdkPayListener() {
        return sdkPayListener;
    }

    public void setSdkPayListener(ISdkPayListener sdkPayListener) {
        this.sdkPayListener = sdkPayListener;
    }
}
