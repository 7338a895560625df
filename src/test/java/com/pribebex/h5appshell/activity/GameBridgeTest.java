/*
 * Builds X5WebActivity with WelcomeActivityTest's launch intent. It takes the object registered as
 * h5shell from the shadow of the X5 view's Android WebView and calls its methods as the page
 * would. Each flow's next screen is fetched with WelcomeActivityTest.next and built with open.
 * Results come back through onActivityResult, through entry activities given extras, or through
 * the game activity being paused and resumed. They are checked against the last javascript URL,
 * the latest toast, log lines under given tags and the lines StubServer received. The game
 * activity is ended after each test.
 */
package com.pribebex.h5appshell.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alipay.sdk.app.PayTask;
import com.pribebex.h5appshell.model.SetingsModel;
import com.pribebex.h5appshell.model.ThirdLoginModel;
import com.pribebex.h5appshell.utils.SharedPreferencesUtility;
import com.pribebex.h5game.wxapi.WXEntryActivity;
import com.pribebex.h5game.wxapi.WXPayEntryActivity;
import com.tencent.smtt.sdk.WebView;
import com.velmerel.dabao.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import stubserver.StubServer;
import testsupport.Env;

import static com.pribebex.h5appshell.activity.WelcomeActivityTest.next;
import static com.pribebex.h5appshell.activity.WelcomeActivityTest.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The game screen's page bridge (h5shell) for login, share, app pay, voice and analytics. */
@RunWith(RobolectricTestRunner.class)
public class GameBridgeTest {

    private ActivityController<X5WebActivity> game;
    /**
     * The object the page calls through the h5shell name; every flow starts with one of its
     * methods.
     */
    private X5WebActivity.JsInterface js;

    @Before
    public void setUp() {
        Env.start();
        // The static login flags are reset, so a login from an earlier test does not carry over.
        ThirdLoginModel.isWeChatLogin = false;
        ThirdLoginModel.isQQLogin = false;
        game = Robolectric.buildActivity(X5WebActivity.class, WelcomeActivityTest.launch()).setup();
        WebView x5 = game.get().findViewById(R.id.x5_web);
        // Cast to Android's WebView to reach Robolectric's shadow, which keeps the interfaces
        // added with addJavascriptInterface by name.
        js = (X5WebActivity.JsInterface) shadowOf((android.webkit.WebView) x5.getView()).getJavascriptInterface("h5shell");
    }

    @After
    public void tearDown() {
        // Ends the game activity's lifecycle after each test.
        game.pause().stop().destroy();
    }

    private String lastJs() {
        return WelcomeActivityTest.lastJs(game.get());
    }

    private static boolean logged(String tag, String part) {
        // Substring match: true when any line under the tag contains the part.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(part)) {
                return true;
            }
        }
        return false;
    }

    /** Whether the saved login token stayed out of every log line. */
    private boolean tokenNotLogged() {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Each line of every tag is checked against the token currently saved.
            if (item.msg.contains(SharedPreferencesUtility.getUserToken(game.get()))) {
                return false;
            }
        }
        return true;
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // Builds the activity for the intent through setup and returns it.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void qqLoginEndsInH5shellLoginAndACancelSaysSo() {
        js.thirdlogin(0);
        QQLoginActivity qq = open(QQLoginActivity.class, next());
        // The result extras carry complete and a JSON with openid, access_token and expires_in.
        qq.onActivityResult(11101, Activity.RESULT_OK, new Intent().putExtra("_qq_result", "complete").putExtra("_qq_json",
                "{\"openid\":\"QQ8F3A1001\",\"access_token\":\"qqaccess1001\",\"expires_in\":\"7776000\"}"));
        // The game is paused and resumed as when the login screen closes. The wait then ends once
        // h5shell_login with the openid and nickname is the last script.
        game.pause().resume();
        Env.until(() -> lastJs().startsWith("javascript:h5shell_login(\"QQ8F3A1001\",\"QQ玩家\","));
        assertTrue(lastJs().endsWith(",\"qq\");"));
        // kept for the token login of the next start
        assertTrue(SharedPreferencesUtility.getState(game.get()) && !SharedPreferencesUtility.getUserToken(game.get()).isEmpty());
        assertTrue(tokenNotLogged());

        js.thirdlogin(0);
        // A cancelled result shows the cancel toast.
        open(QQLoginActivity.class, next()).onActivityResult(11101, Activity.RESULT_CANCELED,
                new Intent().putExtra("_qq_result", "cancel"));
        assertEquals("QQ登录取消", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void weChatLoginEndsInH5shellLoginUnlessSwitchedOff() {
        js.thirdlogin(1);
        // The WeChat login screen finishes as soon as it is set up; its auth request shows in the
        // WXAPI log with the app id and scope.
        assertTrue(open(WeChatLoginActivity.class, next()).isFinishing());
        assertTrue(logged("WXAPI", "sendReq appId=wxappid SendAuth.Req scope=snsapi_userinfo"));
        // _wx_type 1 with a code delivers the login result through the entry activity.
        open(WXEntryActivity.class, new Intent().putExtra("_wx_type", 1).putExtra("_wx_code", "wxcode1001"));
        game.pause().resume();
        Env.until(() -> lastJs().startsWith("javascript:h5shell_login(\"oWx1001pla\",\"微信玩家\","));
        assertTrue(lastJs().endsWith(",\"wx\");"));
        assertTrue(tokenNotLogged());

        // With the switch off, thirdlogin(1) shows the failure toast.
        SetingsModel.openWeChatJsLogin = false;
        js.thirdlogin(1);
        assertEquals("登录失败：未开启微信登录功能！", ShadowToast.getTextOfLatestToast());
    }

    /** Share rows open the QQ or WeChat share; a WeChat share whose icon is missing is sent without it; QQ's result reaches the page. */
    @Test
    public void shareOffersARowPerSwitchAndReportsTheResult() {
        // The thumb URL names an image the server lacks, and the page URL is the game's index.
        js.jsInterface("大宝", "一起来玩", "http://127.0.0.1:18080/game/images/missing.jpg", "http://127.0.0.1:18080/game/index.html");
        View rows = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        int[] ids = {R.id.btn_qq, R.id.btn_kongjian, R.id.btn_weixin, R.id.btn_pengyouquan};
        Intent qqShare = null;
        for (int i = 0; i < ids.length; i++) {
            assertEquals(View.VISIBLE, rows.findViewById(ids[i]).getVisibility());
            rows.findViewById(ids[i]).performClick();
            Intent share = next();
            assertEquals((i < 2 ? QQShareActivity.class : WeChatShareActivity.class).getName(), screen(share));
            // Rows 0 and 1 go to QQShareActivity and rows 2 and 3 to WeChatShareActivity. Even
            // indices set toFriend to true, so rows 0 and 2 share to a friend.
            assertEquals(i % 2 == 0, share.getBooleanExtra("toFriend", false));
            // Keeps the first row's intent, to complete a QQ share after the loop.
            qqShare = i == 0 ? share : qqShare;
            // Only the last row's share is opened. It logs scene=1 and thumb=null, since the icon
            // was not loaded.
            if (i == 3) {
                Activity wechat = open(WeChatShareActivity.class, share);
                Env.until(wechat::isFinishing);
                assertTrue(logged("WXAPI", "SendMessageToWX.Req scene=1 "));
                assertTrue(logged("WXAPI", "title=大宝 description=一起来玩 webpageUrl=http://127.0.0.1:18080/game/index.html thumb=null"));
            }
        }
        // A complete result on the first row's share calls h5shell_share_callback with 1 and shows
        // the success toast.
        open(QQShareActivity.class, qqShare).onActivityResult(10103, Activity.RESULT_OK,
                new Intent().putExtra("_qq_result", "complete"));
        assertEquals("javascript:h5shell_share_callback(1);", lastJs());
        assertEquals("QQ分享成功！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void alipayEndsInTheCallbackAndReportsThePurchase() {
        // The purchase is recorded first, so the analytics lines below carry its transaction id
        // T100, channel, currency and amount 6.
        js.h5shellPurchase("T100", "道具", "金币", "c1", 1, "支付宝", "CNY", 6);
        // Queues 9000 as the next PayTask's answer; the callback then passes that code to onPay.
        PayTask.answerNext("9000");
        // payType gets the order JSON, the pay type and the name of the page function to call
        // back, and starts PayActivity.
        js.payType("{\"orderInfo\":\"order-T100\"}", "ALIPAY", "onPay");
        open(PayActivity.class, next());
        Env.until(() -> "javascript:onPay(9000);".equals(lastJs()));
        assertEquals("支付宝：支付成功", ShadowToast.getTextOfLatestToast());
        assertTrue(logged("EventUtils", "contentId=c1 contentNumber=1 paymentChannel=支付宝 currency=CNY isSuccess=true"));
        assertTrue(logged("Tracking", "setPayment transactionId=T100 paymentType=支付宝 currencyType=CNY currencyAmount=6"));
    }

    @Test
    public void weChatPaySendsThePayReqAndEndsInTheCallbackWithItsCode() {
        // The pay JSON carries appid, partnerid, prepayid and the other PayReq fields; the WXAPI
        // log shows the first three.
        js.payType("{\"appid\":\"wxappid\",\"partnerid\":\"1900001\",\"package\":\"Sign=WXPay\",\"noncestr\":\"n1\","
                + "\"timestamp\":\"1700000000\",\"prepayid\":\"wx201\",\"sign\":\"s1\"}", "WEIXIN", "onPay");
        open(PayActivity.class, next());
        assertTrue(logged("WXAPI", "PayReq appId=wxappid partnerId=1900001 prepayId=wx201"));
        // _wx_type 5 with errCode -2 reaches the pay entry activity, which passes -2 to onPay and
        // shows a toast.
        open(WXPayEntryActivity.class, new Intent().putExtra("_wx_type", 5).putExtra("_wx_errCode", -2));
        assertEquals("javascript:onPay(-2);", lastJs());
        assertEquals("微信支付：用户取消", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aWrongPayTypeOrAnEmptyFieldSaysSo() {
        // An unknown pay type reaches PayActivity, which shows a toast.
        js.payType("{}", "BANK", "onPay");
        open(PayActivity.class, next());
        assertEquals("参数有误", ShadowToast.getTextOfLatestToast());
        // An empty pay JSON is rejected by payType itself with a toast, without PayActivity being
        // built here.
        js.payType("", "ALIPAY", "onPay");
        assertEquals("支付参数或支付类型为空，无法发起支付", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aVoiceMessageIsUploadedWithItsRoomSeatAndUserUnlessCancelled() throws Exception {
        // Recording needs RECORD_AUDIO granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        js.StartRecording("room9", "3", "u77");
        // 11 bytes: five for #!AMR, one newline and five digits, which is where size=11 in the
        // upload line comes from.
        File voice = recording("#!AMR\n12345");
        js.StopRecording();
        String sent = "shell upLoadRecord file=" + voice.getName() + " size=11 ";
        // Waits for a received line that starts with the file name and size, then checks the apply
        // id, room, seat and user fields in it.
        Env.until(() -> StubServer.received().stream().anyMatch(line -> line.startsWith(sent)));
        String line = StubServer.received().stream().filter(l -> l.startsWith(sent)).findFirst().get();
        for (String field : new String[]{"apply_id=1001", "room_id=room9", "seat=3", "user_id=u77"}) {
            assertTrue(line, line.contains(field));
        }

        js.StartRecording("room9", "3", "u77");
        File cancelled = recording("#!AMR\n9");
        // Cancelling deletes the file and uploads nothing, as checked after one idle.
        js.CancleRecording();
        Env.idle();
        assertFalse(cancelled.exists());
        assertFalse(StubServer.received().stream().anyMatch(l -> l.contains(cancelled.getName())));
    }

    /** Robolectric's MediaRecorder records nothing: the test supplies the bytes at the recorder's output file. */
    private File recording(String bytes) throws Exception {
        // Reaches the activity's private recorder and its filePath by reflection, so the bytes are
        // written at the file the upload then reports.
        Field util = X5WebActivity.class.getDeclaredField("mAudioRecoderUtils");
        util.setAccessible(true);
        Object recorder = util.get(game.get());
        Field path = recorder.getClass().getDeclaredField("filePath");
        path.setAccessible(true);
        File file = new File((String) path.get(recorder));
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes.getBytes("UTF-8"));
        }
        return file;
    }

    @Test
    public void registerLoginAndPurchaseReachTheAnalytics() {
        // Registration, login success and a purchase in platform currency each reach the Tracking
        // log; registration and the purchase reach the EventUtils log too.
        js.h5shellRestgest("acc1", "phone", true);
        js.h5shellLoginSuccess("acc1");
        js.h5shellPurchase("T7", "道具", "金币", "c1", 1, "平台币", "CNY", 10);
        assertTrue(logged("EventUtils", "setRegister method=phone isSuccess=true"));
        assertTrue(logged("Tracking", "setRegisterWithAccountID accountId=acc1"));
        assertTrue(logged("Tracking", "setLoginSuccessBusiness accountId=acc1"));
        assertTrue(logged("EventUtils", "contentId=c1 contentNumber=1 paymentChannel=平台币 currency=CNY isSuccess=true"));
        assertTrue(logged("Tracking", "setPayment transactionId=T7"));
    }
}
