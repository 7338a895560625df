/*
 * Posts a parameter map to the endpoint named by code under URL_PRE and passes the reply to one
 * IHttpResult callback as an HttpResultEntity. A reply is Base64-decoded and delivered with status
 * 0. A Volley error, or a reply that isn't valid Base64, is delivered with status 1 and the HTTP
 * status code, or -1 when there is no response. Both listeners are fields, so every post from one
 * instance reports to the same callback.
 */
package com.bririnix.baselibrary.http;

import android.content.Context;
import android.util.Base64;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bririnix.baselibrary.http.entity.HttpResultEntity;
import com.bririnix.baselibrary.util.MyLog;

import java.util.Map;

public class MCSdkRequest {

    private static final String TAG = "MCSdkRequest";

    /**
     * post appends code to this prefix directly, with no separator added.
     */
    public static final String URL_PRE = "https://sdk.example/sdk.php?s=/";
    private IHttpResult mHttpResult;
    /**
     * A null result leaves mHttpResult null, and returnResult then drops every result.
     */
    public MCSdkRequest(IHttpResult result){
        if(result != null){
            this.mHttpResult = result;
        }
    }


    private Response.Listener<String> listener = new Response.Listener<String>() {

        @Override
        public void onResponse(String response) {
            MyLog.d(TAG, "response:" + response);
            try {
                response = new String(Base64.decode(response, Base64.DEFAULT));
            } catch (IllegalArgumentException e) {
                // 不是Base64的响应（如网页）按请求失败处理
                errorListener.onErrorResponse(new VolleyError(e));
                return;
            }
            MyLog.i(TAG, "response:" + response);
            HttpResultEntity resultBean = new HttpResultEntity();
            resultBean.setStatus(0);
            resultBean.setResultStr(response);
            returnResult(resultBean);
        }
    };
    private Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            HttpResultEntity resultBean = new HttpResultEntity();
            resultBean.setStatus(1);
            // 无网络或超时时没有响应体
            if (volleyError.networkResponse != null) {
                resultBean.setErrorCode(volleyError.networkResponse.statusCode);
                // The error body is kept as raw bytes turned into a String; it isn't
                // Base64-decoded like a normal reply.
                resultBean.setResultStr(new String(volleyError.networkResponse.data));
            } else {
                resultBean.setErrorCode(-1);
            }
            returnResult(resultBean);
        }
    };


    public void post(Context context, String code, Map<String, String> params) {
        MCBaseRequest baseRequest = new MCBaseRequest(URL_PRE + code, listener, errorListener);
        baseRequest.setHttpParams(params);
        baseRequest.addRequest(context);
    }

    private void returnResult(HttpResultEntity resultBean) {
        if (mHttpResult != null && resultBean != null) {
            mHttpResult.noticeResult(resultBean);
        }
    }

}
