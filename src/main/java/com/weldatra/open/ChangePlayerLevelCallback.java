package com.weldatra.open;

/** Hears a role level change: "0" done, "1" failed. */
public interface ChangePlayerLevelCallback {
    /**
     * The code is a String, so compare it with equals, not ==.
     */
    void callback(String code);
}
