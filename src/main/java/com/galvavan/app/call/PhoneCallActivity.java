/*
 * Shows a two-tab calling screen with a dial tab (Call_Fragment) and a contacts tab
 * (Contacts_Fragment) that share the container R.id.tab3_fragment, and shows the account balance.
 * Tabs are switched by hiding one fragment and showing or adding the other. mContent records the
 * visible one, so a repeated tap on the same tab does nothing. When the network is available,
 * onCreate requests the balance for the logged-in user. The response fills tv_yu and GlobleVar.yu,
 * or hides the balance when the reply is empty or reports an error. initReceiver registers
 * listeners for a keyboard-status action and a logout action.
 */
package com.galvavan.app.call;

import com.galvavan.app.call.common.GlobleVar;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.galvavan.app.AppContext;
import com.galvavan.app.R;
import com.galvavan.app.call.bean.CalllogItem;
import com.galvavan.app.api.remote.BJY12Api;
import com.galvavan.app.call.ui.Contacts_Fragment;
import com.galvavan.app.util.StringUtils;
import com.galvavan.app.util.Util;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

public class PhoneCallActivity extends FragmentActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	AppContext appContext;
	

	private MyLogoutReceiver myLogoutReceiver;

	private MyKeybordStatusReceiver myKeybordStatusReceiver ;

	private Call_Fragment call_Fragment;

	private Contacts_Fragment contacts_Fragment;

	private FragmentManager manager;

	private Button contactsbButton,callButton ;

	private TextView tv_yu;

	private FragmentTransaction transaction;

	/**
	 * Colour values for the tab_select and white resources, resolved once in onCreate.
	 */
	int scolor, wcolor;
	
	private ImageButton call_back;
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Only the first creation builds fragments; after a restore the framework re-adds them, and
		// manager, call_Fragment and contacts_Fragment are looked up again by tag.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_call);
		appContext=AppContext.getInstance();
	
		scolor = getResources().getColor(R.color.tab_select);
		wcolor = getResources().getColor(R.color.white);
		// initview has to run before refreshMoney, because the balance callback writes into tv_yu
		// and would find it null otherwise.
		initview();//初始化页面控件
		
		if (savedInstanceState == null) {
			initfragment();//初始化碎片

		} else {
			manager = getSupportFragmentManager();
			call_Fragment = (Call_Fragment) manager.findFragmentByTag(Call_Fragment.class.getName());
			contacts_Fragment = (Contacts_Fragment) manager.findFragmentByTag(Contacts_Fragment.class.getName());
			if (call_Fragment == null)
				call_Fragment = new Call_Fragment();
			if (contacts_Fragment == null)
				contacts_Fragment = new Contacts_Fragment();
			// The contacts tab counts as current only when it is added and not hidden; in every
			// other case the dial tab is assumed visible.
			mContent = (contacts_Fragment.isAdded() && !contacts_Fragment.isHidden()) ? contacts_Fragment : call_Fragment;
		}
		// With no network the balance is never requested, so tv_yu keeps its layout default.
		if (!Util.isNetWorkAvailable()) {
			Toast.makeText(this, "网络连接不可用", Toast.LENGTH_SHORT).show();
		} else {
			refreshMoney();
		}
	}
	
	//动态注册监听广播用的
	public void initReceiver() {
		// Each call creates and registers fresh receiver instances for the two actions.
		myKeybordStatusReceiver = new MyKeybordStatusReceiver();
		IntentFilter filter = new IntentFilter("com.galvavan.netphone.keybord.status");
		registerReceiver(myKeybordStatusReceiver, filter);
		myLogoutReceiver=new MyLogoutReceiver();
		IntentFilter xfilter=new IntentFilter("com.galvavan.netphone.logout");
		registerReceiver(myLogoutReceiver, xfilter);
	}

	// 初始化控件
	protected void initview() {
		tv_yu = (TextView) findViewById(R.id.yu);

		call_back = (ImageButton) findViewById(R.id.call_back);
		call_back.setOnClickListener(this);
		contactsbButton = (Button) findViewById(R.id.button_contacts);
		contactsbButton.setOnClickListener(this);
		callButton = (Button) findViewById(R.id.button_call);
		callButton.setOnClickListener(this);
		
	}
	//初始化fragment
	protected void initfragment() {
		// Fresh start: both fragments are created here, but only the dial fragment is placed in
		// the container; contacts is added on its first switch.
		manager = getSupportFragmentManager();

		contacts_Fragment = new Contacts_Fragment();
		call_Fragment = new Call_Fragment();
		mContent = call_Fragment;
		switchContent(call_Fragment, call_Fragment, R.id.tab3_fragment);
		// Tagging with the class name is what lets onCreate find the fragment again by tag after a
		// restore.
		manager.beginTransaction().replace(R.id.tab3_fragment, call_Fragment, Call_Fragment.class.getName()).commit();

		
	}
	//监听事件处理
	@Override
	public void onClick(View sender) {
		switch (sender.getId()) {
		case R.id.call_back:
			finish();
			break;

		case R.id.button_call:
			// Pressed and normal backgrounds are swapped so the dial button appears selected.
			contactsbButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.underworld_bar_botton_right));
			callButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.underworld_bar_botton_left_press));
			switchContent(contacts_Fragment, call_Fragment, R.id.tab3_fragment);
			// After switching to the dial tab, an intent with the keyboard action and no extras is
			// broadcast.
			Intent intent=new Intent("com.galvavan.netphone.keybord");
			sendBroadcast(intent);
			break;
		case R.id.button_contacts:
			contactsbButton.setBackgroundDrawable(getResources()
					.getDrawable(R.drawable.underworld_bar_botton_right_press));
			callButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.underworld_bar_botton_left));
			switchContent(call_Fragment, contacts_Fragment, R.id.tab3_fragment);
			break;
		default:
			break;
		}
	}

	/**
	 * The fragment currently shown in tab3_fragment; switchContent returns early when asked to
	 * show it again.
	 */
	Fragment mContent;

	// 碎片切换
	public void switchContent(Fragment from, Fragment to, int rid) {
		if (mContent != to) {
			mContent = to;
			FragmentTransaction transaction = null;
			// The local transaction is begun only when the field is null, and each branch commits
			// whichever of the two is in use.
			if (this.transaction == null)
				transaction = manager.beginTransaction();

			// First visit to the target: it is added and from is hidden.
			if (!to.isAdded()) {
				if (this.transaction == null) {
					transaction.hide(from).add(rid, to, to.getClass().getName()).commit();
				} else {
					this.transaction.hide(from).add(rid, to, to.getClass().getName()).commit();
				}
			} else if (!from.isAdded()) {
				if (this.transaction == null)
					transaction.hide(to).add(rid, from, from.getClass().getName()).commit();
				else
					this.transaction.hide(to).add(rid, from, from.getClass().getName()).commit();
			} else {
				if (this.transaction == null)
					transaction.hide(from).show(to).commit();
				else
					this.transaction.hide(from).show(to).commit();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	/**
	 * 拨打电话
	 * 
	 * @param item
	 */
	public void call(CalllogItem item) {
		String phone = item.getPhone();
		// The phone number and the name are both taken from the log entry and handed on together.
		AppContext.call(phone, item.getName());
	}

	public void showlog(CalllogItem item) {

	}

	/**
	 * 获取当前账号余额
	 */
	@SuppressLint("DefaultLocale")
	private void refreshMoney() {

		AsyncHttpResponseHandler mrefreshMoneyHandler = new AsyncHttpResponseHandler() {
			
			@SuppressLint("DefaultLocale")
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					// The body is read line by line and the lines are joined with no separator. A
					// body "12.5\n" therefore yields "12.5".
					InputStream is = new ByteArrayInputStream(responseBody);
					StringBuilder sb = new StringBuilder();
					BufferedReader br = new BufferedReader(new InputStreamReader(is));
					String read = null;
					while ((read = br.readLine()) != null) {
						sb.append(read);
					}
					String fromServer = sb.toString().trim();
					Log.e("indexactivity","网络电话余额："+fromServer);
					// The error test is case-insensitive. "ERR" or any text containing "err"
					// clears GlobleVar.yu and hides the label. A body "12.5" stores "余额12.5元" and
					// shows "￥12.5".
					if (StringUtils.isEmpty(fromServer)||fromServer.toLowerCase().contains("err")) 
					{
						GlobleVar.yu("");
						tv_yu.setVisibility(View.INVISIBLE);
					}
					else
					{
						GlobleVar.yu("余额" + fromServer + "元");
						tv_yu.setVisibility(View.VISIBLE);
						tv_yu.setText("￥"+fromServer);
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Any exception thrown while reading or updating the views is passed to
					// onFailure together with the original status and body.
					onFailure(statusCode, headers, responseBody, e);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

			}

			@Override
			public void onFinish() {
			}
		};
		// The request uses the logged-in username, and the handler's callbacks update the label.
		BJY12Api.UserCallMoney(GlobleVar.LoginUsername(), mrefreshMoneyHandler);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	
	private class MyKeybordStatusReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// "status" reads as false when the extra is absent.
			boolean keybordstate = intent.getBooleanExtra("status", false);
		}
	}
	/**
	 * 退出广播
	 */
	private class MyLogoutReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
		}	
	}
}
