/*
 * Wraps android.util.Log. debug, d and log all pass through the isDebug check, while info, warn
 * and error always write. Each method prefixes the message with an empty string, so a null message
 * is logged as the text "null".
 */
package com.weldatra.paysdk.utils;

import android.util.Log;

/**
 * The SDK's log; debug output follows the debug switch given to MCApi.init.
 */
public class Logger {
    public static boolean isDebug = true;

    public static void debug(String tag, String msg) {
        if (isDebug) {
            Log.d(tag, "" + msg);
        }
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void log(String tag, String msg) {
        debug(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, "" + msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, "" + msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, "" + msg);
    }
}
