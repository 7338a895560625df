/*
 * Immutable login outcome passed to IGPUserObsv.onFinish. MCLoginActivity builds it with code 1
 * plus the user's account, id and token on success, and with -1 and null fields on failure.
 */
package com.weldatra.open;

/**
 * The login page's result: code 1 with the user on success, -1 otherwise.
 */
public class GPUserResult {
    private final int mErrCode;
    private final String account;
    private final String accountNo;
    private final String token;

    public GPUserResult(int errCode, String account, String accountNo, String token) {
        this.mErrCode = errCode;
        this.account = account;
        this.accountNo = accountNo;
        this.token = token;
    }

    public int getmErrCode() {
        return mErrCode;
    }

    public String getAccount() {
        return account;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public String getToken() {
        return token;
    }
}
