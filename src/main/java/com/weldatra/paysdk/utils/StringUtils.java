/*
 * True for null or zero-length text, as TextUtils.isEmpty decides.
 */
package com.weldatra.paysdk.utils;

import android.text.TextUtils;

public class StringUtils {

    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }
}
