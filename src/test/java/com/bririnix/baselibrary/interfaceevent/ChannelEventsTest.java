/*
 * Drives the channel layer's LoginEvent, InitEvent, PayCreateEvent, PayEvent and DebugPayEvent
 * against ChannelBackend. Every listener report lands in heard, in order, so the assertions
 * address reports by index. Replies arrive asynchronously, so reply runs a call and then waits
 * through Env.until until the count of requests finished on MCBaseHttp's queue has grown. setUp
 * resets the login state, the pay switch, the backend's paid flag and the pay listener before each
 * test. StubServer's received lines show what each request carried.
 */
package com.bririnix.baselibrary.interfaceevent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.bririnix.baselibrary.XGApi;
import com.bririnix.baselibrary.constant.LoginContants;
import com.bririnix.baselibrary.constant.PayContants;
import com.bririnix.baselibrary.entity.GamePropsInfo;
import com.bririnix.baselibrary.entity.SdkInitParams;
import com.bririnix.baselibrary.entity.SdkInitResult;
import com.bririnix.baselibrary.entity.SdkLoginResult;
import com.bririnix.baselibrary.http.MCBaseHttp;
import com.weldatra.paysdk.action.GameInfo;
import com.weldatra.paysdk.action.SdkManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.ChannelBackend;
import stubserver.StubServer;
import testsupport.Env;

/** The channel layer's public calls against the channel stand-in (ChannelBackend). */
@RunWith(RobolectricTestRunner.class)
public class ChannelEventsTest {
    /**
     * Counts requests finished on MCBaseHttp's queue. It is static so the single listener keeps
     * feeding it across tests.
     */
    private static final AtomicInteger finished = new AtomicInteger();
    private static boolean counting;
    private final List<Object> heard = new ArrayList<>();
    private Context app;

    @Before
    public void setUp() {
        Env.start();
        app = RuntimeEnvironment.getApplication();
        // The static flag means the counting listener is added only on the first setUp, however
        // many tests run.
        if (!counting) {
            counting = true;
            MCBaseHttp.getInstance().queue(app).addRequestFinishedListener(request -> finished.incrementAndGet());
        }
        LoginContants.getInstance().setAccount(null);
        LoginContants.getInstance().setUserId(null);
        LoginContants.getInstance().getLoginParams().clear();
        // Pay starts switched on and the backend unpaid, so an order reads as not paid until a
        // test calls setPaid(true).
        PayContants.getInstance().setPayStatus(true);
        ChannelBackend.setPaid(false);
        // The SDK pay listener appends to heard too, so pay reports and login reports share one
        // ordered list.
        XGApi.getInstance().setSdkPayListener(heard::add);
    }

    /** Runs the call and the main looper until the channel server's reply has been handled. */
    private void reply(Runnable call) {
        // The count is read before the call, so only a request finished after it ends the wait.
        int before = finished.get();
        call.run();
        Env.until(() -> finished.get() > before);
    }

    private void login(String token) {
        HashMap<String, String> params = new HashMap<>();
        params.put("channel_uid", "3");
        // A null token leaves the token out; refusedAndBadLogins shows that such a login is
        // reported with code 1.
        if (token != null) {
            params.put("token", token);
        }
        SdkLoginResult result = new SdkLoginResult();
        result.setLoginParams(params);
        reply(() -> new LoginEvent(app).startLogin(heard::add, result));
    }

    private static GamePropsInfo props(String name, String extend) {
        GamePropsInfo info = new GamePropsInfo();
        info.setPropsName(name);
        // Price 6, which PayContants gives back as the props price after pay create.
        info.setPropsPrice(6);
        info.setExtend(extend);
        info.setGameServer("s1");
        return info;
    }

    private String lastReceived() {
        List<String> lines = StubServer.received();
        // The last line recorded, which belongs to the most recent request.
        return lines.get(lines.size() - 1);
    }

    @Test
    public void loginReachesListenerWithAccountAndUserId() {
        // With channel_uid 3 and token c12t3, the backend answers with account official_3 and user
        // id 1203.
        login("c12t3");
        SdkLoginResult result = (SdkLoginResult) heard.get(0);
        assertEquals(0, result.getErrorCode());
        assertEquals("official_3", result.getAccount());
        assertEquals("1203", result.getUserId());
        assertEquals("1203", LoginContants.getInstance().getUserId());
        // The request went to the user_login path, with game_channel_id 12 in its JSON body.
        assertTrue(lastReceived().contains("ChannelUser/user_login"));
        assertTrue(lastReceived().contains("\"game_channel_id\":\"12\""));
    }

    /** A refused login is not reported but clears the saved user, so a pay asks to log in; a bad request or a plain page reports code 1. */
    @Test
    public void refusedAndBadLogins() {
        login("c12t3");
        // The refused login adds nothing to heard but empties the saved account. The pay-create
        // failure therefore lands at index 1, with error code 8.
        login("wrong");
        assertEquals("", LoginContants.getInstance().getAccount());
        new PayCreateEvent(app).startPayCreate(props("gold60", "e0"));
        assertEquals(2, heard.size());
        assertTrue(heard.get(1).toString().contains("errorCode=8, errorMesage='请先登录再进行支付'"));

        // Without a token, the failure is reported at index 2 with code 1.
        login(null);
        SdkLoginResult failure = (SdkLoginResult) heard.get(2);
        assertEquals(1, failure.getErrorCode());
        assertEquals("数据请求异常", failure.getErrorMesage());

        // The backend serves an HTML page instead of JSON. finally restores normal replies even if
        // login throws, so later tests are not affected.
        ChannelBackend.setPage("<p>Server busy</p>");
        try {
            login("c12t3");
        } finally {
            ChannelBackend.setPage(null);
        }
        assertEquals("数据请求异常", ((SdkLoginResult) heard.get(3)).getErrorMesage());
    }

    @Test
    public void initWithoutGameAppIdReportsCode1() {
        // Called without reply, so the code-1 result must be in heard as soon as startInit
        // returns.
        new InitEvent(app).startInit(heard::add, new SdkInitParams());
        assertEquals(1, ((SdkInitResult) heard.get(0)).getErrorCode());
    }

    /** After a channel login, the created order's amount and number go to the SDK pay; pay and debug pay report code 1 until paid, then success. */
    @Test
    public void loginThenPayCreateThenSdkPayThenPay() {
        login("c12t3");
        // heard is cleared so that pay reports start at index 0; GameInfo then gets all five
        // values, with the app id last.
        heard.clear();
        GameInfo.getInstance().set("12", "official", "7", "dabao", "GA7DABAO");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // nanoTime makes the extend unique per run, so the order info read back cannot be left
        // over from an earlier test.
        String extend = "ext" + System.nanoTime();
        reply(() -> new PayCreateEvent(activity).startPayCreate(props("gold60", extend)));
        assertEquals(extend, SdkManager.getInstance().getOrderInfo().getExtendInfo());
        assertEquals(6, PayContants.getInstance().getBackPropsPrice());
        // The created order number, starting with CH, is looked for later in the debug pay
        // request.
        String order = PayContants.getInstance().getBackExtend();
        assertTrue(order.startsWith("CH"));

        reply(() -> new PayEvent(app).startPay(heard::add));
        reply(() -> new DebugPayEvent(app).startPay(heard::add));
        // While the order is unpaid, PayEvent and DebugPayEvent each report code 1, at indices 0
        // and 1.
        assertTrue(heard.get(0).toString().contains("errorCode=1, errorMesage='订单未支付'"));
        assertTrue(heard.get(1).toString().contains("errorCode=1, errorMesage='订单未支付'"));
        ChannelBackend.setPaid(true);
        reply(() -> new DebugPayEvent(app).startPay(heard::add));
        assertTrue(heard.get(2).toString().contains("errorCode=0"));
        assertTrue(lastReceived().contains("ChannelPay/debug_pay") && lastReceived().contains(order));

        // Clearing the login params makes the next PayEvent report code 1, with a different
        // message from the unpaid case.
        LoginContants.getInstance().getLoginParams().clear();
        reply(() -> new PayEvent(app).startPay(heard::add));
        assertTrue(heard.get(3).toString().contains("errorCode=1, errorMesage='数据请求异常'"));
    }

    /** With pay switched off by init, the created order neither is kept nor reaches the SDK pay. */
    @Test
    public void payCreateSkipsSdkPayWhenPayIsOff() {
        login("c12t3");
        // Emptied first, so an empty value after pay create shows that the new order was not kept.
        PayContants.getInstance().setBackExtend("");
        PayContants.getInstance().setPayStatus(false);
        reply(() -> new PayCreateEvent(app).startPayCreate(props("gold300", "off")));
        assertEquals("", PayContants.getInstance().getBackExtend());
        // Either no order info exists, or it belongs to an earlier order rather than the one with
        // extend off.
        assertTrue(SdkManager.getInstance().getOrderInfo() == null
                || !"off".equals(SdkManager.getInstance().getOrderInfo().getExtendInfo()));
    }
}
