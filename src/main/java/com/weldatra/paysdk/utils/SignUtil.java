package com.weldatra.paysdk.utils;

import com.weldatra.paysdk.request.RequestUtil;

import java.util.Map;

/**
 * Signs request parameters into the body the SDK's server reads.
 */
public class SignUtil {

    public static String sign(Map<String, String> map) {
        // This only delegates. The body format is decided by RequestUtil.buildSignedParams.
        return RequestUtil.buildSignedParams(map);
    }
}
