package com.galvavan.app;

import android.app.ActivityGroup;
import android.app.TabActivity;
import android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own shadows of TabActivity, ActivityGroup, TabHost and TabSpec replace the tabs with a list
 * that starts no activity. These shadows implement nothing, so the framework's real tab code runs
 * and MainTabActivity's tabs start their child activities as on a device.
 */
public class RealTabs {

	/**
	 * Extends ShadowActivity so shadowOf still gives these activities an activity shadow, while
	 * adding no implementation that would replace the real tab group code.
	 */
	@Implements(ActivityGroup.class)
	public static class RealActivityGroup extends ShadowActivity {
	}

	@Implements(TabActivity.class)
	public static class RealTabActivity extends RealActivityGroup {
	}

	/**
	 * Extends ShadowViewGroup so the tab host keeps the usual view-group shadow and still runs its
	 * own TabHost code.
	 */
	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	/** The tabs' child activities are launched through ActivityThread, which asks this; none is a sandbox SDK's. */
	@Implements(value = SdkSandboxActivityAuthority.class, isInAndroidSdk = false)
	public static class NoSdkSandbox {
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			// Answering false for every intent keeps each tab's child activity on the ordinary
			// launch path.
			return false;
		}
	}
}
