/*
 * Posts the game id and promote id to /Pay/pay_config, without user id or token, and reports which
 * pay types the server enables. Status 1 gives a PayConfig. Other statuses, parse errors and
 * network errors all send 81 with a text.
 */
package com.weldatra.paysdk.request.process;

import android.os.Handler;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.weldatra.paysdk.action.GameInfo;
import com.weldatra.paysdk.config.Config;
import com.weldatra.paysdk.entity.PayConfig;
import com.weldatra.paysdk.request.HttpRequestTask;
import com.weldatra.paysdk.request.ResponseDecoder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Asks which pay types this game offers: what 80 with a PayConfig, or 81 with the error text.
 */
public class PayConfigRequest {

    public void send(final Handler handler) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("game_id", GameInfo.getInstance().getGameId());
        map.put("promote_id", GameInfo.getInstance().getPromoteId());
        new HttpRequestTask().request(0, Config.getInstance().getBaseUrl() + "/Pay/pay_config", map, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject json = new JSONObject(ResponseDecoder.decode(responseInfo));
                    if (json.optInt("status") == 1) {
                        // wap fills the first flag and alipay the second, and a type is enabled
                        // only when its value is exactly 1. For example,
                        // {"status":1,"wap":0,"alipay":1} enables Alipay only.
                        handler.obtainMessage(80, new PayConfig(json.optInt("wap") == 1, json.optInt("alipay") == 1)).sendToTarget();
                    } else {
                        handler.obtainMessage(81, json.optString("return_msg")).sendToTarget();
                    }
                } catch (Exception e) {
                    // Decoding and JSON errors are caught so the handler still receives 81.
                    handler.obtainMessage(81, "数据解析异常").sendToTarget();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                handler.obtainMessage(81, "网络异常").sendToTarget();
            }
        });
    }
}
