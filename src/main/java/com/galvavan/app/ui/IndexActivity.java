/*
 * Hosts two tab fragments, a call screen and a contacts screen, in one container, swapping them
 * with two buttons that also restyle themselves, and fetches the user's balance in the background
 * when the network is up. onCreate wires the buttons, then either builds the fragments or recovers
 * them by their class-name tags. onClick restyles the buttons and calls switchContent, which hides
 * the current fragment and adds or shows the other, while mContent tracks the visible one.
 * refreshMoney runs the balance request on a worker thread and hands the string to a main-thread
 * Handler, which stores formatted text or an empty one in GlobleVar.
 */
package com.galvavan.app.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Toast;

import com.galvavan.app.AppContext;
import com.galvavan.app.AppException;
import com.galvavan.app.R;
import com.galvavan.app.api.remote.ApiClient;
import com.galvavan.app.call.bean.CalllogItem;
import com.galvavan.app.call.common.GlobleVar;
import com.galvavan.app.call.Call_Fragment;
import com.galvavan.app.call.ui.Contacts_Fragment;
import com.galvavan.app.util.Util;

public class IndexActivity extends FragmentActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	AppContext appContext;
	/**
	 * Text colors for the selected and unselected tab button; both are read once in onCreate and
	 * reused on every tab tap.
	 */
	int scolor;
	int wcolor;

	private FragmentTransaction transaction;
	private FragmentManager manager;
	private Contacts_Fragment contacts_Fragment;
	private Call_Fragment call_Fragment;
	private Button contactsbButton, callButton;
	/**
	 * Fragment currently shown in the container; switchContent compares against it, so tapping the
	 * already active tab builds no transaction.
	 */
	Fragment mContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_call);

		appContext = AppContext.getInstance();
		scolor = getResources().getColor(R.color.tab_select);
		wcolor = getResources().getColor(R.color.white);
		initview();
		// Fragments are created only on a fresh start; after recreation the framework re-adds them,
		// and manager and both fragment fields are looked up again by tag.
		if (savedInstanceState == null) {
			initfragment();
		} else {
			manager = getSupportFragmentManager();
			call_Fragment = (Call_Fragment) manager.findFragmentByTag(Call_Fragment.class.getName());
			contacts_Fragment = (Contacts_Fragment) manager.findFragmentByTag(Contacts_Fragment.class.getName());
			if (call_Fragment == null)
				call_Fragment = new Call_Fragment();
			if (contacts_Fragment == null)
				contacts_Fragment = new Contacts_Fragment();
			// Contacts counts as current only if it is both added and not hidden; in every other
			// case the call fragment is assumed, matching the fresh-start default.
			mContent = (contacts_Fragment.isAdded() && !contacts_Fragment.isHidden()) ? contacts_Fragment : call_Fragment;
		}
		// When offline, only a toast is shown and the balance request is not started.
		if (!Util.isNetWorkAvailable()) {
			Toast.makeText(this, "网络连接不可用", Toast.LENGTH_SHORT).show();
		} else {
			refreshMoney();
		}
	}

	protected void initview() {
		contactsbButton = (Button) findViewById(R.id.button_contacts);
		contactsbButton.setOnClickListener(this);
		callButton = (Button) findViewById(R.id.button_call);
		callButton.setOnClickListener(this);
	}

	protected void initfragment() {
		manager = getSupportFragmentManager();
		contacts_Fragment = new Contacts_Fragment();
		call_Fragment = new Call_Fragment();
		mContent = call_Fragment;
		// mContent was just set to call_Fragment, so this call returns without a transaction. The
		// replace below puts the call fragment into the container under its class-name tag, the
		// same tag onCreate looks it up by after recreation.
		switchContent(call_Fragment, call_Fragment, R.id.tab3_fragment);
		manager.beginTransaction().replace(R.id.tab3_fragment, call_Fragment, Call_Fragment.class.getName())
				.commit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_call:
			contactsbButton.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.underworld_bar_botton_right));
			callButton.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.underworld_bar_botton_left_press));
			contactsbButton.setTextColor(wcolor);
			callButton.setTextColor(scolor);
			// Each tab passes the other fragment as from: here contacts is hidden and call is
			// shown or added.
			switchContent(contacts_Fragment, call_Fragment, R.id.tab3_fragment);
			break;
		case R.id.button_contacts:
			contactsbButton.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.underworld_bar_botton_right_press));
			callButton.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.underworld_bar_botton_left));
			contactsbButton.setTextColor(scolor);
			callButton.setTextColor(wcolor);
			switchContent(call_Fragment, contacts_Fragment, R.id.tab3_fragment);
			break;
		default:
			break;
		}
	}

	/**
	 * Hides from and reveals to, then records to in mContent. For example, with call shown and
	 * contacts never added, tapping contacts hides call and adds contacts tagged with its class
	 * name; tapping call next finds both added, so it hides contacts and shows call.
	 */
	public void switchContent(Fragment from, Fragment to, int rid) {
		if (mContent != to) {
			mContent = to;
			FragmentTransaction transaction1 = null;
			// A new transaction is begun unless the transaction field already holds one, and each
			// branch below commits whichever one was chosen.
			if (transaction == null) {
				transaction1 = manager.beginTransaction();
			}
			if (!to.isAdded()) { // 先判断是否被add过
				if (transaction == null) {
					transaction1.hide(from).add(rid, to, to.getClass().getName()).commit();
				} else {
					transaction.hide(from).add(rid, to, to.getClass().getName()).commit();
				}// 隐藏当前的fragment，add下一个到Activity中
			} else if (!from.isAdded()) { // 先判断是否被add过
				if (transaction == null) {
					transaction1.hide(to).add(rid, from, from.getClass().getName()).commit();
				} else {
					transaction.hide(to).add(rid, from, from.getClass().getName()).commit();
				}
			} else {
				if (transaction == null) {
					transaction1.hide(from).show(to).commit();
				} else {
					transaction.hide(from).show(to).commit();
				}// 隐藏当前的fragment，显示下一个
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	/**
	 * Dials the item's phone number and passes the item's name along to AppContext.call.
	 */
	public void call(CalllogItem item) {
		String number;
		number = item.getPhone();
		AppContext.call(number, item.getName());
	}

	public void showlog(CalllogItem item) {

	}

	// 获取余额
	private void refreshMoney() {
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					String result = (String) msg.obj;
					// A null result, or any text containing "err" in any letter case, clears the
					// stored balance text; otherwise a result such as "12.5" is stored as
					// "余额12.5元".
					if (result == null || result.toLowerCase().contains("err")) {
						GlobleVar.yu("");
					} else {
						String yu = "余额" + result + "元";
						GlobleVar.yu(yu);
					}
					break;
				default:
					break;
				}
			}
		};
		// The network call runs off the main thread. Its result is always posted as message 1, and
		// strs keeps its initial value if the call throws AppException.
		new Thread() {
			public void run() {
				Message msg = new Message();
				String strs = "";
				try {
					strs = ApiClient.getUserMoney(appContext, GlobleVar
							.LoginUsername());

				} catch (AppException e) {
					e.printStackTrace();
				}

				msg.what = 1;
				msg.obj = strs;
				handler.sendMessage(msg);
			}
		}.start();
	}

}
