package com.weldatra.paysdk.action;

import android.content.Context;

/**
 * Logs in again with the saved account (LoginAction) when the session has no token.
 */
public class ReLoginHelper {
    private Context context;

    public ReLoginHelper(Context context) {
        this.context = context;
    }

    public void start(final ReLoginCallback callback) {
        new LoginAction(context).login(new LoginAction.LoginCallback() {
            @Override
            public void onLoginResult(boolean isSuccess) {
                // Only success or failure is passed on. The callback must be non-null because it
                // is called unchecked.
                callback.onResult(isSuccess);
            }
        });
    }

    public interface ReLoginCallback {
        void onResult(boolean succ);
    }
}
