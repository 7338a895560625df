/*
 * Passes a response to RequestUtil.decodeResponse and returns the decoded text unchanged.
 */
package com.weldatra.paysdk.request;

import com.lidroid.xutils.http.ResponseInfo;

public class ResponseDecoder {

    public static String decode(ResponseInfo<String> responseInfo) {
        return RequestUtil.decodeResponse(responseInfo);
    }
}
