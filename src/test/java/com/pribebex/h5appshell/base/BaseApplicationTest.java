/*
 * Checks the first log line under each of two analytics tags for the app name, channel, ids and
 * key the application passed at start-up.
 */
package com.pribebex.h5appshell.base;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;

/** The application starts the analytics from the statistics settings shipped in assets. */
@RunWith(RobolectricTestRunner.class)
public class BaseApplicationTest {

    @Test
    public void startsTheAnalyticsFromTheShippedSettings() {
        // The application is created before the test method runs, so its start-up messages are
        // already in ShadowLog.
        assertEquals("init appName=dabao channel=official aid=164001", ShadowLog.getLogsForTag("TeaAgent").get(0).msg);
        assertEquals("initWithKeyAndChannelId appKey=ry-dabao-key channelId=official debug=true",
                ShadowLog.getLogsForTag("Tracking").get(0).msg);
    }
}
