/*
 * Callback that receives one HTTP request's outcome as an HttpResultEntity.
 */
package com.bririnix.baselibrary.http;

import com.bririnix.baselibrary.http.entity.HttpResultEntity;

public interface IHttpResult {
    void noticeResult(HttpResultEntity resultBean);
}
