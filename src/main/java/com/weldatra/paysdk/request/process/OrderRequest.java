package com.weldatra.paysdk.request.process;

import android.os.Handler;
import android.os.Message;

import com.weldatra.paysdk.entity.PayParams;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Creates an Alipay order (pay type "1" goods, "0" platform-coin recharge): what 7 with the server's
 * PayParams (the order string, or its error), or 8 with the error text when there is no answer.
 */
public class OrderRequest extends OrderPost {
    private String serverName;
    private String roleName;

    /**
     * Same as setGoodsPrice; the amount goes out as the price field.
     */
    public void setPrice(String price) {
        setGoodsPrice(price);
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void post(Handler handler) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("server_name", serverName);
        map.put("role_name", roleName);
        post("/Pay/alipay_order", map, handler, 8);
    }

    @Override
    Message answer(Handler handler, JSONObject json) {
        // Every decoded reply is what 7, even a refused order, so check PayParams for an empty
        // order string.
        return handler.obtainMessage(7, new PayParams(json.optString("order_info"), json.optString("return_msg")));
    }
}
