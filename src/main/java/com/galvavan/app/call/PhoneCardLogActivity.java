package com.galvavan.app.call;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galvavan.app.R;
import com.galvavan.app.api.remote.BJY12Api;
import com.galvavan.app.base.BaseActivity;
import com.galvavan.app.bean.HuaFeiJiLuBeanList;
import com.galvavan.app.call.common.GlobleVar;
import com.galvavan.app.call.ui.LoginDialog;
import com.galvavan.app.util.StringUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

/**
 * 充值记录: the call-credit top-ups of the bound number (api/PhoneCardLog), with the credit left.
 * With no number bound the LoginDialog opens instead.
 */
public class PhoneCardLogActivity extends BaseActivity {

	private TextView tv_money;
	private TextView tv_empty;
	private ListView listview;
	private PhoneCardLogAdapter mAdapter = new PhoneCardLogAdapter();

	@Override
	protected int getLayoutId() {
		return R.layout.call_phonecardlog;
	}

	@Override
	public void initView() {
		TextView mHeadTitle = (TextView) findViewById(R.id.default_head_title);
		mHeadTitle.setText("充值记录");
		View mback = findViewById(R.id.default_returnButton);
		mback.setOnClickListener(this);
		tv_money = (TextView) findViewById(R.id.tv_money);
		tv_empty = (TextView) findViewById(R.id.tv_empty);
		listview = (ListView) findViewById(R.id.listview);
		listview.setAdapter(mAdapter);
	}

	@Override
	public void initData() {
		String phone = GlobleVar.LoginUsername();
		if (StringUtils.isEmpty(phone)) {
			Intent intent = new Intent(this, LoginDialog.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			finish();
			return;
		}
		showWaitDialog();
		AsyncHttpResponseHandler mPhoneCardLogHandler = new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				HuaFeiJiLuBeanList list = HuaFeiJiLuBeanList.parseList(responseBody);
				if (list == null) {
					onFailure(statusCode, headers, responseBody, null);
					return;
				}
				if (!StringUtils.isEmpty(list.getMoney())) {
					tv_money.setText("话费余额：" + list.getMoney() + "元");
				}
				mAdapter.clear();
				mAdapter.addData(list.getList());
				if (list.getList().isEmpty()) {
					tv_empty.setText("暂无充值记录");
					tv_empty.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				tv_empty.setText("加载充值记录失败");
				tv_empty.setVisibility(View.VISIBLE);
			}

			@Override
			public void onFinish() {
				hideWaitDialog();
			}
		};
		BJY12Api.PhoneCardLog(phone, "", "", 0, mPhoneCardLogHandler);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.default_returnButton) {
			finish();
		}
	}
}
