/*
 * Checks that the splash leads to the tabbed main screen on its middle tab and that the home tab's
 * snap-up grid fills with server data. texts walks a view tree depth-first and turns visible texts
 * and adapter sizes into one line; WalletTest reuses it to read list rows.
 */
package com.galvavan.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.support.v4.view.ViewPager;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galvavan.app.ui.HomeActivityNew;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

/** The program's start: SplashActivity, then MainTabActivity on its home tab, filled from the server. */
public class StartTest extends AppTestBase {

	@Test
	public void splashOpensMainTabsOnHome() throws Exception {
		SplashActivity splash = start(SplashActivity.class);
		// Runs up to one second of the main looper's posted work, covering the splash's delayed
		// start of MainTabActivity.
		ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
		MainTabActivity main = next(splash, MainTabActivity.class);

		// Five tabs with index 2 current put home in the middle, and the matching radio button
		// must be checked.
		assertEquals(5, main.getTabHost().getTabWidget().getTabCount());
		assertEquals(2, main.getTabHost().getCurrentTab());
		RadioGroup radios = (RadioGroup) main.findViewById(R.id.main_radio);
		assertTrue(((RadioButton) radios.findViewWithTag("radio_button2")).isChecked());
		HomeActivityNew home = (HomeActivityNew) main.getCurrentActivity();
		AdapterView<?> snapUps = home.findViewById(R.id.home_snap_grid_id);
		waitUntil(() -> snapUps.getAdapter() != null && snapUps.getAdapter().getCount() > 0);
		// The printed line is for reading only; nothing asserts on it.
		System.out.println("Home tab: " + texts(home.getWindow().getDecorView()));
	}

	static StringBuilder texts(View v) {
		StringBuilder sb = new StringBuilder();
		// Only visible TextViews with text count. Buttons and edit fields are TextViews too, so
		// their labels and contents appear as well.
		if (v instanceof TextView && v.getVisibility() == View.VISIBLE && ((TextView) v).getText().length() > 0) {
			sb.append(((TextView) v).getText()).append(" | ");
		}
		// An AdapterView adds its id name and item count; a ViewPager adds only its page count. An
		// AdapterView with no id makes getResourceEntryName throw.
		if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null) {
			sb.append(v.getResources().getResourceEntryName(v.getId())).append(": ")
					.append(((AdapterView<?>) v).getAdapter().getCount()).append(" items | ");
		} else if (v instanceof ViewPager && ((ViewPager) v).getAdapter() != null) {
			sb.append("banner: ").append(((ViewPager) v).getAdapter().getCount()).append(" pages | ");
		}
		// Children are visited in order after the view itself, so texts come out in layout order,
		// and an AdapterView's laid-out rows are visited too.
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				sb.append(texts(((ViewGroup) v).getChildAt(i)));
			}
		}
		return sb;
	}
}
