package com.weldatra.paysdk.request.process;

import android.os.Handler;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.weldatra.paysdk.action.GameInfo;
import com.weldatra.paysdk.action.UserManager;
import com.weldatra.paysdk.config.Config;
import com.weldatra.paysdk.entity.PayParams;
import com.weldatra.paysdk.request.HttpRequestTask;
import com.weldatra.paysdk.request.ResponseDecoder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Creates an Alipay order (pay type "1" goods, "0" platform-coin recharge): what 7 with the server's
 * PayParams (the order string, or its error), or 8 with the error text when there is no answer.
 */
public class OrderRequest {
    private String productName;
    private String price;
    private String productDesc;
    private String serverName;
    private String roleName;
    private String payType;
    private String extendInfo;

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setExtendInfo(String extendInfo) {
        this.extendInfo = extendInfo;
    }

    public void post(final Handler handler) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("user_id", UserManager.getInstance().getUserId());
        map.put("token", UserManager.getInstance().getToken());
        map.put("game_id", GameInfo.getInstance().getGameId());
        map.put("promote_id", GameInfo.getInstance().getPromoteId());
        map.put("product_name", productName);
        map.put("price", price);
        map.put("product_desc", productDesc);
        map.put("server_name", serverName);
        map.put("role_name", roleName);
        map.put("pay_type", payType);
        map.put("extend", extendInfo);
        new HttpRequestTask().request(0, Config.getInstance().getBaseUrl() + "/Pay/alipay_order", map, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject json = new JSONObject(ResponseDecoder.decode(responseInfo));
                    handler.obtainMessage(7, new PayParams(json.optString("order_info"), json.optString("return_msg"))).sendToTarget();
                } catch (Exception e) {
                    handler.obtainMessage(8, "数据解析异常").sendToTarget();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                handler.obtainMessage(8, "网络异常").sendToTarget();
            }
        });
    }
}
