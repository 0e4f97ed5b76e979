/*
 * Shows the cities under one parent area so the user can pick one as the second step of an address
 * choice. initView reads the incoming AreaBean, keeps its city id as the parent code along with
 * its go_type, and fetches the child areas through BJY12Api into lvData, which backs the adapter.
 * A tap stores the chosen city's name and id through AppContext.ShiQu and ShiQuID, then opens
 * SelectXianQuActivity with that bean and carries go_type forward. Leaving by the back key or the
 * back button clears both stored values.
 */
package com.galvavan.app.ui.ucenter;

import android.content.Intent;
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

public class SelectShiQuActivity extends BaseActivity {

	/**
	 * Set in initView to the latest instance, so SelectXianQuActivity can finish this screen once
	 * a district is chosen.
	 */
	public static SelectShiQuActivity self;
	private ListView mListView;
	private ShengFenAdapter mAdapter;
	private LoadingDialog loading;

	private List<AreaBean> lvData = new ArrayList<AreaBean>();
	/**
	 * City id of the incoming bean, sent as the parent id of the areas to list.
	 */
	private int parentCode;
	/**
	 * Incoming go_type; it is copied onto the chosen bean so the district screen knows which
	 * caller to notify.
	 */
	private int value;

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

		// The bean sits two levels deep, under "mModel" inside a Bundle stored as "mBundle"; this
		// screen builds the same layout for SelectXianQuActivity.
		Bundle mBundle = getIntent().getExtras();
		Bundle mm1Bundle = (Bundle) mBundle.get("mBundle");
		AreaBean mModel = (AreaBean) mm1Bundle.get("mModel");
		value = mModel.getGo_type();
		parentCode = mModel.getCityId();
		initHeadView("选择城市");

		mListView = (ListView) findViewById(R.id.shengfen_listview);
		mAdapter = new ShengFenAdapter(self, lvData);
		mListView.setAdapter(mAdapter);
		// lvData is filled only by the response, so the request runs when nothing has been loaded
		// yet.
		if (lvData.isEmpty()) {
			AreaBeanList(parentCode);
		}

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View v,
					int position, long id) {
				// Handles only taps from this screen's own adapter.
				if (adapter.getAdapter() == mAdapter) {
					AreaBean mModel;
					// The bean is read from the tag of the row's title view: the row itself when
					// it is a TextView, otherwise its child shengfenlist_item_title.
					if (v instanceof TextView) {
						mModel = (AreaBean) v.getTag();
					} else {
						TextView tv = (TextView) v
								.findViewById(R.id.shengfenlist_item_title);
						mModel = (AreaBean) tv.getTag();
					}
					if (mModel != null) {
						// Both values are reset and then written; the + "" turns the name and the
						// int id into strings, so a null name is stored as "null".
						AppContext.ShiQu("");
						AppContext.ShiQuID("");
						AppContext.ShiQu(mModel.getCityName() + "");
						AppContext.ShiQuID(mModel.getCityId() + "");
						// The district screen reads go_type from this bean, so the caller's value
						// is stamped onto the chosen city.
						mModel.setGo_type(value);
						Intent intent = new Intent(self,
								SelectXianQuActivity.class);
						Bundle mBundle = new Bundle();
						mBundle.putSerializable("mModel", mModel);
						intent.putExtra("mBundle", mBundle);

						self.startActivity(intent);
					}

				}
			}
		});

	}

	// 获取地址
	private void AreaBeanList(int pid) {
		loading.setLoadText("正在加载中。。。");
		loading.show();
		// With this handler, onFinish runs after both success and failure, so the loading dialog
		// is closed whatever the outcome.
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
					// A parse error is passed to onFailure, which only closes the dialog; lvData
					// keeps what it held before, because clear was not reached.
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
	 * The back key clears the stored city and closes the screen only when the
	 * "KEY_DOUBLE_CLICK_EXIT" setting reads true (true is the default passed in); the event still
	 * goes on to the base handler.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 是否退出应用
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& AppContext.get("KEY_DOUBLE_CLICK_EXIT", true)) {

			AppContext.ShiQu("");
			AppContext.ShiQuID("");
			self.finish();

		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * The header's back button clears the stored city the same way before closing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.default_returnButton:
			AppContext.ShiQu("");
			AppContext.ShiQuID("");
			self.finish();
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SelectShiQuActivity"); // 统计页面
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SelectShiQuActivity"); // 保证 onPageEnd 在onPause
														// 之前调用,因为 onPause
														// 中会保存信息
		MobclickAgent.onPause(this);
	}
}
