/*
 * Robolectric tests that drive the address screens against the server the base class starts. They
 * cover logging in, walking from the main tab to the address list, adding through the three region
 * pickers, editing, deleting, setting a default and choosing an address at checkout, plus two
 * refused forms. Each test relies on the seeded account having exactly one default address, and
 * secondAddress adds another through ApiClient so that list tests start with two. waitUntil
 * follows every step that waits on a server answer, because results are posted back to the main
 * looper.
 */
package com.galvavan.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galvavan.app.api.remote.ApiClient;
import com.galvavan.app.bean.AreaBean;
import com.galvavan.app.bean.UserAddressBean;
import com.galvavan.app.ui.UcenterActivity;
import com.galvavan.app.ui.dialog.DeleteAddressDialog;
import com.galvavan.app.ui.dialog.SetDefaultAddressDialog;
import com.galvavan.app.ui.home.CheckShoppingCartActivity;
import com.galvavan.app.ui.ucenter.AdminAddUserAddressActivity;
import com.galvavan.app.ui.ucenter.AdminUserAddressActivity;
import com.galvavan.app.ui.ucenter.AdminUserSetActivity;
import com.galvavan.app.ui.ucenter.SelectShengFenActivity;
import com.galvavan.app.ui.ucenter.SelectShiQuActivity;
import com.galvavan.app.ui.ucenter.SelectXianQuActivity;
import com.galvavan.app.ui.ucenter.UserAddressActivity;
import com.galvavan.app.ui.ucenter.UserAddressAddActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Delivery addresses: the list, adding with the region pickers, edit / delete / default, choosing for checkout. */
public class AddressTest extends AppTestBase {

	@Before
	public void loggedIn() throws Exception {
		// Clearing the region ids kept in AppContext stops an earlier pick from prefilling the
		// forms.
		login("13800138000", "abc123");
		AppContext.ShengFenID("");
		AppContext.ShiQuID("");
		AppContext.XianChengID("");
	}

	/** Tab 4, 账号设置, 收货地址. */
	private AdminUserAddressActivity addressList() throws Exception {
		MainTabActivity main = start(MainTabActivity.class);
		((RadioGroup) main.findViewById(R.id.main_radio)).findViewWithTag("radio_button4").performClick();
		UcenterActivity ucenter = (UcenterActivity) main.getCurrentActivity();
		ucenter.findViewById(R.id.tv_set).performClick();
		AdminUserSetActivity set = next(ucenter, AdminUserSetActivity.class);
		set.findViewById(R.id.rl_user_address).performClick();
		AdminUserAddressActivity list = next(set, AdminUserAddressActivity.class);
		// Returns only once the adapter holds a row, so callers can read rows directly.
		waitUntil(() -> list(list).getCount() > 0);
		return list;
	}

	private static ListAdapter list(Activity a) {
		return ((ListView) a.findViewById(R.id.listview)).getAdapter();
	}

	private static View row(Activity a, int i) {
		ListView lv = a.findViewById(R.id.listview);
		// Builds a fresh row from the adapter with no convertView, so its widgets carry the
		// adapter's listeners.
		return lv.getAdapter().getView(i, null, lv);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Taps the picker row named {@code name} once the picker's GetArea answer is listed. */
	private void pick(Activity picker, String name) throws Exception {
		// All three region pickers use the same list id, so one helper serves the province, city
		// and county pickers.
		ListView lv = picker.findViewById(R.id.shengfen_listview);
		waitUntil(() -> lv.getAdapter().getCount() > 0);
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			if (name.equals(((AreaBean) lv.getAdapter().getItem(i)).getCityName())) {
				// performItemClick fires the list's item click listener as a real tap would.
				lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
				return;
			}
		}
		throw new AssertionError(name + " not listed");
	}

	private void secondAddress() {
		// The address is written straight through ApiClient instead of the screens, so tests that
		// need two addresses skip the add form.
		ApiClient.addUserAddressBean(AppContext.getInstance(), 1, 110000, 110100, 110105, "建国路1号", "", "李四", "100000",
				"13900139000", 0);
	}

	@Test
	public void listsMyAddressesWithTheDefaultMarked() throws Exception {
		AdminUserAddressActivity list = addressList();
		// One address is expected, with the default marker shown and the set-default button hidden
		// on its row.
		assertEquals(1, list(list).getCount());
		View row = row(list, 0);
		assertEquals("张三", text(row, R.id.item_name));
		assertEquals("广东省广州市天河区天河路100号", text(row, R.id.item_address));
		assertEquals(View.VISIBLE, row.findViewById(R.id.item_isdefaulttv).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.item_default).getVisibility());
	}

	@Test
	public void addsAnAddressWithTheRegionPickers() throws Exception {
		AdminUserAddressActivity list = addressList();
		// The list's header button opens the add form.
		list.findViewById(R.id.default_head_update).performClick();
		AdminAddUserAddressActivity add = next(list, AdminAddUserAddressActivity.class);
		((EditText) add.findViewById(R.id.et_person)).setText("王五");
		((EditText) add.findViewById(R.id.et_phone)).setText("13700137000");
		((EditText) add.findViewById(R.id.et_address)).setText("深南大道8号");
		((EditText) add.findViewById(R.id.et_code)).setText("518000");
		add.findViewById(R.id.rl_user_area).performClick();
		SelectShengFenActivity province = next(add, SelectShengFenActivity.class);
		pick(province, "广东省");
		SelectShiQuActivity city = next(province, SelectShiQuActivity.class);
		pick(city, "深圳市");
		SelectXianQuActivity county = next(city, SelectXianQuActivity.class);
		pick(county, "南山区");
		// The county picker finishes itself once a county is chosen, and the chosen names reach
		// the add form's area field.
		waitUntil(() -> county.isFinishing());
		assertEquals("广东省深圳市南山区", ((TextView) add.findViewById(R.id.tv_area)).getText().toString());

		add.findViewById(R.id.btn_add).performClick();
		waitUntil(() -> add.isFinishing());
		// Saving finishes the form and starts a new list activity rather than returning to the
		// first one.
		AdminUserAddressActivity after = next(add, AdminUserAddressActivity.class);
		waitUntil(() -> list(after).getCount() == 2);
		// The new address is expected as the second row, after the existing default.
		assertEquals("广东省深圳市南山区深南大道8号", text(row(after, 1), R.id.item_address));
	}

	@Test
	public void editsAnAddressAndLandsOnTheList() throws Exception {
		AppContext.ShengFenID("110000"); // a region an earlier address or card left picked
		AppContext.ShiQuID("110100");
		AppContext.XianChengID("110105");
		AdminUserAddressActivity list = addressList();
		row(list, 0).findViewById(R.id.item_update).performClick();
		UserAddressAddActivity edit = next(list, UserAddressAddActivity.class);
		// Even with other region ids set, the edit screen is expected to show the address's own
		// region.
		assertEquals("广东省广州市天河区", ((TextView) edit.findViewById(R.id.tv_area)).getText().toString());
		((EditText) edit.findViewById(R.id.et_address)).setText("天河路200号");
		// The header text view acts as the save button on the edit screen.
		edit.findViewById(R.id.default_head_tv).performClick();
		waitUntil(() -> edit.isFinishing());
		UserAddressActivity landed = next(edit, UserAddressActivity.class);
		waitUntil(() -> list(landed).getCount() > 1); // the row and the list's footer
		assertEquals("广东省广州市天河区天河路200号", text(row(landed, 0), R.id.item_address));
	}

	@Test
	public void deleteAsksInTheDialogThenListsWhatIsLeft() throws Exception {
		secondAddress();
		// Opens UserAddressActivity, the list the dialogs return to, rather than the one reached
		// from settings.
		UserAddressActivity list = myAddresses();
		row(list, 1).findViewById(R.id.item_del).performClick();
		DeleteAddressDialog ask = next(list, DeleteAddressDialog.class);
		assertEquals("删除此地址吗？", ((TextView) ask.findViewById(R.id.tv_content)).getText().toString());
		ask.findViewById(R.id.ll_sure).performClick();
		waitUntil(() -> ask.isFinishing());
		assertEquals("该地址删除成功！", ShadowToast.getTextOfLatestToast());
		UserAddressActivity landed = next(ask, UserAddressActivity.class);
		waitUntil(() -> list(landed).getCount() > 1);
		assertEquals(2, list(landed).getCount()); // one address and the footer
		assertEquals("张三", text(row(landed, 0), R.id.item_name));
	}

	@Test
	public void setDefaultAsksInTheDialogThenListsTheNewDefault() throws Exception {
		secondAddress();
		UserAddressActivity list = myAddresses();
		// Sets the second, non-default address as default through the confirmation dialog.
		row(list, 1).findViewById(R.id.item_default).performClick();
		SetDefaultAddressDialog ask = next(list, SetDefaultAddressDialog.class);
		ask.findViewById(R.id.ll_sure).performClick();
		waitUntil(() -> ask.isFinishing());
		UserAddressActivity landed = next(ask, UserAddressActivity.class);
		waitUntil(() -> list(landed).getCount() > 1);
		View first = row(landed, 0);
		// The new default is expected to move to the top row.
		assertEquals("李四", text(first, R.id.item_name));
		assertEquals(View.VISIBLE, first.findViewById(R.id.item_isdefaulttv).getVisibility());
	}

	@Test
	public void checkoutShowsTheAddressChosenInTheList() throws Exception {
		secondAddress();
		CheckShoppingCartActivity checkout = start(CheckShoppingCartActivity.class);
		TextView shown = checkout.findViewById(R.id.order_address);
		// Checkout first shows the default address, then shows the one tapped in the list.
		waitUntil(() -> shown.getText().toString().contains("天河路100号"));
		checkout.findViewById(R.id.rl_address).performClick();
		AdminUserAddressActivity list = next(checkout, AdminUserAddressActivity.class);
		waitUntil(() -> list(list).getCount() == 2);
		// In the list opened from checkout, the row's default button picks the address for the
		// order and closes the list without starting a dialog.
		row(list, 1).findViewById(R.id.item_default).performClick();
		waitUntil(() -> list.isFinishing());
		CheckShoppingCartActivity back = next(list, CheckShoppingCartActivity.class);
		TextView now = back.findViewById(R.id.order_address);
		waitUntil(() -> now.getText().toString().contains("建国路1号"));
		// The full text is the province, city and county followed by the street.
		assertEquals("北京市北京市朝阳区建国路1号", now.getText().toString());
	}

	/** The list the address dialogs and the edit screen land on. */
	private UserAddressActivity myAddresses() throws Exception {
		UserAddressActivity list = start(UserAddressActivity.class);
		waitUntil(() -> list(list).getCount() > 2); // two addresses and the footer
		return list;
	}

	@Test
	public void addRefusesAMissingRegion() throws Exception {
		// An empty bean carries no region ids, so saving must stop at the region check.
		UserAddressBean empty = new UserAddressBean();
		android.content.Intent intent = new android.content.Intent(AppContext.getInstance(), AdminAddUserAddressActivity.class);
		intent.putExtra("useraddress", empty);
		AdminAddUserAddressActivity add = start(AdminAddUserAddressActivity.class, intent);
		((EditText) add.findViewById(R.id.et_person)).setText("王五");
		((EditText) add.findViewById(R.id.et_phone)).setText("13700137000");
		add.findViewById(R.id.btn_add).performClick();
		assertEquals("请选择区域!", ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());
	}

	@Test
	public void addRefusesAWrongPhoneNumber() throws Exception {
		android.content.Intent intent = new android.content.Intent(AppContext.getInstance(), AdminAddUserAddressActivity.class);
		intent.putExtra("useraddress", new UserAddressBean());
		AdminAddUserAddressActivity add = start(AdminAddUserAddressActivity.class, intent);
		((EditText) add.findViewById(R.id.et_person)).setText("王五");
		((EditText) add.findViewById(R.id.et_phone)).setText("12345");
		add.findViewById(R.id.btn_add).performClick();
		assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
		// The count shows that the wrong phone number saved nothing, and the account still has its
		// one address.
		assertTrue(ApiClient.getUserAddressBeanList(AppContext.getInstance(), 1).getList().size() == 1);
	}
}
