/*
 * Reports the result of a role name post with codes 85 and 86 instead of 1 and 2. It first logs
 * the role name together with the server's message and changes no other state.
 */
package com.weldatra.paysdk.register;

import android.os.Handler;

import com.weldatra.paysdk.utils.Logger;

/**
 * Posts a role name change: what 85 on success, 86 on failure.
 */
public class RoleNameSender extends CertificateSender {
    private final String roleName;

    public RoleNameSender(Handler handler, String roleName) {
        super(handler);
        this.roleName = roleName;
    }

    @Override
    protected void onResult(boolean success, String message) {
        Logger.info("RoleNameSender", roleName + " " + message);
        handler.obtainMessage(success ? 85 : 86, message).sendToTarget();
    }
}
