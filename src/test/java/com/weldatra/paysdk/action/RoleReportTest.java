/*
 * Checks the three role reports against the stub server: the role name change, the level change
 * and the role upload. It covers a logged-in user, empty values, and no login at all. Each report
 * hands a result code string to its callback. The code is stored in the shared heard array, so a
 * test can wait until all three reports have answered.
 */
package com.weldatra.paysdk.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.weldatra.open.SdkTestHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Env;

@RunWith(RobolectricTestRunner.class)
public class RoleReportTest {
    /**
     * One slot per report: index 0 for the name, 1 for the level, 2 for the upload. Null means
     * that report has not answered yet.
     */
    private final String[] heard = new String[3];

    @Before
    public void setUp() {
        SdkTestHelper.start();
    }

    private void report(String roleName, String level, String serverName) {
        // Cleared first, so a wait cannot be satisfied by answers left over from an earlier
        // report.
        heard[0] = heard[1] = heard[2] = null;
        // The assertions pair type 1 with the role name and type 2 with the level.
        new ChangeRoleNameHelper("1", roleName, code -> heard[0] = code).submit();
        new ChangePlayerLevelHelper("2", level, code -> heard[1] = code).submit();
        new RoleUploadTask("10001", "r1", serverName, roleName, level, code -> heard[2] = code).upload();
    }

    /** A logged-in user's role name, level and upload reach the server and call back "0". */
    @Test
    public void roleReportsReachServerAndCallBackZero() {
        SdkTestHelper.login("player01", "pass01");
        int mark = SdkTestHelper.mark();
        report("hero", "12", "s1");
        Env.until(() -> heard[0] != null && heard[1] != null && heard[2] != null);
        // Joining the three codes checks them all at once. The result is "000" only if every
        // report answered "0".
        assertEquals("000", heard[0] + heard[1] + heard[2]);
        String received = SdkTestHelper.since(mark);
        assertTrue(received.contains("\"role_name\":\"hero\"") && received.contains("\"type\":\"1\""));
        assertTrue(received.contains("\"role_level\":\"12\"") && received.contains("\"type\":\"2\""));
        assertTrue(received.contains("paysdk /Role/save_role") && received.contains("\"server_name\":\"s1\""));
        // The level report also updates the level that UserManager holds.
        assertEquals("12", UserManager.getInstance().getLevel());
    }

    @Test
    public void refusedReportsCallBackOne() {
        SdkTestHelper.login("player01", "pass01");
        // All values are empty; the test expects each of the three reports to answer "1".
        report("", "", "");
        Env.until(() -> heard[0] != null && heard[1] != null && heard[2] != null);
        assertEquals("111", heard[0] + heard[1] + heard[2]);
    }

    @Test
    public void nothingIsSentWithoutLogin() throws InterruptedException {
        int mark = SdkTestHelper.mark();
        report("hero", "12", "s1");
        // The sleep and then the main-looper idle let any late request or callback surface before
        // the checks run.
        Thread.sleep(300);
        Env.idle();
        assertFalse(SdkTestHelper.since(mark).contains("paysdk"));
        // No callback fires either, so without a login the reports end silently.
        assertTrue(heard[0] == null && heard[1] == null && heard[2] == null);
    }
}
