package com.weldatra.paysdk.utils;

import android.util.Base64;

/**
 * The protocol's body encoding: Base64 of the JSON text.
 */
public class CryptoUtil {

    public static String encode(byte[] data) {
        // NO_WRAP keeps the output on one line. DEFAULT would insert a line break every 76
        // characters.
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}
