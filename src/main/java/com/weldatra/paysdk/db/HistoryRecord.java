package com.weldatra.paysdk.db;

/**
 * An account that logged in on this device, with its password.
 */
public class HistoryRecord {
    /**
     * Matches the account column, which is unique in the history table.
     */
    public String account;
    public String password;
}
