/*
 * Tests the wap pay web page, its page-script bridge, and the PTB result screen, all for a
 * logged-in user. setUp logs in and registers a WFT wap pay callback whose result code lands in
 * heard. openWapOrder builds the page from the order returned by PayRequestsTest.wapOrder and
 * checks that the web view loaded that order's URL with its Referer header. PayFlowBackend's paid
 * flag decides the stub server's answer to the pay query, and tearDown resets it so each test
 * starts unpaid.
 */
package com.weldatra.paysdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.weldatra.open.ApiCallback;
import com.weldatra.open.SdkTestHelper;
import com.weldatra.paysdk.entity.WxOrderInfo;
import com.weldatra.paysdk.request.process.PayRequestsTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;

import stubserver.PayFlowBackend;
import testsupport.Env;

@RunWith(RobolectricTestRunner.class)
public class PayScreensTest {
    /**
     * The latest code given to the wap pay callback; null until one arrives.
     */
    private final String[] heard = new String[1];

    @Before
    public void setUp() {
        SdkTestHelper.start();
        SdkTestHelper.login("player01", "pass01");
        ApiCallback.setWFTWapPayCallback(code -> heard[0] = code);
    }

    @After
    public void tearDown() {
        // Resets the paid flag after every test, so a paid answer cannot carry over into the next
        // one.
        PayFlowBackend.setPaid(false);
    }

    private ActivityController<MCWapPayActivity> openWapOrder() {
        // The order's obj is a WxOrderInfo. It reaches the page as the WXOrderInfo extra.
        WxOrderInfo order = (WxOrderInfo) PayRequestsTest.wapOrder().obj;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MCWapPayActivity.class).putExtra("WXOrderInfo", order);
        ActivityController<MCWapPayActivity> controller = Robolectric.buildActivity(MCWapPayActivity.class, intent).setup();
        MCWapPayActivity page = controller.get();
        ShadowWebView web = shadowOf((WebView) page.findViewById(page.getViewId("mch_webview")));
        assertEquals(order.getUrl(), web.getLastLoadedUrl());
        // The Referer must be sent with the load call itself, which is why it is read from that
        // call's additional headers.
        assertEquals(order.getReferer(), web.getLastAdditionalHttpHeaders().get("Referer"));
        return controller;
    }

    /** The wap order's page loads; a volume key reports nothing; on return from the pay app WapPayQuery's answer (unpaid) is reported and the page closes. */
    @Test
    public void wapPageLoadsOrderAndReportsQueryAnswer() {
        ActivityController<MCWapPayActivity> controller = openWapOrder();
        // A volume key must not report any result.
        controller.get().onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(null, heard[0]);
        // Pausing and resuming mimics coming back from the pay app. Resume leads to the server
        // query, and because paid is false the answer is "1".
        controller.pause().resume();
        Env.until(() -> heard[0] != null);
        assertEquals("1", heard[0]);
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void pageScriptSuccessIsCheckedWithServer() throws Exception {
        // With paid set to true, the server query confirms payment, so a succeed message from the
        // script becomes "0".
        PayFlowBackend.setPaid(true);
        MCWapPayActivity page = openWapOrder().get();
        // The page registers its own script bridge on the web view under the name mengchuang.
        Object bridge = shadowOf((WebView) page.findViewById(page.getViewId("mch_webview"))).getJavascriptInterface("mengchuang");
        Method result = bridge.getClass().getDeclaredMethod("getPayResult", String.class);
        result.setAccessible(true);
        // A succeed message is checked with the server before it is reported, so the test has to
        // wait for the answer.
        result.invoke(bridge, "succeed");
        Env.until(() -> heard[0] != null);
        assertEquals("0", heard[0]);
        heard[0] = null;
        // Cancel is reported at once, with no wait, as code "1".
        result.invoke(bridge, "cancel");
        assertEquals("1", heard[0]);
    }

    @Test
    public void ptbResultShowsPriceProductAndTradeNo() {
        // The result screen takes the price, product name and trade number from these intent
        // extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PTBPayResultActivity.class)
                .putExtra("price", "8.00").putExtra("productname", "gem").putExtra("tradeno", "PT00000007");
        PTBPayResultActivity page = Robolectric.buildActivity(PTBPayResultActivity.class, intent).setup().get();
        // Checks with contains, so any label text around the value does not affect the result.
        assertTrue(((TextView) page.findViewById(page.getViewId("txt_mch_ptb_price"))).getText().toString().contains("8.00"));
        assertTrue(((TextView) page.findViewById(page.getViewId("txt_mch_ptb_product"))).getText().toString().contains("gem"));
        assertTrue(((TextView) page.findViewById(page.getViewId("txt_mch_ptb_tradeno"))).getText().toString().contains("PT00000007"));
    }
}
