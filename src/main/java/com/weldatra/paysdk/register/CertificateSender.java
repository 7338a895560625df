/*
 * Sends a POST through xUtils HttpUtils and turns the reply into one handler message. The reply
 * text is decoded by RequestUtil.decodeResponse and parsed as JSON. A parse failure or a network
 * failure is logged and reported as a failure with a fixed text. Subclasses override onResult to
 * change the message codes or to act on success before the handler is told.
 */
package com.weldatra.paysdk.register;

import android.os.Handler;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.weldatra.paysdk.request.RequestUtil;
import com.weldatra.paysdk.utils.Logger;

import org.json.JSONObject;

/**
 * Posts a signed request and tells the handler the server's answer: what 1 with its message when
 * the status is 1, what 2 with the reason otherwise.
 */
public class CertificateSender {
    protected final Handler handler;

    public CertificateSender(Handler handler) {
        this.handler = handler;
    }

    public void post(final String url, RequestParams params) {
        new HttpUtils().send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // reply stays null when decoding or parsing throws, and that selects the failure
                // branch below.
                JSONObject reply = null;
                try {
                    reply = new JSONObject(RequestUtil.decodeResponse(responseInfo));
                } catch (Exception e) {
                    Logger.warn("Sender", url + " 数据解析异常");
                }
                if (reply == null) {
                    onResult(false, "数据解析异常");
                } else {
                    // A missing or non-numeric status reads as 0 through optInt, so only an
                    // explicit 1 counts as success.
                    onResult(reply.optInt("status") == 1, reply.optString("return_msg"));
                }
            }

            @Override
            public void onFailure(HttpException e, String msg) {
                Logger.warn("Sender", url + " onFailure " + msg);
                onResult(false, "网络异常");
            }
        });
    }

    protected void onResult(boolean success, String message) {
        // The text travels in Message.obj and is handled on the handler's own thread.
        handler.obtainMessage(success ? 1 : 2, message).sendToTarget();
    }
}
