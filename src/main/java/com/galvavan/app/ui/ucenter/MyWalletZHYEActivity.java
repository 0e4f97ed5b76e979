/*
 * Shows the account balance with a withdraw button. On startup it reads the stored user id,
 * fetches the wallet and writes the value from getWdm, prefixed with a yuan sign, into a text
 * view. The header shows only a title and a back button. Withdraw and back both go through
 * myOnClick, which opens the withdrawal screen or finishes the activity. The loading dialog is
 * shown before the request and dismissed in onSuccess, onFailure and onFinish, so it may be
 * dismissed more than once per request. Analytics page tracking runs in onResume and onPause.
 */
package com.galvavan.app.ui.ucenter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvavan.app.AppContext;
import com.galvavan.app.R;
import com.galvavan.app.api.remote.BJY12Api;
import com.galvavan.app.base.BaseActivity;
import com.galvavan.app.bean.MyWalletBean;
import com.galvavan.app.ui.dialog.LoadingDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayInputStream;

/**
 * 账户余额
 * 
 */
@SuppressLint("NewApi")
public class MyWalletZHYEActivity extends BaseActivity {
	/** 当前Activity实例 **/
	private MyWalletZHYEActivity self;

	private LoadingDialog loading;
	ImageView mback;
	TextView mHeadTitle;
	private TextView tv_zhyue;
	private Button btn_tx;
	private int uid;
	
	@Override
	protected int getLayoutId() {
		return R.layout.admin_mwhyue;
	}

	@Override
	public void initView() {
		self = this;
		loading = new LoadingDialog(this);
		initHeadView("账户余额");
		
		tv_zhyue = (TextView)findViewById(R.id.tv_zhyue);
		btn_tx = (Button)findViewById(R.id.btn_tx);
		btn_tx.setOnClickListener(myOnClick);
		// A missing or non-numeric "user.uid" makes Integer.valueOf throw before the request is
		// sent.
		uid = Integer.valueOf(AppContext.getInstance().getProperty("user.uid"));
		MyWallet();
	}
	private void initHeadView(String title) {
		
		TextView mHeadTitle = (TextView) findViewById(R.id.default_head_title);
		mHeadTitle.setText(title);
		
		ImageButton mrefresh = (ImageButton) findViewById(R.id.default_head_set);
		mrefresh.setVisibility(View.GONE);
		
		ImageView headcut = (ImageView)findViewById(R.id.headcut);
		headcut.setVisibility(View.GONE);
		
		ImageView mback = (ImageView) findViewById(R.id.default_returnButton);
		mback.setVisibility(View.VISIBLE);
		// myOnClick is assigned during construction, so it is non-null here even though it is
		// declared below.
		mback.setOnClickListener(myOnClick);
		
		TextView default_head_tv = (TextView) findViewById(R.id.default_head_tv);
		default_head_tv.setVisibility(View.GONE);
			
	}

	@Override
	public void initData() {
		
	}

	@Override
	public void onClick(View view) {
		
	}

	/**
	 * The switch on view id lets one listener serve both buttons, and any other id is ignored.
	 */
	View.OnClickListener myOnClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_tx:
				//提现
				Intent intent = new Intent(self,TixianActivity.class);
				self.startActivity(intent);
				break;
			case R.id.default_returnButton:
				//退出
				finish();
				break;
			default:
				break;
			}
		}
	};
    private void MyWallet() {
		loading.setLoadText("正在加载。。。");
		loading.show();
		AsyncHttpResponseHandler mWalletHandler = new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				try {
					loading.dismiss();

					MyWalletBean mbean = MyWalletBean.parse(new ByteArrayInputStream(responseBody));
					tv_zhyue.setText("￥"+mbean.getWdm());
				} catch (Exception e) {
					e.printStackTrace();
					// Errors thrown while parsing or setting the text are sent to onFailure, which
					// only closes the dialog.
					onFailure(statusCode, headers, responseBody, e);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				loading.dismiss();
				
			}

			@Override
			public void onFinish() {
				loading.dismiss();
			}

		};
		BJY12Api.MyWallet(uid,mWalletHandler);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MyWalletZHYEActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		// super is called first, and then the page is closed under the same name used in
		// onPageStart.
		super.onPause();
		MobclickAgent.onPageEnd("MyWalletZHYEActivity");
		MobclickAgent.onPause(this);
	}

}
