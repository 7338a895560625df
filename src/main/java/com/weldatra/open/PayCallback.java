package com.weldatra.open;

/**
 * Hears the result of a payment started with MCApi.pay: "0" paid, "1" and "2" still unconfirmed,
 * any other code failed.
 */
public interface PayCallback {
    void callback(String code);
}
