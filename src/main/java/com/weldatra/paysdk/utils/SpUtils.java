package com.weldatra.paysdk.utils;

import android.content.Context;

/**
 * The SDK's saved values (the account and password the login page sends).
 */
public class SpUtils {
    private static final String NAME = "mch_sdk";

    public static String getString(String key, Context context) {
        // A key never saved reads as the empty string, not null.
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void putString(String key, String value, Context context) {
        // apply updates memory at once and writes to disk in the background, so a read right after
        // already sees the value.
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
