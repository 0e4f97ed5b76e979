/*
 * Drives the update checks and the about and help screens through their real entry points, against
 * the server the base class runs. startProgram goes from the splash to the tabbed main screen.
 * settings reaches AdminAppSetActivity through tab 4, while appSet opens AppSetActivity directly.
 * publish makes the server offer a newer build. settle waits until the server's request count
 * stops moving, then runs the main looper so posted answers reach the UI. freshAgent resets the
 * update agent's static settings before each test, since static state outlives a single test in
 * the same JVM.
 */
package com.galvavan.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galvavan.app.api.ApiHttpClient;
import com.galvavan.app.call.ui.AboutActivity;
import com.galvavan.app.ui.UcenterActivity;
import com.galvavan.app.ui.dialog.CommonDialog;
import com.galvavan.app.ui.ucenter.AdminAppSetActivity;
import com.galvavan.app.ui.ucenter.AppSetActivity;
import com.galvavan.app.ui.ucenter.BrowserActivity;
import com.galvavan.app.ui.ucenter.HelpCenterActivity;
import com.galvavan.app.update.DownloadService;
import com.umeng.update.UmengUpdateAgent;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/** Settings: update checks (Umeng agent and api/CheckUpdate), about, help. */
public class SettingsTest extends AppTestBase {

	@Before
	public void freshAgent() {
		// The agent's settings are static, as in a fresh process.
		UmengUpdateAgent.setUpdateListener(null);
		// Because this runs before every test, a listener or popup setting left by one test can
		// never carry into the next.
		UmengUpdateAgent.setUpdateAutoPopup(true);
	}

	private MainTabActivity startProgram() {
		SplashActivity splash = start(SplashActivity.class);
		// Advances the paused main looper by one second and runs what was posted with a delay up
		// to that, so next can find the activity the splash started.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		return next(splash, MainTabActivity.class);
	}

	/** Tab 4, then its 设置 row: AdminAppSetActivity as UcenterActivity starts it. */
	private AdminAppSetActivity settings() throws Exception {
		login("13800138000", "abc123");
		MainTabActivity main = startProgram();
		((RadioButton) ((RadioGroup) main.findViewById(R.id.main_radio)).findViewWithTag("radio_button4")).performClick();
		// The tab buttons are found by tag; clicking the fourth switches the tab host to the user
		// centre, which becomes the current activity.
		UcenterActivity ucenter = (UcenterActivity) main.getCurrentActivity();
		// Drains intents the user centre started while loading, so next below reads the one the
		// settings row starts rather than an earlier one.
		drainStarted(ucenter);
		ucenter.findViewById(R.id.rl_set).performClick();
		return next(ucenter, AdminAppSetActivity.class);
	}

	private static void drainStarted(Activity a) {
		// The loop body is empty because each call already removes one intent; the loop ends when
		// the queue returns null.
		while (shadowOf(a).getNextStartedActivity() != null) {
		}
	}

	/** AppSetActivity as the other version's UcenterFragment starts it (header set icon, act=1, logged in). */
	private AppSetActivity appSet() throws Exception {
		login("13800138000", "abc123");
		Intent intent = new Intent(AppContext.getInstance(), AppSetActivity.class);
		intent.putExtra("act", "1");
		return start(AppSetActivity.class, intent);
	}

	/** The message of the latest AlertDialog shown, "" if none. */
	private static String message() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// getLatestAlertDialog returns null when no AlertDialog has been shown. String.valueOf
		// turns a null message into "null", not "", so callers compare against exact texts.
		return d == null ? "" : String.valueOf(shadowOf(d).getMessage());
	}

	/** Waits until the stand-in has been quiet for half a second, then runs what its answers posted. */
	private void settle() throws Exception {
		// The condition samples the served count, sleeps 500 ms and samples again, so it holds
		// only after a half-second window with no request. For example, counts 4 then 5 fail and
		// the wait repeats; 5 then 5 pass.
		waitUntil(() -> {
			int n = server.served();
			Thread.sleep(500);
			return server.served() == n;
		});
		// Answers are posted to the main thread, and idling runs them so dialogs and toasts exist
		// before the test asserts.
		ShadowLooper.idleMainLooper();
	}

	/** The stand-in's publisher releases build 2.0.1. */
	private void publish() throws Exception {
		// Opening and closing the stream is enough to send the GET; the body is never read.
		// updateLog is the text waitUpdateDialog expects as the dialog message, and versionName
		// appears in its title.
		new URL(server.baseUrl() + "/standin/Release?versionCode=2&versionName=2.0.1&updateLog=fixes&file=BUILD-2.0.1")
				.openStream().close();
	}

	/** Waits for the update dialog and checks it shows build 2.0.1 and its log. */
	private void waitUpdateDialog() throws Exception {
		// The message is polled first, then the title must combine the prefix with versionName
		// 2.0.1 from publish.
		waitUntil(() -> message().equals("fixes"));
		assertEquals("发现新版本 2.0.1", String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
	}

	@Test
	public void startShowsNothingUntilANewerBuildIsPublished() throws Exception {
		// The first start has nothing published, so once the server is quiet there must be neither
		// a toast nor a dialog. The second start differs only in the published build.
		startProgram();
		settle();
		assertNull(ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		publish();
		startProgram();
		waitUpdateDialog();
	}

	@Test
	public void startWithoutNetworkSaysSo() throws Exception {
		publish();
		// A null active network makes ConnectivityManager report no connection. publish ran first,
		// so a newer build exists, and the final assertion shows the app never asked for it.
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		startProgram();
		assertEquals("网络连接不可用", ShadowToast.getTextOfLatestToast());
		settle();
		assertNull("no check without network", ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void checkByHandSaysNoUpdateThenShowsANewerBuild() throws Exception {
		// Settling first lets the start-up requests finish, so the no-update toast can only come
		// from the click. The second click, after publishing, must show the offer instead.
		AdminAppSetActivity set = settings();
		settle();
		set.findViewById(R.id.rl_more_checkupdate).performClick();
		waitUntil(() -> "没有更新".equals(ShadowToast.getTextOfLatestToast()));
		publish();
		set.findViewById(R.id.rl_more_checkupdate).performClick();
		waitUpdateDialog();
	}

	@Test
	public void aboutOpensAboutUs() throws Exception {
		AdminAppSetActivity set = settings();
		set.findViewById(R.id.rl_more_about).performClick();
		AboutActivity about = next(set, AboutActivity.class);
		assertEquals("关于我们", ((TextView) about.findViewById(R.id.default_head_title)).getText().toString());
		for (String text : new String[] {"商城", "版本 V1.0"}) {
			ArrayList<View> found = new ArrayList<>();
			// FIND_VIEWS_WITH_TEXT matches any view whose text contains the string, ignoring case,
			// so each assertion needs exactly one such view anywhere in the window.
			about.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
			assertEquals(text, 1, found.size());
		}
	}

	@Test
	public void helpRowOpensHelpCentreAndItsTopics() throws Exception {
		AdminAppSetActivity set = settings();
		set.findViewById(R.id.rl_more_help).performClick();
		HelpCenterActivity help = next(set, HelpCenterActivity.class);
		assertEquals("帮助中心", ((TextView) help.findViewById(R.id.default_head_title)).getText().toString());
		help.findViewById(R.id.help_ll_order).performClick();
		BrowserActivity browser = next(help, BrowserActivity.class);
		// The order-help topic opens the browser screen with its own title. getLastLoadedUrl reads
		// what WebView.loadUrl was last given, here a page for typeid 23.
		assertEquals("订单问题", ((TextView) browser.findViewById(R.id.plist_head_title)).getText().toString());
		assertEquals("http://app.shop.example/news?typeid=23",
				shadowOf((WebView) browser.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	@Test
	public void newerSettingsCheckFindsThisIsLatest() throws Exception {
		AppSetActivity set = appSet();
		assertEquals("版本  V1.0", ((TextView) set.findViewById(R.id.tv_vis)).getText().toString());
		// The served count is read before the click and passed with 1 to waitServed, so the wait
		// is tied to the check's own request rather than earlier ones.
		int before = server.served();
		set.findViewById(R.id.rl_checkupdate).performClick();
		waitServed(before, 1);
		waitUntil(() -> message().equals("已经是新版本了"));
	}

	@Test
	public void newerSettingsOffersAndDownloadsANewBuild() throws Exception {
		// The published file's contents are the text BUILD-2.0, which the last assertion reads
		// back from the downloaded file.
		new URL(server.baseUrl() + "/standin/Release?versionCode=2&versionName=2.0&updateLog=fixes&file=BUILD-2.0")
				.openStream().close();
		AppSetActivity set = appSet();
		set.findViewById(R.id.rl_checkupdate).performClick();
		// The latest dialog is polled until it is the CommonDialog offer, whose title joins the
		// prefix with versionName 2.0 and whose message is the update log.
		waitUntil(() -> ShadowDialog.getLatestDialog() instanceof CommonDialog);
		Dialog offer = ShadowDialog.getLatestDialog();
		assertEquals("发现新版本2.0", ((TextView) offer.findViewById(R.id.dialog_title)).getText().toString());
		assertEquals("fixes", ((TextView) offer.findViewById(R.id.dialog_message)).getText().toString());

		// 抢先体验 starts and binds DownloadService; the system's part (creating it, handing over its binder and the
		// start intent) is played here.
		Application app = RuntimeEnvironment.getApplication();
		// Robolectric builds and creates the service. Its binder is registered for the service's
		// component, so the app's bindService receives it.
		DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class),
				service.onBind(new Intent()));
		offer.findViewById(R.id.dialog_positive).performClick();
		// The positive button's startService intent is taken from the application shadow. Flags 0
		// and startId 1 are the arguments a first start gets.
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(DownloadService.class.getName(), started.getComponent().getClassName());
		service.onStartCommand(started, 0, 1);

		// The install intent is started on the application, so the application shadow's queue is
		// polled. peek leaves the intent there for the get that follows.
		waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals("BUILD-2.0", new String(Files.readAllBytes(new File(Uri.parse(install.getDataString()).getPath()).toPath()), "UTF-8"));
	}

	@Test
	public void newerSettingsCheckWithServerUnreachableSaysSo() throws Exception {
		AppSetActivity set = appSet();
		// The property is set after the screen has started, so only the click's request goes to
		// port 1 on localhost, where the connection is expected to fail.
		System.setProperty(ApiHttpClient.SERVER_SETTING, "http://127.0.0.1:1");
		set.findViewById(R.id.rl_checkupdate).performClick();
		// The progress message is asserted straight after the click with no wait, so that dialog
		// must be shown synchronously before the request's failure replaces it.
		assertEquals("正在获取新版本信息...", message());
		waitUntil(() -> message().equals("网络异常，无法获取新版本信息"));
	}
}
