/*
 * Single lazily created holder of the server base URL and sign key. Both start empty, so the
 * derived URLs are bare paths until setServer runs.
 */
package com.weldatra.paysdk.config;

/**
 * The SDK server's address and sign key, from the SDK_URL and SDK_KEY settings (MCApi.setParams).
 */
public class Config {
    private static Config instance;
    private String baseUrl = "";
    private String signKey = "";

    public static Config getInstance() {
        if (instance == null) {
            instance = new Config();
        }
        return instance;
    }

    public void setServer(String baseUrl, String signKey) {
        this.baseUrl = baseUrl;
        this.signKey = signKey;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getSignKey() {
        return signKey;
    }

    /**
     * Appends a fixed path without adding a separator, so a base ending in "/api" gives
     * ".../api/User/anti_addiction"; a base that ends in a slash produces a double slash.
     */
    public String getAntiAddictionUrl() {
        return baseUrl + "/User/anti_addiction";
    }

    public String getCertificateUrl() {
        return baseUrl + "/User/real_name_auth";
    }

    public String getRoleUpdateUrl() {
        return baseUrl + "/Role/update_role";
    }
}
