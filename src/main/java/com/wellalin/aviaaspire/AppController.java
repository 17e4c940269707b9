/*
 * Keeps the running Application in a static field, set in onCreate, so getInstance returns it once
 * the app has started.
 */
package com.wellalin.aviaaspire;

import android.app.Application;

public class AppController extends Application {
	private static AppController instance;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public static AppController getInstance() {
		return instance;
	}
}
