/*
 * Tracks registered activities on one static stack so they can all be finished together, as
 * AppExit does.
 */
package com.galvavan.app;

import android.app.Activity;
import android.content.Context;

import java.util.Stack;

/**
 * 应用程序Activity管理类: the stack of open screens, for finishing them all at exit.
 */
public class AppManager {

	private static final Stack<Activity> activityStack = new Stack<Activity>();
	private static final AppManager instance = new AppManager();

	private AppManager() {
	}

	public static AppManager getAppManager() {
		return instance;
	}

	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	/**
	 * The activity is removed from the stack before it is finished. The isFinishing check skips
	 * calling finish on an activity already closing.
	 */
	public void finishActivity(Activity activity) {
		if (activity != null) {
			activityStack.remove(activity);
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	/**
	 * Pops until the stack is empty, so it ends up clear even when some of the activities were
	 * already finishing.
	 */
	public void finishAllActivity() {
		while (!activityStack.isEmpty()) {
			Activity activity = activityStack.pop();
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	public void AppExit(Context context) {
		finishAllActivity();
	}
}
