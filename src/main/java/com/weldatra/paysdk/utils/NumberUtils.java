package com.weldatra.paysdk.utils;

/**
 * Number parsing that reads text which is no number as 0.
 */
public class NumberUtils {

    public static float parseFloat(String text) {
        try {
            // Null and non-numeric text both give 0, the same as the text "0".
            return Float.parseFloat(text);
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }
}
