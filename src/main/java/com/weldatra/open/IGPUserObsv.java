package com.weldatra.open;

/**
 * Hears the end of the SDK's login page.
 */
public interface IGPUserObsv {
    /**
     * Called on every login try, failed ones included. The page closes only on success.
     */
    void onFinish(GPUserResult result);
}
