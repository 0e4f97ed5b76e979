/*
 * Shows the counties or districts under the city picked on SelectShiQuActivity and ends the
 * address choice. initView reads the incoming bean for its city id, used as the parent code, and
 * its go_type, then loads the child list through BJY12Api into lvData, which backs the adapter. A
 * tap stores the district's name and id through AppContext.XianCheng and XianChengID and sends
 * message 2 to the static handler of the screen that go_type names. It then finishes the province,
 * city and district screens together. Back clears both stored values.
 */
package com.galvavan.app.ui.ucenter;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galvavan.app.AppContext;
import com.galvavan.app.R;
import com.galvavan.app.adapter.ShengFenAdapter;
import com.galvavan.app.api.remote.BJY12Api;
import com.galvavan.app.base.BaseActivity;
import com.galvavan.app.bean.AreaBean;
import com.galvavan.app.bean.AreaBeanList;
import com.galvavan.app.ui.dialog.LoadingDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

public class SelectXianQuActivity extends BaseActivity {

	public static SelectXianQuActivity self;
	private ListView mListView;
	private ShengFenAdapter mAdapter;
	private LoadingDialog loading;

	private List<AreaBean> lvData = new ArrayList<AreaBean>();
	/**
	 * Id of the chosen city, used as the parent id for the district request.
	 */
	private int parentCode;
	/**
	 * go_type carried from the city screen; it picks which caller is notified.
	 */
	private int value;
	/**
	 * go_type codes naming the screen that began the choice; onItemClick maps each one to the
	 * handler that receives message 2.
	 */
	public static int ADD_YHK = 0; // 添加银行卡
	public static int ADD_USER_ADDRESS = 1; // 添加地址
	public static int ADD_DUIJIANG = 2; // 兑奖
	public static int ADD_ADMIN_USER_ADDRESS = 3; // 管理员信息添加地址
	@Override
	protected int getLayoutId() {
		// 选择地址的城市
		return R.layout.admin_selectshengfen_list;
	}

	private void initHeadView(String title) {
		TextView mHeadTitle;
		mHeadTitle = (TextView) findViewById(R.id.default_head_title);
		mHeadTitle.setText(title);

		ImageButton mrefresh = (ImageButton) findViewById(R.id.default_head_set);
		mrefresh.setVisibility(View.GONE);
		ImageView headcut = (ImageView) findViewById(R.id.headcut);
		headcut.setVisibility(View.GONE);
		ImageView mback = (ImageView) findViewById(R.id.default_returnButton);
		mback.setVisibility(View.VISIBLE);
		mback.setOnClickListener(this);
	}

	@Override
	public void initData() {

	}

	@SuppressWarnings("deprecation")
	@Override
	public void initView() {
		self = this;
		loading = new LoadingDialog(self);

		// Same two-level layout that SelectShiQuActivity builds: a Bundle under "mBundle" holding
		// the bean under "mModel".
		Bundle mBundle = getIntent().getExtras();
		Bundle mm1Bundle = (Bundle) mBundle.get("mBundle");
		AreaBean mModel = (AreaBean) mm1Bundle.get("mModel");
		parentCode = mModel.getCityId();
		value = mModel.getGo_type();
		initHeadView("选择县/区");

		mListView = (ListView) findViewById(R.id.shengfen_listview);
		mAdapter = new ShengFenAdapter(self, lvData);
		mListView.setAdapter(mAdapter);
		if (lvData.isEmpty()) {
			AreaBeanList(parentCode);
		}

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View v,
					int position, long id) {
				// Only taps from this screen's adapter count; the bean comes from the title view's
				// tag, as on the city screen.
				if (adapter.getAdapter() == mAdapter) {
					AreaBean mModel;
					if (v instanceof TextView) {
						mModel = (AreaBean) v.getTag();
					} else {
						TextView tv = (TextView) v
								.findViewById(R.id.shengfenlist_item_title);
						mModel = (AreaBean) tv.getTag();
					}
					if (mModel != null) {
						// Both values are reset, then set from the chosen row as strings.
						AppContext.XianCheng("");
						AppContext.XianChengID("");
						AppContext.XianCheng(mModel.getCityName() + "");
						AppContext.XianChengID(mModel.getCityId() + "");
						// For example, go_type 2 set by DuiJiangActivity sends message 2 to
						// DuiJiangActivity.mhander. A value outside 0 to 3 notifies nobody, but
						// the screens still close.
						if(value==ADD_USER_ADDRESS){
						UserAddressAddActivity.mhander.sendEmptyMessage(2);
						}else if(value==ADD_YHK){
						AddYHKActivity.mhander.sendEmptyMessage(2);
						}else if(value==ADD_DUIJIANG){
							DuiJiangActivity.mhander.sendEmptyMessage(2);
						}else if(value==ADD_ADMIN_USER_ADDRESS){
							AdminAddUserAddressActivity.mhander.sendEmptyMessage(2);
						}
						
						// Closes the province and city screens through their static self
						// references, so the user lands back on the starting screen. This needs
						// both earlier screens to have run and set self.
						SelectShengFenActivity.self.finish();
						SelectShiQuActivity.self.finish();
						self.finish();
					}

				}
			}
		});

	}

	// 获取地址
	private void AreaBeanList(int pid) {
		loading.setLoadText("正在加载中。。。");
		loading.show();
		// onFinish follows success or failure, so the loading dialog is closed in every outcome.
		AsyncHttpResponseHandler AreaBeanListHandler = new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				try {
					AreaBeanList list = AreaBeanList
							.parseList(new ByteArrayInputStream(responseBody));
					loading.dismiss();
					lvData.clear();
					lvData.addAll(list.getList());
					mAdapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
					// A parse error goes to onFailure; the list keeps its earlier rows.
					onFailure(statusCode, headers, responseBody, e);
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				loading.dismiss();
			}

			@Override
			public void onFinish() {
				loading.dismiss();
			}
		};
		BJY12Api.AreaBeanList(pid, AreaBeanListHandler);
	}

	/**
	 * The back key closes only this screen, after clearing the stored district, so the user
	 * returns to the city list when the exit setting reads true.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 是否退出应用
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& AppContext.get("KEY_DOUBLE_CLICK_EXIT", true)) {

			AppContext.XianCheng("");
			AppContext.XianChengID("");
			self.finish();

		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * The back button also clears the stored district and returns to the city screen.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.default_returnButton:
			AppContext.XianCheng("");
			AppContext.XianChengID("");
			self.finish();
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SelectXianQuActivity"); // 统计页面
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SelectXianQuActivity"); // 保证 onPageEnd 在onPause
															// 之前调用,因为 onPause
															// 中会保存信息
		MobclickAgent.onPause(this);
	}
}
