// A stand-in for the QQ open SDK's IUiListener: how Tencent hands back a sign-in or share answer.
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
