package com.galvavan.app.util;

import android.content.Context;
import android.content.Intent;

import com.galvavan.app.bean.LoginUserBean;
import com.galvavan.app.ui.LoginActivity;

/**
 * 应用程序UI工具包: the login gate.
 */
public class UIHelper {

	public static void showLoginActivity(Context context) {
		// Both extras are null, so login has no screen or page to return to.
		showLoginActivity(context, null, null);
	}

	/** Opens the login screen, telling it which screen (make) and page (url) asked for it. */
	public static void showLoginActivity(Context context, String make, String url) {
		Intent intent = new Intent(context, LoginActivity.class);
		intent.putExtra(LoginUserBean.LoginMake, make);
		intent.putExtra(LoginUserBean.LoginMake_URL, url);
		// Needed when context is not an activity, such as the application context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
