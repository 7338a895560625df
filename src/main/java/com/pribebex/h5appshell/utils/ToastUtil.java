/*
 * Shows a short toast from any thread, posting it to the main looper when the caller is on another
 * thread.
 */
package com.pribebex.h5appshell.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtil {

    public static void show(Context context, String msg) {
        // Comparing the loopers lets main-thread calls show the toast at once, while calls from
        // other threads are queued on the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        } else {
            showToastInThread(context, msg);
        }
    }

    /**
     * 在非主线程（如js交互线程）中弹出提示
     */
    public static void showToastInThread(final Context context, final String msg) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
