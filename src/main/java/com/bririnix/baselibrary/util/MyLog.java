/*
 * Thin wrapper over android.util.Log that prefixes each tag with "gamesdk_", so tag "HTTP" logs as
 * "gamesdk_HTTP", and drops every message while the public static isDebug flag is false.
 */
package com.bririnix.baselibrary.util;

import android.util.Log;

public class MyLog {
    private static final String TAG = "gamesdk_";
    /**
     * Defaults to true and can be changed by any code, so logging stays on unless something turns
     * it off.
     */
    public static boolean isDebug = true;

    public static void v(String tag, String msg) {
        if (isDebug) {
            Log.v(TAG + tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (isDebug) {
            Log.i(TAG + tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (isDebug) {
            Log.d(TAG + tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (isDebug) {
            Log.w(TAG + tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (isDebug) {
            Log.e(TAG + tag, msg);
        }
    }
}
