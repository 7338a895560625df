/*
 * Calls CheckStatu.check directly with an OperateAction and a TreeMap of parameters, and parses
 * the returned string as JSON. setUp turns the login status off, so each test can see whether
 * check turned it on. One test sends the correct parameter name, the other a name the server
 * rejects.
 */
package com.bririnix.baselibrary.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bririnix.baselibrary.constant.LoginContants;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.TreeMap;

import testsupport.Env;

@RunWith(RobolectricTestRunner.class)
public class CheckStatuTest {

    @Before
    public void setUp() {
        Env.start();
        // Login status starts off, so a true value afterwards can only come from this check.
        LoginContants.getInstance().setLoginStatus(false);
    }

    /** The channel status reply comes back over https and marks the channel login as on; each action has its path. */
    @Test
    public void checkReturnsTheActionsReply() throws Exception {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("game_appid", "GA7DABAO");
        // The channel status action with game_appid GA7DABAO returns status 1 and pay 1.
        JSONObject status = new JSONObject(CheckStatu.getInstance().check(CheckStatu.OperateAction.CHANNEL_STATUS, params));
        assertEquals("1", status.getString("status"));
        assertEquals("1", status.getString("pay"));
        assertTrue(LoginContants.getInstance().isLoginStatus());

        params.clear();
        params.put("game_channel_id", "12");
        params.put("channel_uid", "4");
        params.put("token", "c12t4");
        // channel_uid 4 with token c12t4 gives the account official_4.
        JSONObject login = new JSONObject(CheckStatu.getInstance().check(CheckStatu.OperateAction.LOGIN, params));
        assertEquals("official_4", login.getString("account"));
    }

    /** A request the server rejects gives an empty result and leaves the login status alone. */
    @Test
    public void rejectedRequestGivesEmptyResult() {
        TreeMap<String, String> params = new TreeMap<>();
        // game in place of game_appid, which the server rejects.
        params.put("game", "GA7DABAO");
        assertEquals("", CheckStatu.getInstance().check(CheckStatu.OperateAction.CHANNEL_STATUS, params));
        assertFalse(LoginContants.getInstance().isLoginStatus());
    }
}
