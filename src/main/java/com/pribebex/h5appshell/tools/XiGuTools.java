package com.pribebex.h5appshell.tools;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import org.xutils.x;

public class XiGuTools {

    public static class PermissionUtil {

        /** What voice recording needs: the microphone (the file goes to the app's cache folder). */
        public static final String[] PERMISSION = {Manifest.permission.RECORD_AUDIO};

        /** True when the app has not been granted the permission. */
        public static boolean isLacksOfPermission(String permission) {
            // Uses the application context, so no Activity is needed. This only checks the
            // permission; it never asks the user.
            return ContextCompat.checkSelfPermission(x.app(), permission) == PackageManager.PERMISSION_DENIED;
        }
    }
}
