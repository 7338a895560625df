package com.weldatra.open;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.pribebex.h5appshell.activity.WelcomeActivity;
import com.pribebex.h5appshell.activity.X5WebActivity;
import com.weldatra.paysdk.action.LoginAction;
import com.weldatra.paysdk.action.PayState;
import com.weldatra.paysdk.action.UserManager;
import com.weldatra.paysdk.bean.UserInfo;
import com.weldatra.paysdk.utils.SpUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

import stubserver.StubServer;
import testsupport.Env;

/** Starts the SDK as the app does, logged out; opens the game screen's page bridge; logs in. */
public final class SdkTestHelper {

    private SdkTestHelper() {
    }

    /** WelcomeActivity reads the manifest and initialises the SDK (SDK_Status 1). */
    public static void start() {
        Env.start();
        // Clears the process-wide login state so every test starts logged out.
        UserManager.getInstance().userInfo = new UserInfo();
        PayState.loggedIn = false;
        PayState.online = false;
        Robolectric.buildActivity(WelcomeActivity.class).create();
    }

    /** The game screen's "h5shell" bridge object. */
    public static Object bridge() {
        X5WebActivity web = Robolectric.buildActivity(X5WebActivity.class).setup().get();
        com.tencent.smtt.sdk.WebView x5 = web.findViewById(
                web.getResources().getIdentifier("x5_web", "id", web.getPackageName()));
        // The X5 view wraps a platform WebView, and the bridge is read from that inner view's
        // shadow under the name "h5shell".
        return shadowOf((android.webkit.WebView) x5.getView()).getJavascriptInterface("h5shell");
    }

    public static void call(Object bridge, String method) throws Exception {
        // getDeclaredMethod finds only no-argument methods declared on the bridge's own class, not
        // inherited ones.
        Method m = bridge.getClass().getDeclaredMethod(method);
        m.setAccessible(true);
        m.invoke(bridge);
    }

    /** Logs in through LoginAction, as the login page does. */
    public static boolean login(String account, String password) {
        Context app = RuntimeEnvironment.getApplication();
        SpUtils.putString("account", account, app);
        SpUtils.putString("password", password, app);
        // Null means the callback has not run yet. The one-slot array lets the lambda store the
        // result.
        final Boolean[] result = new Boolean[1];
        new LoginAction(app).login(ok -> result[0] = ok);
        Env.until(() -> result[0] != null);
        return result[0];
    }

    /** The server's records from now on. */
    public static int mark() {
        return StubServer.received().size();
    }

    public static String since(int mark) {
        // Records from mark to the end, one per line. Taking a mark just before an action isolates
        // that action's traffic.
        return String.join("\n", StubServer.received().subList(mark, StubServer.received().size()));
    }
}
