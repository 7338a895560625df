/*
 * Application subclass that calls the WeldaTraProxy singleton after each superclass callback:
 * attachBaseContext passes the base context, and onCreate passes this application.
 */
package com.bririnix.baselibrary.application;

import android.app.Application;
import android.content.Context;

import com.bririnix.baselibrary.reflection.WeldaTraProxy;

public class MCHApplication extends Application {


	@Override
	public void onCreate() {
		super.onCreate();
		WeldaTraProxy.getInstance().mChApplication(this);
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		WeldaTraProxy.getInstance().mChAttachBaseContext(base);
	}
}
