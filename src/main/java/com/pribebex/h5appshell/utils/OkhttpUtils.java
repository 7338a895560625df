/*
 * Sends a form-encoded POST on OkHttp's background threads and reports the outcome through the
 * given Handler, using message codes from Constant. One static client is shared, so connections
 * and threads are reused across calls.
 */
package com.pribebex.h5appshell.utils;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import com.pribebex.h5appshell.entity.Constant;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 表单POST请求，结果交给handler：what 1 成功（obj为返回的文本），what 2 失败
 */
public class OkhttpUtils {

    private static OkHttpClient client = new OkHttpClient();

    public static void POST(final Handler handler, String url, Map<String, String> params) {
        FormBody.Builder body = new FormBody.Builder();
        // Each map entry becomes one form field; an empty map posts an empty form.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            body.add(entry.getKey(), entry.getValue());
        }
        Request request = new Request.Builder().url(url).post(body.build()).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("OkhttpUtils", "请求失败：" + e.toString());
                // Network errors, timeouts and cancellations all arrive here.
                handler.sendEmptyMessage(Constant.HTTP_POST__FAIL);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (response.isSuccessful()) {
                        // The body can be read only once, so it is read here, before finally
                        // closes the response. The text is delivered on the Handler's looper
                        // thread.
                        handler.sendMessage(Message.obtain(handler, Constant.HTTP_POST_SUCESS, response.body().string()));
                        return;
                    }
                } catch (IOException e) {
                    Log.e("OkhttpUtils", "读取返回数据失败：" + e.toString());
                } finally {
                    response.close();
                }
                // Reached for a non-2xx status or a failed body read, so both are reported with
                // the same failure code.
                handler.sendEmptyMessage(Constant.HTTP_POST__FAIL);
            }
        });
    }
}
