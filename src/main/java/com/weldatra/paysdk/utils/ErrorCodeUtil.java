package com.weldatra.paysdk.utils;

public class ErrorCodeUtil {

    /** The message for a failure status that came without the server's text. */
    public static String errorMessage(int code) {
        // For example, code 404 gives 请求失败(404).
        return "请求失败(" + code + ")";
    }
}
