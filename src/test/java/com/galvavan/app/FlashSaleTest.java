/*
 * Drives the flash-sale tab of MainTabActivity and the screens it opens, against the two seeded
 * sales, checking texts, toasts and the orders and delivery setting on the server. flashSales
 * opens the tab and waits for both rows to be laid out as children, which the tall screen allows.
 * details opens a row's details and waits until the grab button's text, set from the server's
 * time, appears. answered waits for an activity that starts only after a server reply, then takes
 * it.
 */
package com.galvavan.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.galvavan.app.api.remote.ApiClient;
import com.galvavan.app.bean.ActivitiesBean;
import com.galvavan.app.ui.SnapUpActivity;
import com.galvavan.app.ui.home.MakeOrderActivity;
import com.galvavan.app.ui.snapup.SnapUpDetailsActivity;
import com.galvavan.app.ui.snapup.SnapupOrderActivity;
import com.galvavan.app.ui.ucenter.AdminOrderListDetailsActivity;
import com.galvavan.app.ui.ucenter.AdminUserAddressActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * [flash-sale]: the list with its windows, booking and paying the deposit, grabbing. Seeded sales: 2001 (booking
 * over, sale running, stock 2) and 2002 (booking open, deposit 50, sale from tomorrow). A tall screen shows whole lists.
 */
@Config(qualifiers = "h2000dp")
public class FlashSaleTest extends AppTestBase {

	/** Tab 3 of the running program, its list loaded. */
	private ListView flashSales() throws Exception {
		MainTabActivity main = start(MainTabActivity.class);
		MainTabActivity.switchMode(3);
		SnapUpActivity snap = (SnapUpActivity) main.getCurrentActivity();
		ListView lv = snap.findViewById(R.id.listview);
		// getChildCount counts only laid-out rows, so this waits for both sales to load and be
		// drawn.
		waitUntil(() -> lv.getChildCount() == 2);
		return lv;
	}

	/** The activity {@code from} starts once the server has answered. */
	private <T extends Activity> T answered(Activity from, Class<T> cls) throws Exception {
		// peek leaves the intent queued, so next can still consume it.
		waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
		return next(from, cls);
	}

	private static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	/** The details of a list row, with its buttons set from the server's time. */
	private SnapUpDetailsActivity details(ListView lv, int row) throws Exception {
		lv.performItemClick(lv.getChildAt(row), row, 0);
		SnapUpDetailsActivity d = next((Activity) lv.getContext(), SnapUpDetailsActivity.class);
		Button qg = d.findViewById(R.id.btn_qg);
		// Which of the two texts appears depends on the sale's window compared with the server's
		// time.
		waitUntil(() -> text(qg).startsWith("立即抢购") || text(qg).equals("抢购结束"));
		return d;
	}

	@Test
	public void flashSalesListTheirWindowsFromTheServersTime() throws Exception {
		ListView lv = flashSales();
		View running = lv.getChildAt(0), booking = lv.getChildAt(1);
		ActivitiesBean bean = (ActivitiesBean) lv.getAdapter().getItem(0);
		// BeginTime "yyyy-MM-dd HH:mm:ss" shows as "MM月dd日HH:mm:ss开抢".
		String b = bean.getBeginTime();
		// Characters 5–7 are the month, 8–10 the day and 11 on the time, so "yyyy-MM-dd HH:mm:ss"
		// becomes "MM月dd日HH:mm:ss开抢".
		assertEquals(b.substring(5, 7) + "月" + b.substring(8, 10) + "日" + b.substring(11) + "开抢",
				text(running.findViewById(R.id.tv_begintime)));
		assertEquals("限时抢购：4G智能手机", text(running.findViewById(R.id.tv_title)));
		// Row 0 is sale 2001, whose booking is over; row 1 is 2002, still open for booking.
		assertEquals("预约结束", text(running.findViewById(R.id.btn_yuyue)));
		assertEquals("立即预约", text(booking.findViewById(R.id.btn_yuyue)));
		assertEquals("￥399.00元", text(booking.findViewById(R.id.tv_money)));
	}

	@Test
	public void bookingASalePaysItsDeposit() throws Exception {
		login("13800138000", "abc123");
		ListView lv = flashSales();
		lv.getChildAt(1).findViewById(R.id.btn_yuyue).performClick();
		SnapupOrderActivity order = next((Activity) lv.getContext(), SnapupOrderActivity.class);
		TextView address = order.findViewById(R.id.order_address);
		TextView firstMonth = order.findViewById(R.id.tv_onemoney);
		// The address and the figures load separately, so the test waits for both before reading
		// the total.
		waitUntil(() -> text(address).equals("广东省广州市天河区天河路100号") && text(firstMonth).equals("￥4.0元"));
		assertEquals("应付预约金:50.0元", text(order.findViewById(R.id.nowprice)));
		// The address row opens the address book for this screen (act 5), whose back comes back here with the sale.
		order.findViewById(R.id.rl_address).performClick();
		AdminUserAddressActivity book = next(order, AdminUserAddressActivity.class);
		assertEquals("5", book.getIntent().getStringExtra("act"));
		book.findViewById(R.id.default_returnButton).performClick();
		// The back press starts a new SnapupOrderActivity, so the address view is looked up again
		// on that instance.
		order = next(book, SnapupOrderActivity.class);
		TextView address2 = order.findViewById(R.id.order_address);
		waitUntil(() -> text(address2).equals("广东省广州市天河区天河路100号"));
		order.findViewById(R.id.nowbuy).performClick();
		// The pay screen starts only after the server has made the deposit order.
		MakeOrderActivity pay = answered(order, MakeOrderActivity.class);
		String no = text(pay.findViewById(R.id.order_no));
		assertEquals("￥50.0元", text(pay.findViewById(R.id.order_price)));
		assertFalse(pay.findViewById(R.id.order_gwj).isShown()); // no 购物金 for a snap-up deposit
		((CheckBox) pay.findViewById(R.id.order_yfk)).setChecked(true);
		((TextView) pay.findViewById(R.id.order_jypswd)).setText("123456");
		pay.findViewById(R.id.order_sure).performClick();
		waitUntil(() -> "支付成功!".equals(ShadowToast.getTextOfLatestToast()));
		// The booking order is read back by its number from the pay screen.
		assertEquals("预约成功", ApiClient.getOrderBeanDetail(AppContext.getInstance(), 1, no).getOrderStateText());
	}

	@Test
	public void bookingsDeliveryButtonsSetTheDeliveryMethod() throws Exception {
		login("13800138000", "abc123");
		ListView lv = flashSales();
		lv.getChildAt(1).findViewById(R.id.btn_yuyue).performClick();
		SnapupOrderActivity order = next((Activity) lv.getContext(), SnapupOrderActivity.class);
		order.findViewById(R.id.btn_ztyunfei).performClick();
		// Each button stores the delivery method on the server, checked through a fresh login: 0
		// after this button and 1 after the other; the app also keeps "0" locally.
		waitUntil(() -> ApiClient.login(AppContext.getInstance(), "13800138000", "abc123").getUser().getDelivery() == 0);
		assertEquals("0", AppContext.Delivery());
		order.findViewById(R.id.btn_kuaidi).performClick();
		waitUntil(() -> ApiClient.login(AppContext.getInstance(), "13800138000", "abc123").getUser().getDelivery() == 1);
	}

	@Test
	public void grabbingInTheSaleWindowOpensTheNewOrder() throws Exception {
		login("13800138000", "abc123");
		SnapUpDetailsActivity d = details(flashSales(), 0);
		d.findViewById(R.id.btn_qg).performClick();
		// Grabbing makes a new unpaid order for the sale price of 599.0 and opens it, with its
		// action button showing.
		AdminOrderListDetailsActivity order = answered(d, AdminOrderListDetailsActivity.class);
		TextView state = order.findViewById(R.id.order_state);
		waitUntil(() -> text(state).equals("未支付"));
		assertEquals("￥599.0元", text(order.findViewById(R.id.order_price)));
		assertEquals(View.VISIBLE, order.findViewById(R.id.item_btn).getVisibility());
	}

	@Test
	public void grabbingWithTheStockGoneShowsTheServersRefusal() throws Exception {
		AppContext app = AppContext.getInstance();
		// Two other users take both units of sale 2001's stock before this user tries.
		assertTrue(ApiClient.ImmediatelySnapUp(app, 2001, "lisi", "abc123").isResult());
		assertTrue(ApiClient.ImmediatelySnapUp(app, 2001, "galva", "abc123").isResult());
		login("13800138000", "abc123");
		SnapUpDetailsActivity d = details(flashSales(), 0);
		d.findViewById(R.id.btn_qg).performClick();
		waitUntil(() -> "商品已抢光".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void outsideTheirWindowsTheButtonsSaySo() throws Exception {
		login("13800138000", "abc123");
		ListView lv = flashSales();
		// Sale 2001's booking is over, so its booking button only shows a toast.
		lv.getChildAt(0).findViewById(R.id.btn_yuyue).performClick();
		assertEquals("预约已经结束", ShadowToast.getTextOfLatestToast());
		SnapUpDetailsActivity d = details(lv, 1);
		assertEquals("抢购结束", text(d.findViewById(R.id.btn_qg)));
		// Sale 2002 has not started, so its grab button reads the end text and is hidden, while
		// booking is open with nobody booked.
		assertEquals(View.GONE, d.findViewById(R.id.btn_qg).getVisibility());
		assertEquals("立即预约", text(d.findViewById(R.id.btn_yuyue)));
		assertEquals("预约人数:0", text(d.findViewById(R.id.detail_number)));
	}
}
