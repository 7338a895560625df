package com.weldatra.paysdk.request.process;

import android.os.Handler;
import android.os.Message;

import com.weldatra.paysdk.entity.PayResult;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Pays the order with platform coin (pay type "1" the balance, "2" the discounted balance): what 22 with the
 * server's PayResult, or 23 with the error text when there is no answer.
 */
public class PayOrderRequest extends OrderPost {

    public void send(Handler handler) {
        // A fresh map on each call, because post() adds the shared fields to it.
        post("/Pay/ptb_pay", new HashMap<String, String>(), handler, 23);
    }

    @Override
    Message answer(Handler handler, JSONObject json) {
        // Every decoded reply is what 22, even a refused payment, so check PayResult's status for
        // "1".
        return handler.obtainMessage(22, new PayResult(json.optString("status"), json.optString("return_msg"),
                json.optString("trade_no")));
    }
}
