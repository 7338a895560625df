/*
 * Pulls the resultStatus value out of an Alipay pay result string; the value stays null when the
 * string is empty or has no such part.
 */
package com.weldatra.paysdk.entity;

import android.text.TextUtils;

/**
 * The result string of PayTask.pay, e.g. "resultStatus={9000};memo={};result={...}".
 */
public class AlipayResult {
    private String resultStatus;

    public AlipayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String part : rawResult.split(";")) {
            if (part.startsWith("resultStatus={") && part.endsWith("}")) {
                // For "resultStatus={9000}" this strips the 14-character prefix and the closing
                // brace, giving "9000"; a later matching part overwrites an earlier one.
                resultStatus = part.substring("resultStatus={".length(), part.length() - 1);
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
