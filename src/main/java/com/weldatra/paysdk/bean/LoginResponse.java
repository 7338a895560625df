/*
 * Immutable record of the user id, avatar and email returned by the server on login, set once in
 * the constructor.
 */
package com.weldatra.paysdk.bean;

/**
 * The user the server returns on a successful login.
 */
public class LoginResponse {
    private final String userId;
    private final String avatar;
    private final String email;

    public LoginResponse(String userId, String avatar, String email) {
        this.userId = userId;
        this.avatar = avatar;
        this.email = email;
    }

    public String getUserId() {
        return userId;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getEmail() {
        return email;
    }
}
