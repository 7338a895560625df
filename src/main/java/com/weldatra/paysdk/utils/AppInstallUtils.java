package com.weldatra.paysdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Whether an app the payment hands over to is installed.
 */
public class AppInstallUtils {

    public static boolean isWeixinInstalled(Context context) {
        try {
            // getPackageInfo throws NameNotFoundException for an absent package, so reaching the
            // next line means it is installed.
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
