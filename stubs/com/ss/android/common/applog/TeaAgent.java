// A stand-in for the Toutiao applog SDK's TeaAgent, an outside report service that is not
// rebuilt: each call sends nothing and logs one line with its values under the tag "TeaAgent"
// (also before init).
package com.ss.android.common.applog;

import android.content.Context;
import android.util.Log;

public class TeaAgent {

    private static final String TAG = "TeaAgent";

    public static void init(TeaConfig config) {
        Log.i(TAG, "init appName=" + config.appName + " channel=" + config.channel + " aid=" + config.aid);
    }

    public static void onResume(Context context) {
        Log.i(TAG, "onResume " + context.getClass().getName());
    }

    public static void onPause(Context context) {
        Log.i(TAG, "onPause " + context.getClass().getName());
    }
}
