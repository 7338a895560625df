package com.weldatra.paysdk.register;

import android.os.Handler;

/**
 * Posts the anti-addiction request; answers the handler as CertificateSender does (1 / 2).
 */
public class AntiAddictionSender extends CertificateSender {

    /**
     * Inherits onResult unchanged, so success is what 1 and failure what 2.
     */
    public AntiAddictionSender(Handler handler) {
        super(handler);
    }
}
