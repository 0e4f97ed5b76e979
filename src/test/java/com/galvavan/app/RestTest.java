/*
 * Starts screens and fragments that no tab of the program reaches, each the way its caller would,
 * and records each crash instead of stopping at the first. tryStart resolves the intent's class,
 * starts it through the base class and appends any Throwable to the failures list. clickAndStart
 * clicks a view and hands whatever activity that click started to tryStart. host attaches a
 * fragment to a bare FragmentActivity. The second test checks the list only at its end, so one run
 * reports every screen that crashed.
 */
package com.galvavan.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.galvavan.app.api.remote.ApiClient;
import com.galvavan.app.bean.MakeOrderBean;
import com.galvavan.app.call.CallSetActivity;
import com.galvavan.app.call.PayCallerByYFKActivity;
import com.galvavan.app.call.PhonePaySelectActivity;
import com.galvavan.app.call.ui.CreateCustomDialog;
import com.galvavan.app.fragment.ProductClassFragment;
import com.galvavan.app.fragment.ProductClassNativeFragment;
import com.galvavan.app.fragment.ShopCartFragment;
import com.galvavan.app.fragment.UcenterFragment;
import com.galvavan.app.ui.CallActivity;
import com.galvavan.app.ui.HomeActivity;
import com.galvavan.app.ui.home.ActivitiesListActivity;
import com.galvavan.app.ui.ucenter.ActionPswdSetActivity;
import com.galvavan.app.ui.ucenter.AdminBankListActivity;
import com.galvavan.app.ui.ucenter.AdminMyYHKListActivity;
import com.galvavan.app.ui.ucenter.AdminMyZFBListActivity;
import com.galvavan.app.ui.ucenter.AdminWasteBookListActivity;
import com.galvavan.app.ui.ucenter.AppSetActivity;
import com.galvavan.app.ui.ucenter.DuiJiangActivity;
import com.galvavan.app.ui.ucenter.LoginPswdUpdateActivity;
import com.galvavan.app.ui.ucenter.MyWalletGWQActivity;
import com.galvavan.app.ui.ucenter.OrderListActivity;
import com.galvavan.app.ui.ucenter.OrderListDetailsByVipActivity;
import com.galvavan.app.ui.ucenter.UpdateMobileActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The other versions' screens: each starts, as its caller starts it, without crashing. */
public class RestTest extends AppTestBase {

	/** Host for the other version's fragments (their own host, ui.MainActivity, is MainTabActivity, no FragmentActivity). */
	public static class Host extends FragmentActivity {
	}

	/**
	 * Holds crash and nothing-started messages from tryStart and clickAndStart. JUnit makes a
	 * fresh instance for each test method, so the list starts empty in each; only the second test
	 * asserts on it.
	 */
	private final List<String> failures = new ArrayList<>();

	/** Starts the activity the intent names and idles its answers; a crash is recorded, not thrown. */
	private Activity tryStart(Intent intent) {
		// This line is outside the try, so an intent with no component throws here and fails the
		// test instead of being recorded. That includes a null intent passed in when a click
		// started nothing.
		String name = intent.getComponent().getClassName();
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
			// The intent is passed through, so the started screen sees exactly the extras its
			// caller set.
			Activity a = start(cls, intent);
			// The 300 ms sleep is the actual pause for background replies. The condition given to
			// waitUntil holds at once, so that call waits on no screen state.
			Thread.sleep(300);
			waitUntil(() -> true);
			return a;
		} catch (Throwable t) {
			// Throwable is caught, not just Exception, so errors raised while inflating or
			// creating the screen are recorded too. Callers get null back and must expect it.
			failures.add(name + ": " + t);
			t.printStackTrace();
			return null;
		}
	}

	/** Clicks the view and starts whatever activity the click started. */
	private Activity clickAndStart(Activity from, View v) {
		// performClick runs the view's listener synchronously, so any startActivity it makes is
		// already queued on the shadow when the next line reads it.
		v.performClick();
		// getNextStartedActivity removes the intent it returns from the shadow's queue, so the
		// click's intent is consumed here and a later click reads its own.
		Intent next = shadowOf(from).getNextStartedActivity();
		if (next == null) {
			// The view is named by its resource entry name rather than its numeric id, so the
			// message points at the layout row that opened nothing.
			failures.add("nothing started by " + from.getResources().getResourceEntryName(v.getId()));
			return null;
		}
		return tryStart(next);
	}

	private FragmentActivity host(Fragment f) {
		// setup takes the Host through create, start and resume. commitNow adds the fragment to
		// the content frame synchronously, so its view exists by the time this returns.
		ActivityController<Host> c = Robolectric.buildActivity(Host.class).setup();
		c.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
		return c.get();
	}

	@Test
	public void otherVersionsFragmentsShowInAHost() throws Exception {
		login("13800138000", "abc123");
		for (Fragment f : new Fragment[] { new UcenterFragment(), new ShopCartFragment(), new ProductClassFragment(),
				new ProductClassNativeFragment() }) {
			host(f);
			Thread.sleep(300);
			waitUntil(() -> true);
			// The fragment's simple name is the assertion message, so a failure tells which of the
			// four had no view after the pause.
			assertNotNull(f.getClass().getSimpleName(), f.getView());
		}
	}

	@Test
	public void orphanScreensStartAsTheirCallersStartThem() throws Exception {
		login("13800138000", "abc123");
		// The user-centre fragment's host is the activity every row below is clicked from, and its
		// shadow collects the intents those clicks start.
		Activity app = host(new UcenterFragment());
		// Every row of the other version's user centre, and what each opens.
		for (int id : new int[] { R.id.ll_nopay, R.id.ll_shouhuo, R.id.rl_account, R.id.rl_mywallet, R.id.rl_myinvite,
				R.id.rl_addgwq, R.id.rl_duijiang, R.id.rl_gethuafei, R.id.rl_mycollection, R.id.rl_servicer,
				R.id.rl_aboutbjy, R.id.rl_call, R.id.default_head_set }) {
			clickAndStart(app, app.findViewById(id));
		}
		app.findViewById(R.id.rl_call_set).performClick();
		// This row is followed by hand rather than through clickAndStart because the call-settings
		// screen is needed, cast, for the clicks that follow.
		CallSetActivity callSet = (CallSetActivity) tryStart(shadowOf(app).getNextStartedActivity());
		for (int id : new int[] { R.id.rl_more_czjl, R.id.rl_gethuafei }) {
			clickAndStart(callSet, callSet.findViewById(id));
		}
		// The prepaid payment screen is kept so its share button can be clicked next.
		PayCallerByYFKActivity pay = (PayCallerByYFKActivity) clickAndStart(callSet, callSet.findViewById(R.id.rl_more_pay));
		clickAndStart(pay, pay.findViewById(R.id.btn_share));
		// PhonePaySelectActivity is given a Serializable order bean under "mbean", inside a Bundle
		// under "mbundle", carrying an amount of 50 and an order text.
		MakeOrderBean bean = new MakeOrderBean();
		bean.setAllMoney("50");
		bean.setOrderNo("充50元");
		Bundle b = new Bundle();
		b.putSerializable("mbean", bean);
		tryStart(new Intent(app, PhonePaySelectActivity.class).putExtra("mbundle", b));

		// The wait below holds until the order list has at least one row, so the first row can be
		// clicked.
		app.findViewById(R.id.ll_allorder).performClick();
		OrderListActivity orders = (OrderListActivity) tryStart(shadowOf(app).getNextStartedActivity());
		waitUntil(() -> {
			ListView l = (ListView) orders.findViewById(R.id.listview);
			return l != null && l.getAdapter() != null && l.getAdapter().getCount() > 0;
		});
		ListView list = (ListView) orders.findViewById(R.id.listview);
		// performItemClick with position 0 and id 0 fires the list's item listener as a tap on the
		// first row, which must start the VIP order details.
		list.performItemClick(list.getChildAt(0), 0, 0);
		OrderListDetailsByVipActivity details = (OrderListDetailsByVipActivity) tryStart(shadowOf(orders).getNextStartedActivity());
		for (int id : new int[] { R.id.order_del, R.id.order_receiving }) {
			clickAndStart(details, details.findViewById(id));
		}

		AppSetActivity set = (AppSetActivity) tryStart(new Intent(app, AppSetActivity.class).putExtra("act", "1"));
		clickAndStart(set, set.findViewById(R.id.rl_loginout));

		tryStart(new Intent(app, DuiJiangActivity.class).putExtra("cardno", "70000001").putExtra("AwardType", "2")
				.putExtra("dis", "智能预约电饭煲一台"));
		// The old wallet's account lists take the wallet as the wallet screen reads it (api/MyWallet).
		Bundle wallet = new Bundle();
		// The wallet comes straight from ApiClient for the uid stored in the app's properties. If
		// that property is missing, Integer.parseInt throws and fails the test rather than being
		// recorded.
		wallet.putSerializable("mModel", ApiClient.getMyWallet(AppContext.getInstance(),
				Integer.parseInt(AppContext.getInstance().getProperty("user.uid"))));
		// Both account-list screens get the same Bundle under "mBundle". Each is then asked to
		// open the screen behind its header button.
		Activity yhk = tryStart(new Intent(app, AdminMyYHKListActivity.class).putExtra("mBundle", wallet));
		clickAndStart(yhk, yhk.findViewById(R.id.default_head_update));
		Activity zfb = tryStart(new Intent(app, AdminMyZFBListActivity.class).putExtra("mBundle", wallet));
		clickAndStart(zfb, zfb.findViewById(R.id.default_head_update));
		tryStart(new Intent(app, AdminBankListActivity.class));
		tryStart(new Intent(app, ActivitiesListActivity.class).putExtra("act", "1").putExtra("cid", "64").putExtra("vip", "")
				.putExtra("title", "家用电器"));
		// Screens nothing starts: started plainly.
		for (Class<?> c : new Class<?>[] { HomeActivity.class, CallActivity.class,
				LoginPswdUpdateActivity.class, UpdateMobileActivity.class, ActionPswdSetActivity.class,
				MyWalletGWQActivity.class, AdminWasteBookListActivity.class, CreateCustomDialog.class }) {
			tryStart(new Intent(app, c));
		}
		// The message lists every recorded failure, so a single run names all crashing screens at
		// once.
		assertEquals("crashed: " + failures, 0, failures.size());
	}
}
