package com.weldatra.paysdk.action;

/**
 * The request classes' view of the logged-in user: reads UserManager's.
 */
public class UserInfo {
    private static UserInfo instance;

    public static UserInfo getInstance() {
        if (instance == null) {
            instance = new UserInfo();
        }
        return instance;
    }

    /**
     * Nothing is stored here. Each call reads UserManager, so the values follow login changes.
     */
    public String getAccount() {
        return UserManager.getInstance().getAccount();
    }

    public String getUserId() {
        return UserManager.getInstance().getUserId();
    }
}
