// A stand-in for xUtils 2's ResponseInfo: the reply that the stand-in HttpUtils hands to
// RequestCallBack.onSuccess.
package com.lidroid.xutils.http;

public class ResponseInfo<T> {

    public T result;
}
