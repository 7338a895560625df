/*
 * Sends a role-name change for the logged-in user and relays the outcome to a
 * ChangeRoleNameCallback. submit requires a UserManager user with a non-empty token, then sends a
 * ChangeRoleNameProcess with the name and type 1, passing the handler. The handler maps message 85
 * to callback "0" and 86 to "1", and ignores any other code.
 */
package com.weldatra.paysdk.action;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.weldatra.open.ChangeRoleNameCallback;
import com.weldatra.paysdk.request.process.ChangeRoleNameProcess;
import com.weldatra.paysdk.utils.Logger;

public class ChangeRoleNameHelper {
    String type;
    String roleName;
    ChangeRoleNameCallback callback;

    /**
     * Bound to the constructing thread's Looper, so the helper must be built on a thread that has
     * one; replies are delivered there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 修改成功
                case 85:
                    // With no callback the result is dropped silently.
                    if (getCallback() == null)
                        return;
                    else
                        getCallback().callback("0");
                    break;
                // 修改失败
                case 86:
                    if (getCallback() == null)
                        return;
                    else
                        getCallback().callback("1");
                    break;
            }

        }
    };

    public ChangeRoleNameHelper(String type, String roleName,
                                ChangeRoleNameCallback callback) {
        // A null type is only logged and has no effect on the request.
        if (null != type) {
            this.type = type;
        } else {
            Logger.info("ChangeRoleName", "#type is null");
        }

        this.roleName = roleName;

        this.callback = callback;
    }

    public void submit() {
        // A missing user or empty token aborts before any request is sent, without notifying the
        // callback.
        if (UserManager.getInstance().userInfo != null && !TextUtils.isEmpty(UserManager.getInstance().userInfo.getToken())) {

        } else {
            Logger.info("ChangeRoleName", "请登录");
            return;
        }

        Logger.info("ChangeRoleName", "#type" + type);

        ChangeRoleNameProcess process = new ChangeRoleNameProcess();
        process.setRoleName(roleName);
        // Always type 1 here, while the level helper sends 2, regardless of the type field.
        process.setType(1);
        process.send(handler);
    }

    public ChangeRoleNameCallback getCallback() {
        if (this.callback != null) {
            return this.callback;
        }
        return null;
    }

}
