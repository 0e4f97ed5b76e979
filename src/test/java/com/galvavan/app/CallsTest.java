package com.galvavan.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.galvavan.app.call.CallbackActivity;
import com.galvavan.app.call.common.GlobleVar;
import com.galvavan.app.ui.IndexActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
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
		callLog = Robolectric.buildContentProvider(Table.class).create("call_log").get();
		contacts = Robolectric.buildContentProvider(Table.class).create("com.android.contacts").get();
	}

	// ---- jobs ----

	@Test
	public void dialPadCallGoesThroughCallbackAndIsLogged() throws Exception {
		GlobleVar.LoginUsername(BOUND);
		IndexActivity index = dialTab();
		for (char c : "13912345678".toCharArray()) {
			index.findViewById(padId(c)).performClick();
		}
		index.findViewById(R.id.btn_call).performClick();
		CallbackActivity call = startNext(CallbackActivity.class);
		waitUntil(() -> text(call, R.id.tv_callback_status).contains("正在呼叫对方"));
		assertEquals("13912345678", callLog.rows.get(0).getAsString("number"));
		assertEquals("2", callLog.rows.get(0).getAsString("type"));
	}

	// ---- helpers ----

	MainTabActivity main() {
		SplashActivity splash = start(SplashActivity.class);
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
	<T extends Activity> T startNext(Class<T> cls) {
		Intent i;
		while ((i = shadowOf(AppContext.getInstance()).getNextStartedActivity()) != null) {
			if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
				return start(cls, i);
			}
		}
		throw new AssertionError("no " + cls.getSimpleName() + " started");
	}

	static int padId(char c) {
		int[] ids = { R.id.zero, R.id.one, R.id.two, R.id.three, R.id.four, R.id.five, R.id.six, R.id.seven, R.id.eight, R.id.nine };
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
			v.put("_id", rows.size() + 1);
			rows.add(v);
			return Uri.withAppendedPath(uri, String.valueOf(rows.size()));
		}

		@Override
		public synchronized int delete(Uri uri, String selection, String[] args) {
			int n = rows.size();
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

		void add(String... kv) {
			ContentValues v = new ContentValues();
			for (int k = 0; k < kv.length; k += 2) {
				v.put(kv[k], kv[k + 1]);
			}
			insert(Uri.EMPTY, v);
		}
	}
}
