/*
 * Robolectric tests for the callback-calling screens. Each test gets two in-memory content
 * providers, one under the call_log authority and one under com.android.contacts, so the app's
 * reads, inserts and deletes of call history and contacts land in plain lists the test can
 * inspect. Outgoing calls are driven by sending the ordered NEW_OUTGOING_CALL broadcast through
 * dial, whose result data is the number the call goes on to dial. Screens the app opens are found
 * with startNext, the bound number lives in GlobleVar, and the server answers balance and recharge
 * requests for it.
 */
package com.galvavan.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.Context;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.galvavan.app.api.remote.ApiClient;
import com.galvavan.app.call.CallbackActivity;
import com.galvavan.app.call.HuaFeiDialog;
import com.galvavan.app.call.ShareActivity;
import com.galvavan.app.call.bean.CalllogItem;
import com.galvavan.app.call.common.GlobleVar;
import com.galvavan.app.call.ui.LoginDialog;
import com.galvavan.app.call.ui.MoreNewActivity;
import com.galvavan.app.call.ui.PayTwoActivity;
import com.galvavan.app.call.ui.SelectCallTSDialog;
import com.galvavan.app.call.ui.SelectCallTypeDialog;
import com.galvavan.app.call.ui.SetQuHaoDialog;
import com.galvavan.app.call.ui.yue;
import com.galvavan.app.ui.IndexActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** [calls] Callback phone calls: dial pad, call log, contacts, calling, interception, balance, recharge, settings. */
public class CallsTest extends AppTestBase {

	static final String BOUND = "13800138000"; // seeded user's phone, call balance 5.00

	Table callLog, contacts;

	@Before
	public void device() {
		// Registering under these authorities routes the app's call log and contacts queries to
		// these Table instances.
		callLog = Robolectric.buildContentProvider(Table.class).create("call_log").get();
		contacts = Robolectric.buildContentProvider(Table.class).create("com.android.contacts").get();
	}

	// ---- jobs ----

	@Test
	public void dialPadCallGoesThroughCallbackAndIsLogged() throws Exception {
		GlobleVar.LoginUsername(BOUND);
		IndexActivity index = dialTab();
		for (char c : "13912345678".toCharArray()) {
			// Each digit is typed by clicking its pad button, found through padId.
			index.findViewById(padId(c)).performClick();
		}
		index.findViewById(R.id.btn_call).performClick();
		// The call screen confirms that the callback is under way, and the log row must record the
		// dialled number with type 2, the CallLog outgoing type.
		CallbackActivity call = startNext(CallbackActivity.class);
		waitUntil(() -> text(call, R.id.tv_callback_status).contains("正在呼叫对方"));
		assertEquals("13912345678", callLog.rows.get(0).getAsString("number"));
		assertEquals("2", callLog.rows.get(0).getAsString("type"));
	}


	@Test
	public void outgoingCallInAskModeOffersCallback() throws Exception {
		GlobleVar.LoginUsername(BOUND);
		GlobleVar.setbaohao("10");
		// A null result means the app cancelled the dialler's call before offering the callback
		// instead.
		assertEquals(null, dial("13912345678"));
		SelectCallTypeDialog ask = startNext(SelectCallTypeDialog.class);
		// Choosing the callback option in the ask dialog starts the callback screen for the same
		// number.
		ask.findViewById(R.id.bangding).performClick();
		CallbackActivity call = startNext(CallbackActivity.class);
		waitUntil(() -> text(call, R.id.tv_callback_status).contains("正在呼叫对方"));
		assertEquals("13912345678", text(call, R.id.tv_callback_num));
	}

	@Test
	public void bindingANumberFetchesItsBalance() throws Exception {
		MoreNewActivity more = callSettings();
		more.findViewById(R.id.rl_more_money).performClick();
		// With no number bound yet, the balance row opens the bind dialog instead of the balance
		// screen.
		LoginDialog bind = startNext(LoginDialog.class);
		((EditText) bind.findViewById(R.id.username)).setText(BOUND);
		bind.findViewById(R.id.btn_login).performClick();
		assertEquals(BOUND, GlobleVar.LoginUsername());
		// Binding stores the number at once, while the balance text arrives later from the server.
		waitUntil(() -> "余额5.00元".equals(GlobleVar.yu()));
	}

	@Test
	public void balanceScreenShowsTheBoundNumbersBalance() throws Exception {
		GlobleVar.LoginUsername(BOUND);
		MoreNewActivity more = callSettings();
		more.findViewById(R.id.rl_more_money).performClick();
		yue balance = startNext(yue.class);
		// The balance arrives asynchronously and is shown with the yuan sign and two decimals.
		waitUntil(() -> text(balance, R.id.tv_yue_money).equals("￥5.00"));
		assertEquals(BOUND, text(balance, R.id.tv_yue_phone));
	}

	@Test
	public void rechargeWithACardRaisesTheBalance() throws Exception {
		GlobleVar.LoginUsername(BOUND);
		MoreNewActivity more = callSettings();
		more.findViewById(R.id.rl_more_pay).performClick();
		PayTwoActivity pay = startNext(PayTwoActivity.class);
		assertEquals(BOUND, text(pay, R.id.username));
		((EditText) pay.findViewById(R.id.cardid)).setText("80000001");
		((EditText) pay.findViewById(R.id.cardpass)).setText("111111");
		pay.findViewById(R.id.p113_chongzhi).performClick();
		// The card raises the seeded 5.00 to 55.00, as the balance screen started after the
		// recharge shows.
		waitUntil(() -> "充值成功！".equals(ShadowToast.getTextOfLatestToast()));
		yue balance = startNext(yue.class);
		waitUntil(() -> text(balance, R.id.tv_yue_money).equals("￥55.00"));
	}

	@Test
	public void callModeChosenInSettingsMakesOutgoingCallsCallBack() throws Exception {
		GlobleVar.LoginUsername(BOUND);
		MoreNewActivity more = callSettings();
		more.findViewById(R.id.rl_more_baohaotishi).performClick();
		SelectCallTSDialog mode = startNext(SelectCallTSDialog.class);
		((CheckBox) mode.findViewById(R.id.ck2)).setChecked(true);
		mode.findViewById(R.id.bangding).performClick();
		assertEquals("9", GlobleVar.setbaohao());
		// Unlike mode "10", no dialog comes first: the callback screen starts straight from the
		// broadcast.
		dial("13912345678");
		CallbackActivity call = startNext(CallbackActivity.class);
		assertEquals("13912345678", text(call, R.id.tv_callback_num));
	}

	@Test
	public void areaCodeIsPrefixedToLocalNumbers() throws Exception {
		GlobleVar.LoginUsername(BOUND);
		MoreNewActivity more = callSettings();
		more.findViewById(R.id.rl_more_quhao).performClick();
		SetQuHaoDialog quhao = startNext(SetQuHaoDialog.class);
		((EditText) quhao.findViewById(R.id.et_quhao)).setText("020");
		quhao.findViewById(R.id.bangding).performClick();
		assertTrue(quhao.isFinishing());
		// Calls through AppContext directly; the stored area code is prefixed with a dash on
		// screen and with no separator in the log.
		AppContext.call("87654321", "");
		CallbackActivity call = startNext(CallbackActivity.class);
		assertEquals("020-87654321", text(call, R.id.tv_callback_num));
		// The log row is written after the screen starts, so the test waits for it.
		waitUntil(() -> !callLog.rows.isEmpty());
		assertEquals("02087654321", callLog.rows.get(0).getAsString("number"));
	}

	@Test
	public void clearingANumbersHistoryRemovesItFromTheLog() throws Exception {
		// Two rows share a number, and query's date DESC sort puts the newest call first.
		callLog.add("number", "13911112222", "name", "王五", "type", "1", "date", "1700000000000", "duration", "65");
		callLog.add("number", "13933334444", "name", "", "type", "2", "date", "1700000100000", "duration", "0");
		callLog.add("number", "13911112222", "name", "王五", "type", "3", "date", "1700000200000", "duration", "0");
		IndexActivity index = dialTab();
		ListView log = (ListView) index.findViewById(R.id.lv_calllog);
		waitUntil(() -> log.getAdapter() != null);
		// Three rows give two entries, one for each number, with the number called most recently
		// first.
		assertEquals(2, log.getAdapter().getCount());
		View row = log.getAdapter().getView(0, null, log);
		assertEquals("王五", ((TextView) row.findViewById(R.id.textview_calllog_name)).getText().toString());
		row.findViewById(R.id.layout_calllog).performClick();
		// The first menu item clears that number's history; Table.delete removes every row with
		// that number, leaving one row.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals(1, callLog.rows.size());
		// Clearing restarts the main tab activity, so the dial tab is opened again to read the
		// refreshed log.
		MainTabActivity again = startNext(MainTabActivity.class);
		((RadioButton) again.findViewById(R.id.main_radio).findViewWithTag("radio_button0")).performClick();
		ListView log2 = (ListView) again.getCurrentActivity().findViewById(R.id.lv_calllog);
		waitUntil(() -> log2.getAdapter() != null);
		assertEquals(1, log2.getAdapter().getCount());
		assertEquals("13933334444", ((CalllogItem) log2.getAdapter().getItem(0)).getPhone());
	}

	@Test
	public void addContactOpensTheNewContactScreen() throws Exception {
		IndexActivity index = dialTab();
		index.findViewById(R.id.addcontact).performClick();
		Intent insert = shadowOf(index).getNextStartedActivity();
		assertEquals(ContactsContract.Intents.Insert.ACTION, insert.getAction());
	}

	@Test
	public void sharingTheAppCreditsTheCallBalance() throws Exception {
		login(BOUND, "abc123");
		HuaFeiDialog gift = start(HuaFeiDialog.class, new Intent(AppContext.getInstance(), HuaFeiDialog.class).putExtra("type", "1"));
		gift.findViewById(R.id.call_btn_share).performClick();
		ShareActivity share = startNext(ShareActivity.class);
		Intent chooser = shadowOf(share).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
		// Returning RESULT_OK for the chooser plays out a finished share, after which the server
		// balance goes from 5.00 to 15.00.
		shadowOf(share).receiveResult(chooser, Activity.RESULT_OK, null);
		HuaFeiDialog thanks = startNext(HuaFeiDialog.class);
		assertEquals("恭喜您分享成功", text(thanks, R.id.call_hf_disone));
		assertEquals("15.00", ApiClient.getUserMoney(AppContext.getInstance(), BOUND));
	}

	// ---- rules and error paths ----

	@Test
	public void callingAContactWithNoBoundNumberOpensLoginDialog() throws Exception {
		// data1 holds the number with a country prefix, and the call screen is expected to show it
		// without the +86.
		contacts.add("display_name", "赵六", "data1", "+8613955556666", "sort_key", "ZHAO LIU");
		IndexActivity index = dialTab();
		index.findViewById(R.id.button_contacts).performClick();
		ShadowLooper.idleMainLooper();
		ListView list = (ListView) index.findViewById(R.id.contacts_list);
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		list.performItemClick(null, 0, 0);
		CallbackActivity call = startNext(CallbackActivity.class);
		assertEquals("13955556666", text(call, R.id.tv_callback_num));
		// With no bound number the call screen still opens, then a toast asks for login and the
		// bind dialog follows.
		assertEquals("还没有登录，请登录！", ShadowToast.getTextOfLatestToast());
		startNext(LoginDialog.class);
	}

	@Test
	public void normalDialChoiceLetsTheCallGo() throws Exception {
		GlobleVar.setbaohao("10");
		dial("13912345678");
		SelectCallTypeDialog ask = startNext(SelectCallTypeDialog.class);
		// Closing the ask dialog hands the number back to the system dialler with ACTION_DIAL.
		ask.findViewById(R.id.close).performClick();
		Intent dialler = shadowOf(AppContext.getInstance()).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dialler.getAction());
		assertEquals("tel:13912345678", dialler.getDataString());
		assertEquals("13912345678", dial("13912345678")); // the dialler's own broadcast goes through
		assertNoCallScreen();
	}

	@Test
	public void modeOffLeavesOutgoingCallsAlone() throws Exception {
		GlobleVar.LoginUsername(BOUND);
		// In mode "8" the broadcast keeps its number and no calls screen opens.
		GlobleVar.setbaohao("8");
		assertEquals("13912345678", dial("13912345678"));
		assertNoCallScreen();
	}

	@Test
	public void bindingRefusesAMalformedNumber() throws Exception {
		LoginDialog bind = start(LoginDialog.class);
		((EditText) bind.findViewById(R.id.username)).setText("1380013800");
		bind.findViewById(R.id.btn_login).performClick();
		assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
		assertEquals(null, GlobleVar.LoginUsername());
	}

	@Test
	public void usedOrWrongCardIsRefused() throws Exception {
		// The two cards trigger the server's two refusals, a used card and a wrong password, and
		// the balance stays 5.00 after both.
		GlobleVar.LoginUsername(BOUND);
		PayTwoActivity pay = start(PayTwoActivity.class);
		((EditText) pay.findViewById(R.id.cardid)).setText("80000003");
		((EditText) pay.findViewById(R.id.cardpass)).setText("333333");
		pay.findViewById(R.id.p113_chongzhi).performClick();
		waitUntil(() -> "充值失败,卡已经使用！".equals(ShadowToast.getTextOfLatestToast()));
		((EditText) pay.findViewById(R.id.cardid)).setText("80000002");
		((EditText) pay.findViewById(R.id.cardpass)).setText("000000");
		pay.findViewById(R.id.p113_chongzhi).performClick();
		waitUntil(() -> "充值失败,卡密码不正确！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("5.00", ApiClient.getUserMoney(AppContext.getInstance(), BOUND));
	}

	// ---- helpers ----

	/** The phone's dialler placing a call: the ordered NEW_OUTGOING_CALL broadcast; returns the number it goes on to dial. */
	String dial(String number) {
		// The value starts as "unset", so a receiver that never ran can be told apart from a
		// cancelled call, which leaves null.
		String[] result = { "unset" };
		Intent i = new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, number);
		// The final receiver runs after every app receiver and reads the result data they left;
		// the initial data is the number itself.
		AppContext.getInstance().sendOrderedBroadcast(i, null, new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent in) {
				result[0] = getResultData();
			}
		}, null, Activity.RESULT_OK, number, null);
		// Ordered broadcasts are delivered on the main looper, so the looper is idled before the
		// result is read.
		ShadowLooper.idleMainLooper();
		return result[0];
	}

	/** Nothing of the calls area was opened (PhoneReceiver may still wake the launcher). */
	static void assertNoCallScreen() {
		Intent i;
		// Drains every queued start and fails on any component inside the com.galvavan.app.call
		// package; starts with no component, such as ACTION_DIAL, pass.
		while ((i = shadowOf(AppContext.getInstance()).getNextStartedActivity()) != null) {
			assertTrue(i.toString(), i.getComponent() == null || !i.getComponent().getClassName().startsWith("com.galvavan.app.call"));
		}
	}

	MoreNewActivity callSettings() throws Exception {
		// Logs in first, because the call settings entry sits on the user tab.
		login(BOUND, "abc123");
		MainTabActivity main = main();
		((RadioButton) main.findViewById(R.id.main_radio).findViewWithTag("radio_button4")).performClick();
		ShadowLooper.idleMainLooper();
		main.getCurrentActivity().findViewById(R.id.rl_callset).performClick();
		return startNext(MoreNewActivity.class);
	}

	MainTabActivity main() {
		SplashActivity splash = start(SplashActivity.class);
		// Idles one second of main looper time so that the splash screen's delayed start of the
		// main tab runs.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		return next(splash, MainTabActivity.class);
	}

	IndexActivity dialTab() {
		MainTabActivity main = main();
		((RadioButton) main.findViewById(R.id.main_radio).findViewWithTag("radio_button0")).performClick();
		ShadowLooper.idleMainLooper();
		return (IndexActivity) main.getCurrentActivity();
	}

	/** Starts the next activity the app asked for, skipping others (e.g. the launcher PhoneReceiver wakes). */
	<T extends Activity> T startNext(Class<T> cls) throws Exception {
		Intent[] found = { null };
		waitUntil(() -> {
			Intent i;
			// Consumes queued starts until one matches the class; starts that don't match are
			// discarded, so later startNext calls never see them.
			while (found[0] == null && (i = shadowOf(AppContext.getInstance()).getNextStartedActivity()) != null) {
				if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
					found[0] = i;
				}
			}
			return found[0] != null;
		});
		return start(cls, found[0]);
	}

	static int padId(char c) {
		int[] ids = { R.id.zero, R.id.one, R.id.two, R.id.three, R.id.four, R.id.five, R.id.six, R.id.seven, R.id.eight, R.id.nine };
		// c - '0' maps a digit character to its index, for example '7' to R.id.seven; any other
		// character falls outside the array.
		return ids[c - '0'];
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Stand-in for the phone's call log and contacts providers: rows kept in memory. */
	public static class Table extends ContentProvider {
		final List<ContentValues> rows = new ArrayList<>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			MatrixCursor c = new MatrixCursor(projection);
			// A phone_lookup path keeps only the rows whose data1 equals the last path segment.
			String lookup = uri.getPath().startsWith("/phone_lookup/") ? uri.getLastPathSegment() : null;
			List<ContentValues> l = new ArrayList<>(rows);
			if (sort != null && sort.startsWith("date DESC")) {
				l.sort((a, b) -> Long.compare(b.getAsLong("date"), a.getAsLong("date")));
			}
			for (ContentValues v : l) {
				if (lookup != null && !lookup.equals(v.getAsString("data1"))) {
					continue;
				}
				Object[] row = new Object[projection.length];
				for (int k = 0; k < projection.length; k++) {
					row[k] = v.get(projection[k]);
				}
				c.addRow(row);
			}
			return c;
		}

		@Override
		public synchronized Uri insert(Uri uri, ContentValues values) {
			ContentValues v = new ContentValues(values);
			// Ids are size + 1, so after a delete a new row can reuse an id.
			v.put("_id", rows.size() + 1);
			rows.add(v);
			return Uri.withAppendedPath(uri, String.valueOf(rows.size()));
		}

		@Override
		public synchronized int delete(Uri uri, String selection, String[] args) {
			int n = rows.size();
			// Deletes every row whose number equals args[0], whatever the selection says, and
			// returns how many rows went.
			rows.removeIf(v -> args[0].equals(v.getAsString("number")));
			return n - rows.size();
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		/**
		 * Takes alternating keys and values and stores each value as a string; getAsLong in query
		 * still converts the dates for sorting.
		 */
		void add(String... kv) {
			ContentValues v = new ContentValues();
			for (int k = 0; k < kv.length; k += 2) {
				v.put(kv[k], kv[k + 1]);
			}
			insert(Uri.EMPTY, v);
		}
	}
}
