/*
 * Tests the order centre, order details, cancelling, red-packet lists, the user's flash-sale list
 * and activity payment. The tall-screen qualifier matters because row and the other child-count
 * checks read laid-out ListView children, which exist only for visible rows. ucenter logs the
 * seeded user in and switches the tab host to the user centre through the static switchMode;
 * orders opens the order centre from a given row and waits for its first list. Orders are placed
 * through ApiClient before the screens open, so the lists can show them. WeChat payments are
 * observed through WXAPIFactory.lastRequest, which the tests clear first.
 */
package com.galvavan.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galvavan.app.api.remote.ApiClient;
import com.galvavan.app.ui.dialog.ActionPswdDialog;
import com.galvavan.app.ui.UcenterActivity;
import com.galvavan.app.ui.home.MakeOrderAdminSnapupActivity;
import com.galvavan.app.ui.home.MakeOrderPuTongActivity;
import com.galvavan.app.ui.ucenter.AdminOrderListActivity;
import com.galvavan.app.ui.ucenter.AdminOrderListDetailsActivity;
import com.galvavan.app.ui.ucenter.AdminSnapListActivity;
import com.galvavan.app.ui.ucenter.CashListActivity;
import com.galvavan.app.ui.ucenter.PayHuoDongActivity;
import com.galvavan.app.widget.ScrollLayout;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** [orders]: order centre, details, cancelling, red packets, my activities, activity payment. A tall screen shows whole lists. */
@Config(qualifiers = "h2000dp")
public class OrdersTest extends AppTestBase {

	/** Logs the seeded user in, starts the tabs and opens the user centre (tab 4). */
	private UcenterActivity ucenter() throws Exception {
		login("13800138000", "abc123");
		MainTabActivity main = start(MainTabActivity.class);
		// switchMode is static and must come after the tab host has started, so getCurrentActivity
		// then returns the user centre.
		MainTabActivity.switchMode(4);
		return (UcenterActivity) main.getCurrentActivity();
	}

	/** Opens the order centre from a user-centre row and waits for its first list. */
	private AdminOrderListActivity orders(int row) throws Exception {
		UcenterActivity uc = ucenter();
		uc.findViewById(row).performClick();
		AdminOrderListActivity list = next(uc, AdminOrderListActivity.class);
		ListView lv = list.findViewById(R.id.listview1);
		// The list is ready only when the "all" tab title carries its count and the first list has
		// laid out at least one row.
		waitUntil(() -> ((TextView) list.findViewById(R.id.titleone)).getText().toString().startsWith("全部(")
				&& lv.getChildCount() > 0);
		return list;
	}

	@Test
	public void orderCentreOpenedBeforeLoginListsTheOrdersOnReturn() throws Exception {
		// Built before anyone is logged in, the screen first shows the login screen.
		ActivityController<AdminOrderListActivity> c = Robolectric.buildActivity(AdminOrderListActivity.class).setup(); // shows the login screen
		login("13800138000", "abc123");
		// The resume stands in for returning from login, and the count of 2 shows the orders were
		// fetched then.
		c.pause().resume(); // back from the login screen
		waitUntil(() -> ((TextView) c.get().findViewById(R.id.titleone)).getText().toString().equals("全部(2)"));
		c.pause().stop().destroy();
	}

	/** An unpaid order placed through the app's own cart calls (product 1005, red-packet rebate 504). */
	private String unpaidOrder() {
		AppContext app = AppContext.getInstance();
		ApiClient.addInShoppingCart(app, 1, 1005, 1, 504);
		return ApiClient.makeOrder(app, 1, 0, 1, "").getOrderNo();
	}

	private static String text(Activity a) {
		// Joins the texts of every view in the window, so substring checks can find values
		// wherever they are laid out.
		return StartTest.texts(a.getWindow().getDecorView()).toString();
	}

	/** The details' line list, once its rows are laid out. */
	private ListView lines(AdminOrderListDetailsActivity details) throws Exception {
		ListView lines = details.findViewById(R.id.listview);
		// More children than headers means at least one order line has been laid out.
		waitUntil(() -> lines.getChildCount() > lines.getHeaderViewsCount());
		return lines;
	}

	private static View row(ListView lv, int i) {
		// getChildAt counts header views and only laid-out rows, so the header count is skipped.
		return lv.getChildAt(i + lv.getHeaderViewsCount());
	}

	@Test
	public void ordersOpenOnTheNamedTabWithCounts() throws Exception {
		AdminOrderListActivity list = orders(R.id.ll_chuku);
		assertEquals("待收货(1)", ((TextView) list.findViewById(R.id.titlefore)).getText().toString());
		assertEquals("全部(2)", ((TextView) list.findViewById(R.id.titleone)).getText().toString());
		ListView lv = list.findViewById(R.id.listview4);
		assertEquals(1, lv.getAdapter().getCount());
		assertEquals("货物已出库", ((TextView) row(lv, 0).findViewById(R.id.item_orderstate)).getText().toString());
		ScrollLayout pages = list.findViewById(R.id.ScrollLayout);
		// The pages scroll side by side, so a scroll of 3 widths means the fourth page, the
		// awaiting-receipt tab, is open.
		assertEquals(3 * pages.getWidth(), pages.getScrollX());
	}

	@Test
	public void shippedOrderIsConfirmedFromTheList() throws Exception {
		AdminOrderListActivity list = orders(R.id.ll_chuku);
		ListView lv = list.findViewById(R.id.listview4);
		row(lv, 0).findViewById(R.id.item_btn).performClick(); // 确认收货
		ActionPswdDialog ask = next(list, ActionPswdDialog.class);
		((EditText) ask.findViewById(R.id.et_actionpswd)).setText("123456");
		ask.findViewById(R.id.makesure).performClick();
		waitUntil(ask::isFinishing);
		assertEquals("确认收货成功!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void rowOpensDetailsAndUnpaidPayOpensPayment() throws Exception {
		login("13800138000", "abc123");
		// The order is placed before the list opens, so it appears as the first unpaid row.
		String no = unpaidOrder();
		AdminOrderListActivity list = orders(R.id.ll_nopay);
		ListView lv = list.findViewById(R.id.listview2);
		assertEquals(no, ((TextView) row(lv, 0).findViewById(R.id.item_no)).getText().toString());
		lv.performItemClick(row(lv, 0), 0, 0);
		AdminOrderListDetailsActivity details = next(list, AdminOrderListDetailsActivity.class);
		lines(details);
		String t = text(details);
		assertTrue(t, t.contains("广东省广州市天河区天河路100号") && t.contains("青瓷功夫茶具套装") && t.contains("￥168.0元")
				&& t.contains("赠送现金红包:6月赠送：24.0元"));
		details.findViewById(R.id.item_btn).performClick();
		MakeOrderPuTongActivity pay = next(details, MakeOrderPuTongActivity.class);
		// The pay screen must receive the same order number that the row showed.
		assertEquals(no, ((TextView) pay.findViewById(R.id.order_no)).getText().toString());
	}

	@Test
	public void cancelledOrderLeavesUnpaid() throws Exception {
		login("13800138000", "abc123");
		unpaidOrder();
		AdminOrderListActivity list = orders(R.id.ll_nopay);
		ListView lv = list.findViewById(R.id.listview2);
		row(lv, 0).findViewById(R.id.item_del).performClick();
		waitUntil(() -> "取消订单成功!".equals(ShadowToast.getTextOfLatestToast()));
		// After cancelling, the unpaid list must empty and its tab count must drop to 0.
		waitUntil(() -> lv.getAdapter().getCount() == 0);
		assertEquals("待付款(0)", ((TextView) list.findViewById(R.id.titletwo)).getText().toString());
	}

	@Test
	public void redPacketButtonListsTheLinesCashPackets() throws Exception {
		AdminOrderListActivity list = orders(R.id.ll_chuku);
		ListView lv = list.findViewById(R.id.listview4);
		lv.performItemClick(row(lv, 0), 0, 0);
		AdminOrderListDetailsActivity details = next(list, AdminOrderListDetailsActivity.class);
		ListView lines = lines(details);
		View hb = row(lines, 0).findViewById(R.id.item_btnhb);
		assertEquals(View.VISIBLE, hb.getVisibility());
		hb.performClick();
		CashListActivity cash = next(details, CashListActivity.class);
		// Paid two months ago with rebate 504 (24 yuan over 6 months): two packets of 4 yuan so far.
		waitUntil(() -> text(cash).contains("4.0元"));
		// Splitting on "4.0元" gives one more piece than there are matches, so 3 pieces means
		// exactly two packets.
		assertEquals(3, text(cash).split("4.0元").length);
	}

	/** Grabs flash sale 2001 through the app's call, opens 我的活动 and that row's pay screen. */
	private MakeOrderAdminSnapupActivity payGrabbedSnapUp() throws Exception {
		login("13800138000", "abc123");
		// The flash sale is grabbed through ApiClient, so "my activities" opens with one unpaid
		// row.
		assertTrue(ApiClient.ImmediatelySnapUp(AppContext.getInstance(), 2001, "galva", "abc123").isResult());
		UcenterActivity uc = ucenter();
		uc.findViewById(R.id.rl_myhuodong).performClick();
		AdminSnapListActivity snaps = next(uc, AdminSnapListActivity.class);
		ListView lv = snaps.findViewById(R.id.listview1);
		waitUntil(() -> lv.getChildCount() > 0);
		assertEquals("未支付(1)", ((TextView) snaps.findViewById(R.id.titletwo)).getText().toString());
		assertEquals("未支付", ((TextView) row(lv, 0).findViewById(R.id.item_paystate)).getText().toString());
		row(lv, 0).findViewById(R.id.item_btn).performClick();
		return next(snaps, MakeOrderAdminSnapupActivity.class);
	}

	@Test
	public void unpaidSnapUpIsPaidFromMyActivities() throws Exception {
		// Clearing the last request first means the later wait sees only this test's payment.
		WXAPIFactory.lastRequest = null;
		MakeOrderAdminSnapupActivity pay = payGrabbedSnapUp();
		assertEquals("￥599.0元", ((TextView) pay.findViewById(R.id.order_price)).getText().toString());
		// The seeded balances (red packets 20 + prepaid 500, or + snap money 50) fall short of 599: WeChat it is.
		((CheckBox) pay.findViewById(R.id.order_weixin)).setChecked(true);
		pay.findViewById(R.id.order_sure).performClick();
		waitUntil(() -> WXAPIFactory.lastRequest != null);
		assertTrue(WXAPIFactory.lastRequest.prepayId.startsWith("wx"));
		// The request must carry a prepay id starting with "wx" and a 32-character signature.
		assertEquals(32, WXAPIFactory.lastRequest.sign.length());
		String no = ((TextView) pay.findViewById(R.id.order_no)).getText().toString();
		// Sending the request to WeChat alone does not pay the order, so its state stays unpaid.
		assertEquals("未支付", ApiClient.getOrderBeanDetail(AppContext.getInstance(), 1, no).getOrderStateText());
	}

	@Test
	public void snapUpPaymentWithAWrongTradePasswordIsRefused() throws Exception {
		MakeOrderAdminSnapupActivity pay = payGrabbedSnapUp();
		((CheckBox) pay.findViewById(R.id.order_yfk)).setChecked(true);
		((TextView) pay.findViewById(R.id.order_jypswd)).setText("654321");
		pay.findViewById(R.id.order_sure).performClick();
		waitUntil(() -> "交易密码错误".equals(ShadowToast.getTextOfLatestToast()));
		// A refused payment leaves the pay screen open.
		assertFalse(pay.isFinishing());
	}

	@Test
	public void failedSnapUpsOpenOnTheirTab() throws Exception {
		UcenterActivity uc = ucenter();
		uc.findViewById(R.id.ll_qjfail).performClick();
		AdminSnapListActivity snaps = next(uc, AdminSnapListActivity.class);
		TextView tab = snaps.findViewById(R.id.titlefive);
		waitUntil(() -> tab.getText().toString().equals("抢购失败(0)"));
		ScrollLayout pages = snaps.findViewById(R.id.ScrollLayout);
		// A scroll of 4 page widths means the fifth page, the failed flash-sale tab, is open.
		assertEquals(4 * pages.getWidth(), pages.getScrollX());
	}

	@Test
	public void activityFeeGoesToWeChatWithTheServersAmount() throws Exception {
		WXAPIFactory.lastRequest = null;
		UcenterActivity uc = ucenter();
		uc.findViewById(R.id.rl_hdpay).performClick();
		PayHuoDongActivity pay = next(uc, PayHuoDongActivity.class);
		TextView amount = pay.findViewById(R.id.cz_num);
		// The amount is filled in from the server's answer, so the test waits for 9.9 before
		// pressing pay.
		waitUntil(() -> amount.getText().toString().equals("9.9"));
		pay.findViewById(R.id.cz_btncz).performClick();
		waitUntil(() -> WXAPIFactory.lastRequest != null);
		assertTrue(WXAPIFactory.lastRequest.prepayId.startsWith("wx"));
	}
}
