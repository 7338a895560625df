/*
 * Creates one shared MCApi on first call and returns that same object on every later call.
 */
package com.weldatra.open;

public class MCApiFactory {
    private static MCApi api;

    public static MCApi getMCApi() {
        if (api == null) {
            api = new MCApi();
        }
        return api;
    }
}
