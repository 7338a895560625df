package com.weldatra.paysdk.request;

import org.xutils.common.util.MD5;

public class Md5Util {

    /** The lower-case hex MD5 of the UTF-8 text. */
    public static String md5(String text) {
        // The same input always gives the same 32-character string.
        return MD5.md5(text);
    }
}
