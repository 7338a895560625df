/*
 * Sends a role-level change for the logged-in user and relays the outcome to a
 * ChangePlayerLevelCallback. submit checks UserManager for a user with a non-empty token, builds a
 * ChangePlayerLevelProcess with the level and type 2, and sends it along with the handler. The
 * handler turns message 85 into callback "0" and 86 into "1".
 */
package com.weldatra.paysdk.action;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.weldatra.open.ChangePlayerLevelCallback;
import com.weldatra.paysdk.request.process.ChangePlayerLevelProcess;
import com.weldatra.paysdk.utils.Logger;

public class ChangePlayerLevelHelper {
    String type;
    String level;
    ChangePlayerLevelCallback callback;

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this helper, so it
     * must be created on a thread that has one.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Any other message code is ignored and the callback is not invoked.
            switch (msg.what) {
                // 修改成功
                case 85:
                    if (getCallback() == null) {
                        return;
                    }

                    getCallback().callback("0");
                    break;
                // 修改失败
                case 86:
                    if (getCallback() == null) {
                        return;
                    }
                    getCallback().callback("1");
                    break;
            }

        }
    };

    public ChangePlayerLevelHelper(String type, String level,
                                   ChangePlayerLevelCallback callback) {
        // A null type stays null and is only logged; submit then logs it as "#typenull".
        if (null != type) {
            this.type = type;
        } else {
            Logger.info("ChangePlayerLevel", "#type is null");
        }

        this.level = level;
        this.callback = callback;
    }

    public void submit() {
        // Without a user or token, submit returns after logging and the callback is never called.
        if (UserManager.getInstance().userInfo != null && !TextUtils.isEmpty(UserManager.getInstance().userInfo.getToken())) {

        } else {
            Logger.info("ChangePlayerLevel", "请登录");
            return;
        }
        Logger.info("ChangePlayerLevel", "#type" + type);
        ChangePlayerLevelProcess process = new ChangePlayerLevelProcess();
        process.setRoleLevel(level);
        // Always type 2, whatever the type field holds; the field is only logged.
        process.setType(2);
        process.send(handler);
    }

    public ChangePlayerLevelCallback getCallback() {
        if (this.callback != null) {
            return this.callback;
        }
        return null;
    }

}
