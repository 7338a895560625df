// A stand-in for the Alipay SDK's PayTask, a billing service that is not rebuilt. pay() opens
// nothing and charges nothing: it logs the order under the tag "PayTask" and answers unpaid
// (user cancelled) in Alipay's result-string form
//   resultStatus={6001};memo={用户中途取消};result={}
// Only a test's own call may set another answer: answerNext(resultStatus) sets the status of the
// next pay() only (memo then empty), after which the answer is unpaid again.
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

public class PayTask {

    private static String nextStatus;

    public PayTask(Activity activity) {
    }

    public static synchronized void answerNext(String resultStatus) {
        nextStatus = resultStatus;
    }

    private static synchronized String takeStatus() {
        String status = nextStatus;
        nextStatus = null;
        return status;
    }

    /**
     * showLoading is ignored; no loading view is shown, unlike Alipay's PayTask.
     */
    public String pay(String orderInfo, boolean showLoading) {
        String status = takeStatus();
        Log.i("PayTask", "pay orderInfo=" + orderInfo + " resultStatus=" + (status == null ? "6001" : status));
        if (status == null) {
            return "resultStatus={6001};memo={用户中途取消};result={}";
        }
        return "resultStatus={" + status + "};memo={};result={}";
    }
}
