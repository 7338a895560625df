/*
 * Mutable holder for the logged-in user's id, account, password, avatar, email, token and level.
 * Setters replace fields without any checks, and only level starts out non-null.
 */
package com.weldatra.paysdk.bean;

/**
 * The logged-in user, held by UserManager.
 */
public class UserInfo {
    private String userId;
    private String account;
    private String password;
    private String avatar;
    private String email;
    private String token;
    /**
     * Starts empty, so getLevel never returns null unless setLevel is given null.
     */
    private String level = "";

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /** The account is the user's name in this SDK. */
    public String getUserName() {
        return account;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
