package com.galvavan.app.ui;

import android.app.Activity;

/**
 * 双击退出助手: MainTabActivity makes one for itself and handles the back key on its own.
 */
public class DoubleClickExitHelper {

	private final Activity mActivity;

	public DoubleClickExitHelper(Activity activity) {
		mActivity = activity;
	}
}
