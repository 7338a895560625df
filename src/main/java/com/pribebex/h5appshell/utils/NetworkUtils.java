/*
 * Labels the active network: Wi-Fi, or 2G, 3G or 4G for mobile networks according to the radio
 * subtype.
 */
package com.pribebex.h5appshell.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import org.xutils.x;

public class NetworkUtils {

    /**
     * The connected network's kind: "Wi-Fi", "2G", "3G", "4G", the type's own name for another
     * kind, or "" with no connection.
     */
    public static String getCurrentNetworkType() {
        // Uses the application context from xutils, so callers need no Context.
        ConnectivityManager manager = (ConnectivityManager) x.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network, or one that is not connected, gives an empty string.
        if (info == null || !info.isConnected()) {
            return "";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "Wi-Fi";
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            // Subtypes are grouped by radio generation. For example, HSPA returns "3G" and LTE
            // returns "4G".
            switch (info.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    return "2G";
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                    return "3G";
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return "4G";
            }
        }
        // Mobile subtypes not listed above fall out of the switch to this line, as do types that
        // are neither Wi-Fi nor mobile. All of them return the type's own name.
        return info.getTypeName();
    }
}
