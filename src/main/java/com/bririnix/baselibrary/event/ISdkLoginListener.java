/*
 * Callback the game implements to receive the login result.
 */
package com.bririnix.baselibrary.event;

import com.bririnix.baselibrary.entity.SdkLoginResult;

public interface ISdkLoginListener {
    void loginResult(SdkLoginResult result);
}
