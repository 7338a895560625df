/*
 * Drives the account login page end to end. setUp calls xiguSDKLogin on the bridge, finds the
 * MCLoginActivity intent among the started activities, and builds the page from that intent. Tests
 * then fill the account and password fields and click the login button. The login listener set on
 * XGApi stores each SdkLoginResult in heard, which the tests poll with Env.until. The tests cover
 * a good login, empty fields, a wrong password, and the history popup of earlier accounts that
 * HistoryDatabase stores.
 */
package com.weldatra.paysdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bririnix.baselibrary.XGApi;
import com.bririnix.baselibrary.entity.SdkLoginResult;
import com.weldatra.open.SdkTestHelper;
import com.weldatra.paysdk.db.HistoryDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import testsupport.Env;

@RunWith(RobolectricTestRunner.class)
public class MCLoginActivityTest {
    /**
     * Holds the latest login result. login() clears it before each click, so every wait sees only
     * the result of its own click.
     */
    private final SdkLoginResult[] heard = new SdkLoginResult[1];
    private MCLoginActivity page;

    @Before
    public void setUp() throws Exception {
        SdkTestHelper.start();
        Object bridge = SdkTestHelper.bridge();
        SdkTestHelper.call(bridge, "xiguSDKLogin");
        // The listener is set before any click, so every login result in the tests reaches it.
        XGApi.getInstance().setSdkLoginListener(r -> heard[0] = r);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Skips other started activities until the login page's intent turns up. This requires
        // xiguSDKLogin to have started the page; otherwise next becomes null and the loop throws.
        while (!MCLoginActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        // Building the page from that intent keeps whatever extras the bridge put into it.
        page = Robolectric.buildActivity(MCLoginActivity.class, next).setup().get();
    }

    /**
     * Resolves the view id by name through getIdentifier. An unknown name yields id 0.
     */
    private View view(String name) {
        return page.findViewById(page.getResources().getIdentifier(name, "id", page.getPackageName()));
    }

    private void login(String account, String password) {
        ((EditText) view("et_mch_account")).setText(account);
        ((EditText) view("et_mch_password")).setText(password);
        // Cleared before the click, so Env.until waits for the answer to this login.
        heard[0] = null;
        view("btn_mch_login").performClick();
    }

    /** xiguSDKLogin opens the login page; the right password logs in and the listener hears the user. */
    @Test
    public void pageBridgeLoginOpensPageAndLogsIn() {
        login("player01", "pass01");
        Env.until(() -> heard[0] != null);
        // Error code 0 means success. The user id and token are the values the stub server issues
        // for player01.
        assertEquals(0, heard[0].getErrorCode());
        assertEquals("player01", heard[0].getAccount());
        assertEquals("10001", heard[0].getUserId());
        assertEquals("tk10001a7", heard[0].getToken());
        // A successful login closes the page.
        assertTrue(page.isFinishing());
    }

    @Test
    public void wrongPasswordShowsServerMessageAndEmptyFieldIsRefused() {
        int mark = SdkTestHelper.mark();
        // The empty-field attempts are refused on the page, without a request. The count at the
        // end confirms that only one user_login request was sent, from the wrong-password attempt.
        login("", "pass01");
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        login("player01", "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

        login("player01", "nope");
        Env.until(() -> heard[0] != null);
        // showedToast checks every toast shown, not just the latest one, so this passes even if
        // another toast follows the server's message.
        assertTrue(ShadowToast.showedToast("密码错误"));
        assertEquals(-1, heard[0].getErrorCode());
        assertFalse(page.isFinishing());
        // Splitting on the path gives one more piece than the number of matches, so 1 here means
        // exactly one login request reached the server.
        assertEquals(1, SdkTestHelper.since(mark).split("/User/user_login").length - 1);
    }

    /** Earlier accounts newest first (a re-login moves up), a pick fills both fields, delete removes. */
    @Test
    public void historyListsNewestFirstFillsOnPickAndDeletes() {
        // player01 logs in twice. History should keep one entry per account and move a re-login to
        // the top, giving two rows in the order player01, player02.
        for (String account : new String[]{"player01", "player02", "player01"}) {
            // Each password follows its account, so player01 logs in with pass01.
            login(account, account.replace("player", "pass"));
            Env.until(() -> heard[0] != null);
        }
        ((EditText) view("et_mch_account")).setText("");
        ((EditText) view("et_mch_password")).setText("");
        // Opens the history popup, which Robolectric then reports as the latest popup window.
        view("btn_mch_history").performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) popup.getContentView();
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("player01", list.getAdapter().getItem(0));
        assertEquals("player02", list.getAdapter().getItem(1));

        // Clicks position 1, the player02 row. This must fill both fields from history and dismiss
        // the popup.
        list.performItemClick(null, 1, 1);
        assertEquals("player02", ((EditText) view("et_mch_account")).getText().toString());
        assertEquals("pass02", ((EditText) view("et_mch_password")).getText().toString());
        assertFalse(popup.isShowing());

        view("btn_mch_history").performClick();
        // Fetched again from the latest popup instead of reusing the earlier list.
        list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Builds row 0 through the adapter to reach that row's own delete button.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("player01", ((TextView) row.findViewById(page.getResources()
                .getIdentifier("tv_number", "id", page.getPackageName()))).getText().toString());
        row.findViewById(page.getResources().getIdentifier("ib_delete", "id", page.getPackageName())).performClick();
        assertEquals(1, list.getAdapter().getCount());
        // Reopening the store shows that the delete removed player01 from storage, not just from
        // the list on screen.
        HistoryDatabase history = new HistoryDatabase(page);
        history.open();
        assertEquals(1, history.getAll().size());
        assertEquals("player02", history.getAll().get(0).account);
        history.close();
    }
}
