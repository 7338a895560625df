/*
 * Runs AlipayManager.submitOrder against the stub server with a scripted PayTask answer, and
 * checks what the SDK pay listener receives. setUp logs in and calls XGApi.pay with a prepared
 * GamePropsInfo, so the order and the pay callback are in place, then sets a listener that stores
 * each SdkPayResult in heard. submit clears PayState.canPay and waits for the listener. The tests
 * check the error code, whether the activity finishes, and whether canPay is set again.
 */
package com.weldatra.paysdk.alipay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.bririnix.baselibrary.XGApi;
import com.bririnix.baselibrary.entity.GamePropsInfo;
import com.bririnix.baselibrary.entity.SdkPayResult;
import com.weldatra.open.SdkTestHelper;
import com.weldatra.paysdk.action.PayState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.Env;

@RunWith(RobolectricTestRunner.class)
public class AlipayManagerTest {
    /**
     * The latest pay result; tests clear it before each new submit.
     */
    private final SdkPayResult[] heard = new SdkPayResult[1];
    private Activity activity;
    private final GamePropsInfo props = new GamePropsInfo();

    /** The game's pay call keeps the order and the pay callback, as before the choose-pay screen. */
    @Before
    public void setUp() {
        SdkTestHelper.start();
        SdkTestHelper.login("player01", "pass01");
        // A plain activity whose finishing state shows whether a result closed the screen.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        props.setPropsName("gem");
        props.setPropsPrice(10);
        props.setExtend("e1");
        props.setPropsDesc("60 gems");
        props.setGameServer("s1");
        XGApi.getInstance().pay(activity, props);
        // Set after pay, so it receives the results of the later submits.
        XGApi.getInstance().setSdkPayListener(r -> heard[0] = r);
    }

    private void submit() {
        // Cleared first, so a later true value shows that the pay flow set it again.
        PayState.canPay = false;
        new AlipayManager(activity).submitOrder();
        Env.until(() -> heard[0] != null);
    }

    /** The server's order goes through PayTask; 9000 reaches the listener as code 0 and closes the screen. */
    @Test
    public void paidOrderReachesListenerAsSuccess() {
        int mark = SdkTestHelper.mark();
        // Scripts the PayTask answer for the next payment; this test expects it to reach the
        // listener as error code 0.
        PayTask.answerNext("9000");
        submit();
        assertEquals(0, heard[0].getErrorCode());
        assertTrue(activity.isFinishing());
        assertTrue(SdkTestHelper.since(mark).contains("pay /alipay_order"));
        assertTrue(PayState.canPay);
    }

    /** Unpaid and pending answers reach the listener; so does an order the server refuses, which frees the pay button. */
    @Test
    public void unpaidPendingAndRefusedOrdersReachListener() {
        // No answer is scripted here; the test expects error code -1 with the activity still open.
        submit();
        assertEquals(-1, heard[0].getErrorCode());
        assertFalse(activity.isFinishing());
        heard[0] = null;
        // This answer gives code 1 and still closes the screen.
        PayTask.answerNext("8000");
        submit();
        assertEquals(1, heard[0].getErrorCode());
        assertTrue(activity.isFinishing());

        heard[0] = null;
        // With an empty product name the order request is still sent, but the server refuses it.
        // That refusal must reach the listener as -1 and set canPay again.
        props.setPropsName("");
        XGApi.getInstance().pay(activity, props);
        int mark = SdkTestHelper.mark();
        submit();
        assertTrue(SdkTestHelper.since(mark).contains("pay /alipay_order"));
        assertEquals(-1, heard[0].getErrorCode());
        assertTrue(PayState.canPay);
    }
}
