/*
 * Sends a debug payment to ChannelPay/debug_pay and reports the reply through a Handler. post
 * starts from price, extend, pay status and amount in PayContants and the channel id from
 * GetMetaData. It then copies in payParams and baseParams, in that order. noticeResult parses
 * status and message into a PayEntity sent as what 7. A JSON error or a nonzero error code sends
 * what 8 with a message string instead.
 */
package com.bririnix.baselibrary.http.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.bririnix.baselibrary.constant.PayContants;
import com.bririnix.baselibrary.http.IHttpResult;
import com.bririnix.baselibrary.http.MCSdkRequest;
import com.bririnix.baselibrary.http.entity.HttpResultEntity;
import com.bririnix.baselibrary.http.entity.PayEntity;
import com.bririnix.baselibrary.util.GetMetaData;
import com.bririnix.baselibrary.util.MyLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DebugPayRequest implements IHttpResult {

    private static final String TAG = "PayCreateRequest";

    private Handler mhandler;

    /**
     * A null handler leaves mhandler null, and every result is then dropped.
     */
    public DebugPayRequest(Handler handler) {
        if (handler != null) {
            this.mhandler = handler;
        }
    }

    public void post(Context context, Map<String, String> baseParams, Map<String, String> payParams) {
        Map<String, String> params = new HashMap<>();
        // price and pay_amount are both set from the same PayContants value.
        params.put("price", String.valueOf(PayContants.getInstance().getBackPropsPrice()));
        params.put("extend", PayContants.getInstance().getBackExtend());
        params.put("game_channel_id", GetMetaData.getInstance().getGameChannelId(context));
        params.put("pay_status", PayContants.getInstance().isPayStatus() ? "1" : "0");
        params.put("pay_amount", String.valueOf(PayContants.getInstance().getBackPropsPrice()));
        // Entries in payParams replace any default with the same key, and baseParams entries then
        // replace both. For example, a price in baseParams wins over one in payParams.
        for (Map.Entry<String, String> entry : payParams.entrySet()) {
            // A null key or value in either map throws NullPointerException from toString before
            // anything is sent.
            params.put(entry.getKey().toString(), entry.getValue().toString());
        }
        for (Map.Entry<String, String> entry : baseParams.entrySet()) {
            params.put(entry.getKey().toString(), entry.getValue().toString());
        }
        // MCSdkRequest calls back into noticeResult on this instance when the reply arrives.
        MCSdkRequest baseRequest = new MCSdkRequest(this);
        baseRequest.post(context, "ChannelPay/debug_pay", params);
    }


    @Override
    public void noticeResult(HttpResultEntity resultBean) {
        if (resultBean == null) {
            return;
        }
        // Only error code 0 is parsed; the result string is then the Base64-decoded reply.
        if (resultBean.getErrorCode() == 0) {
            String status;
            String message;
            try {
                JSONObject jsonObject = new JSONObject(resultBean.getResultStr());
                // Missing fields become empty strings rather than parse errors.
                status = jsonObject.optString("status", "");
                message = jsonObject.optString("message", "");

            } catch (JSONException e) {
                MyLog.e(TAG, "init result json analysis error!" + e.getMessage());
                returnResult(8, "数据解析错误");
                return;
            }
            PayEntity payEntity = new PayEntity();
            payEntity.setStatus(status);
            payEntity.setErrorMsg(message);
            returnResult(7, payEntity);
        } else {
            returnResult(8, "数据请求异常");
        }
    }


    /**
     * A fresh Message is built for each result; without a Handler nothing is sent.
     */
    private void returnResult(int what, Object obj) {
        if (mhandler != null) {
            Message mess = new Message();
            mess.what = what;
            mess.obj = obj;
            mhandler.sendMessage(mess);
        }

    }
}
