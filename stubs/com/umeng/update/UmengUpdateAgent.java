// Stand-in for the Umeng update SDK, which no registry serves. Its check asks the server that the setting
// galvavan.server names (the backend stand-in, whose standin/Release publishes builds) for the newest build
// (api/CheckUpdate) and compares that build's versionCode with the app's own. The set listener gets, on the main
// thread, status 0 with an UpdateResponse when the build is newer, 1 when not, 3 when the server can't be reached;
// with auto popup on, a newer build is also shown in a plain dialog.
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public class UmengUpdateAgent {

	private static final int HAS_UPDATE = 0, NO_UPDATE = 1, TIME_OUT = 3;

	private static boolean autoPopup = true;
	private static UmengUpdateListener listener;

	private UmengUpdateAgent() {
	}

	public static void setUpdateAutoPopup(boolean popup) {
		autoPopup = popup;
	}

	/** The stand-in checks every time, so this setting changes nothing. */
	public static void setUpdateCheckConfig(boolean check) {
	}

	public static void setUpdateListener(UmengUpdateListener l) {
		listener = l;
	}

	public static void update(Context context) {
		check(context);
	}

	public static void forceUpdate(Context context) {
		check(context);
	}

	/** A plain dialog with the build's version and log. */
	public static void showUpdateDialog(Context context, UpdateResponse response) {
		new AlertDialog.Builder(context).setTitle("发现新版本 " + response.version)
				.setMessage(response.updateLog).setPositiveButton("确定", null).show();
	}

	private static void check(final Context context) {
		new Thread(() -> {
			int status = TIME_OUT;
			UpdateResponse response = null;
			try {
				int own = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
				HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("galvavan.server")
						+ "/api/CheckUpdate?clientType=1&version=" + own).openConnection();
				c.setConnectTimeout(10000);
				c.setReadTimeout(10000);
				JSONObject build;
				try (InputStream in = c.getInputStream()) {
					build = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
				}
				status = NO_UPDATE;
				if (build.optInt("versionCode") > own) {
					status = HAS_UPDATE;
					response = new UpdateResponse();
					response.version = build.optString("versionName");
					response.updateLog = build.optString("updateLog");
				}
			} catch (Exception e) {
				// no server set, or it can't be reached: status stays TIME_OUT
			}
			final int s = status;
			final UpdateResponse r = response;
			new Handler(Looper.getMainLooper()).post(() -> {
				if (listener != null) {
					listener.onUpdateReturned(s, r);
				}
				if (s == HAS_UPDATE && autoPopup) {
					showUpdateDialog(context, r);
				}
			});
		}).start();
	}
}
