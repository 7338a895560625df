/*
 * Shows the login form. The history button opens AccountHistoryPopup wired to both fields. The
 * login button checks the fields, stores them with SpUtils and runs LoginAction. On success, the
 * account goes into HistoryDatabase, the result is built from UserManager and the screen closes;
 * on failure the screen stays open. In both cases the static observer receives the result.
 */
package com.weldatra.paysdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.weldatra.open.GPUserResult;
import com.weldatra.open.IGPUserObsv;
import com.weldatra.paysdk.action.LoginAction;
import com.weldatra.paysdk.action.UserManager;
import com.weldatra.paysdk.db.HistoryDatabase;
import com.weldatra.paysdk.session.ui.AccountHistoryPopup;
import com.weldatra.paysdk.utils.ResourceUtils;
import com.weldatra.paysdk.utils.SpUtils;
import com.weldatra.paysdk.utils.ToastUtil2;

/**
 * The SDK's login page: account (with the account history) and password; the result goes to the
 * observer given to MCApi.startlogin.
 */
public class MCLoginActivity extends Activity {
    /**
     * Set by MCApi.startlogin before the activity starts; being static, it outlives the activity
     * and is replaced by the next startlogin.
     */
    public static IGPUserObsv observer;
    private EditText accountInput;
    private EditText passwordInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getIdentifier(this, "layout", "activity_mc_login"));
        accountInput = (EditText) findViewById(ResourceUtils.getId(this, "et_mch_account"));
        passwordInput = (EditText) findViewById(ResourceUtils.getId(this, "et_mch_password"));
        findViewById(ResourceUtils.getId(this, "btn_mch_history")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountHistoryPopup popup = new AccountHistoryPopup();
                popup.activity = MCLoginActivity.this;
                popup.accountInput = accountInput;
                popup.passwordInput = passwordInput;
                popup.showHistory();
            }
        });
        findViewById(ResourceUtils.getId(this, "btn_mch_login")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    private void login() {
        // Both fields are trimmed, so input made only of spaces counts as empty.
        final String account = accountInput.getText().toString().trim();
        final String password = passwordInput.getText().toString().trim();
        if (account.isEmpty()) {
            ToastUtil2.show(this, "请输入账号");
            return;
        }
        if (password.isEmpty()) {
            ToastUtil2.show(this, "请输入密码");
            return;
        }
        // Both values are stored before the request starts, so they stay stored even when the
        // login fails.
        SpUtils.putString("account", account, this);
        SpUtils.putString("password", password, this);
        new LoginAction(this).login(new LoginAction.LoginCallback() {
            @Override
            public void onLoginResult(boolean isSuccess) {
                // Starts as the failure result, so a failed login reaches the observer with code
                // -1 and null fields.
                GPUserResult result = new GPUserResult(-1, null, null, null);
                if (isSuccess) {
                    // The database is opened just for this one save and closed right after it.
                    HistoryDatabase history = new HistoryDatabase(MCLoginActivity.this);
                    history.open();
                    history.save(account, password);
                    history.close();
                    UserManager user = UserManager.getInstance();
                    // Takes the account, id and token from UserManager rather than from the typed
                    // input.
                    result = new GPUserResult(1, user.getAccount(), user.getUserId(), user.getToken());
                    // The screen closes only on success; after a failure it stays open for another
                    // try.
                    finish();
                }
                if (observer != null) {
                    observer.onFinish(result);
                }
            }
        });
    }
}
