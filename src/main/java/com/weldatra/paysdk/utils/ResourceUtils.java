package com.weldatra.paysdk.utils;

import android.content.Context;
import android.text.TextUtils;

/**
 * Looks the SDK's resources up by name in the app's package; 0 when there is none.
 */
public class ResourceUtils {

    public static int getIdentifier(Context context, String type, String name) {
        // getIdentifier takes name, type, package, which is the reverse of this method's first two
        // arguments. It returns 0 when nothing matches.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getId(Context context, String name) {
        return getIdentifier(context, "id", name);
    }

    /** An id by name in the given package, or in the app's package when that is empty. */
    public static int getResId(Context context, String packageName, String name) {
        // Null and the empty string both fall back to the app's own package.
        String pkg = TextUtils.isEmpty(packageName) ? context.getPackageName() : packageName;
        return context.getResources().getIdentifier(name, "id", pkg);
    }
}
