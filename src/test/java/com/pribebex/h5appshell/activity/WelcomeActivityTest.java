/*
 * Robolectric tests of the launch screen: WelcomeActivity is built from a launcher intent, and the
 * test waits for the screen it starts next. The tests check whether that screen is the game or the
 * guide, what request reached the stub shell server, and what was cached in shared preferences.
 * launch, next, screen and lastJs are shared by the tests. next polls with Env.until for a
 * recorded activity start, and lastJs reads the game web view's last loaded URL through its
 * Robolectric shadow. Stub server settings changed by a test are put back in finally blocks.
 */
package com.pribebex.h5appshell.activity;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.pribebex.h5appshell.model.SetingsModel;
import com.pribebex.h5appshell.model.ThirdLoginModel;
import com.pribebex.h5appshell.utils.SharedPreferencesUtility;
import com.tencent.smtt.sdk.WebView;
import com.velmerel.dabao.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import stubserver.ShellBackend;
import stubserver.StubServer;
import testsupport.Env;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start-up settings, token auto-login, guide pages. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    private Application app;

    @Before
    public void setUp() {
        Env.start();
        app = RuntimeEnvironment.getApplication();
        // These model fields are static, so values left by an earlier test would otherwise carry
        // into this one.
        ThirdLoginModel.isWeChatLogin = false;
        ThirdLoginModel.isQQLogin = false;
        SetingsModel.listGuideURL.clear();
    }

    /** Starts the app from its launcher icon; returns the intent of the screen WelcomeActivity goes on to. */
    static Intent launch() {
        // setup() runs the activity through create, start and resume. The start of the next screen
        // is read afterwards by next() rather than assumed to be immediate.
        Robolectric.buildActivity(WelcomeActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        return next();
    }

    /**
     * getNextStartedActivity consumes the intent it returns, so each call yields a start not yet
     * seen. The one-element array lets the lambda hand the intent out, since a lambda cannot
     * assign a local variable.
     */
    static Intent next() {
        Intent[] next = new Intent[1];
        Env.until(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    static String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }

    /** The last URL or javascript: call the game screen's web view loaded. */
    static String lastJs(X5WebActivity game) {
        // getView gives the view backing the X5 web view. The cast to android.webkit.WebView is
        // what lets Robolectric's shadow report the last URL loaded.
        WebView x5 = game.findViewById(R.id.x5_web);
        return shadowOf((android.webkit.WebView) x5.getView()).getLastLoadedUrl();
    }

    @Test
    public void loadsAndCachesTheSettingsThenOpensTheGame() {
        // Clearing the URL first means the check below proves it was set again from this launch,
        // not left over from another test.
        SetingsModel.H5Game_URL = null;
        assertEquals(X5WebActivity.class.getName(), screen(launch()));
        assertTrue(StubServer.received().contains("shell getSettings {apply_id=1001}"));
        assertEquals("http://127.0.0.1:18080/game/index.html", SetingsModel.H5Game_URL);
        assertEquals(3, SetingsModel.Status);
        assertTrue(SharedPreferencesUtility.getServerStatus(app).contains("\"game_url\""));
    }

    /** A reply whose data lacks a setting keeps the cached settings, and the game opens from them. */
    @Test
    public void withTheServerDownOrABadReplyStartsFromTheCacheOrEnds() throws Exception {
        // h5appshell_url in the application metadata is the server address the launch uses.
        // Pointing it at port 1 on loopback makes the settings request fail.
        Bundle meta = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        String url = meta.getString("h5appshell_url");
        meta.putString("h5appshell_url", "http://127.0.0.1:1/shell/");
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Env.until(() -> welcome.errorHandler.hasMessages(0));
        // The queued error message is taken off the queue once seen, so it is not handled later in
        // the test.
        welcome.errorHandler.removeMessages(0);
        assertEquals("网络错误：请检查网络稍候重试", ShadowToast.getTextOfLatestToast());

        meta.putString("h5appshell_url", url);
        // A launch against the working server fills the settings cache that the next, failing
        // launch must start from.
        launch();
        meta.putString("h5appshell_url", "http://127.0.0.1:1/shell/");
        SetingsModel.H5Game_URL = null;
        assertEquals(X5WebActivity.class.getName(), screen(launch()));
        assertEquals("http://127.0.0.1:18080/game/index.html", SetingsModel.H5Game_URL);
        meta.putString("h5appshell_url", url);

        // A null value drops game_url from the stub's reply. The finally block restores it so
        // later tests get the default reply.
        ShellBackend.setSetting("game_url", null);
        try {
            SetingsModel.H5Game_URL = null;
            assertEquals(X5WebActivity.class.getName(), screen(launch()));
        } finally {
            ShellBackend.setSetting("game_url", "http://127.0.0.1:18080/game/index.html");
        }
        // The URL still matches the cached one, and the cache still holds game_url: the incomplete
        // reply did not overwrite it.
        assertEquals("http://127.0.0.1:18080/game/index.html", SetingsModel.H5Game_URL);
        assertTrue(SharedPreferencesUtility.getServerStatus(app).contains("\"game_url\""));
    }

    @Test
    public void aSavedWxOrQqTokenOpensTheGameAndLogsInOnceItHasLoaded() {
        // Each row holds a saved token, the expected user id, the nickname and the type tag passed
        // last to the page's login call.
        String[][] users = {{"wxtoken1001", "oWx1001pla", "微信玩家", "wx"}, {"qqtoken1001", "QQ8F3A1001", "QQ玩家", "qq"}};
        for (String[] user : users) {
            SharedPreferencesUtility.setState(app, true);
            SharedPreferencesUtility.setUserToken(app, user[0]);
            X5WebActivity game = Robolectric.buildActivity(X5WebActivity.class, launch()).setup().get();
            // Before the page reports it has finished, only the game URL has been loaded; the
            // login script waits for onPageFinished.
            assertEquals(SetingsModel.H5Game_URL, lastJs(game));
            android.webkit.WebView web = (android.webkit.WebView) ((WebView) game.findViewById(R.id.x5_web)).getView();
            shadowOf(web).getWebViewClient().onPageFinished(web, SetingsModel.H5Game_URL);
            String js = lastJs(game);
            assertTrue(js, js.startsWith("javascript:h5shell_login(\"" + user[1] + "\",\"" + user[2] + "\",\"http:"));
            assertTrue(js, js.endsWith(".png\",\"" + user[3] + "\");"));
            // After a successful login the saved token is replaced by a new one, so it no longer
            // equals the token saved above.
            assertNotEquals(user[0], SharedPreferencesUtility.getUserToken(app));
            // No log message may contain the new token.
            for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
                assertFalse(item.msg, item.msg.contains(SharedPreferencesUtility.getUserToken(app)));
            }
            // A second page finish must not send the login again: the last load stays the plain
            // game URL.
            web.loadUrl(SetingsModel.H5Game_URL);
            shadowOf(web).getWebViewClient().onPageFinished(web, SetingsModel.H5Game_URL);
            assertEquals(SetingsModel.H5Game_URL, lastJs(game));
        }
        // A token the stub does not accept gives the login-failure toast, and the game page stays
        // loaded without a login call.
        SharedPreferencesUtility.setUserToken(app, "stale");
        X5WebActivity game = Robolectric.buildActivity(X5WebActivity.class, launch()).setup().get();
        assertEquals("登录失败：登录已失效", ShadowToast.getTextOfLatestToast());
        assertEquals(SetingsModel.H5Game_URL, lastJs(game));
    }

    @Test
    public void theGuideShowsOnFirstLaunchThenTheGameAndIsRemembered() throws Exception {
        // A status of 1 makes the settings reply turn the guide on. The finally block sets it back
        // to 0.
        ShellBackend.setSetting("guide_icon_status", 1);
        try {
            Intent guide = launch();
            assertEquals(GuideActivity.class.getName(), screen(guide));
            GuideActivity guides = Robolectric.buildActivity(GuideActivity.class, guide).setup().get();
            guides.findViewById(R.id.img_guide).performClick();
            // The first click only moves on; the guide closes on the second click, matching the
            // two guide URLs checked at the end.
            assertFalse(guides.isFinishing());
            guides.findViewById(R.id.img_guide).performClick();
            assertEquals(X5WebActivity.class.getName(), screen(next()));
            // Finishing the guide clears the first-launch flag and stores version 1, so the next
            // launch goes straight to the game.
            assertFalse(SharedPreferencesUtility.getIsFirst());
            assertEquals(1, SharedPreferencesUtility.getOldVersion());
            assertEquals(X5WebActivity.class.getName(), screen(launch()));
            assertEquals(2, SetingsModel.listGuideURL.size());
        } finally {
            ShellBackend.setSetting("guide_icon_status", 0);
        }
    }
}
