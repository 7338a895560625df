/*
 * Decodes Base64 text with Android's DEFAULT flags and reads the resulting bytes as UTF-8 text.
 */
package com.weldatra.paysdk.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class Base64Util {

    public static String decodeToString(String text) {
        return new String(Base64.decode(text, Base64.DEFAULT), StandardCharsets.UTF_8);
    }
}
