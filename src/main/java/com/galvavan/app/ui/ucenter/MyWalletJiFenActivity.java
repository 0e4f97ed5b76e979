/*
 * Shows the user's point balance. On startup it reads the stored user id, requests page 1 of the
 * points data and writes the point total into a text view. The header gets a title, a back button
 * and a "明细" link that opens the points ledger. Both clicks go through myOnClick, a field built at
 * construction, so it exists when initHeadView wires it. A loading dialog covers the request and
 * is dismissed on success, failure and finish, and page views are reported to the analytics agent
 * in onResume and onPause.
 */
package com.galvavan.app.ui.ucenter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvavan.app.AppContext;
import com.galvavan.app.R;
import com.galvavan.app.api.remote.BJY12Api;
import com.galvavan.app.base.BaseActivity;
import com.galvavan.app.bean.JiFenBeanList;
import com.galvavan.app.ui.dialog.LoadingDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayInputStream;

@SuppressLint("NewApi")
public class MyWalletJiFenActivity extends BaseActivity {
	/** 当前Activity实例 **/
	private MyWalletJiFenActivity self;
	
	private LoadingDialog loading;
	ImageView mback;
	TextView mHeadTitle;
	private TextView tv_jifen;
	private int uid;
	
	@Override
	protected int getLayoutId() {
		return R.layout.admin_mwjifen;
	}

	@Override
	public void initView() {
		self = this;
		loading = new LoadingDialog(this);
		initHeadView("我的积分");
		
		tv_jifen = (TextView)findViewById(R.id.tv_jifen);
		// A missing or non-numeric "user.uid" property makes Integer.valueOf throw, so the points
		// request is never made.
		uid = Integer.valueOf(AppContext.getInstance().getProperty("user.uid"));
		// Only page 1 is requested; this screen uses nothing from the response but the point
		// total.
		UserPoints(uid,1);
		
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
			case R.id.default_head_tv:
				//用户积分流水帐
				Intent intent = new Intent(self,UserJiFenListActivity.class);
				self.startActivity(intent);
				break;
			case R.id.default_returnButton:
				//后退
				finish();
				break;
			}
		}
		
	};
	private void UserPoints(int uid,int page) {
		loading.setLoadText("正在加载。。。");
		loading.show();
		AsyncHttpResponseHandler mUserPointsHandler = new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				try {
					loading.dismiss();
					
					JiFenBeanList list = JiFenBeanList.parseList(new ByteArrayInputStream(responseBody));
					Log.e("UserPoints", "UserPoints:"+list.getUserPoint());
					// Appending an empty string hands setText a String, so the value is shown as
					// text; an int argument would instead be taken as a string resource id.
					tv_jifen.setText(list.getUserPoint()+"");
				} catch (Exception e) {
					e.printStackTrace();
					// Any exception in parsing or display goes to onFailure, which only hides the
					// dialog, so the old text stays.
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
		BJY12Api.UserPoints(uid,page,mUserPointsHandler);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The same page name is passed to onPageStart and onPageEnd so the analytics agent can
		// pair the two.
		MobclickAgent.onPageStart("MyWalletJiFenActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MyWalletJiFenActivity");
		MobclickAgent.onPause(this);
	}

}
