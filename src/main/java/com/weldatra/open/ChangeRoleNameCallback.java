package com.weldatra.open;

/** Hears a role name change: "0" done, "1" failed. */
public interface ChangeRoleNameCallback {
    /**
     * Compare with "0".equals(code), since the code is a String and not an int.
     */
    void callback(String code);
}
