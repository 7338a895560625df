package com.weldatra.paysdk.request.process;

import android.os.Handler;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.weldatra.paysdk.action.GameInfo;
import com.weldatra.paysdk.action.UserManager;
import com.weldatra.paysdk.config.Config;
import com.weldatra.paysdk.entity.PayResult;
import com.weldatra.paysdk.request.HttpRequestTask;
import com.weldatra.paysdk.request.ResponseDecoder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Pays the order with platform coin (pay type "1" the balance, "2" the discounted balance): what 22 with the
 * server's PayResult, or 23 with the error text when there is no answer.
 */
public class PayOrderRequest {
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

    public void send(final Handler handler) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("user_id", UserManager.getInstance().getUserId());
        map.put("token", UserManager.getInstance().getToken());
        map.put("game_id", GameInfo.getInstance().getGameId());
        map.put("promote_id", GameInfo.getInstance().getPromoteId());
        map.put("product_name", productName);
        map.put("price", goodsPrice);
        map.put("product_desc", productDesc);
        map.put("extend", extendInfo);
        map.put("pay_type", payType);
        new HttpRequestTask().request(0, Config.getInstance().getBaseUrl() + "/Pay/ptb_pay", map, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject json = new JSONObject(ResponseDecoder.decode(responseInfo));
                    handler.obtainMessage(22, new PayResult(json.optString("status"), json.optString("return_msg"),
                            json.optString("trade_no"))).sendToTarget();
                } catch (Exception e) {
                    handler.obtainMessage(23, "数据解析异常").sendToTarget();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                handler.obtainMessage(23, "网络异常").sendToTarget();
            }
        });
    }
}
