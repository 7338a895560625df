package com.pribebex.h5appshell.tools;

import android.app.Activity;

import com.tencent.smtt.sdk.WebChromeClient;

/**
 * The game screen's WebChromeClient; the screen overrides progress and file choosing on it.
 */
public class NinjaWebChromeClient extends WebChromeClient {

    protected final Activity activity;

    public NinjaWebChromeClient(Activity activity) {
        this.activity = activity;
    }
}
