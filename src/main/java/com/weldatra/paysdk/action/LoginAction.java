/*
 * Logs in with the account and password kept in shared preferences and reports the outcome through
 * a callback. login stores the callback, builds the request and gives it the handler. When the
 * request delivers a Message with code 1, the handler copies user id, avatar and email into the
 * shared UserManager user info and reports success. Code 2 reports failure.
 */
package com.weldatra.paysdk.action;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.weldatra.paysdk.bean.LoginResponse;
import com.weldatra.paysdk.request.process.LoginHttpRequest;
import com.weldatra.paysdk.utils.SpUtils;

/**
 * 登录逻辑处理类
 */

public class LoginAction {

    private Context context;
    /**
     * This is replaced on every login call, and the handler reads it only when a reply arrives, so
     * an overlapping second login routes both results to the newer callback.
     */
    private LoginCallback callback;

    public LoginAction(Context context) {
        this.context = context;
    }

    public void login(LoginCallback callback) {
        this.callback = callback;
        LoginHttpRequest request = new LoginHttpRequest();
        request.setAccount(SpUtils.getString("account", context));
        request.setPassword(SpUtils.getString("password", context));
        request.setHandler(handler);
        request.post();
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this object, so
     * results are delivered on that thread.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Code 1 expects msg.obj to be a LoginResponse; any other type throws
                    // ClassCastException here.
                    LoginResponse loginInfo = (LoginResponse) msg.obj;
                    UserManager.getInstance().userInfo.setUserId(loginInfo.getUserId());
                    UserManager.getInstance().userInfo.setAvatar(loginInfo.getAvatar());
                    UserManager.getInstance().userInfo.setEmail(loginInfo.getEmail());
                    if (callback != null) {
                        callback.onLoginResult(true);
                    }
                    break;
                case 2:
                    if (callback != null) {
                        callback.onLoginResult(false);
                    }
                    break;
            }
        }
    };

    public interface LoginCallback {
        void onLoginResult(boolean isSuccess);
    }
}
