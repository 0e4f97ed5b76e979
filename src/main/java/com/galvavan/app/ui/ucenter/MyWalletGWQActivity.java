/*
 * Shows the user's shopping-coupon total. On startup it reads the stored user id, requests the
 * wallet from the server and writes the coupons value, prefixed with a yuan sign, into one text
 * view. The header gets a title, a back button and a "明细" link that opens the coupon ledger
 * screen, and both clicks go through the shared myOnClick listener. A loading dialog is shown
 * before the request and dismissed by whichever callback fires. Page views are reported to the
 * analytics agent on resume and pause.
 */
package com.galvavan.app.ui.ucenter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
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

@SuppressLint("NewApi")
public class MyWalletGWQActivity extends BaseActivity {
	
	/** 当前Activity实例 **/
	private MyWalletGWQActivity self;
	
	private LoadingDialog loading;
	ImageView mback;
	TextView mHeadTitle;
	private TextView tv_yfk;
	private int uid;
	
	@Override
	protected int getLayoutId() {
		return R.layout.admin_mwgouwuquan;
	}

	@Override
	public void initView() {
		self = this;
		loading = new LoadingDialog(this);
		initHeadView("购物券");
		
		tv_yfk = (TextView)findViewById(R.id.tv_yfk);
		// The stored id is parsed with Integer.valueOf, so a missing or non-numeric "user.uid"
		// property throws NumberFormatException here and the wallet request is never sent.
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
		// myOnClick is an instance field initializer, so it is already built when initView runs
		// even though it is declared further down.
		mback.setOnClickListener(myOnClick);
		
		TextView default_head_tv = (TextView) findViewById(R.id.default_head_tv);
		default_head_tv.setVisibility(View.VISIBLE);
		default_head_tv.setText("明细");
		default_head_tv.setOnClickListener(myOnClick);
	}
   	
	@Override
	public void initData() {
		
	}

	@Override
	public void onClick(View view) {
		
	}

    /**
     * 事件点击
     */
    View.OnClickListener myOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
            // The header link opens the coupon ledger, using self, the activity, as the Intent
            // context from inside the anonymous listener.
            case R.id.default_head_tv:
            	//购物券流水帐
            	Intent intent = new Intent(self,UserCouponListActivity.class);
            	self.startActivity(intent);
                break;
            case R.id.default_returnButton:
            	//后退
            	finish();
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
					tv_yfk.setText("￥"+mbean.getCoupons());
				} catch (Exception e) {
					e.printStackTrace();
					// A parse failure is routed to onFailure by hand, which only dismisses the
					// dialog and leaves the text view unchanged; onFinish then dismisses it again.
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
		MobclickAgent.onPageStart("MyWalletGWQActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MyWalletGWQActivity");
		MobclickAgent.onPause(this);
	}
}
