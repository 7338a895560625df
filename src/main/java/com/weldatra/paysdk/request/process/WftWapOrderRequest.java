package com.weldatra.paysdk.request.process;

import android.os.Handler;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.weldatra.paysdk.action.GameInfo;
import com.weldatra.paysdk.action.UserManager;
import com.weldatra.paysdk.config.Config;
import com.weldatra.paysdk.entity.WxOrderInfo;
import com.weldatra.paysdk.request.HttpRequestTask;
import com.weldatra.paysdk.request.ResponseDecoder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Creates a wap pay order: what 34 with its WxOrderInfo (the page to open), or 35 with the error text.
 */
public class WftWapOrderRequest {
    private String productName;
    private String goodsPrice;
    private String productDesc;
    private String extendInfo;
    private String payType;
    private String roleName;
    private String serverName;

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

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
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
        map.put("role_name", roleName);
        map.put("server_name", serverName);
        new HttpRequestTask().request(0, Config.getInstance().getBaseUrl() + "/Pay/wap_order", map, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject json = new JSONObject(ResponseDecoder.decode(responseInfo));
                    if (json.optInt("status") == 1) {
                        handler.obtainMessage(34, new WxOrderInfo(json.optString("order_id"), json.optString("pay_type"),
                                json.optString("url"), json.optString("referer"))).sendToTarget();
                    } else {
                        handler.obtainMessage(35, json.optString("return_msg")).sendToTarget();
                    }
                } catch (Exception e) {
                    handler.obtainMessage(35, "数据解析异常").sendToTarget();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                handler.obtainMessage(35, "网络异常").sendToTarget();
            }
        });
    }
}
