package com.weldatra.paysdk.utils;

import org.apache.http.client.CookieStore;

/**
 * The cookies shared by the SDK's requests; null until a session keeps some.
 */
public class HttpCookies {
    /**
     * This is public and static so every request shares one store. Readers must allow for null.
     */
    public static CookieStore cookieStore;
}
