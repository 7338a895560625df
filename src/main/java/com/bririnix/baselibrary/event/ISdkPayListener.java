/*
 * Callback the game implements to receive a pay result; XGApi.payCallBack calls it.
 */
package com.bririnix.baselibrary.event;

import com.bririnix.baselibrary.entity.SdkPayResult;

public interface ISdkPayListener {
    void payResult(SdkPayResult result);
}
