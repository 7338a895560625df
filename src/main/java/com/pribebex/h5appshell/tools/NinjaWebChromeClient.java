package com.pribebex.h5appshell.tools;

import android.app.Activity;

import com.tencent.smtt.sdk.WebChromeClient;

/**
 * The game screen's WebChromeClient, made with the screen itself; the screen overrides progress
 * and file choosing on it.
 */
public class NinjaWebChromeClient extends WebChromeClient {

    /**
     * Adds nothing to WebChromeClient's defaults itself.
     */
    public NinjaWebChromeClient(Activity activity) {
    }
}
