package com.velmerel.dabao;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import com.pribebex.h5appshell.activity.WelcomeActivity;
import com.pribebex.h5appshell.activity.X5WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.List;

import testsupport.Env;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the stand-in servers from stubs/, launches WelcomeActivity in Robolectric (the app's host here),
 * follows the activities it starts up to the game screen, prints what the screen shows and saves a screenshot.
 * Run with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    private String lastUrl;
    private int toasts;

    @Test
    public void start() throws Exception {
        Env.start();
        Application app = RuntimeEnvironment.getApplication();
        Activity top = Robolectric.buildActivity(WelcomeActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        System.out.println("activity on top: " + top.getClass().getSimpleName());
        long end = System.currentTimeMillis() + 20000;
        while (!(top instanceof X5WebActivity) && System.currentTimeMillis() < end) {
            Env.idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                top = Robolectric.buildActivity(type, next).setup().get();
                System.out.println("activity on top: " + top.getClass().getSimpleName());
            }
            report(top);
            Thread.sleep(50);
        }
        if (!(top instanceof X5WebActivity)) {
            throw new AssertionError("the game screen did not open");
        }
        end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) {
            Env.idle();
            report(top);
            Thread.sleep(50);
        }
        File png = new File(System.getProperty("screenshot.dir", "target"), "screenshot.png");
        View decor = top.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
    }

    /** Prints each page load or javascript: bridge call of the game screen and each new toast. */
    private void report(Activity top) throws Exception {
        if (top instanceof X5WebActivity) {
            Field field = X5WebActivity.class.getDeclaredField("x5WebView");
            field.setAccessible(true);
            com.tencent.smtt.sdk.WebView x5 = (com.tencent.smtt.sdk.WebView) field.get(top);
            String url = x5 == null ? null : shadowOf((WebView) x5.getView()).getLastLoadedUrl();
            if (url != null && !url.equals(lastUrl)) {
                lastUrl = url;
                System.out.println((url.startsWith("javascript:") ? "bridge call: " : "page loaded: ") + url);
            }
        }
        List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; toasts < shown.size(); toasts++) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
    }
}
