package com.weldatra.paysdk.entity;

/**
 * The outcome of a registration, handed to the register requests' handler.
 */
public class RegisterResult {
    /**
     * Every field is text, status included, and each stays null until its setter is called.
     */
    private String username;
    private String password;
    private String status;
    private String message;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
