/*
 * Creates an order through ChannelPay/pay_create and reports the reply through a Handler. post
 * builds the order from the channel id, the GamePropsInfo server and props names, the given
 * account, and the price and extend held in PayContants. noticeResult parses status, message,
 * extend, pay amount and balance into a PayCreateEntity sent as what 5. A JSON error or a nonzero
 * error code sends what 6 with a message string instead.
 */
package com.bririnix.baselibrary.http.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.bririnix.baselibrary.constant.PayContants;
import com.bririnix.baselibrary.entity.GamePropsInfo;
import com.bririnix.baselibrary.http.IHttpResult;
import com.bririnix.baselibrary.http.MCSdkRequest;
import com.bririnix.baselibrary.http.entity.HttpResultEntity;
import com.bririnix.baselibrary.http.entity.PayCreateEntity;
import com.bririnix.baselibrary.util.GetMetaData;
import com.bririnix.baselibrary.util.MyLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * des: 创建订单
 */

public class PayCreateRequest implements IHttpResult {

    private static final String TAG = "PayCreateRequest";

    private Handler mhandler;

    /**
     * A null handler leaves mhandler null, and every result is then dropped.
     */
    public PayCreateRequest(Handler handler) {
        if (handler != null) {
            this.mhandler = handler;
        }
    }

    public void post(Context context, GamePropsInfo gamePropsInfo,String userAccount) {
        Map<String, String> params = new HashMap<>();
        params.put("game_channel_id", GetMetaData.getInstance().getGameChannelId(context));
        params.put("server_name", gamePropsInfo.getGameServer());
        // The account passed in is sent under the channel_uid key.
        params.put("channel_uid", userAccount);
        params.put("props_name", gamePropsInfo.getPropsName());
        // The amount comes from PayContants, not from gamePropsInfo, so PayContants must hold the
        // price before post runs.
        params.put("pay_amount", String.valueOf(PayContants.getInstance().getBackPropsPrice()));
        params.put("extend", PayContants.getInstance().getBackExtend());
        MCSdkRequest baseRequest = new MCSdkRequest(this);
        baseRequest.post(context, "ChannelPay/pay_create", params);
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
            String extend;
            String balance;
            String payAmount;
            try {
                JSONObject jsonObject = new JSONObject(resultBean.getResultStr());
                status = jsonObject.optString("status", "");
                message = jsonObject.optString("message", "");
                extend = jsonObject.optString("extend", "");
                // Amount and balance stay strings. Nothing here converts or checks them, and a
                // missing field gives "".
                payAmount = jsonObject.optString("pay_amount", "");
                balance = jsonObject.optString("balance", "");
            } catch (JSONException e) {
                MyLog.e(TAG, "init result json analysis error!" + e.getMessage());
                returnResult(6, "数据解析错误");
                return;
            }
            // Every field is filled even when status reports a failure. The Handler gets what 5
            // and must read status itself.
            PayCreateEntity payCreateEntity = new PayCreateEntity();
            payCreateEntity.setStatus(status);
            payCreateEntity.setErrorMsg(message);
            payCreateEntity.setExtend(extend);
            payCreateEntity.setPay_amount(payAmount);
            payCreateEntity.setBalance(balance);
            returnResult(5, payCreateEntity);
        } else {
            returnResult(6, "数据请求异常");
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
