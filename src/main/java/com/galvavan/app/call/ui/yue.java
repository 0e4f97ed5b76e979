package com.galvavan.app.call.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.galvavan.app.R;
import com.galvavan.app.api.remote.BJY12Api;
import com.galvavan.app.base.BaseActivity;
import com.galvavan.app.call.common.GlobleVar;
import com.galvavan.app.util.StringUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;

/**
 * 余额: the call-server balance of the bound number. With no number bound the LoginDialog opens
 * first; the balance is fetched again on every resume, so it shows once a number is bound.
 */
public class yue extends BaseActivity {

	private TextView tv_phone;
	private TextView tv_money;

	@Override
	protected int getLayoutId() {
		return R.layout.call_yue;
	}

	@Override
	public void initView() {
		TextView mHeadTitle = (TextView) findViewById(R.id.default_head_title);
		mHeadTitle.setText("余额");
		View mback = findViewById(R.id.default_returnButton);
		mback.setOnClickListener(this);
		tv_phone = (TextView) findViewById(R.id.tv_yue_phone);
		tv_money = (TextView) findViewById(R.id.tv_yue_money);
	}

	@Override
	public void initData() {
		if (!isBound()) {
			Intent intent = new Intent(this, LoginDialog.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (isBound()) {
			tv_phone.setText(GlobleVar.LoginUsername().replace("+86", ""));
			refreshMoney();
		} else {
			tv_phone.setText("未绑定手机号");
			tv_money.setText("");
		}
	}

	private boolean isBound() {
		return !StringUtils.isEmpty(GlobleVar.LoginUsername());
	}

	/**
	 * 获取当前账号余额: the server answers the balance in yuan as plain text; an empty answer or
	 * one containing "err" means there is none.
	 */
	private void refreshMoney() {
		AsyncHttpResponseHandler mrefreshMoneyHandler = new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					BufferedReader br = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(responseBody)));
					StringBuilder sb = new StringBuilder();
					String read;
					while ((read = br.readLine()) != null) {
						sb.append(read);
					}
					String fromServer = sb.toString().trim();
					if (StringUtils.isEmpty(fromServer) || fromServer.toLowerCase().contains("err")) {
						GlobleVar.yu("");
						tv_money.setText("暂无余额");
					} else {
						GlobleVar.yu("余额" + fromServer + "元");
						tv_money.setText("￥" + fromServer);
					}
				} catch (Exception e) {
					e.printStackTrace();
					onFailure(statusCode, headers, responseBody, e);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				tv_money.setText("获取余额失败");
			}
		};
		BJY12Api.UserCallMoney(GlobleVar.LoginUsername(), mrefreshMoneyHandler);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.default_returnButton) {
			finish();
		}
	}
}
