package com.bririnix.baselibrary.http.request;

import static org.junit.Assert.assertEquals;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bririnix.baselibrary.http.entity.HttpResultEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import testsupport.Env;

@RunWith(RobolectricTestRunner.class)
public class InitRequestTest {

    /** An unparsable reply is posted as a failure (what 2, the text), which InitEvent's handler reads as a String. */
    @Test
    public void unparsableReplyIsPostedAsFailure() {
        List<Object> posted = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                posted.add(msg.what);
                posted.add(msg.obj);
            }
        };
        HttpResultEntity reply = new HttpResultEntity();
        reply.setResultStr("<html>");
        new InitRequest(handler).noticeResult(reply);
        Env.idle();
        assertEquals(2, posted.get(0));
        assertEquals("数据解析错误", posted.get(1));
    }
}
