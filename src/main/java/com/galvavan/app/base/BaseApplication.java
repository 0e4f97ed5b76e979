/*
 * Gives static access to the application context, its settings.pref preferences and short toasts,
 * all resolved through the context stored in onCreate.
 */
package com.galvavan.app.base;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

/**
 * 应用基类: the app-wide context, its preferences and short toasts.
 */
public class BaseApplication extends Application {

	private static final String PREF_NAME = "settings.pref";

	/**
	 * Set once in onCreate. It is null before then, so context() and everything built on it fail
	 * if used earlier.
	 */
	static Context _context;

	@Override
	public void onCreate() {
		super.onCreate();
		_context = getApplicationContext();
	}

	/**
	 * The cast holds because getApplicationContext returns the Application object itself.
	 */
	public static synchronized BaseApplication context() {
		return (BaseApplication) _context;
	}

	/**
	 * Opens settings.pref by name on each call. Android caches SharedPreferences per file, so the
	 * same instance comes back.
	 */
	public static SharedPreferences getPreferences() {
		return context().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	public static boolean get(String key, boolean defValue) {
		return getPreferences().getBoolean(key, defValue);
	}

	public static void showToastShort(int message) {
		Toast.makeText(context(), message, Toast.LENGTH_SHORT).show();
	}

	public static void showToastShort(String message) {
		Toast.makeText(context(), message, Toast.LENGTH_SHORT).show();
	}
}
