/*
 * Sends each pay-related request of the SDK after a fresh start and login, waits for the message
 * it posts to a main-looper handler, and checks the what code and payload. await is the shared
 * path: it hands a handler to a send or post method reference, then drives the main looper through
 * Env.until until the handler has stored a copy of the reply. The builders fill orders with fixed
 * product fields. One test expects each request's success code and payload. The other first spoils
 * the token, a field or the game, and expects failure codes with the server's reason.
 */
package com.weldatra.paysdk.request.process;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.weldatra.open.SdkTestHelper;
import com.weldatra.paysdk.action.GameInfo;
import com.weldatra.paysdk.action.UserManager;
import com.weldatra.paysdk.entity.DiscountInfo;
import com.weldatra.paysdk.entity.PayConfig;
import com.weldatra.paysdk.entity.PayParams;
import com.weldatra.paysdk.entity.PayResult;
import com.weldatra.paysdk.entity.PtbBalanceInfo;
import com.weldatra.paysdk.entity.WxOrderInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.Consumer;

import testsupport.Env;

@RunWith(RobolectricTestRunner.class)
public class PayRequestsTest {

    /**
     * Runs before each test, so each test starts logged in as player01 and the failure test can
     * overwrite the token or game on top of a valid session.
     */
    @Before
    public void setUp() {
        SdkTestHelper.start();
        SdkTestHelper.login("player01", "pass01");
    }

    /** Sends with a main-thread handler and waits for its message. */
    public static Message await(Consumer<Handler> send) {
        // A one-slot array, because the anonymous handler may only capture effectively final
        // locals yet must hand the received message back.
        final Message[] got = new Message[1];
        send.accept(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Copied because the looper recycles the dispatched message after handleMessage
                // returns.
                got[0] = Message.obtain(msg);
            }
        });
        // Idles the main looper from the test thread so handleMessage runs here; throws
        // AssertionError if no message arrives within 10 s.
        Env.until(() -> got[0] != null);
        return got[0];
    }

    /**
     * Returned unsent so callers choose the price and pay type and pass send to await, for example
     * an empty price to draw the missing-parameter refusal.
     */
    static PayOrderRequest ptbPay(String price, String payType) {
        PayOrderRequest request = new PayOrderRequest();
        request.setProductName("gem");
        request.setGoodsPrice(price);
        request.setProductDesc("60 gems");
        request.setExtendInfo("e1");
        request.setPayType(payType);
        return request;
    }

    public static Message wapOrder() {
        WftWapOrderRequest request = new WftWapOrderRequest();
        request.setProductName("gem");
        request.setGoodsPrice("10");
        request.setProductDesc("60 gems");
        request.setExtendInfo("e1");
        request.setPayType("1");
        request.setRoleName("");
        request.setServerName("s1");
        return await(request::send);
    }

    private static Message alipayOrder() {
        OrderRequest request = new OrderRequest();
        request.setProductName("gem");
        // OrderRequest takes setPrice and is sent with post, where the other order builders use
        // setGoodsPrice and send.
        request.setPrice("10");
        request.setProductDesc("60 gems");
        request.setServerName("s1");
        request.setRoleName("");
        request.setPayType("1");
        request.setExtendInfo("e1");
        return await(request::post);
    }

    private static WapPayQuery query(String orderId) {
        WapPayQuery query = new WapPayQuery();
        query.setOrderId(orderId);
        return query;
    }

    /** Each pay request gets the server's answer for this user and game (7: 8-tenths discount) under its handler's what code. */
    @Test
    public void requestsPostServerAnswers() {
        // Each await blocks until its reply arrives, so the requests run one after another under
        // the same login.
        Message msg = await(new DiscountRequest()::send);
        assertEquals(82, msg.what);
        assertEquals(1, ((DiscountInfo) msg.obj).getType());
        assertEquals(8f, ((DiscountInfo) msg.obj).getDiscount(), 0);
        msg = await(new PayConfigRequest()::send);
        assertEquals(80, msg.what);
        assertTrue(((PayConfig) msg.obj).isOneAvailable() && ((PayConfig) msg.obj).isTwoAvailable());
        msg = await(new OrderQueryRequest()::send);
        assertEquals(24, msg.what);
        assertEquals(30f, ((PtbBalanceInfo) msg.obj).getDiscountedBalance(), 0);
        msg = alipayOrder();
        assertEquals(7, msg.what);
        // The discount checked above is applied to the order. A price of 10 at 8 tenths gives 10 ×
        // 8 / 10 = 8.00, the total_fee expected in the order string.
        assertTrue(((PayParams) msg.obj).getOrderInfo().contains("subject=\"gem\"&total_fee=\"8.00\""));
        msg = wapOrder();
        assertEquals(34, msg.what);
        WxOrderInfo order = (WxOrderInfo) msg.obj;
        assertEquals("wx", order.getPayType());
        assertTrue(order.getUrl().endsWith("/paysdk/Pay/wap_page?order_id=" + order.getOrderId()));
        // The order id from the WAP reply is queried at once. The failure test also gets 105 for
        // an unknown id, so this checks only that the query answers.
        assertEquals(105, await(query(order.getOrderId())::post).what);
        msg = await(ptbPay("10", "1")::send);
        assertEquals(22, msg.what);
        // Code 22 comes with a PayResult whose status is "0", so status and message are checked
        // apart from the what code.
        assertEquals("0", ((PayResult) msg.obj).getStatus());
        assertEquals("支付未完成", ((PayResult) msg.obj).getMessage());
    }

    /** A stale token, an unknown game and a missing field get each request's failure code with the server's reason. */
    @Test
    public void refusedRequestsPostFailureCodes() {
        // With a token the server does not accept, the following requests are refused as not
        // logged in. The Alipay order reports this inside its PayParams error message rather than
        // through a separate code.
        UserManager.getInstance().setToken("tk-stale");
        Message msg = await(new DiscountRequest()::send);
        assertEquals(83, msg.what);
        assertEquals("用户未登录", msg.obj);
        assertEquals(25, await(new OrderQueryRequest()::send).what);
        assertEquals("用户未登录", ((PayParams) alipayOrder().obj).getErrorMsg());
        assertEquals(35, wapOrder().what);
        assertEquals(105, await(query("WX00000001")::post).what);
        // Logging in again restores a valid token, so the empty price, not the stale token, is why
        // the next request is refused.
        SdkTestHelper.login("player01", "pass01");
        assertEquals("缺少参数price", ((PayResult) await(ptbPay("", "1")::send).obj).getMessage());
        // Replaces the game settings with values the server rejects, so PayConfigRequest posts 81
        // with the server's reason instead of 80.
        GameInfo.getInstance().set("12", "official", "99", "dabao", "GA7DABAO");
        msg = await(new PayConfigRequest()::send);
        assertEquals(81, msg.what);
        assertEquals("游戏不存在", msg.obj);
    }
}
