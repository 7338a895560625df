/*
 * Turns a parameter map into a signed request body with RequestUtil.buildSignedParams and posts it
 * through PostRequest; the given callback receives the reply.
 */
package com.weldatra.paysdk.request;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.apache.http.entity.StringEntity;

/**
 * Posts signed parameters and remembers the type of the request it sent last.
 */
public class HttpRequestTask {
    private int requestType;

    public int getRequestType() {
        return requestType;
    }

    public void request(int type, String url, Map<String, String> params, RequestCallBack<String> callBack) {
        // The type is recorded before sending, so getRequestType reports the latest call even
        // while its reply is still pending.
        requestType = type;
        RequestParams requestParams = new RequestParams();
        try {
            requestParams.setBodyEntity(new StringEntity(RequestUtil.buildSignedParams(params)));
        } catch (UnsupportedEncodingException e) {
            // Rethrown as an unchecked exception so that request() needs no throws clause.
            throw new IllegalStateException(e);
        }
        PostRequest.post(url, requestParams, callBack);
    }
}
