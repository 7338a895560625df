/*
 * Checks that the page bridge's xiguSDKPay call turns a JSON order into the order kept by
 * ApiCallback and opens the choose-pay screen. It also checks that the call stops with a toast
 * when nobody is logged in or the channel info is unusable. The pay helper invokes the bridge
 * method by reflection, then scans every activity Robolectric recorded as started.
 */
package com.weldatra.paysdk.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.weldatra.open.ApiCallback;
import com.weldatra.open.SdkTestHelper;
import com.weldatra.paysdk.activity.MCChoosePayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class SdkPayTest {
    /**
     * The h5shell bridge object of a freshly built game screen, created after the SDK has started.
     */
    private Object bridge;

    @Before
    public void setUp() {
        SdkTestHelper.start();
        bridge = SdkTestHelper.bridge();
    }

    /** Calls xiguSDKPay on the game screen's bridge; whether MCChoosePayActivity was started. */
    private boolean pay() throws Exception {
        // The bridge is held only as an Object, so the method is found by name and made accessible
        // before it is invoked.
        Method method = bridge.getClass().getDeclaredMethod("xiguSDKPay", String.class);
        method.setAccessible(true);
        // From this order, amount 10 comes back from getGoodsPriceYuan as "10", and game_sever_id
        // comes back as the server name s1.
        method.invoke(bridge, "{\"amount\":10,\"extend_info\":\"e1\",\"product_name\":\"gem\","
                + "\"product_desc\":\"60 gems\",\"game_sever_id\":\"s1\"}");
        boolean started = false;
        Intent next;
        // Drains the whole started-activity queue. Because each call empties it, a second pay call
        // only sees the starts that it caused.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            started |= MCChoosePayActivity.class.getName().equals(next.getComponent().getClassName());
        }
        return started;
    }

    /** After an SDK login xiguSDKPay keeps the order, opens the choose-pay screen, and results reach the page's listener. */
    @Test
    public void payAfterLoginOpensChoosePayWithTheOrder() throws Exception {
        SdkTestHelper.login("player01", "pass01");
        assertTrue(pay());
        assertEquals("gem", ApiCallback.order().getProductName());
        assertEquals("10", ApiCallback.order().getGoodsPriceYuan());
        assertEquals("s1", ApiCallback.order().getServerName());
        assertEquals("e1", ApiCallback.order().getExtendInfo());
        // Drives the stored pay callback directly: "0" must produce the success toast and "6001"
        // the failure toast.
        PayManager.getInstance().getPayCallback().callback("0");
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        PayManager.getInstance().getPayCallback().callback("6001");
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noLoginOrNoChannelStopsWithToast() throws Exception {
        assertFalse(pay());
        assertEquals("用户未登录", ShadowToast.getTextOfLatestToast());
        SdkTestHelper.login("player01", "pass01");
        // Replaces the game info so that its first two fields are empty. The test expects pay to
        // refuse this with the channel-error toast.
        GameInfo.getInstance().set("", "", "7", "dabao", "GA7DABAO");
        assertFalse(pay());
        assertEquals("渠道信息异常", ShadowToast.getTextOfLatestToast());
    }
}
