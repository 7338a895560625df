/*
 * Builds, signs and sends a JSON request for one server operation and returns the raw response
 * text. check turns the sorted parameter map into a JSON object, appends the operation's path to a
 * fixed base URL, and adds an md5_sign field computed by Sign.strToMd5 over the parameter values
 * concatenated in key order. It then posts synchronously through HttpRequest.doRequestByJson and,
 * for CHANNEL_STATUS, sets the shared LoginContants login flag when the response carries a
 * non-empty status.
 */
package com.bririnix.baselibrary.util;

import android.text.TextUtils;

import com.bririnix.baselibrary.constant.LoginContants;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckStatu {
    private static CheckStatu instance;
    private static final String TAG = "HTTP";

    public static CheckStatu getInstance() {
        if (instance == null) {
            synchronized (CheckStatu.class) {
                if (instance == null) {
                    instance = new CheckStatu();
                }
            }
        }
        return instance;
    }

    /**
     * Returns an empty string when the request yields null or empty text; otherwise it returns the
     * response as received, even if it cannot be parsed as JSON.
     */
    public String check(final OperateAction action, TreeMap<String, String> params) {
        StringBuffer urlBuffer = new StringBuffer();
        StringBuffer paramsBufferString = new StringBuffer();
        StringBuffer signSb = new StringBuffer();
        JSONObject paramsJson = null;

        paramsBufferString.append("{");
        urlBuffer.append("https://sdk-host.example/sdk.php?s=");
        Iterator iter = params.entrySet().iterator();

        //参数拼接
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            // TreeMap iteration is in ascending key order; values are escaped with
            // JSONObject.quote, while keys are wrapped in quotes without escaping.
            paramsBufferString.append("\"" + entry.getKey() + "\":" + JSONObject.quote(String.valueOf(entry.getValue())) + ",");
        }
        paramsBufferString.append("}");

        // Removes the trailing comma before the closing brace, e.g. {"a":"1","b":"2",} becomes
        // {"a":"1","b":"2"}; with an empty map there is no comma, lastIndexOf gives -1 and
        // delete(-1, 0) throws StringIndexOutOfBoundsException.
        int lastIndexOf = paramsBufferString.lastIndexOf(",");
        paramsBufferString.delete(lastIndexOf, lastIndexOf + 1);

        Iterator sortIter = params.entrySet().iterator();
        while (sortIter.hasNext()) {
            Map.Entry entry = (Map.Entry) sortIter.next();
            // The signature input is the values alone, with no keys or separators, in key order;
            // e.g. {a=1, b=xy} gives "1xy".
            signSb.append(entry.getValue());
        }

        // The base URL ends in "s=", so the path becomes the s value, e.g. LOGIN yields
        // ...sdk.php?s=/ChannelUser/user_login; all nine constants have a case.
        switch (action) {
            case REGISTER:
                urlBuffer.append("/ChannelUser/");
                urlBuffer.append("user_register");
                break;
            case LOGIN:
                urlBuffer.append("/ChannelUser/");
                urlBuffer.append("user_login");
                break;
            case QQ_PAY:
                urlBuffer.append("/ChannelPayNotify/");
                urlBuffer.append("qqsdkpay");
                break;
            case XIAOMI_PAY:
                urlBuffer.append("/ChannelPayNotify/");
                urlBuffer.append("xiaomisdkpay");
                break;
            case M4399_PAY:
                urlBuffer.append("/ChannelPayNotify/");
                urlBuffer.append("four399sdkpay");
                break;
            case XIGU_PAY:
                urlBuffer.append("/ChannelPayNotify/");
                urlBuffer.append("xigusdkpay");
                break;
            case CHANNEL_STATUS:
                urlBuffer.append("/ChannelUser/");
                urlBuffer.append("channel_pack_status");
                break;
            case PAY_CREATE:
                urlBuffer.append("/ChannelPay/");
                urlBuffer.append("pay_create");
                break;
            case SELECT_BALANCE:
                urlBuffer.append("/ChannelPay/");
                urlBuffer.append("get_tencent_balance");
                break;
            default:
                break;
        }

        String result;
        try {
            // If this parse throws, paramsJson stays null and the paramsJson.toString() call in
            // the request line below throws NullPointerException.
            paramsJson = new JSONObject(paramsBufferString.toString());
            //md5签名
            paramsJson.put("md5_sign", Sign.strToMd5(signSb.toString()));

            MyLog.i(TAG, "url:" + urlBuffer.toString());
            MyLog.i(TAG, "params:" + paramsJson.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The callback body is empty; the response is taken from the return value of
        // doRequestByJson instead.
        final HttpRequest.IRequestCallBack iRequestCallBack = new HttpRequest.IRequestCallBack() {
            @Override
            public void responseListener(String response) {

            }
        };

        // Blocks the calling thread until the background request finishes.
        result = HttpRequest.getInstance().doRequestByJson(urlBuffer.toString(), paramsJson.toString(), iRequestCallBack);

        if (!TextUtils.isEmpty(result)) {
            MyLog.i(TAG, "response result:" + result);
        } else {
            return "";
        }

        try {
            JSONObject resultJson = new JSONObject(result);
            String status = resultJson.optString("status", "");
            MyLog.i(TAG, "rsult status:" + LoginContants.getInstance().isLoginStatus());
            // Only CHANNEL_STATUS with any non-empty status sets the flag to true; nothing here
            // sets it back to false.
            if (action == OperateAction.CHANNEL_STATUS && !TextUtils.isEmpty(status)) {
                LoginContants.getInstance().setLoginStatus(true);
            }
            String extend = resultJson.optString("extend", "");
        } catch (JSONException e) {
            MyLog.e(TAG, "json string analysis error!! " + action);
        }
        return result;
    }

    /**
     * Each constant selects exactly one URL path in check.
     */
    public enum OperateAction {
        REGISTER,
        LOGIN,
        QQ_PAY,
        XIAOMI_PAY,
        M4399_PAY,
        XIGU_PAY,
        PAY_CREATE,
        SELECT_BALANCE,
        CHANNEL_STATUS
    }
}
