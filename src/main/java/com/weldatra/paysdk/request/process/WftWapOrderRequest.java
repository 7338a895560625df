/*
 * Creates a wap pay order. send adds the role and server names to a map and hands it to
 * OrderPost.post with the wap_order path, the handler and 35. answer turns the parsed reply into
 * the handler Message: 34 carrying the order info, or 35 carrying the server's text.
 */
package com.weldatra.paysdk.request.process;

import android.os.Handler;
import android.os.Message;

import com.weldatra.paysdk.entity.WxOrderInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Creates a wap pay order: what 34 with its WxOrderInfo (the page to open), or 35 with the error text.
 */
public class WftWapOrderRequest extends OrderPost {
    private String roleName;
    private String serverName;

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void send(Handler handler) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("role_name", roleName);
        map.put("server_name", serverName);
        post("/Pay/wap_order", map, handler, 35);
    }

    @Override
    Message answer(Handler handler, JSONObject json) {
        // With status 1, the four order fields are read with optString, so a missing field becomes
        // an empty string rather than an exception.
        if (json.optInt("status") == 1) {
            return handler.obtainMessage(34, new WxOrderInfo(json.optString("order_id"), json.optString("pay_type"),
                    json.optString("url"), json.optString("referer")));
        }
        // Any other status, a missing one included, gives 35; the text is empty when return_msg is
        // absent.
        return handler.obtainMessage(35, json.optString("return_msg"));
    }
}
