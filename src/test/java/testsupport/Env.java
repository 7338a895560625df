package testsupport;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.xutils.x;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Shared set-up of the tests: the stand-in server, xUtils bound to this test's application, waiting for replies. */
public final class Env {

    private Env() {
    }

    /** Starts the stand-in server (once) and points xUtils at the current test's application. */
    public static void start() {
        StubServer.start();
        try {
            // Sets xUtils' private static application by reflection; each Robolectric test gets a
            // new application, so this runs on every start.
            Field app = x.Ext.class.getDeclaredField("app");
            app.setAccessible(true);
            app.set(null, RuntimeEnvironment.getApplication());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until the condition holds; replies arrive from other threads. Fails after 10 s. */
    public static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within 10 s");
            }
            // Idling before each sleep lets messages posted from background threads run; the
            // condition usually turns true only inside them.
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        idle();
    }

    /** Runs what is queued on the main looper now. */
    public static void idle() {
        ShadowLooper.idleMainLooper();
    }
}
