/*
 * Contract for the implementation class. It covers the SDK actions (init, login view, logout,
 * float view and pay view) and the Activity lifecycle, intent, activity-result and application
 * hooks that the host forwards to it.
 */
package com.bririnix.baselibrary.event;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.bririnix.baselibrary.entity.GamePropsInfo;
import com.bririnix.baselibrary.entity.SdkInitParams;

/**
 * SDK的实现接口,由WeldaTraProxy反射创建的实现类(MCHImplement)实现
 */
public interface IMCHInterface {
    void init(Context context, SdkInitParams sdkInitParams);

    void showLoginView(Context context);

    void exitLogin(Context context);

    void showFloatView(Context context);

    void closeFloatView(Context context);

    void showPayView(Context context, GamePropsInfo gamePropsInfo);

    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onRestart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void handleIntent(Intent intent);

    /**
     * Takes the same arguments as Activity.onActivityResult, so the host can pass them through
     * unchanged.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    void mChApplication(Context application);

    void mChAttachBaseContext(Context context);
}
