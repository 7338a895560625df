/*
 * Splits a pay result string on ";" and keeps only the resultStatus and result values, each
 * without one enclosing pair of braces; memo and any other keys are dropped. A null input leaves
 * both fields null, and when a key repeats, the last item wins.
 */
package com.pribebex.h5appshell.utils;

/**
 * 解析支付宝返回的结果：resultStatus={...};memo={...};result={...}
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        for (String item : rawResult.split(";")) {
            if (item.startsWith("resultStatus=")) {
                resultStatus = value(item, "resultStatus=");
            } else if (item.startsWith("result=")) {
                result = value(item, "result=");
            }
        }
    }

    private static String value(String item, String key) {
        String value = item.substring(key.length());
        // Braces are stripped only when both ends have one: "{42}" becomes "42", but "{42" stays
        // as it is.
        if (value.startsWith("{") && value.endsWith("}")) {
            value = value.substring(1, value.length() - 1);
        }
        return value;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
