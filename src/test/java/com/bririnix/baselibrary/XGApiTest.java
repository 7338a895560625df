/*
 * Launches WelcomeActivity after clearing GameInfo. It then checks that GameInfo and Config hold
 * the app id, game id and base URL taken from the launch settings. It also checks that the
 * WelcomeActivity log carries the init success line at ERROR level.
 */
package com.bririnix.baselibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import com.pribebex.h5appshell.activity.WelcomeActivity;
import com.weldatra.paysdk.action.GameInfo;
import com.weldatra.paysdk.config.Config;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import testsupport.Env;

@RunWith(RobolectricTestRunner.class)
public class XGApiTest {

    @Before
    public void setUp() {
        Env.start();
    }

    /** Launched with SDK_Status 1, WelcomeActivity's init runs MCHImplement, found by reflection, with the manifest's settings. */
    @Test
    public void launchInitReachesImplementationAndListenerHearsSuccess() {
        // Clears all five GameInfo fields, so the values asserted below can only come from this
        // launch.
        GameInfo.getInstance().set(null, null, null, null, null);
        // Drops earlier log lines, so the success line found below comes from this create.
        ShadowLog.clear();
        // Only create is run, so the asserts rely on the values being set by the time onCreate
        // returns.
        Robolectric.buildActivity(WelcomeActivity.class).create();
        assertEquals("GA7DABAO", GameInfo.getInstance().getGameAppId());
        assertEquals("7", GameInfo.getInstance().getGameId());
        assertEquals("http://127.0.0.1:18080/paysdk", Config.getInstance().getBaseUrl());
        boolean success = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("WelcomeActivity")) {
            // Once any entry matches, |= keeps success true; an entry matches only when both its
            // level and its exact text match.
            success |= item.type == Log.ERROR && "SDK初始化:成功".equals(item.msg);
        }
        assertTrue(success);
    }
}
