// A stand-in for the ReYun analytics SDK's Tracking, an outside report service that is not
// rebuilt: each call sends nothing and logs one line with its values under the tag "Tracking"
// (also before init).
package com.reyun.tracking.sdk;

import android.content.Context;
import android.util.Log;

import com.reyun.tracking.common.ReYunConst;

public class Tracking {

    private static final String TAG = "Tracking";

    public static void initWithKeyAndChannelId(Context context, String appKey, String channelId) {
        Log.i(TAG, "initWithKeyAndChannelId appKey=" + appKey + " channelId=" + channelId
                + " debug=" + ReYunConst.DebugMode);
    }

    public static void setPayment(String transactionId, String paymentType, String currencyType, int currencyAmount) {
        Log.i(TAG, "setPayment transactionId=" + transactionId + " paymentType=" + paymentType
                + " currencyType=" + currencyType + " currencyAmount=" + currencyAmount);
    }

    public static void setRegisterWithAccountID(String accountId) {
        Log.i(TAG, "setRegisterWithAccountID accountId=" + accountId);
    }

    public static void setLoginSuccessBusiness(String accountId) {
        Log.i(TAG, "setLoginSuccessBusiness accountId=" + accountId);
    }
}
