/*
 * Posts the session's user id and token, with the game id, to /Pay/discount and turns the reply
 * into one handler message. A reply with status 1 becomes a DiscountInfo, and any other status
 * passes on the server's return_msg. A parse failure and a network failure both send 83 with a
 * fixed text.
 */
package com.weldatra.paysdk.request.process;

import android.os.Handler;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.weldatra.paysdk.action.GameInfo;
import com.weldatra.paysdk.action.UserManager;
import com.weldatra.paysdk.config.Config;
import com.weldatra.paysdk.entity.DiscountInfo;
import com.weldatra.paysdk.request.HttpRequestTask;
import com.weldatra.paysdk.request.ResponseDecoder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Asks for the user's discount in this game: what 82 with a DiscountInfo, or 83 with the error text.
 */
public class DiscountRequest {

    public void send(final Handler handler) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("user_id", UserManager.getInstance().getUserId());
        map.put("token", UserManager.getInstance().getToken());
        map.put("game_id", GameInfo.getInstance().getGameId());
        new HttpRequestTask().request(0, Config.getInstance().getBaseUrl() + "/Pay/discount", map, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject json = new JSONObject(ResponseDecoder.decode(responseInfo));
                    if (json.optInt("status") == 1) {
                        // A missing discount defaults to 10 (full price) and a missing type to 0.
                        // For example, {"status":1,"type":1,"discount":8.5} gives type 1 and
                        // discount 8.5.
                        handler.obtainMessage(82, new DiscountInfo(json.optInt("type"), (float) json.optDouble("discount", 10))).sendToTarget();
                    } else {
                        handler.obtainMessage(83, json.optString("return_msg")).sendToTarget();
                    }
                } catch (Exception e) {
                    // Catches decoding and JSON errors, so a malformed reply still produces a
                    // message for the handler.
                    handler.obtainMessage(83, "数据解析异常").sendToTarget();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                handler.obtainMessage(83, "网络异常").sendToTarget();
            }
        });
    }
}
