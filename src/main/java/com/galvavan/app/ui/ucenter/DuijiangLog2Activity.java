/*
 * Lists the signed-in user's prize codes in a plain two-line ListView and opens a redemption
 * screen for an unredeemed one. initView registers self and wires the views. initData reads the
 * user id, shows the wait dialog and requests the list once. The response handler parses the body
 * into a ConvertCouponBeanList and hands it to showList, which refills mDatas and rebuilds the
 * adapter from it, so list positions match mDatas indices for onItemClick.
 */
package com.galvavan.app.ui.ucenter;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.galvavan.app.AppContext;
import com.galvavan.app.R;
import com.galvavan.app.api.remote.BJY12Api;
import com.galvavan.app.base.BaseActivity;
import com.galvavan.app.bean.ConvertCouponBean;
import com.galvavan.app.bean.ConvertCouponBeanList;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 个人中心
 * 兑奖记录: the user's prize codes (api/ConvertList); a code not yet redeemed opens DuiJiangActivity.
 */
public class DuijiangLog2Activity extends BaseActivity implements AdapterView.OnItemClickListener {

	/**
	 * The last instance; DuiJiangActivity closes and reopens it after a redemption.
	 */
	public static DuijiangLog2Activity self;
	/**
	 * Names this list's data; DuiJiangActivity gives it a new value so the reopened list is
	 * fetched fresh (it always is: the list is not cached).
	 */
	public static String CACHE_KEY_PREFIX = "duijianglog_";

	private ListView listview;
	private TextView tv_empty;
	/**
	 * Matches the adapter rows index for index, and is refilled by showList on each load.
	 */
	private List<ConvertCouponBean> mDatas = new ArrayList<ConvertCouponBean>();

	@Override
	protected int getLayoutId() {
		return R.layout.admin_duijianglog;
	}

	@Override
	public void initView() {
		self = this;
		TextView mHeadTitle = (TextView) findViewById(R.id.default_head_title);
		mHeadTitle.setText("兑奖记录");
		View mback = findViewById(R.id.default_returnButton);
		mback.setOnClickListener(this);
		tv_empty = (TextView) findViewById(R.id.tv_empty);
		listview = (ListView) findViewById(R.id.listview);
		listview.setOnItemClickListener(this);
	}

	@Override
	public void initData() {
		// The uid property is stored as text, so Integer.valueOf throws if it is absent or not a
		// number.
		int uid = Integer.valueOf(AppContext.getInstance().getProperty("user.uid"));
		showWaitDialog();
		AsyncHttpResponseHandler mConvertListHandler = new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					// Any exception here, from parsing or from showList, is routed to onFailure so
					// that the user sees the failure text.
					ConvertCouponBeanList list = ConvertCouponBeanList.parseList(new ByteArrayInputStream(responseBody));
					showList(list.getList());
				} catch (Exception e) {
					e.printStackTrace();
					onFailure(statusCode, headers, responseBody, e);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				tv_empty.setText("加载兑奖记录失败");
				tv_empty.setVisibility(View.VISIBLE);
			}

			@Override
			public void onFinish() {
				// onFinish runs after the success or failure callback, which closes the wait
				// dialog in either case.
				hideWaitDialog();
			}
		};
		// Page 0 is the only page requested.
		BJY12Api.ConvertList(uid, 0, mConvertListHandler);
	}

	private void showList(List<ConvertCouponBean> datas) {
		mDatas.clear();
		mDatas.addAll(datas);
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (ConvertCouponBean bean : mDatas) {
			Map<String, String> row = new HashMap<String, String>();
			// For example, an award A with code 123 shows "A  123" on the first line; the second
			// line pairs the redeemed or unredeemed mark with the expiry date.
			row.put("name", bean.getAwardName() + "  " + bean.getCodeNo());
			row.put("state", (bean.isGive() ? "已兑奖" : "未兑奖") + "  有效期至" + bean.getExpirationTime());
			rows.add(row);
		}
		listview.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
				new String[] { "name", "state" }, new int[] { android.R.id.text1, android.R.id.text2 }));
		// An empty result still sets an empty adapter, which replaces any old rows, before the
		// empty text is shown.
		if (mDatas.isEmpty()) {
			tv_empty.setText("暂无兑奖记录");
			tv_empty.setVisibility(View.VISIBLE);
		} else {
			tv_empty.setVisibility(View.GONE);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ConvertCouponBean bean = mDatas.get(position);
		// A redeemed code only gets a toast; any other starts DuiJiangActivity with the code, the
		// award type as a string and the award name.
		if (bean.isGive()) {
			AppContext.showToastShort("该奖品已兑换");
			return;
		}
		// DuiJiangActivity: AwardType "1" needs only the code, others also an address.
		Intent intent = new Intent(this, DuiJiangActivity.class);
		intent.putExtra("cardno", bean.getCodeNo());
		intent.putExtra("AwardType", "" + bean.getAwardType());
		intent.putExtra("dis", bean.getAwardName());
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.default_returnButton) {
			finish();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Analytics page tracking, paired with onPause.
		MobclickAgent.onPageStart("DuijiangLog2Activity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("DuijiangLog2Activity");
		MobclickAgent.onPause(this);
	}
}
