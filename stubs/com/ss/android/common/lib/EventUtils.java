// A stand-in for the Toutiao applog SDK's EventUtils, an outside report service that is not
// rebuilt: each event is sent nowhere and logged as one line with its values under the tag
// "EventUtils".
package com.ss.android.common.lib;

import android.util.Log;

public class EventUtils {

    private static final String TAG = "EventUtils";

    public static void setPurchase(String contentType, String contentName, String contentId, int contentNumber,
                                   String paymentChannel, String currency, boolean isSuccess, int currencyAmount) {
        Log.i(TAG, "setPurchase contentType=" + contentType + " contentName=" + contentName
                + " contentId=" + contentId + " contentNumber=" + contentNumber
                + " paymentChannel=" + paymentChannel + " currency=" + currency
                + " isSuccess=" + isSuccess + " currencyAmount=" + currencyAmount);
    }

    public static void setRegister(String method, boolean isSuccess) {
        Log.i(TAG, "setRegister method=" + method + " isSuccess=" + isSuccess);
    }
}
