/*
 * Asks the server whether a pay order is paid. post sends the current user's id and token with the
 * order id set by setOrderId to the order_query path under Config's base URL, through
 * HttpRequestTask. Unlike RoleUploadRequest, the handler is passed to post itself rather than kept
 * in a field. The decoded reply counts as paid only when its JSON status is 1.
 */
package com.weldatra.paysdk.request.process;

import android.os.Handler;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.weldatra.paysdk.action.UserManager;
import com.weldatra.paysdk.config.Config;
import com.weldatra.paysdk.request.HttpRequestTask;
import com.weldatra.paysdk.request.ResponseDecoder;
import com.weldatra.paysdk.utils.Logger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Asks whether a wap pay order is paid: what 104 when it is, 105 when not or when there is no answer.
 */
public class WapPayQuery {
    private String orderId;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void post(final Handler handler) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("user_id", UserManager.getInstance().getUserId());
        map.put("token", UserManager.getInstance().getToken());
        map.put("order_id", orderId);
        new HttpRequestTask().request(0, Config.getInstance().getBaseUrl() + "/Pay/order_query", map, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Starts as false, so a reply that fails to decode, is not JSON or has no status
                // ends as 105. Such a parse failure is also logged through Logger.d.
                boolean paid = false;
                try {
                    paid = new JSONObject(ResponseDecoder.decode(responseInfo)).optInt("status") == 1;
                } catch (Exception e) {
                    Logger.d("WapPayQuery", "fun#onSuccess " + e);
                }
                handler.sendEmptyMessage(paid ? 104 : 105);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                handler.sendEmptyMessage(105);
            }
        });
    }
}
