/*
 * Exercises the catalogue screens against seeded products known by their titles: the home tab's
 * blocks and pull-to-refresh, the category list's sorting, filtering and paging, the older grid
 * list, product details with packages, rebates and description, cart adds, web-mall link routing,
 * the review form, and sharing. Lists are checked through titles, which renders each adapter row
 * and reads its title. Screen changes are checked through Robolectric's queue of started
 * activities; started takes one entry off it, and home empties it so later checks see only what
 * the test's own clicks start. Category and sort choices are made in the most recent popup window.
 */
package com.galvavan.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.galvavan.app.api.ApiHttpClient;
import com.galvavan.app.api.remote.ApiClient;
import com.galvavan.app.bean.ActivitiesBean;
import com.galvavan.app.bean.OrderBean;
import com.galvavan.app.ui.HomeActivityNew;
import com.galvavan.app.ui.LoginActivity;
import com.galvavan.app.ui.POrderRstCartWapActivity;
import com.galvavan.app.ui.ProductDetailsWapActivity;
import com.galvavan.app.ui.ProductListWapActivity;
import com.galvavan.app.ui.ShoppingCartWapActivity;
import com.galvavan.app.ui.home.ActivitiesDetailsActivity;
import com.galvavan.app.ui.home.ActivitiesDetailsByTJActivity;
import com.galvavan.app.ui.home.ActivitiesDetailsPicShowActivity;
import com.galvavan.app.ui.home.ActivitiesListActivity;
import com.galvavan.app.ui.home.ActivitiesListActivity731;
import com.galvavan.app.ui.home.ShoppingCartActivity;
import com.galvavan.app.ui.pay.PayOrderWapActivity;
import com.galvavan.app.ui.share.UcenterShareActivity;
import com.galvavan.app.ui.ucenter.PingjiaNativeActivity;
import com.galvavan.app.views.AutoScrollViewPager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** [catalogue]: home page, product lists, details, pictures, web-mall pages, sharing. */
public class CatalogueTest extends AppTestBase {

	/**
	 * Seeded product titles; by price they sort COOKER, FRIDGE, TV43, TV55 and by sales COOKER,
	 * TV43, FRIDGE, TV55.
	 */
	static final String TV43 = "星河43英寸智能电视", TV55 = "星河55英寸智能电视", FRIDGE = "双门节能冰箱 218升", COOKER = "智能预约电饭煲 4L";

	@Test
	public void homeShowsItsBlocksAndPullToRefreshLoadsThemAgain() throws Exception {
		HomeActivityNew home = home();
		// The home tab is expected to show three banner pages and two flash-sale cells.
		assertEquals(3, ((AutoScrollViewPager) home.findViewById(R.id.home_adv_viewpager_id)).getAdapter().getCount());
		assertEquals(2, count(home, R.id.home_snap_grid_id));
		assertTrue(home.findViewById(R.id.appls_img4_id).hasOnClickListeners());
		assertTrue(home.findViewById(R.id.furnshi_img1_id).hasOnClickListeners());
		assertTrue(home.findViewById(R.id.drinks_img1_id).hasOnClickListeners());

		int before = server.served();
		SwipeRefreshLayout swipe = (SwipeRefreshLayout) home.findViewById(R.id.home_refresh_id);
		// The refresh listener is private, so it is read by reflection and invoked directly,
		// standing in for a swipe gesture.
		Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
		f.setAccessible(true);
		((SwipeRefreshLayout.OnRefreshListener) f.get(swipe)).onRefresh();
		// A refresh must issue seven requests, one per home block, before the counts are checked
		// again.
		waitServed(before, 7);
		waitUntil(() -> count(home, R.id.cosmet_grid_id) == 1 && count(home, R.id.vipgrid_id) == 2
				&& count(home, R.id.home_snap_grid_id) == 2);
		assertEquals(3, ((AutoScrollViewPager) home.findViewById(R.id.home_adv_viewpager_id)).getAdapter().getCount());
		// The refresh indicator must be cleared once the blocks have reloaded.
		assertFalse(swipe.isRefreshing());
	}

	@Test
	public void homeMenuOpensCategoryListThatSortsNarrowsAndOpensAProduct() throws Exception {
		HomeActivityNew home = home();
		home.findViewById(R.id.ll_qiandao).performClick();
		ActivitiesListActivity731 list = next(home, ActivitiesListActivity731.class);
		assertEquals("家用电器", text(list, R.id.default_head_title));
		ListView lv = (ListView) list.findViewById(R.id.listview);
		// With no sort chosen the category lists its four products in seed order.
		waitUntil(() -> titles(lv).equals(Arrays.asList(TV43, TV55, FRIDGE, COOKER)));

		list.findViewById(R.id.ll_sort).performClick();
		clickPopupItem(R.id.rootcategory, 0); // 价格排序
		waitUntil(() -> titles(lv).equals(Arrays.asList(COOKER, FRIDGE, TV43, TV55)));
		// The sales sort asks the server again, so the test waits for that one request and then
		// asserts the new order directly.
		int before = server.served();
		list.findViewById(R.id.ll_sort).performClick();
		clickPopupItem(R.id.rootcategory, 1); // 热门排序: by sales, still within the category
		waitServed(before, 1);
		assertEquals(Arrays.asList(COOKER, TV43, FRIDGE, TV55), titles(lv));

		list.findViewById(R.id.total_category).performClick();
		ListView roots = popupList(R.id.rootcategory);
		// The root list is filled asynchronously: the "all categories" entry plus four categories
		// makes five.
		waitUntil(() -> roots.getAdapter().getCount() == 5); // 全部分类 + four categories
		roots.performItemClick(null, 1, 0); // 家用电器
		ListView children = popupList(R.id.childcategory);
		waitUntil(() -> children.getAdapter().getCount() == 3);
		children.performItemClick(null, 1, 0); // 冰箱
		waitUntil(() -> titles(lv).equals(Arrays.asList(FRIDGE)));
		assertEquals("冰箱", text(list, R.id.text_category));

		// A real row view is built and passed as the clicked view, in case the click handler reads
		// from the view.
		lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
		ActivitiesDetailsActivity details = next(list, ActivitiesDetailsActivity.class);
		assertEquals(FRIDGE, text(details, R.id.detail_title));
	}

	@Test
	public void scrollingOnLoadsTheNextPageInTheListsSort() throws Exception {
		HomeActivityNew home = home();
		// Twenty-one products with pages of 20 means the first page holds 20 and the footer load
		// adds one.
		home.findViewById(R.id.ll_dingdan).performClick(); // 酒水饮品: 21 products, pages of 20
		ActivitiesListActivity731 list = next(home, ActivitiesListActivity731.class);
		ListView lv = (ListView) list.findViewById(R.id.listview);
		waitUntil(() -> lv.getAdapter().getCount() == 20);
		int before = server.served();
		list.findViewById(R.id.ll_sort).performClick();
		clickPopupItem(R.id.rootcategory, 1); // 热门排序
		waitServed(before, 1);
		// onFooterRefresh is called directly instead of scrolling; the next page must follow the
		// sales order, so the least sold comes last.
		list.onFooterRefresh((com.galvavan.app.widget.PullToRefreshView) list.findViewById(R.id.main_pull_refresh_view));
		waitUntil(() -> lv.getAdapter().getCount() == 21);
		assertEquals("精选干红葡萄酒 01号", titles(lv).get(20)); // the least sold comes last
	}

	@Test
	public void olderListNarrowsToTheChildAndPagesOnInWhatItShows() throws Exception {
		ActivitiesListActivity list = start(ActivitiesListActivity.class,
				new Intent(AppContext.getInstance(), ActivitiesListActivity.class).putExtra("act", "2")); // as HomeActivity starts it
		GridView grid = list.findViewById(R.id.gridview);
		com.galvavan.app.widget.PullToRefreshView footer = list.findViewById(R.id.main_pull_refresh_view);
		waitUntil(() -> grid.getAdapter().getCount() == 20); // 27 products, pages of 20
		list.onFooterRefresh(footer);
		waitUntil(() -> grid.getAdapter().getCount() == 27);

		list.findViewById(R.id.total_category).performClick();
		ListView roots = popupList(R.id.rootcategory);
		waitUntil(() -> roots.getAdapter().getCount() == 5);
		roots.performItemClick(null, 1, 0); // 家用电器
		ListView children = popupList(R.id.childcategory);
		waitUntil(() -> children.getAdapter().getCount() == 3);
		children.performItemClick(null, 1, 0); // 冰箱: one product
		// Narrowing to the fridge category shrinks the grid from 27 entries to 1.
		waitUntil(() -> grid.getAdapter().getCount() == 1);

		list.findViewById(R.id.total_category).performClick();
		ListView again = popupList(R.id.rootcategory);
		waitUntil(() -> again.getAdapter().getCount() == 5);
		again.performItemClick(null, 0, 0); // 全部分类
		// Choosing "all categories" again resets paging: the grid shows 20 and the footer load
		// brings back all 27, not a page of the fridge filter.
		waitUntil(() -> grid.getAdapter().getCount() == 20);
		list.onFooterRefresh(footer);
		waitUntil(() -> grid.getAdapter().getCount() == 27);
	}

	@Test
	public void vipListSortedStaysVip() throws Exception {
		HomeActivityNew home = home();
		home.findViewById(R.id.vip_relat_clck_id).performClick();
		ActivitiesListActivity731 list = next(home, ActivitiesListActivity731.class);
		ListView lv = (ListView) list.findViewById(R.id.listview);
		// The VIP list holds two products; a price sort must reorder them and keep only those two,
		// not fall back to the full catalogue.
		waitUntil(() -> titles(lv).equals(Arrays.asList(COOKER, "赤霞珠干红葡萄酒 750ml")));
		list.findViewById(R.id.ll_sort).performClick();
		clickPopupItem(R.id.rootcategory, 0); // 价格排序
		waitUntil(() -> titles(lv).equals(Arrays.asList("赤霞珠干红葡萄酒 750ml", COOKER)));
	}

	@Test
	public void homeImageOpensDetailsWithPackagesRebatesAndDescription() throws Exception {
		HomeActivityNew home = home();
		// This image's click listener is awaited separately, since home waits only for the drinks
		// block's listener.
		waitUntil(() -> home.findViewById(R.id.appls_img1_id).hasOnClickListeners());
		home.findViewById(R.id.appls_img1_id).performClick();
		ActivitiesDetailsByTJActivity d = next(home, ActivitiesDetailsByTJActivity.class);
		Spinner rebates = (Spinner) d.findViewById(R.id.spinner);
		// The title, the second package's label and a two-entry rebate spinner are all awaited, so
		// the screen has finished loading before any click.
		waitUntil(() -> text(d, R.id.detail_title).equals(TV43) && text(d, R.id.detail_tc2).equals("55英寸")
				&& rebates.getAdapter() != null && rebates.getAdapter().getCount() == 2);
		assertEquals("43英寸", text(d, R.id.detail_tc1));

		d.findViewById(R.id.ll_tc2).performClick(); // the other package
		// Choosing the other package opens a second details screen for that product rather than
		// updating this one.
		ActivitiesDetailsByTJActivity d2 = next(d, ActivitiesDetailsByTJActivity.class);
		waitUntil(() -> text(d2, R.id.detail_title).equals(TV55));

		d2.findViewById(R.id.rl_detail_look).performClick(); // 查看详情
		ActivitiesDetailsPicShowActivity pic = next(d2, ActivitiesDetailsPicShowActivity.class);
		WebView web = (WebView) pic.findViewById(R.id.webview);
		// The description reaches the web view through loadDataWithBaseURL, so the shadow's last
		// data call is checked.
		assertEquals("55英寸4K超高清智能电视。", shadowOf(web).getLastLoadDataWithBaseURL().data);
	}

	@Test
	public void detailsThatFailedToLoadOpenNothing() throws Exception {
		Intent i = new Intent(AppContext.getInstance(), ActivitiesDetailsByTJActivity.class);
		i.putExtra("cid", "1005");
		// Every request fails, so the details screen has no product to show.
		System.setProperty(ApiHttpClient.SERVER_SETTING, server.baseUrl() + "/nosuch"); // every call fails
		int before = server.served();
		ActivitiesDetailsByTJActivity d = start(ActivitiesDetailsByTJActivity.class, i);
		// The screen's three requests must have been made before the click, so the refusal is not
		// just a product that is still loading.
		waitServed(before, 3);
		d.findViewById(R.id.rl_detail_look).performClick(); // 查看详情 with no product loaded
		// An empty queue shows the details link started nothing.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void addToCartPutsTheLineInTheCart() throws Exception {
		login("13800138000", "abc123");
		ActivitiesDetailsByTJActivity d = details("1005");
		d.findViewById(R.id.addshopper).performClick();
		// One press of the add button takes the amount from its starting value to 2, and that same
		// amount must reach the cart row.
		assertEquals("2", text(d, R.id.amount));
		d.findViewById(R.id.addcart).performClick();
		waitUntil(() -> "加入购物车成功！".equals(ShadowToast.getTextOfLatestToast()));

		ShoppingCartActivity cart = start(ShoppingCartActivity.class);
		ListView lv = (ListView) cart.findViewById(R.id.listview);
		waitUntil(() -> titles(lv).equals(Arrays.asList("青瓷功夫茶具套装")));
		assertEquals("2", text(lv.getAdapter().getView(0, null, lv), R.id.item_amount));
	}

	@Test
	public void addToCartLoggedOutOpensLoginFirst() throws Exception {
		ActivitiesDetailsByTJActivity d = details("1005");
		d.findViewById(R.id.addcart).performClick();
		assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
	}

	@Test
	public void addMoreThanTheStockIsRefused() throws Exception {
		login("13800138000", "abc123");
		// Asking for 9 of a product with 8 in stock must be refused by the server.
		ActivitiesDetailsByTJActivity d = details("1003"); // 8 in stock
		((EditText) d.findViewById(R.id.amount)).setText("9");
		d.findViewById(R.id.addcart).performClick();
		waitUntil(() -> "加入购物车失败！库存不足".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void buyNowAddsTheLineAndOpensTheCart() throws Exception {
		login("13800138000", "abc123");
		ActivitiesDetailsByTJActivity d = details("1007");
		d.findViewById(R.id.nowbuy).performClick();
		// Buy-now first adds to the cart and only then opens the cart, so the test waits until a
		// start is queued.
		waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		ShoppingCartActivity cart = next(d, ShoppingCartActivity.class);
		ListView lv = (ListView) cart.findViewById(R.id.listview);
		waitUntil(() -> titles(lv).equals(Arrays.asList("保湿补水面霜 50g")));
	}

	@Test
	public void webPagesSendEachKindOfLinkToItsScreen() throws Exception {
		String wap = ApiHttpClient.WAP_URL;
		Intent i = new Intent(AppContext.getInstance(), ProductDetailsWapActivity.class);
		i.putExtra("url", wap + "Activities/detail?id=1001");
		ProductDetailsWapActivity page = start(ProductDetailsWapActivity.class, i);
		WebView web = (WebView) page.findViewById(R.id.webview);
		assertEquals(wap + "Activities/detail?id=1001", shadowOf(web).getLastLoadedUrl());
		WebViewClient client = shadowOf(web).getWebViewClient();

		// With no user logged in, the cart link is routed to LoginActivity; after login the same
		// link opens the web cart.
		assertTrue(client.shouldOverrideUrlLoading(web, wap + "Order/AccountCart"));
		assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
		login("13800138000", "abc123");
		assertTrue(client.shouldOverrideUrlLoading(web, wap + "Order/AccountCart"));
		assertEquals(ShoppingCartWapActivity.class.getName(), started().getComponent().getClassName());
		assertTrue(client.shouldOverrideUrlLoading(web, wap + "Activities/List?pclassid=64"));
		// A category-list link opens the list page, and its own web client is tested below.
		ProductListWapActivity listPage = next(page, ProductListWapActivity.class);

		WebView web2 = (WebView) listPage.findViewById(R.id.webview);
		WebViewClient util = shadowOf(web2).getWebViewClient();
		assertTrue(util.shouldOverrideUrlLoading(web2, wap + "Account/Login?ReturnUrl=%2f"));
		assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
		assertTrue(util.shouldOverrideUrlLoading(web2, wap + "Activities/Detail?id=1002"));
		// A details link keeps its full URL as the "url" extra of the screen it starts.
		assertEquals(wap + "Activities/Detail?id=1002", started().getStringExtra("url"));
		assertTrue(util.shouldOverrideUrlLoading(web2, wap + "Order/RstCart?ids=5"));
		assertEquals(POrderRstCartWapActivity.class.getName(), started().getComponent().getClassName());
		assertTrue(util.shouldOverrideUrlLoading(web2, wap + "Comment/TradeComment?trid=7"));
		Intent review = started();
		assertEquals(PingjiaNativeActivity.class.getName(), review.getComponent().getClassName());
		// A review link becomes the native review form, with trid taken from the query string.
		assertEquals("7", review.getStringExtra("trid"));
		// Returning false leaves the payment-success page to load in the web view itself.
		assertFalse(util.shouldOverrideUrlLoading(web2, wap + "Order/PaySuccess"));
		assertTrue(util.shouldOverrideUrlLoading(web2, wap));
		assertEquals(MainTabActivity.class.getName(), started().getComponent().getClassName());
		assertTrue(util.shouldOverrideUrlLoading(web2, wap + "Order/Pay/20260101"));
		assertEquals(PayOrderWapActivity.class.getName(), started().getComponent().getClassName());
		// By the end of these links the list page has been finished.
		assertTrue(listPage.isFinishing());
	}

	@Test
	public void reviewFormSendsTheCommentOfAReceivedLine() throws Exception {
		login("13800138000", "abc123");
		// The logged-in user's uid is read from the app's stored properties.
		int uid = Integer.parseInt(AppContext.getInstance().getProperty("user.uid"));
		// Status 4 lists the received orders; the first line of the first such order is the one
		// reviewed.
		OrderBean received = ApiClient.getOrderList(AppContext.getInstance(), uid, 4, 0).getList().get(0);
		Intent i = new Intent(AppContext.getInstance(), PingjiaNativeActivity.class);
		i.putExtra("trid", "" + received.getTpBean().get(0).getTradeID());
		PingjiaNativeActivity form = start(PingjiaNativeActivity.class, i);
		waitUntil(() -> text(form, R.id.tv_ptitle).equals("保湿补水面霜 50g"));
		((RatingBar) form.findViewById(R.id.rb_score)).setRating(4);
		((EditText) form.findViewById(R.id.et_experience)).setText("很好用");
		form.findViewById(R.id.btn_submit).performClick();
		waitUntil(() -> "评价成功!".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(form.isFinishing());
		// After the review, getD4 for the same status listing must drop to 0.
		assertEquals(0, ApiClient.getOrderList(AppContext.getInstance(), uid, 4, 0).getD4());
	}

	@Test
	public void homeInviteAndWebShareOpenTheShareChooser() throws Exception {
		HomeActivityNew home = home();
		home.findViewById(R.id.ll_sjrz).performClick();
		Intent chooser = started();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		// The home invite shares a text that contains the app download link through the system
		// chooser.
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("http://www.mall.example/download.html"));

		String url = ApiHttpClient.WAP_URL + "Activities/detail?id=1001";
		Intent i = new Intent(AppContext.getInstance(), ProductDetailsWapActivity.class);
		i.putExtra("url", url);
		ProductDetailsWapActivity page = start(ProductDetailsWapActivity.class, i);
		page.findViewById(R.id.plist_head_share).performClick();
		UcenterShareActivity share = next(page, UcenterShareActivity.class);
		Intent chooser2 = started();
		assertEquals(Intent.ACTION_CHOOSER, chooser2.getAction());
		String text = ((Intent) chooser2.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text, text.contains("百巨云购物返利") && text.contains(url));
		// The share screen only starts the chooser, with the page URL in its text, and then
		// finishes.
		assertTrue(share.isFinishing());
	}

	// ---- helpers ----

	/** Tab 2 of MainTabActivity, once all its blocks have arrived. */
	private HomeActivityNew home() throws Exception {
		// Tab 2 is the current activity straight after start, so no tab click is needed here.
		MainTabActivity main = start(MainTabActivity.class);
		HomeActivityNew home = (HomeActivityNew) main.getCurrentActivity();
		// All the blocks arrive asynchronously; the test waits for every count and for the drinks
		// block's click listener before returning.
		waitUntil(() -> count(home, R.id.cosmet_grid_id) == 1 && count(home, R.id.vipgrid_id) == 2
				&& count(home, R.id.home_snap_grid_id) == 2
				&& ((AutoScrollViewPager) home.findViewById(R.id.home_adv_viewpager_id)).getAdapter().getCount() == 3
				&& home.findViewById(R.id.drinks_img1_id).hasOnClickListeners());
		// Each getNextStartedActivity call removes one entry, so this loop empties the queue and
		// later started and next calls see only starts the test caused.
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
			// drop what the start queued
		}
		return home;
	}

	/** The details screen as the home blocks open it (cid), once its product and choices have loaded. */
	private ActivitiesDetailsByTJActivity details(String cid) throws Exception {
		Intent i = new Intent(AppContext.getInstance(), ActivitiesDetailsByTJActivity.class);
		i.putExtra("cid", cid);
		ActivitiesDetailsByTJActivity d = start(ActivitiesDetailsByTJActivity.class, i);
		// A non-empty title is the first sign the product has arrived.
		waitUntil(() -> text(d, R.id.detail_title).length() > 0);
		// The short sleep and the main-looper idle let the remaining answers arrive and their
		// main-thread callbacks run before the test clicks.
		Thread.sleep(200);
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		return d;
	}

	private Intent started() {
		// Taking the intent removes it from the queue, so each call checks the next start in order
		// and fails if nothing was started.
		Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull("nothing started", i);
		return i;
	}

	static int count(Activity a, int id) {
		// Throws if the view is not an AdapterView, or if no adapter has been set yet.
		return ((AdapterView<?>) a.findViewById(id)).getAdapter().getCount();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String text(View v, int id) {
		// Reads from row views built by an adapter, which are not part of the activity's layout.
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Titles of a list's rows, as its adapter draws them. */
	static List<String> titles(ListView lv) {
		List<String> out = new ArrayList<>();
		// The null check is repeated on every pass, so a list with no adapter yet gives an empty
		// list and the callers' waitUntil comparisons keep waiting.
		for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
			// getView with a null convertView builds a fresh row for each position, regardless of
			// what is on screen.
			out.add(text(lv.getAdapter().getView(i, null, lv), R.id.item_title));
		}
		return out;
	}

	static ListView popupList(int id) {
		// Finds the list in the most recently shown popup, so it must be called after the click
		// that opens that popup.
		return (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
	}

	static void clickPopupItem(int id, int position) {
		// Clicks the given position with no view and an id of 0.
		popupList(id).performItemClick(null, position, 0);
	}
}
