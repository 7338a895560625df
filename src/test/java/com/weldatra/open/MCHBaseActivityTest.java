/*
 * Drives the game screen and its page bridge under Robolectric against the stub server. It checks
 * that the float service starts and stops, that login state is reported online and offline as the
 * activity resumes, meets the Home key and is destroyed, and that logout works. Each test starts
 * from SdkTestHelper.start, which resets the static login flags in UserManager and PayState.
 * Server traffic is read only from a mark onward. Waits poll the static PayState.online flag
 * through Env.until, because the reports complete asynchronously.
 */
package com.weldatra.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.pribebex.h5appshell.server.MCHFloatService;
import com.weldatra.paysdk.action.PayState;
import com.weldatra.paysdk.action.UserManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import testsupport.Env;

@RunWith(RobolectricTestRunner.class)
public class MCHBaseActivityTest {
    /**
     * The Robolectric application, used to read the queues of started and stopped services and to
     * send broadcasts.
     */
    private Application app;

    @Before
    public void setUp() {
        // Clears the static login and online flags, so state from an earlier test cannot leak into
        // this one.
        SdkTestHelper.start();
        app = RuntimeEnvironment.getApplication();
    }

    /** The float (MCHFloatService) shows on xiguSDKstartFloating and goes on xiguSDKstopFloating. */
    @Test
    public void pageBridgeStartsAndStopsFloat() throws Exception {
        Object bridge = SdkTestHelper.bridge();
        // Each call to getNextStartedService removes one entry from the queue, so this empty loop
        // drains starts made earlier. The next assertion then sees only the start that
        // xiguSDKstartFloating causes.
        while (shadowOf(app).getNextStartedService() != null) {
            // earlier float calls (WelcomeActivity shows it at start)
        }
        SdkTestHelper.call(bridge, "xiguSDKstartFloating");
        assertEquals(MCHFloatService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // Stopped services are kept in a separate queue from started ones, so draining the start
        // queue above does not affect this check.
        SdkTestHelper.call(bridge, "xiguSDKstopFloating");
        assertEquals(MCHFloatService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    /** After login, resume asks for anti-addiction; Home and destroy announce offline. */
    @Test
    public void loggedInSessionReportsOnlineAndOffline() throws InterruptedException {
        // The mark is the number of server records received so far; since(mark) later joins only
        // the records that arrive after it.
        int mark = SdkTestHelper.mark();
        ActivityController<MCHBaseActivity> game = Robolectric.buildActivity(MCHBaseActivity.class).setup();
        // Gives any report time to arrive before checking that a logged-out game screen sends no
        // anti-addiction request.
        Thread.sleep(300);
        assertFalse(SdkTestHelper.since(mark).contains("anti_addiction"));

        assertTrue(SdkTestHelper.login("player01", "pass01"));
        // Pausing and resuming runs the resume path again, this time with a session.
        game.pause().resume();
        Env.until(() -> PayState.online);
        assertTrue(SdkTestHelper.since(mark).contains("paysdk /User/anti_addiction"));

        mark = SdkTestHelper.mark();
        // Mimics the Home key with the system broadcast that closes system dialogs, carrying
        // reason homekey. The test expects this broadcast alone to end the online state.
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        Env.until(() -> !PayState.online);
        // User id 10001 is the id the stub server gives player01, as MCLoginActivityTest also
        // asserts.
        assertTrue(SdkTestHelper.since(mark).contains("\"user_id\":\"10001\""));

        // Going back online first means the offline report checked after destroy can only come
        // from the teardown.
        game.pause().resume();
        Env.until(() -> PayState.online);
        mark = SdkTestHelper.mark();
        // The mark was taken after the session came back online, so any offline record found later
        // comes from this pause, stop and destroy.
        game.pause().stop().destroy();
        Env.until(() -> !PayState.online);
        assertTrue(SdkTestHelper.since(mark).contains("paysdk /User/offline"));
    }

    /** Logout without a session says so; with one it announces offline and ends the session. */
    @Test
    public void logoutNeedsSessionAndEndsIt() throws InterruptedException {
        // With no session, logout only shows the not-logged-in toast.
        UserManager.getInstance().logout(app);
        assertEquals("用户未登录", ShadowToast.getTextOfLatestToast());

        SdkTestHelper.login("player01", "pass01");
        int mark = SdkTestHelper.mark();
        UserManager.getInstance().logout(app);
        assertEquals("已退出登录", ShadowToast.getTextOfLatestToast());
        // The token is cleared at once, but the offline report is polled for because it reaches
        // the server later.
        assertNull(UserManager.getInstance().getToken());
        Env.until(() -> SdkTestHelper.since(mark).contains("paysdk /User/offline"));

        // A fresh game screen after logout must not request anti-addiction, which shows that the
        // session really ended.
        Robolectric.buildActivity(MCHBaseActivity.class).setup();
        Thread.sleep(300);
        assertFalse(SdkTestHelper.since(mark).contains("anti_addiction"));
    }
}
