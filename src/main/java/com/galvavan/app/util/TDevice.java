/*
 * Static helpers that read through the application context: hasInternet checks the active network,
 * and the version methods query PackageManager, falling back to 0 or an empty name when the
 * package is not found.
 */
package com.galvavan.app.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.galvavan.app.AppContext;

/**
 * 设备信息: network state and the installed version.
 */
public class TDevice {

	public static boolean hasInternet() {
		ConnectivityManager cm = (ConnectivityManager) AppContext.context().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// With no active network the info is null, which counts as offline.
		return info != null && info.isConnected();
	}

	public static int getVersionCode(String packageName) {
		try {
			return AppContext.context().getPackageManager().getPackageInfo(packageName, 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	public static String getVersionName() {
		try {
			return AppContext.context().getPackageManager().getPackageInfo(AppContext.context().getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
