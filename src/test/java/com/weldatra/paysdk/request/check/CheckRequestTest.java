/*
 * Checks CheckRequest's account check and SMS check against the stub server. setUp assigns its
 * context and HttpRequestTask fields by hand. A taken account and a failed connection each end in
 * a toast, while a free account ends with none. verifySms passes the response to the caller's own
 * callback, where RequestUtil.decodeResponse decodes it.
 */
package com.weldatra.paysdk.request.check;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.weldatra.open.SdkTestHelper;
import com.weldatra.paysdk.config.Config;
import com.weldatra.paysdk.request.HttpRequestTask;
import com.weldatra.paysdk.request.RequestUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import testsupport.Env;

@RunWith(RobolectricTestRunner.class)
public class CheckRequestTest {
    private CheckRequest check;

    @Before
    public void setUp() {
        SdkTestHelper.start();
        check = new CheckRequest();
        check.context = RuntimeEnvironment.getApplication();
        // The checks use these two fields, which the test sets directly.
        check.requestTask = new HttpRequestTask();
    }

    /** A taken account shows the server's message; a free one shows nothing. */
    @Test
    public void checkAccountToastsWhenTaken() throws InterruptedException {
        check.checkAccount("player02");
        Env.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("账号已存在", ShadowToast.getTextOfLatestToast());
        // Clears recorded toasts, so the null check below only sees toasts from the second
        // request.
        ShadowToast.reset();
        int mark = SdkTestHelper.mark();
        check.checkAccount("nobody42");
        // Waits until the server has the request, then sleeps and idles so that a late toast would
        // appear before the null check.
        Env.until(() -> SdkTestHelper.since(mark).contains("nobody42"));
        Thread.sleep(300);
        Env.idle();
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void verifySmsReportsToItsCallback() throws Exception {
        final String[] reply = new String[1];
        check.verifySms("246810", "13800000001", new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The decoded text is JSON; the stub server gives status 1 for this code.
                reply[0] = RequestUtil.decodeResponse(responseInfo);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                reply[0] = "failure";
            }
        });
        Env.until(() -> reply[0] != null);
        assertEquals(1, new JSONObject(reply[0]).optInt("status"));
    }

    @Test
    public void unreachableServerShowsFixedMessage() {
        // Points the shared config at a local address where nothing listens, so the request fails
        // to connect.
        Config.getInstance().setServer("http://127.0.0.1:1", "stubsignkey");
        try {
            check.checkAccount("player02");
            Env.until(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("服务器开小差", ShadowToast.getTextOfLatestToast());
        } finally {
            Config.getInstance().setServer("http://127.0.0.1:18080/paysdk", "stubsignkey");
        }
    }
}
