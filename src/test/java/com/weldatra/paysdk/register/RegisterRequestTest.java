/*
 * Posts account and phone registrations to the stub server through RegisterRequest and
 * RegisterPhoneRequest, and checks the Message each one sends to a main-looper Handler. The signed
 * helper builds a request body from key/value pairs through SignUtil.sign. The handler copies each
 * message into heard, and await polls until one arrives, then clears it. A message with what 3
 * carries a RegisterResult; one with what 4 carries the server's refusal text.
 */
package com.weldatra.paysdk.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lidroid.xutils.http.RequestParams;
import com.weldatra.open.SdkTestHelper;
import com.weldatra.paysdk.config.Config;
import com.weldatra.paysdk.entity.RegisterResult;
import com.weldatra.paysdk.utils.SignUtil;

import org.apache.http.entity.StringEntity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import testsupport.Env;

@RunWith(RobolectricTestRunner.class)
public class RegisterRequestTest {
    /**
     * The latest message received; await hands it over and then clears it.
     */
    private Message heard;
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Copied because the looper recycles a Message once handleMessage returns.
            heard = Message.obtain(msg);
        }
    };

    @Before
    public void setUp() {
        SdkTestHelper.start();
    }

    /**
     * Takes keys and values in alternating order and needs an even count; an odd count runs past
     * the end of the array.
     */
    static RequestParams signed(String... keysAndValues) throws Exception {
        Map<String, String> map = new HashMap<String, String>();
        // For example, signed("a", "1", "b", "2") puts a=1 and b=2 into the map before signing.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        RequestParams params = new RequestParams();
        params.setBodyEntity(new StringEntity(SignUtil.sign(map)));
        return params;
    }

    /**
     * Clearing after the read makes the next await wait for a new message.
     */
    private Message await() {
        Env.until(() -> heard != null);
        Message msg = heard;
        heard = null;
        return msg;
    }

    /** A new account registers (what 3); the same account again gets the server's refusal (what 4). */
    @Test
    public void registerReachesServerAndReportsResult() throws Exception {
        String url = Config.getInstance().getBaseUrl() + "/User/user_register";
        new RegisterRequest(handler, "newbie7", "pw7").postRequest(url, signed("account", "newbie7", "password", "pw7", "game_id", "7"));
        Message msg = await();
        assertEquals(3, msg.what);
        assertTrue(msg.obj instanceof RegisterResult);
        // The same account is sent again, so this time the server answers with the account-exists
        // refusal.
        new RegisterRequest(handler, "newbie7", "pw7").postRequest(url, signed("account", "newbie7", "password", "pw7", "game_id", "7"));
        msg = await();
        assertEquals(4, msg.what);
        assertEquals("账号已存在", msg.obj);
    }

    @Test
    public void phoneRegisterNeedsTheSmsCode() throws Exception {
        String url = Config.getInstance().getBaseUrl() + "/User/phone_register";
        // The first attempt uses a wrong code; the second uses 246810, which the stub server
        // accepts.
        new RegisterPhoneRequest(handler, "13800000001", "pw8").postRequest(url,
                signed("phone", "13800000001", "code", "000000", "password", "pw8", "game_id", "7"));
        Message msg = await();
        assertEquals(4, msg.what);
        assertEquals("验证码错误", msg.obj);
        new RegisterPhoneRequest(handler, "13800000001", "pw8").postRequest(url,
                signed("phone", "13800000001", "code", "246810", "password", "pw8", "game_id", "7"));
        assertEquals(3, await().what);
        // A null URL and null params are refused without any request, and obj carries a fixed
        // message.
        new RegisterPhoneRequest(handler, "13800000001", "pw8").postRequest(null, null);
        assertEquals("url未设或参数为空", await().obj);
    }
}
