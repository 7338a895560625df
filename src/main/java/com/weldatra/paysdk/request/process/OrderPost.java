/*
 * Holds the product fields that the order requests share and posts them, with the session and game
 * ids, to a path under the configured base URL as request type 0. A subclass puts its own fields
 * into the map, calls post with its path and its failure code, and implements answer to turn a
 * parsed JSON reply into the success message. The setters must run before post, because the map is
 * filled when post runs.
 */
package com.weldatra.paysdk.request.process;

import android.os.Handler;
import android.os.Message;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.weldatra.paysdk.action.GameInfo;
import com.weldatra.paysdk.action.UserManager;
import com.weldatra.paysdk.config.Config;
import com.weldatra.paysdk.request.HttpRequestTask;
import com.weldatra.paysdk.request.ResponseDecoder;

import java.util.Map;

import org.json.JSONObject;

/**
 * What the order requests share: the order, sent with the session and the game to a /Pay path. The
 * server's answer reaches the handler as answer() makes it; with no answer the handler gets failWhat
 * with the error text.
 */
abstract class OrderPost {
    private String productName;
    private String goodsPrice;
    private String productDesc;
    private String extendInfo;
    private String payType;

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setGoodsPrice(String goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setExtendInfo(String extendInfo) {
        this.extendInfo = extendInfo;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    abstract Message answer(Handler handler, JSONObject json);

    /** Sends the order together with the request's own fields in map. */
    void post(String path, Map<String, String> map, final Handler handler, final int failWhat) {
        // These keys are written after the subclass's entries, so a subclass key with the same
        // name is overwritten by the shared value.
        map.put("user_id", UserManager.getInstance().getUserId());
        map.put("token", UserManager.getInstance().getToken());
        map.put("game_id", GameInfo.getInstance().getGameId());
        map.put("promote_id", GameInfo.getInstance().getPromoteId());
        map.put("product_name", productName);
        map.put("price", goodsPrice);
        map.put("product_desc", productDesc);
        map.put("extend", extendInfo);
        map.put("pay_type", payType);
        new HttpRequestTask().request(0, Config.getInstance().getBaseUrl() + path, map, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Message msg;
                try {
                    // answer runs for every reply that parses as JSON, whatever its status, so
                    // answer decides how a refusal from the server is reported.
                    msg = answer(handler, new JSONObject(ResponseDecoder.decode(responseInfo)));
                } catch (Exception e) {
                    // An exception thrown inside answer is also caught here and becomes the
                    // failure code with the parse-error text.
                    msg = handler.obtainMessage(failWhat, "数据解析异常");
                }
                // Sent after the try block, so one call covers both answer's message and the
                // fallback.
                msg.sendToTarget();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                handler.obtainMessage(failWhat, "网络异常").sendToTarget();
            }
        });
    }
}
