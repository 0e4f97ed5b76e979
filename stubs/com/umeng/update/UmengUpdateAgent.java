// Stand-in for the Umeng update SDK, which no registry serves: its check never finds an update.
// update/forceUpdate hand status 1 ("no update") and a null response to the set listener, at once.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

	private static final int NO_UPDATE = 1;

	private static boolean autoPopup = true;
	private static boolean checkConfig = true;
	private static UmengUpdateListener listener;

	private UmengUpdateAgent() {
	}

	public static void setUpdateAutoPopup(boolean popup) {
		autoPopup = popup;
	}

	public static void setUpdateCheckConfig(boolean check) {
		checkConfig = check;
	}

	public static void setUpdateListener(UmengUpdateListener l) {
		listener = l;
	}

	public static void update(Context context) {
		answer();
	}

	public static void forceUpdate(Context context) {
		answer();
	}

	/** There is never an update to show, so this shows nothing. */
	public static void showUpdateDialog(Context context, UpdateResponse response) {
	}

	private static void answer() {
		UmengUpdateListener l = listener;
		if (l != null) {
			l.onUpdateReturned(NO_UPDATE, null);
		}
	}
}
