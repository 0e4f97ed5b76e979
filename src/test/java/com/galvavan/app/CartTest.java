/*
 * Drives the cart, checkout and pay screens under Robolectric against the test server from
 * AppTestBase, checking list rows, totals, toasts and started activities, and reading the server's
 * state back through ApiClient. Most tests fill the cart directly with add instead of going
 * through product screens, then start a screen and wait for its asynchronous load before
 * asserting. served wraps each cart change so the test waits for both the change request and the
 * cart reload before reading the rebuilt list. payScreen makes an order with ApiClient.makeOrder
 * and passes it to the pay screen as a Serializable "mbean" inside an "mbundle" Bundle.
 */
package com.galvavan.app;

import static com.galvavan.app.CatalogueTest.text;
import static com.galvavan.app.CatalogueTest.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.galvavan.app.api.remote.ApiClient;
import com.galvavan.app.bean.MakeOrderBean;
import com.galvavan.app.bean.RebateBean;
import com.galvavan.app.ui.LoginActivity;
import com.galvavan.app.ui.home.CheckShoppingCartActivity;
import com.galvavan.app.ui.home.MakeOrderPuTongActivity;
import com.galvavan.app.ui.home.ShoppingCartActivity;
import com.galvavan.app.ui.ucenter.AdminUserAddressActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** [cart]: cart, checkout and paying an order. */
public class CartTest extends AppTestBase {

	/**
	 * Product titles as the cart rows show them; tests compare titles(lv) with these to check
	 * which lines are left and in what order.
	 */
	static final String TEA = "青瓷功夫茶具套装", CREAM = "保湿补水面霜 50g", TV43 = "星河43英寸智能电视", COOKER = "智能预约电饭煲 4L";

	@Test
	public void cartTabOpensTheCartAndBackReturnsToTheTabs() throws Exception {
		login("13800138000", "abc123");
		add(1005, 1, 0);
		add(1007, 2, 0);
		// drainStarted drops activities queued while the tabs start, so the next(main, ...) below
		// picks up the one the cart tab launches.
		MainTabActivity main = start(MainTabActivity.class);
		drainStarted();
		MainTabActivity.switchMode(1);
		// Idling runs the tab's child activity, which starts the cart and finishes itself, before
		// the assertions look at it.
		ShadowLooper.idleMainLooper();
		assertTrue(main.getCurrentActivity().isFinishing()); // GouWuCheActivity hands over to the cart and finishes
		ShoppingCartActivity cart = next(main, ShoppingCartActivity.class);
		ListView lv = (ListView) cart.findViewById(R.id.listview);
		// The cart loads from the server in the background, so the rows are polled; the expected
		// order matches the order the two lines were added in.
		waitUntil(() -> titles(lv).equals(Arrays.asList(TEA, CREAM)));
		// The expected text uses the same double sum and String concatenation, so it matches a
		// screen that prints its sum as a plain double, including any binary rounding tail.
		assertEquals("实付款:" + (168.0 + 119.8) + "元", text(cart, R.id.totalprice));

		cart.findViewById(R.id.default_returnButton).performClick();
		next(cart, MainTabActivity.class);
		assertTrue(cart.isFinishing());
	}

	@Test
	public void plusMinusTickRebateRemoveAndClearChangeTheCartAndItsTotal() throws Exception {
		login("13800138000", "abc123");
		add(1001, 1, 501);
		// Product 1001 with plan 501 and again with plan 502 gives two separate lines, rows 0 and
		// 1, each counted at 1999.0 in the total.
		add(1001, 1, 502); // the same product twice, with two rebate plans
		add(1005, 1, 0);
		ShoppingCartActivity cart = start(ShoppingCartActivity.class);
		ListView lv = (ListView) cart.findViewById(R.id.listview);
		waitUntil(() -> titles(lv).size() == 3);
		assertEquals("实付款:" + (1999.0 + 1999.0 + 168.0) + "元", text(cart, R.id.totalprice));

		// + on row 1 raises only that line to 2, so the total gains one more 1999.0.
		served(() -> row(lv, 1).findViewById(R.id.item_addshopper).performClick()); // + on the second line only
		assertEquals(Arrays.asList("1", "2", "1"), Arrays.asList(amount(lv, 0), amount(lv, 1), amount(lv, 2)));
		assertEquals("实付款:" + (1999.0 + 3998.0 + 168.0) + "元", text(cart, R.id.totalprice));
		served(() -> row(lv, 1).findViewById(R.id.item_decshopper).performClick());
		assertEquals(Arrays.asList("1", "1", "1"), Arrays.asList(amount(lv, 0), amount(lv, 1), amount(lv, 2)));
		assertEquals("实付款:" + (1999.0 + 1999.0 + 168.0) + "元", text(cart, R.id.totalprice));
		// served is not used for this click because it would wait for two requests that never
		// come; the server count must stay the same after the pause.
		int before = server.served();
		row(lv, 1).findViewById(R.id.item_decshopper).performClick(); // - at 1: refused, stays 1, nothing sent
		Thread.sleep(300);
		assertEquals(before, server.served());
		assertEquals("已剩下一件产品了！", ShadowToast.getTextOfLatestToast());
		assertEquals("1", amount(lv, 1));

		// Unticking keeps the tea set's row but takes its 168.0 out of the total.
		served(() -> row(lv, 2).findViewById(R.id.item_cb).performClick()); // untick the tea set
		assertEquals("实付款:" + (1999.0 + 1999.0) + "元", text(cart, R.id.totalprice));

		// Item 0 of the row's spinner adapter is the line's current plan, so after picking
		// position 1 the reloaded row lists 502 first.
		Spinner rebate = (Spinner) row(lv, 0).findViewById(R.id.spinner);
		assertEquals(501, ((RebateBean) rebate.getAdapter().getItem(0)).getpRID());
		served(() -> rebate.getOnItemSelectedListener().onItemSelected(rebate, null, 1, 1)); // choose plan 502
		// The list is rebuilt after the reload, so the row and its spinner are fetched again
		// rather than reusing the old spinner.
		assertEquals(502, ((RebateBean) ((Spinner) row(lv, 0).findViewById(R.id.spinner)).getAdapter().getItem(0)).getpRID());

		// Deleting row 1 leaves TV43 and TEA; the total is a single 1999.0 because the tea set
		// stays unticked through the reload.
		served(() -> row(lv, 1).findViewById(R.id.item_del).performClick());
		assertEquals(Arrays.asList(TV43, TEA), titles(lv));
		assertEquals("实付款:" + 1999.0 + "元", text(cart, R.id.totalprice));

		// With the cart cleared, the empty view shows and the bottom bar with the total and buy
		// button is hidden.
		served(() -> cart.findViewById(R.id.default_head_update).performClick()); // clear the cart
		assertEquals(View.VISIBLE, cart.findViewById(R.id.ll_nodata).getVisibility());
		assertEquals(View.GONE, cart.findViewById(R.id.ll_bottom).getVisibility());
	}

	@Test
	public void centsAddUpToAPlainTotal() throws Exception {
		login("13800138000", "abc123");
		add(1006, 2, 0);
		add(1007, 1, 0);
		ShoppingCartActivity cart = start(ShoppingCartActivity.class);
		waitUntil(() -> titles((ListView) cart.findViewById(R.id.listview)).size() == 2);
		// The expected text is a literal instead of a sum of doubles, so the screen must print
		// exactly 239.7 for two lines of 1006 plus one of 1007, with no floating-point tail.
		assertEquals("实付款:239.7元", text(cart, R.id.totalprice));
	}

	@Test
	public void checkoutShowsAddressDeliveryAndTotalThenMakesTheOrder() throws Exception {
		// appLogin instead of login, because the checkout shows the delivery method that
		// LoginActivity stores.
		appLogin("13800138000", "abc123");
		add(1007, 1, 0); // self-run shop: 59.9, under its free-freight line of 99
		add(1004, 1, 0); // 星河家电旗舰店: 299, freight 15
		ShoppingCartActivity cart = start(ShoppingCartActivity.class);
		ListView cl = (ListView) cart.findViewById(R.id.listview);
		waitUntil(() -> titles(cl).size() == 2);
		cart.findViewById(R.id.nowbuy).performClick(); // 去结算
		CheckShoppingCartActivity check = next(cart, CheckShoppingCartActivity.class);
		ListView lv = (ListView) check.findViewById(R.id.listview);
		// Two lines from two shops give three adapter items; positions 1 and 2 are the shop rows
		// checked below.
		waitUntil(() -> text(check, R.id.order_name).equals("张三") && lv.getAdapter().getCount() == 3);
		assertEquals("广东省广州市天河区天河路100号", text(check, R.id.order_address));
		// 59.9 and 299.0 plus freight of 10.0 for the self-run shop and 15.0 for the other.
		assertEquals("实付款:" + (59.9 + 299.0 + 10.0 + 15.0) + "元", text(check, R.id.nowprice));
		View self = lv.getAdapter().getView(1, null, lv);
		assertEquals("优品汇自营", text(self, R.id.tv_shop));
		assertEquals("快递", text(self, R.id.item_ps_txt)); // the user's delivery method from login
		assertEquals("快递配送", text(lv.getAdapter().getView(2, null, lv), R.id.item_ps_txt));

		self.findViewById(R.id.item_ps_select).performClick();
		AlertDialog choose = ShadowAlertDialog.getLatestAlertDialog();
		// Item 0 (自提) on the self-run row removes its 10.0 freight, leaving 59.9 + 299.0 + 15.0.
		served(() -> shadowOf(choose).clickOnItem(0)); // 自提
		assertEquals("实付款:" + (59.9 + 299.0 + 15.0) + "元", text(check, R.id.nowprice));
		assertEquals("自提", text(lv.getAdapter().getView(1, null, lv), R.id.item_ps_txt));

		check.findViewById(R.id.nowbuy).performClick(); // 提交
		// Submitting waits on the server, so the test polls until an activity is queued before
		// taking it.
		waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		MakeOrderPuTongActivity pay = next(check, MakeOrderPuTongActivity.class);
		assertEquals("￥" + (59.9 + 299.0 + 15.0) + "元", text(pay, R.id.order_price));
		// Making the order leaves the user's cart on the server empty.
		assertEquals(0, ApiClient.getShoppingCart(AppContext.getInstance(), uid(), null).getList().size());
	}

	@Test
	public void checkoutWithoutAnAddressAsksForOneAndTheAddressRowPicksIt() throws Exception {
		login("13900139000", "abc123"); // 李四 has no address
		add(1005, 1, 0);
		// The checkout is started on its own, without the cart screen, since it loads the cart
		// itself.
		CheckShoppingCartActivity check = start(CheckShoppingCartActivity.class);
		ListView lv = (ListView) check.findViewById(R.id.listview);
		// One cart line gives two adapter items.
		waitUntil(() -> lv.getAdapter().getCount() == 2);
		check.findViewById(R.id.nowbuy).performClick();
		assertEquals("请选择收货地址！", ShadowToast.getTextOfLatestToast());

		check.findViewById(R.id.rl_address).performClick();
		Intent pick = shadowOf(check).getNextStartedActivity();
		assertEquals(AdminUserAddressActivity.class.getName(), pick.getComponent().getClassName());
		// The address book is opened with act "3", and the checkout finishes instead of staying
		// underneath.
		assertEquals("3", pick.getStringExtra("act"));
		assertTrue(check.isFinishing());
	}

	@Test
	public void payWithPrepaidAndTradePasswordPaysTheOrder() throws Exception {
		login("13800138000", "abc123");
		// Product 1007 costs 59.9 with 10 freight, so paying 69.9 takes the 500.0 balance down to
		// 430.1.
		MakeOrderPuTongActivity pay = payScreen(1007); // 59.9 + 10 freight
		assertEquals(500.0, ApiClient.getMyWallet(AppContext.getInstance(), uid()).getFreeMoney(), 0.001);
		((CheckBox) pay.findViewById(R.id.order_yfk)).setChecked(true); // 预付款
		((EditText) pay.findViewById(R.id.order_jypswd)).setText("123456");
		pay.findViewById(R.id.order_sure).performClick();
		waitUntil(() -> "支付成功!".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(pay.isFinishing());
		assertEquals(430.1, ApiClient.getMyWallet(AppContext.getInstance(), uid()).getFreeMoney(), 0.001);
		// getD1 is taken here as the count of unpaid orders; a successful payment brings it to 0.
		assertEquals(0, ApiClient.getOrderList(AppContext.getInstance(), uid(), 1, 0).getD1()); // no longer 待付款
	}

	@Test
	public void aWrongTradePasswordIsRefusedWithTheServersMessage() throws Exception {
		login("13800138000", "abc123");
		MakeOrderPuTongActivity pay = payScreen(1007);
		((CheckBox) pay.findViewById(R.id.order_yfk)).setChecked(true);
		((EditText) pay.findViewById(R.id.order_jypswd)).setText("000000");
		pay.findViewById(R.id.order_sure).performClick();
		waitUntil(() -> "交易密码错误".equals(ShadowToast.getTextOfLatestToast()));
		// The refused payment leaves the order unpaid and the balance at 500.0.
		assertEquals(1, ApiClient.getOrderList(AppContext.getInstance(), uid(), 1, 0).getD1());
		assertEquals(500.0, ApiClient.getMyWallet(AppContext.getInstance(), uid()).getFreeMoney(), 0.001);
	}

	@Test
	public void weChatPayHandsASignedRequestToWeChatAndTheOrderStaysUnpaid() throws Exception {
		login("13800138000", "abc123");
		// lastRequest is static, so it is cleared first, or a request from an earlier test could
		// end the wait at once.
		WXAPIFactory.lastRequest = null;
		MakeOrderPuTongActivity pay = payScreen(1007);
		((CheckBox) pay.findViewById(R.id.order_weixin)).setChecked(true);
		pay.findViewById(R.id.order_sure).performClick();
		waitUntil(() -> WXAPIFactory.lastRequest != null);
		assertTrue(WXAPIFactory.lastRequest.prepayId.startsWith("wx"));
		// Besides the "wx" prefix of the prepay id, the sign must be exactly 32 uppercase hex
		// digits.
		assertTrue(WXAPIFactory.lastRequest.sign.matches("[0-9A-F]{32}"));
		// Only the request to WeChat is made and no payment result comes back, so the server still
		// counts the order as unpaid.
		assertEquals(1, ApiClient.getOrderList(AppContext.getInstance(), uid(), 1, 0).getD1());
	}

	// ---- helpers ----

	/** Logs in through LoginActivity, as the user does (it keeps the user's delivery method too). */
	private void appLogin(String phone, String pwd) throws Exception {
		LoginActivity login = start(LoginActivity.class);
		((EditText) login.findViewById(R.id.et_username)).setText(phone);
		((EditText) login.findViewById(R.id.et_password)).setText(pwd);
		login.findViewById(R.id.btn_login).performClick();
		// Waits until the session is set and the login screen has closed, then drops queued starts
		// so later next() calls see only what the test causes.
		waitUntil(() -> AppContext.getInstance().isLogin() && login.isFinishing());
		drainStarted();
	}

	private int uid() {
		// Integer.parseInt throws if the "user.uid" property is missing or not a number, so this
		// only works after a login.
		return Integer.parseInt(AppContext.getInstance().getProperty("user.uid"));
	}

	/** A line put in the cart through the app's own call, as the details screen does. */
	private void add(int act, int count, int prid) {
		// act is the product id and prid the rebate plan; the tests pass 0 where a line has no
		// plan.
		assertTrue(ApiClient.addInShoppingCart(AppContext.getInstance(), uid(), act, count, prid).isReturnResult());
	}

	/** The pay screen as CheckShoppingCartActivity opens it, for an order of one product. */
	private MakeOrderPuTongActivity payScreen(int act) throws Exception {
		add(act, 1, 0);
		// Uses the first address in the user's list; payScreen needs a user who has at least one.
		int addID = AppContext.getInstance().getUserAddressBeanList(uid(), true).getList().get(0).getAddressID();
		MakeOrderBean order = ApiClient.makeOrder(AppContext.getInstance(), uid(), addID, 1, "");
		// Fails here if the server made no order, before the pay screen is started with an empty
		// bean.
		assertNotNull(order.getOrderNo());
		Intent intent = new Intent(AppContext.getInstance(), MakeOrderPuTongActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("mbean", order);
		intent.putExtra("mbundle", bundle);
		return start(MakeOrderPuTongActivity.class, intent);
	}

	/** Does a cart change and waits for its two requests: the change, then the cart's reload. */
	private void served(Runnable click) throws Exception {
		int before = server.served();
		click.run();
		waitServed(before, 2);
		// The pause and main-looper idle let the reload's result reach the list on the UI thread
		// before the caller asserts.
		Thread.sleep(150);
		ShadowLooper.idleMainLooper();
	}

	private static View row(ListView lv, int i) {
		// Passing null as convertView makes the adapter build a fresh row from its current data,
		// even if the ListView has not laid it out.
		return lv.getAdapter().getView(i, null, lv);
	}

	private static String amount(ListView lv, int i) {
		return text(row(lv, i), R.id.item_amount);
	}

	private static void drainStarted() {
		// getNextStartedActivity removes each intent it returns, so the loop ends once the queue
		// is empty.
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
			// drop what was queued before
		}
	}
}
