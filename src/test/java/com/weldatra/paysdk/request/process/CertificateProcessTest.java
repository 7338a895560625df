/*
 * Checks that CertificateProcess, sent for a logged-in user, reports through a main-looper
 * handler: what 1 when the ID number and real name are accepted, and what 2 with the server's
 * message as obj when the ID number is rejected.
 */
package com.weldatra.paysdk.request.process;

import static org.junit.Assert.assertEquals;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.weldatra.open.SdkTestHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Env;

@RunWith(RobolectricTestRunner.class)
public class CertificateProcessTest {
    private Message heard;

    /** The logged-in user's real-name check reaches the server: 1 when accepted, 2 with its message when not. */
    @Test
    public void certificateReachesServerAndReports() {
        SdkTestHelper.start();
        SdkTestHelper.login("player01", "pass01");
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Message.obtain copies the message because the looper recycles the original once
                // handleMessage returns, which would clear what and obj before the asserts read
                // them.
                heard = Message.obtain(msg);
            }
        };
        CertificateProcess process = new CertificateProcess();
        process.setIdCard("11010119900307123X");
        process.setRealName("zhang");
        process.send(handler);
        Env.until(() -> heard != null);
        assertEquals(1, heard.what);
        // Cleared so the second wait needs a fresh reply; without it, until would return at once
        // on the first message and check stale values.
        heard = null;
        // The same process is sent again with only the ID changed, so the real name set earlier
        // stays and the short ID alone causes the refusal.
        process.setIdCard("1234");
        process.send(handler);
        Env.until(() -> heard != null);
        assertEquals(2, heard.what);
        assertEquals("身份证号码格式错误", heard.obj);
    }
}
