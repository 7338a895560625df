/*
 * Runs as a single Robolectric test, in native graphics mode, with PrintingWebView installed
 * through @Config. It walks the launch chain by polling: each round idles through Env.idle and
 * builds the next activity the application started, until an X5WebActivity is on top or 20 seconds
 * pass. After the game screen settles, it fetches the last loaded URL over HttpURLConnection and
 * calls the activity's own WebView callbacks as a finished load would. It then draws the decor
 * view into a bitmap. Across all of this, report uses the toasts counter so each toast prints
 * once.
 */
package com.velmerel.dabao;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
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
@Config(shadows = Start.PrintingWebView.class)
public class Start {

    /**
     * Number of toasts already printed; report advances it across all its calls.
     */
    private int toasts;

    /** Robolectric's WebView, printing each page the app loads and each javascript: bridge call it makes. */
    @Implements(WebView.class)
    public static class PrintingWebView extends ShadowWebView {
        @Implementation
        protected void loadUrl(String url) {
            // The shadow's own loadUrl runs first so that getLastLoadedUrl still records the URL,
            // which start reads later.
            super.loadUrl(url);
            System.out.println((url.startsWith("javascript:") ? "bridge call: " : "page loaded: ") + url);
        }
    }

    @Test
    public void start() throws Exception {
        Env.start();
        Application app = RuntimeEnvironment.getApplication();
        // the user accepts the app's permission prompts
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        // Built with the launcher's MAIN intent and taken through setup, so the welcome screen is
        // resumed and visible.
        Activity top = Robolectric.buildActivity(WelcomeActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        System.out.println("activity on top: " + top.getClass().getSimpleName());
        // The deadline for the chain of activities to reach the game screen; the loop also ends as
        // soon as an X5WebActivity is on top.
        long end = System.currentTimeMillis() + 20000;
        while (!(top instanceof X5WebActivity) && System.currentTimeMillis() < end) {
            Env.idle();
            // getNextStartedActivity removes the intent it returns, so each started activity is
            // built only once. Intents without a component are skipped.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                // The class is loaded by the name in the intent's component; asSubclass throws
                // ClassCastException if that class is not an Activity.
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                top = Robolectric.buildActivity(type, next).setup().get();
                System.out.println("activity on top: " + top.getClass().getSimpleName());
            }
            report();
            // With a 50 ms pause per round, the 20-second deadline allows about 400 rounds.
            Thread.sleep(50);
        }
        if (!(top instanceof X5WebActivity)) {
            throw new AssertionError("the game screen did not open");
        }
        // Three more seconds of idling on the game screen, so its startup work and toasts appear
        // before the page load is reported.
        end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) {
            Env.idle();
            report();
            Thread.sleep(50);
        }
        // Robolectric's WebView renders nothing: fetch the page as the engine would, then report it loaded
        WebView web = webView(top);
        // The URL the activity last asked the WebView to load, recorded by PrintingWebView's call
        // to super.
        String url = shadowOf(web).getLastLoadedUrl();
        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
        // Reads the whole body. getInputStream throws for an error status, so the run fails here
        // if the page is not served.
        byte[] html = page.getInputStream().readAllBytes();
        System.out.println("page served: HTTP " + page.getResponseCode() + ", " + html.length + " bytes");
        // Calls the activity's own WebViewClient and WebChromeClient as a finished load would,
        // ending at 100 percent progress.
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        end = System.currentTimeMillis() + 2000;
        while (System.currentTimeMillis() < end) {
            Env.idle();
            report();
            Thread.sleep(50);
        }
        // Written to the directory in the screenshot.dir system property, or to target when that
        // property is unset.
        File png = new File(System.getProperty("screenshot.dir", "target"), "screenshot.png");
        View decor = top.getWindow().getDecorView();
        DisplayMetrics screen = top.getResources().getDisplayMetrics();
        // The view is measured and laid out with EXACTLY specs at the display's full size, so it
        // is drawn at that size into a bitmap of the same dimensions.
        decor.measure(View.MeasureSpec.makeMeasureSpec(screen.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(screen.heightPixels, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, screen.widthPixels, screen.heightPixels);
        Bitmap bitmap = Bitmap.createBitmap(screen.widthPixels, screen.heightPixels, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
    }

    private static WebView webView(Activity top) throws Exception {
        // Reads the private x5WebView field by reflection; if that field is renamed,
        // getDeclaredField throws NoSuchFieldException.
        Field field = X5WebActivity.class.getDeclaredField("x5WebView");
        field.setAccessible(true);
        // getView returns the Android view inside the X5 view; the cast fails if that view is not
        // an android.webkit.WebView.
        return (WebView) ((com.tencent.smtt.sdk.WebView) field.get(top)).getView();
    }

    /** Prints each new toast. */
    private void report() {
        // getShownToasts lists every toast since the run began, in order; the loop prints only
        // those past the toasts count.
        List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; toasts < shown.size(); toasts++) {
            // ShadowToast keeps each toast's text in its field "text", which it has no getter for
            System.out.println("toast: " + ReflectionHelpers.getField(shadowOf(shown.get(toasts)), "text"));
        }
    }
}
