/*
 * Holds the current user's session in one UserInfo shared through getInstance. Login and upload
 * code read and write it directly through the public userInfo field. The getters return "" only
 * when userInfo is null and otherwise pass the stored value through. clearSession announces the
 * user offline, swaps in an empty UserInfo and clears PayState.loggedIn.
 */
package com.weldatra.paysdk.action;

import android.content.Context;
import android.text.TextUtils;

import com.weldatra.open.MCApiFactory;
import com.weldatra.paysdk.bean.UserInfo;
import com.weldatra.paysdk.utils.ToastUtil2;

public class UserManager {
    public UserInfo userInfo;

    private static UserManager instance;

    /**
     * The constructor is public, so an instance built directly has its own UserInfo, separate from
     * the one getInstance shares.
     */
    public UserManager() {
        userInfo = new UserInfo();
        loginFlag = false;
    }

    private boolean loginFlag = false;


    public static UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();
        }
        return instance;
    }

    public void logout(Context context) {
        // Logged-in state is judged by a non-empty token, not by loginFlag.
        if (TextUtils.isEmpty(UserManager.getInstance().getToken())) {
            ToastUtil2.show(context, "用户未登录");
        } else {
            clearSession(context);
            ToastUtil2.show(context, "已退出登录");
        }
    }

    public void setToken(String token) {
        // Null or empty tokens are ignored, so the previous token stays in place.
        if (userInfo != null && !TextUtils.isEmpty(token)) {
            userInfo.setToken(token);
        }
    }


    public void setLoginFlag(boolean loginFlag) {
        this.loginFlag = loginFlag;
    }


    // 获取userId
    public String getUserId() {
        if (userInfo == null) {
            return "";
        } else {
            return userInfo.getUserId();
        }
    }

    // 清除session
    public void clearSession(Context context) {
        MCApiFactory.getMCApi().offLineAnnounce(context);
        // A fresh object rather than null, so after logout the getters return the new UserInfo's
        // empty values instead of the "" fallback.
        userInfo = new UserInfo();
        PayState.loggedIn = false;
    }

    public String getUserName() {
        if (userInfo == null) {
            return "";
        } else {
            return userInfo.getUserName();
        }
    }

    public String getAccount() {
        if (userInfo == null) {
            return "";
        } else {
            return userInfo.getAccount();
        }
    }

    public String getPassword() {
        if (userInfo == null) {
            return "";
        } else {
            return userInfo.getPassword();
        }
    }


    public String getAvatar() {
        if (userInfo == null) {
            return "";
        } else {
            return userInfo.getAvatar();
        }
    }

    public String getEmail() {
        if (userInfo == null) {
            return "";
        } else {
            return userInfo.getEmail();
        }
    }


    public String getLevel() {
        if (userInfo == null) {
            return "";
        } else {
            // Appending "" turns the level into text, for example a level of 3 becomes "3".
            return userInfo.getLevel() + "";
        }
    }

    public String getToken() {
        if (userInfo == null) {
            return "";
        } else {
            return userInfo.getToken();
        }
    }
}
