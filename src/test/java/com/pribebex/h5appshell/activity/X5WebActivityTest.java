/*
 * Robolectric tests of the game screen X5WebActivity. They cover web view setup and the status
 * bar, the JavaScript pushed into the page after it loads, the h5shell bridge, the update and
 * download dialogs, image long-press, the back key and menu, and the exit path. start sets the
 * static SetingsModel fields as WelcomeActivity leaves them and builds the activity. open, web and
 * view are also used by MCHFloatServiceTest. Private helpers read the activity's private fields by
 * reflection, and the inner android WebView's shadow records loaded URLs and registered clients
 * and listeners.
 */
package com.pribebex.h5appshell.activity;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.dfqin.grantor.PermissionActivity;
import com.pribebex.h5appshell.model.SetingsModel;
import com.pribebex.h5appshell.model.ThirdLoginModel;
import com.pribebex.h5appshell.utils.SharedPreferencesUtility;
import com.pribebex.h5appshell.view.DownIconDialog;
import com.pribebex.h5appshell.view.DownLoadDialog;
import com.pribebex.h5appshell.view.UpDateDialog;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;
import testsupport.Env;

@RunWith(RobolectricTestRunner.class)
public class X5WebActivityTest {

    /**
     * The stub server's game path; tests add index.html, files/ or images/ to it.
     */
    static final String GAME = "http://127.0.0.1:18080/game/";
    private Application app;
    /**
     * Each test stores the screen it builds here so tearDown can unregister it from the EventBus.
     */
    private X5WebActivity activity;

    @Before
    public void setUp() {
        Env.start();
        app = RuntimeEnvironment.getApplication();
        ThirdLoginModel.isWeChatLogin = ThirdLoginModel.isQQLogin = false;
    }

    @After
    public void tearDown() {
        // statics outlive the test: no stale game screen may hear the next test's events
        if (activity != null) {
            EventBus.getDefault().unregister(activity);
        }
    }

    /** The game screen, with the settings as WelcomeActivity leaves them for apply_id 1001. */
    public static X5WebActivity open(int version) {
        return start(version).get();
    }

    /**
     * version is stored as the server's version. open(2) makes newerServerVersionOffersTheDownload
     * see the update dialog, while open(1) does not show it.
     */
    static ActivityController<X5WebActivity> start(int version) {
        SetingsModel.H5Game_URL = GAME + "index.html";
        // The chained assignment sets all three switches to true; the chained assignment below
        // sets three others to false.
        SetingsModel.openGif = SetingsModel.openMenu = SetingsModel.fullScreen = true;
        SetingsModel.Status = 3;
        SetingsModel.Version = version;
        SetingsModel.openSDK = SetingsModel.getDeviceIMEI = SetingsModel.getChannelInfo = false;
        return Robolectric.buildActivity(X5WebActivity.class).setup();
    }

    private static NetworkInfo network(int type) {
        return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, TelephonyManager.NETWORK_TYPE_LTE, true,
                NetworkInfo.State.CONNECTED);
    }

    /** How many of the game screen's battery and Wi-Fi receivers are registered. */
    private int statusReceivers() {
        // Receivers are matched by reference against the activity's private receiver and
        // wifiIntentReceiver fields, so other registered receivers are not counted.
        int count = 0;
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            Object receiver = wrapper.getBroadcastReceiver();
            count += receiver == ReflectionHelpers.getField(activity, "receiver")
                    || receiver == ReflectionHelpers.getField(activity, "wifiIntentReceiver") ? 1 : 0;
        }
        return count;
    }

    public static WebView web(X5WebActivity activity) {
        return (WebView) ((com.tencent.smtt.sdk.WebView) view(activity, "x5_web")).getView();
    }

    static View view(X5WebActivity activity, String id) {
        // Views are found by resource name at run time through getIdentifier.
        return activity.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
    }

    private ShadowWebView shadowWeb() {
        return shadowOf(web(activity));
    }

    private X5WebActivity.JsInterface bridge() {
        // The bridge object is the one the page sees under the name h5shell. The cast gives typed
        // access to its methods.
        return (X5WebActivity.JsInterface) shadowWeb().getJavascriptInterface("h5shell");
    }

    private View dialogView(Dialog dialog, String id) {
        return dialog.findViewById(app.getResources().getIdentifier(id, "id", app.getPackageName()));
    }

    private void back() {
        // onKeyDown is called directly with a back key-down event, without dispatching through the
        // window.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    /** Whether the delayed process exit is pending; it is taken off the queue so that it never runs. */
    private boolean exitPending() {
        Handler exit = ReflectionHelpers.getField(activity, "exitHandler");
        boolean pending = exit.hasMessages(0);
        exit.removeMessages(0);
        return pending;
    }

    @Test
    public void launchLoadsGamePageThenPushesTokenDeviceAndChannel() {
        shadowOf(app).grantPermissions(READ_PHONE_STATE);
        // This test goes through WelcomeActivity and the stub server, so the game intent and
        // settings are the ones a real launch produces.
        ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class).setup();
        // peekNextStartedActivity leaves the intent in place; getNextStartedActivity on the next
        // line consumes it.
        Env.until(() -> shadowOf(welcome.get()).peekNextStartedActivity() != null);
        Intent game = shadowOf(welcome.get()).getNextStartedActivity();
        activity = Robolectric.buildActivity(X5WebActivity.class, game).setup().get();
        assertEquals(GAME + "index.html", shadowWeb().getLastLoadedUrl());
        // Both file-URL access settings must be off.
        assertFalse(web(activity).getSettings().getAllowFileAccessFromFileURLs()
                || web(activity).getSettings().getAllowUniversalAccessFromFileURLs());
        assertEquals(View.VISIBLE, view(activity, "rl_loading").getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals("2G", ((TextView) view(activity, "tv_tel")).getText().toString());
        assertTrue(((TextView) view(activity, "tv_time")).getText().toString().matches("\\d\\d:\\d\\d"));
        int[] rules = ((RelativeLayout.LayoutParams) view(activity, "ll_state").getLayoutParams()).getRules();
        // The state bar is aligned to the parent's right edge and not to its bottom.
        assertTrue(rules[RelativeLayout.ALIGN_PARENT_RIGHT] != 0 && rules[RelativeLayout.ALIGN_PARENT_BOTTOM] == 0);

        // The token is stored first. The page-finish callback then sends it to the page inside
        // h5shell_automatic_login.
        bridge().saveGameToken("{\"nickname\":\"p1\"}");
        shadowWeb().getWebViewClient().onPageFinished(web(activity), GAME + "index.html");
        assertEquals("javascript:h5shell_automatic_login({\"nickname\":\"p1\"});", shadowWeb().getLastLoadedUrl());
        // Full progress hides the loading overlay and sends the application-info call after the
        // automatic login.
        shadowWeb().getWebChromeClient().onProgressChanged(web(activity), 100);
        assertEquals(View.GONE, view(activity, "rl_loading").getVisibility());
        assertEquals("javascript:h5shell_application_info(\"\",\"12\",\"7\",'1');", shadowWeb().getLastLoadedUrl());
    }

    @Test
    public void deviceIdIsPushedOnceAfterTheFirstFullLoad() {
        shadowOf(app).grantPermissions(READ_PHONE_STATE);
        activity = open(1);
        // The device-id switch is turned on after the screen opens, so only the progress callbacks
        // below can send it.
        SetingsModel.getDeviceIMEI = true;
        // Progress below 100 sends nothing; the last load is still the page itself.
        shadowWeb().getWebChromeClient().onProgressChanged(web(activity), 60);
        assertEquals(GAME + "index.html", shadowWeb().getLastLoadedUrl());
        shadowWeb().getWebChromeClient().onProgressChanged(web(activity), 100);
        assertEquals("javascript:h5shell_android_imei(\"\");", shadowWeb().getLastLoadedUrl());
        // After another page finish and another full load, the last call is the automatic login
        // and not the device id, so the id went out only once.
        bridge().saveGameToken("'t1'");
        shadowWeb().getWebViewClient().onPageFinished(web(activity), GAME);
        shadowWeb().getWebChromeClient().onProgressChanged(web(activity), 100);
        assertEquals("javascript:h5shell_automatic_login('t1');", shadowWeb().getLastLoadedUrl());
    }

    /** The status bar refreshes every 3 s with one battery and one Wi-Fi receiver; off Wi-Fi and at destroy both go with the refresh. */
    @Test
    public void statusBarKeepsOneReceiverEachUntilDestroyed() {
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(network(ConnectivityManager.TYPE_WIFI));
        ActivityController<X5WebActivity> game = start(1);
        activity = game.get();
        // Nine seconds cover three refresh ticks. The count staying at 2 shows each refresh does
        // not add receivers.
        ShadowLooper.idleMainLooper(9, TimeUnit.SECONDS);
        assertEquals(2, statusReceivers());
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(network(ConnectivityManager.TYPE_MOBILE));
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // The screen is paused, stopped and destroyed, with one refresh tick first on a mobile
        // network.
        game.pause().stop().destroy();
        assertEquals(0, statusReceivers());
        // What 0 means here is no pending status refresh on mHandler.
        assertFalse(((Handler) ReflectionHelpers.getField(activity, "mHandler")).hasMessages(0));
    }

    @Test
    public void newerServerVersionOffersTheDownload() {
        SetingsModel.FileSize = "12M";
        // The size query sets how many bytes the stub serves, which the file-length check at the
        // end relies on.
        SetingsModel.DownLoadUrl = GAME + "files/dabao.apk?size=4096";
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(network(ConnectivityManager.TYPE_WIFI));
        activity = open(2);
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update instanceof UpDateDialog);
        assertTrue(((TextView) dialogView(update, "tv_update_msg")).getText().toString().contains("12M"));
        dialogView(update, "btn_update_ok").performClick();
        Dialog download = ShadowDialog.getLatestDialog();
        assertTrue(download instanceof DownLoadDialog);
        // The download dialog closes when the transfer ends, so waiting for it to hide means the
        // file is complete.
        Env.until(() -> !download.isShowing());
        assertEquals(4096, new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "dabao.apk").length());
    }

    @Test
    public void pageDownloadAsksForStorageAndOffWifiThenFetchesTheFile() {
        activity = open(1);
        shadowWeb().getDownloadListener().onDownloadStart(GAME + "files/dabao.apk?size=2048", "", "", "", 2048);
        // No dialog appears yet: storage permission is asked first through a separate
        // PermissionActivity.
        assertEquals(null, ShadowDialog.getLatestDialog());
        PermissionActivity prompt = Robolectric.buildActivity(PermissionActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(prompt).getLastRequestedPermission();
        assertEquals(Arrays.asList(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE), Arrays.asList(asked.requestedPermissions));
        // Both permissions are granted and the result is delivered by hand, after which the prompt
        // must finish and the download dialog appear.
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        prompt.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(prompt.isFinishing());
        Dialog download = ShadowDialog.getLatestDialog();
        assertTrue(download instanceof DownLoadDialog);
        // No Wi-Fi network is set in this test, and the dialog's message mentions Wi-Fi.
        assertTrue(((TextView) dialogView(download, "tv_download_msg")).getText().toString().contains("Wi-Fi"));
        dialogView(download, "btn_download_ok").performClick();
        Env.until(() -> !download.isShowing());
        // The stub logs each request with the path and the number of bytes served.
        assertTrue(StubServer.received().contains("game GET /game/files/dabao.apk 2048"));
        assertEquals(2048, new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "dabao.apk").length());
    }

    @Test
    public void imageLongPressCopiesTheAddressOrSavesTheImage() throws Exception {
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, READ_PHONE_STATE);
        activity = open(1);
        String image = GAME + "images/icon.png";
        // The hit-test result makes the long press see an image with this URL, which the
        // long-press dialog offers to copy or save.
        shadowWeb().setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, image));
        shadowWeb().getOnLongClickListener().onLongClick(web(activity));
        Dialog copy = ShadowDialog.getLatestDialog();
        assertTrue(copy instanceof DownIconDialog);
        dialogView(copy, "btn_fuzhi").performClick();
        assertEquals(image, app.getSystemService(ClipboardManager.class).getText().toString());

        shadowWeb().getOnLongClickListener().onLongClick(web(activity));
        Dialog save = ShadowDialog.getLatestDialog();
        dialogView(save, "btn_baocun").performClick();
        // The dialog's handler puts the saved path into the gallery with MediaStore.insertImage, whose
        // ImageDecoder has no file decoder in Robolectric's legacy graphics: the test stops at the handed-on path.
        Handler saved = ReflectionHelpers.getField(save, "handler");
        // The image is fetched off the main thread, so the test polls in real time for up to 10 s
        // until the handler has the message.
        for (long end = System.currentTimeMillis() + 10000; !saved.hasMessages(0) && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
        }
        saved.removeMessages(0);
        File[] pictures = app.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles();
        // The saved file's name ends with the image name, and its length equals the byte count the
        // stub logged.
        assertTrue(pictures[0].getName().endsWith("icon.png"));
        assertTrue(StubServer.received().contains("game GET /game/images/icon.png " + pictures[0].length()));
    }

    @Test
    public void backHidesLoadingThenOpensTheMenuWhoseRowsWork() {
        activity = open(1);
        // While the loading overlay is shown, the first back only hides it; the second opens the
        // menu because openMenu is on.
        back();
        assertEquals(View.GONE, view(activity, "rl_loading").getVisibility());
        back();
        View menu = shadowOf(app).getLatestPopupWindow().getContentView();
        menu.findViewById(menu.getResources().getIdentifier("btn_refresh", "id", app.getPackageName())).performClick();
        assertEquals(1, shadowWeb().getReloadInvocations());
        View backRow = menu.findViewById(menu.getResources().getIdentifier("btn_back", "id", app.getPackageName()));
        backRow.performClick();
        // With no page to go back to, the back row shows a toast. After setCanGoBack(true) it
        // calls goBack once.
        assertEquals("已经回到起始页面", ShadowToast.getTextOfLatestToast());
        shadowWeb().setCanGoBack(true);
        backRow.performClick();
        assertEquals(1, shadowWeb().getGoBackInvocations());
        bridge().saveGameToken("'t1'");
        menu.findViewById(menu.getResources().getIdentifier("btn_relogin", "id", app.getPackageName())).performClick();
        assertEquals("javascript:h5shell_reLogin();", shadowWeb().getLastLoadedUrl());
        // Re-login sends h5shell_reLogin to the page and empties the stored game token.
        assertEquals("", SharedPreferencesUtility.getGameToken(activity));
        menu.findViewById(menu.getResources().getIdentifier("btn_exit", "id", app.getPackageName())).performClick();
        assertTrue(exitPending() && activity.isFinishing());
    }

    @Test
    public void withoutMenuASecondBackEndsTheApp() {
        activity = open(1);
        // The menu is switched off after the screen opens. The first back still only hides the
        // loading overlay, the second warns, and the third finishes the screen.
        SetingsModel.openMenu = false;
        back();
        back();
        assertEquals("再按一次退出应用！", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        back();
        assertTrue(exitPending() && activity.isFinishing());
    }

    @Test
    public void bridgeCallsStartTheirIntentsOrSayTheSwitchIsOff() throws Exception {
        activity = open(1);
        bridge().chatqq("10001");
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=10001", shadowOf(activity).getNextStartedActivity().getDataString());
        bridge().chatQQGroup("key9");
        // The group key ends up percent-encoded as k=key9 inside the intent's data.
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().endsWith("k%3Dkey9"));
        bridge().callservice("4000000000");
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL + " tel:4000000000", dial.getAction() + " " + dial.getDataString());

        SetingsModel.clearCache = false;
        bridge().clearCache();
        // Env.idle runs the work clearCache posts before the toast is read.
        Env.idle();
        assertEquals("清除缓存失败，未开启清除缓存功能", ShadowToast.getTextOfLatestToast());
        SetingsModel.clearCache = true;
        // A file placed in the cache directory must be gone after a clear with the switch on, and
        // the web view's cache must be cleared too.
        File cached = new File(app.getCacheDir(), "page.cache");
        assertTrue(cached.createNewFile());
        bridge().clearCache();
        Env.idle();
        assertTrue(shadowWeb().wasClearCacheCalled() && !cached.exists());
        assertEquals("已成功清除缓存", ShadowToast.getTextOfLatestToast());
    }
}
