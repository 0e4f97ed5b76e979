/*
 * Exercises the wallet screens against the server data of the logged-in user: balances,
 * withdrawals to Alipay or a bank card, adding accounts, top-up through WeChat, shopping-card
 * binding, coupons, points, finance records and invites. Most screens are reached by clicking
 * their row and taking the started activity with next, so tests follow the real navigation; a few
 * are started directly. tap, page and listed find list rows, pager fragments and loaded lists.
 * loggedIn clears the selections held by AppContext and the last WeChat request before each test,
 * so no choice leaks between tests.
 */
package com.galvavan.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galvavan.app.api.remote.ApiClient;
import com.galvavan.app.bean.AreaBean;
import com.galvavan.app.bean.BankBean;
import com.galvavan.app.ui.UcenterActivity;
import com.galvavan.app.ui.pay.PayYFKAnyMoneyActivity;
import com.galvavan.app.ui.ucenter.AddYHKActivity;
import com.galvavan.app.ui.ucenter.AddZFBActivity;
import com.galvavan.app.ui.ucenter.BankListActivity;
import com.galvavan.app.ui.ucenter.MyInviteListActivity;
import com.galvavan.app.ui.ucenter.MyWalletActivity;
import com.galvavan.app.ui.ucenter.MyWalletJiFenActivity;
import com.galvavan.app.ui.ucenter.MyWalletYUFUKActivity;
import com.galvavan.app.ui.ucenter.MyWalletZHYEActivity;
import com.galvavan.app.ui.ucenter.SelectShengFenActivity;
import com.galvavan.app.ui.ucenter.SelectShiQuActivity;
import com.galvavan.app.ui.ucenter.SelectXianQuActivity;
import com.galvavan.app.ui.ucenter.TixianActivity;
import com.galvavan.app.ui.ucenter.UserCouponBangDingActivity;
import com.galvavan.app.ui.ucenter.UserCouponListActivity;
import com.galvavan.app.ui.ucenter.UserCouponListTabActivity;
import com.galvavan.app.ui.ucenter.UserJiFenListActivity;
import com.galvavan.app.ui.ucenter.WasteBookListActivity;
import com.galvavan.app.ui.ucenter.YHKInfoActivity;
import com.galvavan.app.ui.ucenter.YHKListActivity;
import com.galvavan.app.ui.ucenter.ZFBInfoActivity;
import com.galvavan.app.ui.ucenter.ZFBListActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** The wallet: balances, withdrawals, bank cards, Alipay, top-up, coupons, points, records, invites. */
public class WalletTest extends AppTestBase {

	@Before
	public void loggedIn() throws Exception {
		login("13800138000", "abc123");
		// These AppContext calls set the chosen withdrawal account, bank card and province to
		// empty, so each screen starts with nothing selected.
		AppContext.SelectTXID("");
		AppContext.SelectTXYHKID("");
		AppContext.ShengFenID("");
		// Clearing lastRequest lets top-up tests tell their own request from none at all.
		WXAPIFactory.lastRequest = null;
	}

	/** Tab 4 of MainTabActivity. */
	private UcenterActivity ucenter() {
		// MainTabActivity is started directly, skipping the splash. The fourth radio button, found
		// by tag, switches to the user centre.
		MainTabActivity main = start(MainTabActivity.class);
		((RadioGroup) main.findViewById(R.id.main_radio)).findViewWithTag("radio_button4").performClick();
		return (UcenterActivity) main.getCurrentActivity();
	}

	/** Tab 4, 我的钱包. */
	private MyWalletActivity wallet() {
		UcenterActivity ucenter = ucenter();
		ucenter.findViewById(R.id.rl_myqianbao).performClick();
		return next(ucenter, MyWalletActivity.class);
	}

	/** Taps a wallet row and follows it. */
	private <T extends Activity> T open(Activity from, int id, Class<T> cls) {
		// next is told the class expected from the click, so a row opening the wrong screen fails
		// there.
		from.findViewById(id).performClick();
		return next(from, cls);
	}

	private static ListView listOf(View v) {
		return (ListView) v.findViewById(R.id.listview);
	}

	private static String rowText(ListView lv, int i) {
		// Passing null as the recycled view makes the adapter build a fresh row, so rows that are
		// not laid out on screen can still be read.
		return texts(lv.getAdapter().getView(i, null, lv));
	}

	private static String rows(ListView lv) {
		StringBuilder sb = new StringBuilder();
		// Reads one line per adapter item, not per visible child, so off-screen rows are included.
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			sb.append(rowText(lv, i)).append('\n');
		}
		return sb.toString();
	}

	private static String texts(View v) {
		return StartTest.texts(v).toString();
	}

	/** Taps the row of {@code lv} whose texts contain {@code what}. */
	private void tap(ListView lv, String what) throws Exception {
		// Waiting for at least one item keeps the search from failing on a list whose answer has
		// not arrived yet.
		waitUntil(() -> lv.getAdapter().getCount() > 0);
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			View row = lv.getAdapter().getView(i, null, lv);
			Object item = lv.getAdapter().getItem(i);
			// Area and bank rows are matched on the bean's own name field, all others on the row's
			// texts. A null name never matches.
			String name = item instanceof AreaBean ? ((AreaBean) item).getCityName()
					: item instanceof BankBean ? ((BankBean) item).getConfigValue() : texts(row);
			if (name != null && name.contains(what)) {
				// Only the first matching row is tapped. performItemClick with that row and
				// position i fires the list's item listener as a user tap would.
				lv.performItemClick(row, i, i);
				return;
			}
		}
		// Reaching here means no row's name contained the text.
		throw new AssertionError(what + " not listed");
	}

	/** The page {@code i} of a screen's ViewPager (fragments of TixianActivity, coupons, records). */
	private static View page(FragmentActivity a, int i) {
		// The cast assumes the pager's adapter is a FragmentPagerAdapter. The view is null until
		// the fragment has created it, so callers wait for non-null first.
		ViewPager vp = a.findViewById(R.id.vPager);
		return ((FragmentPagerAdapter) vp.getAdapter()).getItem(i).getView();
	}

	private Callable<Boolean> listed(View v, int n) {
		// Each check looks the list up again, so a list or adapter that does not exist yet simply
		// gives false. n is a minimum, not an exact count.
		return () -> listOf(v) != null && listOf(v).getAdapter() != null && listOf(v).getAdapter().getCount() >= n;
	}

	private double balance() {
		// Reads the balance from ApiClient for uid 1, independent of any screen, so it shows what
		// the server holds after an action.
		return ApiClient.getMyWallet(AppContext.getInstance(), 1).getWdm();
	}

	@Test
	public void walletShowsItsRows() {
		MyWalletActivity wallet = wallet();
		String shown = texts(wallet.getWindow().getDecorView());
		for (String row : new String[] {"账户余额", "预付款", "购物券", "积分", "支付宝", "银行卡", "财务记录", "购物券绑定"}) {
			assertTrue(row + " in " + shown, shown.contains(row));
		}
	}

	@Test
	public void withdrawsToAlipayAndListsTheWithdrawal() throws Exception {
		MyWalletZHYEActivity zhye = open(wallet(), R.id.rl_zhye, MyWalletZHYEActivity.class);
		TextView bal = zhye.findViewById(R.id.tv_zhyue);
		// The balance shown must be 200 before continuing. Withdrawing 50 from it gives the 150
		// asserted after submitting.
		waitUntil(() -> bal.getText().toString().equals("￥200.0"));
		TixianActivity tixian = open(zhye, R.id.btn_tx, TixianActivity.class);
		// Page 0 is the Alipay form. Its money field gets a hint once the screen has loaded, so
		// the hint is waited for before any input.
		waitUntil(() -> page(tixian, 0) != null);
		View zfb = page(tixian, 0);
		waitUntil(() -> ((EditText) zfb.findViewById(R.id.et_money)).getHint() != null);
		ZFBListActivity accounts = open(tixian, R.id.rl_selectzfb, ZFBListActivity.class);
		// Tapping an account selects it and closes the list at once, as the next line checks.
		tap(listOf(accounts.getWindow().getDecorView()), "galva@alipay.example");
		assertTrue(accounts.isFinishing());
		TextView account = zfb.findViewById(R.id.tv_zfbaccount);
		// The chosen account is shown masked: only the first two characters before the @ remain.
		waitUntil(() -> account.getText().toString().equals("账户：ga***@alipay.example"));
		((EditText) zfb.findViewById(R.id.et_money)).setText("50");
		zfb.findViewById(R.id.btn_tj).performClick();
		// The screen finishes only after the server accepts the withdrawal; the server then
		// reports 200 − 50 = 150.
		waitUntil(() -> tixian.isFinishing());
		assertEquals(150.0, balance(), 0.001);

		// On success the withdrawal screen opens the finance records. Page 2 lists withdrawals,
		// and its first row must show this 50.0 one.
		WasteBookListActivity records = next(tixian, WasteBookListActivity.class);
		waitUntil(() -> page(records, 2) != null);
		waitUntil(listed(page(records, 2), 1));
		assertTrue(rowText(listOf(page(records, 2)), 0).contains("用户提现"));
		assertTrue(rowText(listOf(page(records, 2)), 0).contains("50.0元"));
	}

	@Test
	public void withdrawalToABankCardRefusesMoreThanTheBalance() throws Exception {
		// Started directly, the pager's page 1 is the bank-card form.
		TixianActivity tixian = start(TixianActivity.class);
		waitUntil(() -> page(tixian, 1) != null);
		View yhk = page(tixian, 1);
		waitUntil(() -> ((EditText) yhk.findViewById(R.id.et_money)).getHint() != null);
		YHKListActivity cards = open(tixian, R.id.rl_selectyhk, YHKListActivity.class);
		tap(listOf(cards.getWindow().getDecorView()), "6222020200001234567");
		((EditText) yhk.findViewById(R.id.et_money)).setText("500");
		// 500 exceeds the 200 balance, so the toast is already there right after the click, the
		// screen stays open and the server balance is unchanged.
		yhk.findViewById(R.id.btn_tj).performClick();
		assertEquals("提现金额大于账户余额，不能提现！", ShadowToast.getTextOfLatestToast());
		assertFalse(tixian.isFinishing());
		assertEquals(200.0, balance(), 0.001);
	}

	@Test
	public void withdrawalWithoutAnAccountIsRefused() throws Exception {
		// No Alipay account is selected because loggedIn emptied the choice, so submitting is
		// refused before any request and the balance stays 200.
		TixianActivity tixian = start(TixianActivity.class);
		waitUntil(() -> page(tixian, 0) != null);
		View zfb = page(tixian, 0);
		((EditText) zfb.findViewById(R.id.et_money)).setText("50");
		zfb.findViewById(R.id.btn_tj).performClick();
		assertEquals("请选择支付宝账号！", ShadowToast.getTextOfLatestToast());
		assertEquals(200.0, balance(), 0.001);
	}

	@Test
	public void addsABankCardAndOpensIt() throws Exception {
		// The list must first show the one card already held, so that a second row can be told
		// apart after adding.
		YHKListActivity cards = open(wallet(), R.id.rl_myyhk, YHKListActivity.class);
		View screen = cards.getWindow().getDecorView();
		waitUntil(listed(screen, 1));
		// The header button opens the add form. Bank, area and text fields are then filled in the
		// order the form expects.
		AddYHKActivity add = open(cards, R.id.default_head_tv, AddYHKActivity.class);
		((EditText) add.findViewById(R.id.et_khname)).setText("张三");
		BankListActivity banks = open(add, R.id.rl_cunchuka, BankListActivity.class);
		// Bank-list rows are matched on BankBean's config value, and the chosen bank's name comes
		// back into the form.
		tap(banks.findViewById(R.id.shengfen_listview), "招商银行");
		waitUntil(() -> ((TextView) add.findViewById(R.id.tv_cunchunka)).getText().toString().equals("招商银行"));
		// The area is picked in three steps, each screen starting the next, and the form joins the
		// three names into one string.
		SelectShengFenActivity province = open(add, R.id.rl_user_area, SelectShengFenActivity.class);
		tap(province.findViewById(R.id.shengfen_listview), "浙江省");
		SelectShiQuActivity city = next(province, SelectShiQuActivity.class);
		tap(city.findViewById(R.id.shengfen_listview), "杭州市");
		SelectXianQuActivity county = next(city, SelectXianQuActivity.class);
		tap(county.findViewById(R.id.shengfen_listview), "西湖区");
		waitUntil(() -> ((TextView) add.findViewById(R.id.tv_area)).getText().toString().equals("浙江省杭州市西湖区"));
		((EditText) add.findViewById(R.id.et_zhihangname)).setText("杭州西湖支行");
		((EditText) add.findViewById(R.id.et_yhkno)).setText("6225880012345678");
		((EditText) add.findViewById(R.id.et_sfzno)).setText("330106199001011234");
		((EditText) add.findViewById(R.id.et_phone)).setText("13800138000");
		// On success the form finishes with a success toast and starts a fresh card list.
		add.findViewById(R.id.btn_sure).performClick();
		waitUntil(() -> add.isFinishing());
		assertEquals("添加银行卡成功！", ShadowToast.getTextOfLatestToast());

		// The fresh list must hold at least two cards. Tapping the new number opens its details,
		// which show the number and bank just entered.
		YHKListActivity after = next(add, YHKListActivity.class);
		View list = after.getWindow().getDecorView();
		waitUntil(listed(list, 2));
		tap(listOf(list), "6225880012345678");
		YHKInfoActivity info = next(after, YHKInfoActivity.class);
		assertEquals("6225880012345678", ((TextView) info.findViewById(R.id.et_yhkno)).getText().toString());
		assertEquals("招商银行", ((TextView) info.findViewById(R.id.tv_cunchunka)).getText().toString());
	}

	@Test
	public void addsAnAlipayAccountAndOpensIt() throws Exception {
		ZFBListActivity accounts = open(wallet(), R.id.rl_myzfb, ZFBListActivity.class);
		// At least one account must already be listed before adding, so the new one is the second
		// row.
		waitUntil(listed(accounts.getWindow().getDecorView(), 1));
		AddZFBActivity add = open(accounts, R.id.default_head_tv, AddZFBActivity.class);
		((EditText) add.findViewById(R.id.et_zfbname)).setText("张三");
		((EditText) add.findViewById(R.id.et_zfbaccount)).setText("zhangsan@alipay.example");
		((EditText) add.findViewById(R.id.et_mobile)).setText("13800138000");
		add.findViewById(R.id.btn_update).performClick();
		waitUntil(() -> add.isFinishing());
		ZFBListActivity after = next(add, ZFBListActivity.class);
		View list = after.getWindow().getDecorView();
		waitUntil(listed(list, 2));
		// The new account is found by its text in the fresh list that the add form started, and
		// its details screen shows the same account.
		tap(listOf(list), "zhangsan@alipay.example");
		ZFBInfoActivity info = next(after, ZFBInfoActivity.class);
		assertEquals("zhangsan@alipay.example", ((TextView) info.findViewById(R.id.et_zfbaccount)).getText().toString());
	}

	@Test
	public void addingTheSameAlipayAccountAgainIsRefused() throws Exception {
		android.content.Intent i = new android.content.Intent(AppContext.getInstance(), AddZFBActivity.class);
		i.putExtra("value", "notx");
		AddZFBActivity add = start(AddZFBActivity.class, i);
		((EditText) add.findViewById(R.id.et_zfbname)).setText("张三");
		((EditText) add.findViewById(R.id.et_zfbaccount)).setText("galva@alipay.example");
		((EditText) add.findViewById(R.id.et_mobile)).setText("13800138000");
		// The account entered is one already on the server's list, so adding is refused with a
		// toast from the server's answer and the screen stays open.
		add.findViewById(R.id.btn_update).performClick();
		waitUntil(() -> "添加支付宝失败！该账号已经添加过了".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(add.isFinishing());
	}

	@Test
	public void topUpAsksWeChatAndLeavesThePrepaidBalance() throws Exception {
		MyWalletYUFUKActivity yfk = open(wallet(), R.id.rl_yfk, MyWalletYUFUKActivity.class);
		TextView shown = yfk.findViewById(R.id.tv_yfk);
		waitUntil(() -> shown.getText().toString().equals("￥500.0"));
		PayYFKAnyMoneyActivity pay = open(yfk, R.id.btn_cz, PayYFKAnyMoneyActivity.class);
		((EditText) pay.findViewById(R.id.cz_money)).setText("100");
		pay.findViewById(R.id.cz_btncz).performClick();
		// lastRequest is the payment request passed to the WeChat API. Its prepay id must begin
		// with wx, and it must carry a signature.
		waitUntil(() -> WXAPIFactory.lastRequest != null);
		assertTrue(WXAPIFactory.lastRequest.prepayId.startsWith("wx"));
		assertFalse(WXAPIFactory.lastRequest.sign.isEmpty());
		// The server still reports a prepaid balance of 500 after the request was sent.
		assertEquals(500.0, ApiClient.getMyWallet(AppContext.getInstance(), 1).getFreeMoney(), 0.001);
	}

	@Test
	public void topUpRefusesAnEmptyAmount() throws Exception {
		PayYFKAnyMoneyActivity pay = start(PayYFKAnyMoneyActivity.class);
		// With the amount left empty, the refusal toast appears right after the click and no
		// WeChat request is made.
		pay.findViewById(R.id.cz_btncz).performClick();
		assertEquals("请输入充值金额！", ShadowToast.getTextOfLatestToast());
		assertNull(WXAPIFactory.lastRequest);
	}

	@Test
	public void exchangesAShoppingCardIntoCoupons() throws Exception {
		UserCouponBangDingActivity bd = open(wallet(), R.id.rl_gwjbd, UserCouponBangDingActivity.class);
		((EditText) bd.findViewById(R.id.et_gwjno)).setText("60000001");
		// Card 60000001 is bound. The coupon tab then lists at least two coupons, the first being
		// the exchange of that card.
		bd.findViewById(R.id.btn_bd).performClick();
		waitUntil(() -> bd.isFinishing());
		assertEquals("购物券绑定成功!", ShadowToast.getTextOfLatestToast());
		UserCouponListTabActivity tabs = start(UserCouponListTabActivity.class);
		waitUntil(() -> page(tabs, 0) != null);
		waitUntil(listed(page(tabs, 0), 2));
		assertTrue(rowText(listOf(page(tabs, 0)), 0).contains("购物券兑换 60000001"));
	}

	@Test
	public void aUsedShoppingCardIsRefused() throws Exception {
		UserCouponBangDingActivity bd = start(UserCouponBangDingActivity.class);
		((EditText) bd.findViewById(R.id.et_gwjno)).setText("60000003");
		bd.findViewById(R.id.btn_bd).performClick();
		// Card 60000003 is refused as already used. The toast comes from the server's answer, so
		// it is waited for, and the screen stays open.
		waitUntil(() -> "购物券卡已被使用".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(bd.isFinishing());
	}

	@Test
	public void couponTabsListEachStateAndTheLedger() throws Exception {
		// Tab 0 holds exactly one coupon, from registration, while tab 1 holds none.
		UserCouponListTabActivity tabs = open(wallet(), R.id.rl_gwj, UserCouponListTabActivity.class);
		waitUntil(() -> page(tabs, 0) != null && page(tabs, 1) != null);
		waitUntil(listed(page(tabs, 0), 1));
		assertEquals(1, listOf(page(tabs, 0)).getAdapter().getCount());
		assertTrue(rowText(listOf(page(tabs, 0)), 0).contains("注册赠送"));
		((TextView) tabs.findViewById(R.id.tab_3)).performClick();
		// Page 2 is only waited for after its tab is clicked, since the pager may not have created
		// it before.
		waitUntil(() -> page(tabs, 2) != null);
		waitUntil(listed(page(tabs, 2), 1));
		assertTrue(rowText(listOf(page(tabs, 2)), 0).contains("活动赠送"));
		assertEquals(0, listOf(page(tabs, 1)).getAdapter().getCount());

		// The header button opens the coupon ledger. Its rows must include a +100.0 entry and the
		// registration entry.
		UserCouponListActivity ledger = open(tabs, R.id.default_head_tv, UserCouponListActivity.class);
		waitUntil(listed(ledger.getWindow().getDecorView(), 2));
		String ledgerRows = rows(listOf(ledger.getWindow().getDecorView()));
		assertTrue(ledgerRows, ledgerRows.contains("+100.0元") && ledgerRows.contains("注册赠送"));
	}

	@Test
	public void pointsShowTheTotalAndTheLedger() throws Exception {
		MyWalletJiFenActivity jf = open(wallet(), R.id.rl_jifen, MyWalletJiFenActivity.class);
		TextView total = jf.findViewById(R.id.tv_jifen);
		// The points total is 120. Its ledger lists the daily check-in first and a 100-point entry
		// second.
		waitUntil(() -> total.getText().toString().equals("120"));
		UserJiFenListActivity ledger = open(jf, R.id.default_head_tv, UserJiFenListActivity.class);
		View list = ledger.getWindow().getDecorView();
		waitUntil(listed(list, 2));
		assertTrue(rowText(listOf(list), 0).contains("每日签到"));
		assertTrue(rowText(listOf(list), 1).contains("100积分"));
	}

	@Test
	public void financeRecordsListIncomeExpenseAndWithdrawals() throws Exception {
		WasteBookListActivity records = open(wallet(), R.id.rl_cwjl, WasteBookListActivity.class);
		// The income page must include system top-up rows for 200.0 and 500.0. The expense and
		// withdrawal pages are empty because this test makes no withdrawal.
		waitUntil(() -> page(records, 0) != null && page(records, 1) != null);
		waitUntil(listed(page(records, 0), 1));
		String income = rows(listOf(page(records, 0)));
		assertTrue(income, income.contains("系统充值") && income.contains("200.0元") && income.contains("500.0元"));
		assertEquals(0, listOf(page(records, 1)).getAdapter().getCount());
		((TextView) records.findViewById(R.id.tab_3)).performClick();
		waitUntil(() -> page(records, 2) != null);
		assertEquals(0, listOf(page(records, 2)).getAdapter().getCount());
	}

	@Test
	public void myInvitesListTheUsersIInvited() throws Exception {
		UcenterActivity ucenter = ucenter();
		MyInviteListActivity invites = open(ucenter, R.id.rl_myyaoqren, MyInviteListActivity.class);
		View list = invites.getWindow().getDecorView();
		waitUntil(listed(list, 1));
		assertEquals(1, listOf(list).getAdapter().getCount());
		// Exactly one invited user is listed, showing login name, real name and phone number in
		// one row.
		assertTrue(rowText(listOf(list), 0).contains("lisi  李四"));
		assertTrue(rowText(listOf(list), 0).contains("13900139000"));
	}

}
