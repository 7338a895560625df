/*
 * Robolectric tests of the floating ball service MCHFloatService, driven by touch events
 * dispatched to its view. A tap opens the panel, whose rows act on the game screen's web view. The
 * panel hides and a dragged ball snaps to the screen edge after 3 s of looper time. Destroying the
 * service removes the view and its pending snap callback. setUp creates and starts the service.
 * The test that opens a game screen through X5WebActivityTest.open unregisters it from the static
 * EventBus in tearDown.
 */
package com.pribebex.h5appshell.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;

import com.pribebex.h5appshell.activity.X5WebActivity;
import com.pribebex.h5appshell.activity.X5WebActivityTest;
import com.pribebex.h5appshell.utils.DeviceInfo;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import testsupport.Env;

@RunWith(RobolectricTestRunner.class)
public class MCHFloatServiceTest {

    private MCHFloatService ball;
    private X5WebActivity game;

    @Before
    public void setUp() {
        Env.start();
        // The start command is delivered with flags 0 and start id 1.
        ball = Robolectric.buildService(MCHFloatService.class).create().startCommand(0, 1).get();
    }

    @After
    public void tearDown() {
        if (game != null) {
            EventBus.getDefault().unregister(game);
        }
    }

    private void touch(int action, float x, float y) {
        // Events have down and event time 0 and no meta state; only action and position vary.
        ball.view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private View row(String id) {
        return ball.view.findViewById(ball.getResources().getIdentifier(id, "id", ball.getPackageName()));
    }

    @Test
    public void tapOpensThePanelWhoseRowsRefreshGoBackAndReLogin() {
        game = X5WebActivityTest.open(1);
        ShadowWebView page = shadowOf(X5WebActivityTest.web(game));
        // A 10 px shift between down and up still counts as a tap, so the panel opens.
        touch(MotionEvent.ACTION_DOWN, 100, 100);
        touch(MotionEvent.ACTION_UP, 110, 100);
        assertEquals(View.VISIBLE, ball.llMenuList.getVisibility());
        // The rows act on the web view of the game screen opened above.
        row("ll_mch_floating_refresh").performClick();
        assertEquals(1, page.getReloadInvocations());
        page.setCanGoBack(true);
        row("ll_mch_floating_back").performClick();
        assertEquals(1, page.getGoBackInvocations());
        row("ll_mch_floating_login").performClick();
        assertEquals("javascript:h5shell_reLogin();", page.getLastLoadedUrl());
    }

    @Test
    public void panelHidesAfterThreeSecondsAndADraggedBallSnapsToTheNearEdge() {
        touch(MotionEvent.ACTION_DOWN, 100, 100);
        touch(MotionEvent.ACTION_UP, 100, 100);
        // Three seconds of main-looper time after a tap are enough for the panel to hide by
        // itself.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(View.GONE, ball.llMenuList.getVisibility());

        touch(MotionEvent.ACTION_DOWN, 200, 200);
        // A 140 px drag to the left moves the ball without opening the panel; right after release
        // its x is not yet 0.
        touch(MotionEvent.ACTION_MOVE, 60, 200);
        touch(MotionEvent.ACTION_UP, 60, 200);
        assertEquals(View.GONE, ball.llMenuList.getVisibility());
        assertTrue(ball.wmParams.x != 0);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // After 3 s the ball has snapped to the left edge (x 0). Its y is the touch y of 200 minus
        // the status bar height.
        assertEquals(0, ball.wmParams.x);
        assertEquals(200 - DeviceInfo.getStatusBarHeight(ball), ball.wmParams.y);
    }

    /** Stopping the service takes the ball off the screen and drops its pending snap. */
    @Test
    public void destroyRemovesTheBallAndItsTimers() {
        ShadowWindowManagerImpl windows = (ShadowWindowManagerImpl) shadowOf(ball.wm);
        assertTrue(windows.getViews().contains(ball.view));
        touch(MotionEvent.ACTION_DOWN, 200, 200);
        // The drag schedules the snap, then onDestroy is called directly so that the snap is still
        // pending.
        touch(MotionEvent.ACTION_MOVE, 60, 200);
        ball.onDestroy();
        assertFalse(windows.getViews().contains(ball.view));
        assertFalse(ball.floatHandler.hasCallbacks(ball.backgroundRunnable));
    }
}
