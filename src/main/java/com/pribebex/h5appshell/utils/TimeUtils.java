/*
 * Formats the current time as hours and minutes, using the device clock and default locale.
 */
package com.pribebex.h5appshell.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    /** The time now as "HH:mm", e.g. "09:05". */
    public static String getCurrentTime() {
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
    }
}
