/*
 * Drives the account screens in Robolectric against the test server held by the base class. It
 * covers logging in, registering with an SMS code, recovering a password, logging out, changing
 * the login and trade passwords, rebinding the mobile, and the user centre's counts. The helpers
 * walk the same route a user takes: userCentre builds the tab host and clicks tab 4, loginScreen
 * depends on being logged out so that tab's gate opens LoginActivity, and accountSettings opens a
 * settings row. SMS codes are read by reflection from the screen's own fields once the server has
 * answered. Counting requests with server.served and then waitServed lets a test wait for exactly
 * the calls a click causes.
 */
package com.galvavan.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galvavan.app.api.ApiHttpClient;
import com.galvavan.app.api.remote.ApiClient;
import com.galvavan.app.call.HuaFeiDialog;
import com.galvavan.app.ui.LoginActivity;
import com.galvavan.app.ui.RegisterActivity;
import com.galvavan.app.ui.UcenterActivity;
import com.galvavan.app.ui.login.RetrievePasswordActivity;
import com.galvavan.app.ui.ucenter.AdminUpdateActionPswdActivity;
import com.galvavan.app.ui.ucenter.UpdateMobileActivity;
import com.galvavan.app.ui.ucenter.AdminUpdatePswdActivity;
import com.galvavan.app.ui.ucenter.AdminUserSetActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** Account: log in, register, reset password, log out, passwords, mobile, user centre (issue 4). */
public class AccountTest extends AppTestBase {

	/**
	 * The seeded user's phone and login password, which the success paths log in with.
	 */
	static final String PHONE = "13800138000", PWD = "abc123";
	/**
	 * Set by each userCentre call to the latest tab host built, so it is only valid after
	 * userCentre, loginScreen or accountSettings has run; tests pause and resume it to mimic
	 * returning to the tabs.
	 */
	private ActivityController<MainTabActivity> main;

	// ---- jobs ----

	@Test
	public void logInFromUserCentreTab() throws Exception {
		LoginActivity login = loginScreen();
		logIn(login, PHONE, PWD);
		// Login is asynchronous, so LoginActivity finishing is the signal that it is done, and
		// isLogin is checked only after that.
		waitUntil(login::isFinishing);
		assertTrue(AppContext.getInstance().isLogin());
		// Pausing and resuming the tab host mirrors coming back from LoginActivity; the name check
		// below relies on the user centre showing the logged-in state after this.
		main.pause().resume();
		UcenterActivity uc = (UcenterActivity) main.get().getCurrentActivity();
		assertEquals(PHONE, text(uc, R.id.tv_loginname));
	}

	@Test
	public void registerWithSmsCode() throws Exception {
		RegisterActivity reg = registerForm();
		// The code typed is the one the screen received from the server, so the form must pass its
		// own code check.
		fill(reg, R.id.et_yzm, field(reg, "yzm"));
		// The count is taken before the click, so waitServed waits for the two requests named
		// below rather than earlier ones.
		int before = server.served();
		click(reg, R.id.btn_register);
		waitServed(before, 2); // Register, then the first-login gift
		assertTrue(AppContext.getInstance().isLogin());
		assertEquals("wangwu", AppContext.getInstance().getProperty("user.account"));
		HuaFeiDialog gift = next(reg, HuaFeiDialog.class); // the latest start comes first
		assertEquals("首次下载赠送星辰话费", text(gift, R.id.call_hf_disthree));
		// The main tabs are started before the gift dialog, so they come out of the queue second.
		next(reg, MainTabActivity.class);
	}

	@Test
	public void registerOpenedOfflineAsksForTheCodeOnceOnline() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// The live network info is kept so it can be restored after the screen has been created
		// offline.
		NetworkInfo online = cm.getActiveNetworkInfo();
		// A null active network makes the app see no connection while RegisterActivity starts up.
		shadowOf(cm).setActiveNetworkInfo(null);
		RegisterActivity reg = start(RegisterActivity.class);
		shadowOf(cm).setActiveNetworkInfo(online);
		fill(reg, R.id.et_phone, "13700137000");
		click(reg, R.id.btn_yzm);
		// The code arriving after connectivity returns shows the request is still made by a screen
		// that was opened offline.
		waitUntil(() -> field(reg, "yzm") != null);
	}

	/** LoginActivity's 注册, the form filled for a new user, and the SMS code asked for. */
	private RegisterActivity registerForm() throws Exception {
		// Registers a new user, "wangwu" with phone 13700137000, distinct from the seeded PHONE;
		// it returns only once yzm is set, so both register tests can rely on the code.
		LoginActivity login = loginScreen();
		click(login, R.id.tv_register);
		RegisterActivity reg = next(login, RegisterActivity.class);
		fill(reg, R.id.et_loginname, "wangwu");
		fill(reg, R.id.et_newpswd, "pass123");
		fill(reg, R.id.et_rpswd, "pass123");
		fill(reg, R.id.et_name, "王五");
		fill(reg, R.id.et_phone, "13700137000");
		click(reg, R.id.btn_yzm);
		waitUntil(() -> field(reg, "yzm") != null);
		return reg;
	}

	@Test
	public void resetForgottenPassword() throws Exception {
		LoginActivity login = loginScreen();
		click(login, R.id.tv_wjpswd);
		RetrievePasswordActivity rp = next(login, RetrievePasswordActivity.class);
		fill(rp, R.id.et_loginname, "galva");
		fill(rp, R.id.et_moblie, PHONE);
		click(rp, R.id.btn_yzm);
		// get_yzm stays null until the server's answer arrives, so the test polls for it before
		// typing it.
		waitUntil(() -> field(rp, "get_yzm") != null);
		fill(rp, R.id.et_yzm, field(rp, "get_yzm"));
		fill(rp, R.id.et_pswd, "newpw1");
		fill(rp, R.id.et_rnewpswd, "newpw1");
		click(rp, R.id.btn_retrieve);
		waitUntil(rp::isFinishing);
		assertEquals("找回密码成功!", ShadowToast.getTextOfLatestToast());
		// After a successful reset LoginActivity is expected, and logging in there with the new
		// password proves the server stored it.
		LoginActivity again = next(rp, LoginActivity.class);
		logIn(again, PHONE, "newpw1");
		waitUntil(again::isFinishing);
		assertTrue(AppContext.getInstance().isLogin());
	}

	@Test
	public void logOutFromUserCentre() throws Exception {
		login(PHONE, PWD);
		UcenterActivity uc = userCentre();
		// The logout row acts at once: isLogin is already false without any wait.
		click(uc, R.id.rl_longinout);
		assertFalse(AppContext.getInstance().isLogin());
		next(uc, LoginActivity.class);
		// After the tabs resume, the logged-out gate must open LoginActivity again, so a second
		// one is expected.
		main.pause().resume();
		next(uc, LoginActivity.class);
	}

	@Test
	public void changeLoginPassword() throws Exception {
		login(PHONE, PWD);
		AdminUpdatePswdActivity up = next(accountSettings(R.id.rl_user_loginpswd), AdminUpdatePswdActivity.class);
		fill(up, R.id.et_oldpswd, PWD);
		fill(up, R.id.et_newpswd, "newpw1");
		fill(up, R.id.et_rnewpswd, "newpw1");
		click(up, R.id.btn_update);
		waitUntil(up::isFinishing);
		assertEquals("修改成功!", ShadowToast.getTextOfLatestToast());
		next(up, LoginActivity.class);
		// Both checks go straight through ApiClient, not the UI: the old password must now fail
		// and the new one must work.
		assertFalse(ApiClient.login(AppContext.getInstance(), PHONE, PWD).getResult().OK());
		assertTrue(ApiClient.login(AppContext.getInstance(), PHONE, "newpw1").getResult().OK());
	}

	@Test
	public void changeTradePasswordThenPayWithIt() throws Exception {
		login(PHONE, PWD);
		AdminUpdateActionPswdActivity up = next(accountSettings(R.id.rl_user_jypswd), AdminUpdateActionPswdActivity.class);
		click(up, R.id.btn_yzm);
		waitUntil(() -> field(up, "get_yzm") != null);
		fill(up, R.id.et_yzm, field(up, "get_yzm"));
		// 123456 is the seeded trade password, the same one shippedOrderIsConfirmedFromTheList
		// uses to confirm a delivery.
		fill(up, R.id.et_oldpswd, "123456");
		fill(up, R.id.et_newpswd, "654321");
		fill(up, R.id.et_rnewpswd, "654321");
		click(up, R.id.btn_update);
		waitUntil(up::isFinishing);
		assertEquals("修改成功!", ShadowToast.getTextOfLatestToast());
		String no = unpaidOrder();
		// The same unpaid order is paid twice, first with the old trade password and then the new
		// one; the error codes must differ, 0 then 1, so the change shows up at payment.
		assertEquals(0, ApiClient.OrderPay(AppContext.getInstance(), 1, no, "123456", false, false, false, true).getErrorCode());
		assertEquals(1, ApiClient.OrderPay(AppContext.getInstance(), 1, no, "654321", false, false, false, true).getErrorCode());
	}

	@Test
	public void changeBoundMobile() throws Exception {
		login(PHONE, PWD);
		UpdateMobileActivity up = next(accountSettings(R.id.rl_user_mobile), UpdateMobileActivity.class);
		click(up, R.id.btn_oldyzm);
		waitUntil(() -> field(up, "get_oldyzm") != null);
		fill(up, R.id.et_oldyzm, field(up, "get_oldyzm"));
		click(up, R.id.btn_next);
		// Going back from the second step must show the old-mobile step again, and going next must
		// then show the new-mobile step, so the switch works in both directions.
		click(up, R.id.btn_befor);
		assertEquals(View.VISIBLE, up.findViewById(R.id.ll_oldmoblie).getVisibility());
		click(up, R.id.btn_next);
		assertEquals(View.VISIBLE, up.findViewById(R.id.ll_newmoblie).getVisibility());
		fill(up, R.id.et_newmobile, "13700137000");
		click(up, R.id.btn_newyzm);
		waitUntil(() -> field(up, "get_newyzm") != null);
		fill(up, R.id.et_newyzm, field(up, "get_newyzm"));
		click(up, R.id.btn_update);
		waitUntil(up::isFinishing);
		assertEquals("修改成功!", ShadowToast.getTextOfLatestToast());
		// Logging in with the new number and the unchanged password proves the binding moved.
		assertTrue(ApiClient.login(AppContext.getInstance(), "13700137000", PWD).getResult().OK());
	}

	@Test
	public void userCentreShowsNameAndCounts() throws Exception {
		login(PHONE, PWD);
		// The order is placed before the user centre opens, so its unpaid count can show (1).
		unpaidOrder();
		UcenterActivity uc = userCentre();
		// The counts arrive asynchronously, so the test waits on the unpaid count before reading
		// the others.
		waitUntil(() -> text(uc, R.id.tv_countnotpay).equals("(1)"));
		assertEquals("galva", text(uc, R.id.tv_loginname));
		assertEquals("(1)", text(uc, R.id.tv_countsendout)); // the seed's shipped order
		assertEquals("(0)", text(uc, R.id.tv_countbooked));
		assertEquals("(0)", text(uc, R.id.tv_snapupfail));
	}

	// ---- rules and error paths ----

	@Test
	public void emptyLoginFieldsShowTips() throws Exception {
		LoginActivity login = loginScreen();
		logIn(login, "", "");
		// The username is checked first: with both fields empty only the username tip shows, and
		// the password tip needs a username to be present.
		assertEquals(login.getString(R.string.tip_please_input_username), ShadowToast.getTextOfLatestToast());
		logIn(login, PHONE, "");
		assertEquals(login.getString(R.string.tip_please_input_password), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void wrongPasswordShowsServerMessage() throws Exception {
		LoginActivity login = loginScreen();
		int before = server.served();
		logIn(login, PHONE, "wrong1");
		// Exactly one request, the login, must be served before the server's message is read from
		// the toast.
		waitServed(before, 1);
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(AppContext.getInstance().isLogin());
	}

	@Test
	public void loginThatCannotReachTheServerClosesItsWaitDialog() throws Exception {
		LoginActivity login = loginScreen();
		// Pointing SERVER_SETTING at a path the server does not serve makes the login call fail.
		System.setProperty(ApiHttpClient.SERVER_SETTING, server.baseUrl() + "/nosuch"); // every call fails
		logIn(login, PHONE, PWD);
		waitUntil(() -> "登录超时！".equals(ShadowToast.getTextOfLatestToast()));
		// Even on failure, the wait dialog shown during login must have been dismissed.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void registerRefusesWrongCode() throws Exception {
		RegisterActivity reg = registerForm();
		// The typed code is chosen to differ from the real one: if yzm is "000000" the test types
		// "111111", otherwise it types "000000".
		fill(reg, R.id.et_yzm, "000000".equals(field(reg, "yzm")) ? "111111" : "000000");
		int before = server.served();
		click(reg, R.id.btn_register);
		assertEquals("验证码错误!", ShadowToast.getTextOfLatestToast());
		// An unchanged request count shows the wrong code is rejected on the device, with no call
		// reaching the server.
		assertEquals(before, server.served());
		assertFalse(AppContext.getInstance().isLogin());
	}

	@Test
	public void wrongOldPasswordRefused() throws Exception {
		login(PHONE, PWD);
		AdminUpdatePswdActivity up = next(accountSettings(R.id.rl_user_loginpswd), AdminUpdatePswdActivity.class);
		fill(up, R.id.et_oldpswd, "wrong1");
		fill(up, R.id.et_newpswd, "newpw1");
		fill(up, R.id.et_rnewpswd, "newpw1");
		int before = server.served();
		click(up, R.id.btn_update);
		waitServed(before, 1);
		assertEquals("修改失败!原密码错误", ShadowToast.getTextOfLatestToast());
		// A refused change leaves the session alive and the old password still valid.
		assertTrue(AppContext.getInstance().isLogin());
		assertTrue(ApiClient.login(AppContext.getInstance(), PHONE, PWD).getResult().OK());
	}

	@Test
	public void wrongOldTradePasswordRefused() throws Exception {
		login(PHONE, PWD);
		AdminUpdateActionPswdActivity up = next(accountSettings(R.id.rl_user_jypswd), AdminUpdateActionPswdActivity.class);
		click(up, R.id.btn_yzm);
		waitUntil(() -> field(up, "get_yzm") != null);
		fill(up, R.id.et_yzm, field(up, "get_yzm"));
		fill(up, R.id.et_oldpswd, "999999");
		fill(up, R.id.et_newpswd, "654321");
		fill(up, R.id.et_rnewpswd, "654321");
		int before = server.served();
		click(up, R.id.btn_update);
		waitServed(before, 1);
		assertEquals("修改失败!原交易密码错误", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void mobileChangeRefusesWrongCode() throws Exception {
		login(PHONE, PWD);
		UpdateMobileActivity up = next(accountSettings(R.id.rl_user_mobile), UpdateMobileActivity.class);
		click(up, R.id.btn_oldyzm);
		waitUntil(() -> field(up, "get_oldyzm") != null);
		// "x" can never match a code, so the next step must be refused.
		fill(up, R.id.et_oldyzm, "x");
		click(up, R.id.btn_next);
		assertEquals("请输入正确的验证码!", ShadowToast.getTextOfLatestToast());
		// The new-mobile panel stays GONE because the step did not advance.
		assertEquals(View.GONE, up.findViewById(R.id.ll_newmoblie).getVisibility());
	}

	// ---- helpers ----

	/** MainTabActivity as SplashActivity starts it, then tab 4 (用户中心). */
	private UcenterActivity userCentre() {
		// Builds a fresh MainTabActivity each time and replaces main; the cast below throws if tab
		// 4 does not show UcenterActivity.
		main = Robolectric.buildActivity(MainTabActivity.class).setup();
		RadioGroup radios = (RadioGroup) main.get().findViewById(R.id.main_radio);
		// Tab 4's radio button is found by its tag rather than by an id.
		radios.findViewWithTag("radio_button4").performClick();
		return (UcenterActivity) main.get().getCurrentActivity();
	}

	/** Tab 4 while logged out: its login gate opens LoginActivity. */
	private LoginActivity loginScreen() {
		// This is a precondition: only when logged out does the user centre's gate start
		// LoginActivity.
		assertFalse(AppContext.getInstance().isLogin());
		return next(userCentre(), LoginActivity.class);
	}

	/** Tab 4, 账号设置, then the row given. */
	private AdminUserSetActivity accountSettings(int row) {
		// Returns the settings screen rather than the row's target, so the caller takes the
		// started screen out of it with next.
		UcenterActivity uc = userCentre();
		click(uc, R.id.tv_set);
		AdminUserSetActivity set = next(uc, AdminUserSetActivity.class);
		click(set, row);
		return set;
	}

	private void logIn(LoginActivity login, String name, String pwd) {
		// Fills the fields and clicks without waiting; each caller waits in its own way (finish,
		// request count or toast).
		fill(login, R.id.et_username, name);
		fill(login, R.id.et_password, pwd);
		click(login, R.id.btn_login);
	}

	/** An unpaid order of the seeded user (uid 1), through the app's cart and order calls. */
	private String unpaidOrder() {
		// The cart add is asserted first, because makeOrder builds the order from the cart
		// contents.
		assertTrue(ApiClient.addInShoppingCart(AppContext.getInstance(), 1, 1006, 1, 0).isReturnResult());
		return ApiClient.makeOrder(AppContext.getInstance(), 1, 0, 1, "").getOrderNo();
	}

	static void fill(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	static void click(Activity a, int id) {
		// performClick returns true only when a click listener ran, so clicking a view with no
		// handler fails here.
		assertTrue(a.findViewById(id).performClick());
	}

	static String text(Activity a, int id) {
		// Throws ClassCastException if the id is not a TextView or one of its subclasses.
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** A value the screen received from the server (an SMS code the user would read on the phone). */
	static String field(Object o, String name) throws Exception {
		// getDeclaredField sees only fields declared on the runtime class itself, not inherited
		// ones, and throws NoSuchFieldException otherwise; the value is null until the server's
		// answer sets it, which is why callers poll for non-null.
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return (String) f.get(o);
	}
}
