package com.weldatra.paysdk.register;

import android.os.Handler;

import com.weldatra.paysdk.action.UserManager;

/**
 * Posts a role level change: what 85 on success (the user's level is then the new one), 86 on
 * failure.
 */
public class PlayerLevelSender extends CertificateSender {
    private final String roleLevel;

    public PlayerLevelSender(Handler handler, String roleLevel) {
        super(handler);
        this.roleLevel = roleLevel;
    }

    @Override
    protected void onResult(boolean success, String message) {
        if (success) {
            // The level is stored only after the server accepts it, so a failed request keeps the
            // old level.
            UserManager.getInstance().userInfo.setLevel(roleLevel);
        }
        handler.obtainMessage(success ? 85 : 86, message).sendToTarget();
    }
}
