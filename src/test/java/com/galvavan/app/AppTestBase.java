package com.galvavan.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.galvavan.app.api.ApiHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import backend.StandInServer;

/** Runs the app under Robolectric against the backend stand-in on this machine's loopback. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected StandInServer server;
	private final List<ActivityController<?>> started = new ArrayList<>();

	@Before
	public void startServer() {
		server = StandInServer.start(0);
		System.setProperty(ApiHttpClient.SERVER_SETTING, server.baseUrl());
		// The AppContext instance can still hold a login from an earlier test, so each test starts
		// logged out.
		if (AppContext.getInstance() != null) {
			AppContext.getInstance().Logout();
		}
	}

	@After
	public void stopServer() {
		// A controller whose activity already finished throws here; catching it lets the remaining
		// activities close and the server still stop.
		for (ActivityController<?> c : started) {
			try {
				c.pause().stop().destroy();
			} catch (RuntimeException ignored) {
				// an activity that finished itself is already gone
			}
		}
		server.stop();
		System.clearProperty(ApiHttpClient.SERVER_SETTING);
	}

	/** Starts an activity as the system would, resumed and visible. */
	protected <T extends Activity> T start(Class<T> cls, Intent intent) {
		// setup() takes the activity through create, start, resume and visible.
		ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
		started.add(c);
		return c.get();
	}

	protected <T extends Activity> T start(Class<T> cls) {
		return start(cls, new Intent(AppContext.getInstance(), cls));
	}

	/** Starts the activity that {@code from} asked the system to start, and checks its class. */
	@SuppressWarnings("unchecked")
	protected <T extends Activity> T next(Activity from, Class<T> cls) {
		// Each call takes the intent off the queue, so a second call sees the next one or null.
		Intent intent = shadowOf(from).getNextStartedActivity();
		org.junit.Assert.assertNotNull("no activity started from " + from, intent);
		org.junit.Assert.assertEquals(cls.getName(), intent.getComponent().getClassName());
		return start(cls, intent);
	}

	/** Runs the main looper until the condition holds (answers arrive from background threads). */
	protected void waitUntil(Callable<Boolean> condition) throws Exception {
		// The deadline is wall-clock time: the loop idles, checks, then sleeps 20 ms, so it gives
		// up after about 15 seconds.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			// Idle first so results that background threads posted run before the condition is
			// read.
			ShadowLooper.idleMainLooper();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			Thread.sleep(20);
		}
	}

	/** Waits until the stand-in has answered {@code count} more requests, then runs what they posted. */
	protected void waitServed(int before, int count) throws Exception {
		waitUntil(() -> server.served() >= before + count);
		// The count rises when the server answers, which can be before the app's thread posts its
		// result; the short sleep gives that post time to arrive before the looper is drained.
		Thread.sleep(50);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Logs in the seeded user through the app's own login call and keeps it in AppContext. */
	protected void login(String phone, String password) throws Exception {
		com.galvavan.app.bean.LoginUserBean bean = com.galvavan.app.api.remote.ApiClient.login(AppContext.getInstance(), phone, password);
		AppContext.getInstance().saveUserInfo(bean.getUser());
		AppContext.PSWD(password);
	}
}
