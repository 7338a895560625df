/*
 * Creates one shared Volley request queue on first use and returns that same queue to every later
 * caller.
 */
package com.bririnix.baselibrary.http;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * 持有全局唯一的Volley请求队列
 */
public class MCBaseHttp {
    private static MCBaseHttp instance;
    private RequestQueue requestQueue;

    public static MCBaseHttp getInstance() {
        if (instance == null) {
            synchronized (MCBaseHttp.class) {
                if (instance == null) {
                    instance = new MCBaseHttp();
                }
            }
        }
        return instance;
    }

    /**
     * Synchronized so two first callers cannot build two queues. The application context is used
     * so the queue does not hold a reference to an Activity.
     */
    public synchronized RequestQueue queue(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }
}
