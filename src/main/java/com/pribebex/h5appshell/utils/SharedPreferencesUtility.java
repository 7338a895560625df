/*
 * Reads and writes a few app settings in one private preferences file named by Constant.PRE_NAME.
 * Every setter uses apply, which writes to disk in the background, while later reads in the same
 * process already see the new value.
 */
package com.pribebex.h5appshell.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.pribebex.h5appshell.entity.Constant;

import org.xutils.x;

/**
 * 本地保存：在线配置、登录状态、用户token、游戏token、首次启动及引导页版本号
 */
public class SharedPreferencesUtility {

    /**
     * Looks the file up on each call; no instance is kept here.
     */
    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(Constant.PRE_NAME, Context.MODE_PRIVATE);
    }

    public static void setServerStatus(Context context, String status) {
        sp(context).edit().putString("server_status", status).apply();
    }

    public static String getServerStatus(Context context) {
        // Returns the default rather than null when nothing has been stored; the token getters
        // below behave the same way.
        return sp(context).getString("server_status", "");
    }

    public static void setState(Context context, boolean state) {
        sp(context).edit().putBoolean("state", state).apply();
    }

    public static boolean getState(Context context) {
        return sp(context).getBoolean("state", false);
    }

    public static void setUserToken(Context context, String token) {
        sp(context).edit().putString("user_token", token).apply();
    }

    public static String getUserToken(Context context) {
        return sp(context).getString("user_token", "");
    }

    public static void setGameToken(Context context, String token) {
        sp(context).edit().putString("game_token", token).apply();
    }

    public static String getGameToken(Context context) {
        return sp(context).getString("game_token", "");
    }

    /**
     * 记录已看过引导页时的版本号，此后不再是首次启动
     */
    public static void setOldVersion(Context context, int version) {
        // Both keys go into one edit, so is_first and old_version change together; after this,
        // getIsFirst returns false.
        sp(context).edit().putBoolean("is_first", false).putInt("old_version", version).apply();
    }

    /**
     * Uses the xUtils application context instead of a passed one, so x must be initialised first;
     * returns true until setOldVersion has run once.
     */
    public static boolean getIsFirst() {
        return sp(x.app()).getBoolean("is_first", true);
    }

    /**
     * Returns 0 until setOldVersion has stored a version.
     */
    public static int getOldVersion() {
        return sp(x.app()).getInt("old_version", 0);
    }
}
