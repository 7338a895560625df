// A stand-in for xUtils 2's RequestParams: holds the body that the stand-in HttpUtils sends.
package com.lidroid.xutils.http;

import org.apache.http.HttpEntity;

public class RequestParams {

    private HttpEntity bodyEntity;

    public void setBodyEntity(HttpEntity bodyEntity) {
        this.bodyEntity = bodyEntity;
    }

    public HttpEntity getEntity() {
        return bodyEntity;
    }
}
