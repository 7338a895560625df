/*
 * Sends an asynchronous POST through xUtils HttpUtils, and reuses the shared
 * HttpCookies.cookieStore when it exists so cookies carry across requests; the callback receives
 * the string response.
 */
package com.weldatra.paysdk.request;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.weldatra.paysdk.utils.HttpCookies;
import com.weldatra.paysdk.utils.Logger;

class PostRequest {

    /**
     * Each post call replaces this with a fresh HttpUtils, so it only ever holds the client of the
     * latest request.
     */
    static HttpUtils httpUtils;

    public static void post(String url, RequestParams params, RequestCallBack<String> callback) {
        HttpRequest.HttpMethod method = HttpRequest.HttpMethod.POST;

        httpUtils = new HttpUtils();
        if(HttpCookies.cookieStore != null){
            httpUtils.configCookieStore(HttpCookies.cookieStore);
            Logger.warn("1", "fun#post cookieStore not null");
        }else{
            Logger.warn("2", "fun#post cookieStore is null");
        }
        httpUtils.send(method, url, params, callback);
    }
}
