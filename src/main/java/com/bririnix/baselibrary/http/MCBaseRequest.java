/*
 * Volley string request that always uses POST and builds its own body. It adds sdk_os=1 to the
 * parameter map, sorts the entries by key, and writes them into a JSON object. The values, joined
 * in that order, are MD5-hashed into md5_sign. setHttpParams must run before the queue asks for
 * the body, or the body is empty. addRequest puts the request on the shared MCBaseHttp queue.
 */
package com.bririnix.baselibrary.http;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.bririnix.baselibrary.util.MyLog;
import com.bririnix.baselibrary.util.Sign;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MCBaseRequest extends StringRequest {

    private static final String TAG = "BaseHttp";

    //请求的参数
    private Map<String, String> httpParams;

    public MCBaseRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Request.Method.POST, url, listener, errorListener);
    }
    @Override
    public byte[] getBody() throws AuthFailureError {
        String sign = "";
        // A null or empty map gives an empty body, with no sdk_os and no sign.
        if (httpParams != null && httpParams.size() >= 1) {
            // This changes the caller's own map, so the map passed to setHttpParams also gains
            // sdk_os.
            httpParams.put("sdk_os", "1");
            List<Map.Entry<String, String>> infoIds = new ArrayList<Map.Entry<String, String>>(
                    httpParams.entrySet());

            // Sorting by key fixes the order the signature depends on. For example, {b=2, a=1}
            // plus sdk_os=1 sorts to a, b, sdk_os and signs the string "121".
            Collections.sort(infoIds,
                    new Comparator<Map.Entry<String, String>>() {
                        public int compare(Map.Entry<String, String> o1,
                                           Map.Entry<String, String> o2) {
                            return (o1.getKey()).compareTo(o2.getKey());
                        }
                    });
            JSONObject jo = new JSONObject();
            try {
                for (Map.Entry<String, String> entry : infoIds) {
                    // Keys are trimmed for the JSON, but the values are added to the sign
                    // untrimmed. Only the joined string is trimmed, as a whole.
                    jo.put(entry.getKey().trim(),entry.getValue());
                    sign = sign + entry.getValue();
                }
                jo.put("md5_sign", Sign.strToMd5(sign.trim()));
                MyLog.i(TAG, "发送的参数"+jo.toString());
                return jo.toString().getBytes();
            } catch (JSONException e) {
                MyLog.e(TAG, "string to md5 error");
                MyLog.d(TAG,e.toString());
            }

            // Reached only after a JSONException is caught. The request is then sent with an empty
            // body.
            return new byte[0];
        }
        return new byte[0];
    }

    public void setHttpParams(Map<String, String> httpParams) {
        this.httpParams = httpParams;
    }

    public void addRequest(Context context) {
        MCBaseHttp.getInstance().queue(context).add(this);
    }
}
