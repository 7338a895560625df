/*
 * Shared request helpers: reading a task's type, turning an encoded response body back into text,
 * and building the encoded, MD5-signed JSON body from a parameter map. Outgoing JSON goes through
 * CryptoUtil.encode, while replies are first tried with CryptoUtil.decode and fall back to Base64.
 */
package com.weldatra.paysdk.request;

import com.lidroid.xutils.http.ResponseInfo;
import com.weldatra.paysdk.config.Config;
import com.weldatra.paysdk.utils.Base64Util;
import com.weldatra.paysdk.utils.CryptoUtil;
import com.weldatra.paysdk.utils.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestUtil {

    /**
     * 获取请求任务的类型,任务为空时返回0
     */
    public static int getRequestType(HttpRequestTask requestTask) {
        // Zero is the no-task value, and the callers' switches match no case for it.
        int type = 0;
        if(null != requestTask) {
            type = requestTask.getRequestType();
        }
        return type;
    }

    /**
     * 解码请求的响应结果
     */
    public static String decodeResponse(ResponseInfo<String> responseInfo) {
        // result must be non-null, and every space is removed, not only the ones at the ends.
        String responseDeal = responseInfo.result.trim().replaceAll(" ", "");
        String result = responseDeal;
        try {
            Logger.info("RequestParamUtil", "请求响应" + responseDeal);
            // Any exception from decoding or from the UTF-8 conversion falls through to the Base64
            // path.
            result = new String(CryptoUtil.decode(responseDeal),"utf-8");
        } catch (Exception e) {
            Logger.info("RequestParamUtil", "第一次解码出错");
            result = Base64Util.decodeToString(responseDeal);
        }finally {
            try {
                // This is logging only: return_msg is appended when the text parses as JSON, and
                // the returned value is unaffected.
                Logger.info("RequestParamUtil", "请求响应" +result +  (new JSONObject(result)).optString("return_msg"));
            } catch (JSONException e) {
                Logger.info("RequestParamUtil", "请求响应" +result);
            }
        }

        return result;
    }

    /**
     * 构造加密的参数
     * @param map 参数列表
     * @return 加密后的参数内容
     */
    public static String buildSignedParams(Map<String, String> map) {
        String params = "";
        // A null or empty map yields an empty string, not an encoded empty object.
        if(map == null || map.size() < 1) {
            return params;
        }
        String content = "";
        List<Map.Entry<String, String>> infoIds = new ArrayList<Map.Entry<String, String>>(map.entrySet());
        // Sorting by key makes the order of the signed values independent of map iteration order.
        Collections.sort(infoIds, new Comparator<Map.Entry<String, String>>() {
            public int compare(Map.Entry<String, String> o1,
                               Map.Entry<String, String> o2) {
                return o1.getKey().compareTo(o2.getKey());
            }
        });

        JSONObject jsonObject = new JSONObject();

        try {

            for(Map.Entry<String,String> entry:infoIds){
                jsonObject.put(entry.getKey().trim(),entry.getValue());
                content += entry.getValue();
            }
            content = content.trim();
            // Joined values are trimmed before the sign key is added, so for {b=2, a=1} the MD5
            // covers "12" plus the key.
            content += Config.getInstance().getSignKey();
            jsonObject.put("md5_sign", Md5Util.md5(content));

            Logger.info("RequestParamUtil", "发送的参数" + jsonObject.toString());

            return CryptoUtil.encode(jsonObject.toString().getBytes());
        }catch (JSONException e){
            return params;
        }
    }
}
