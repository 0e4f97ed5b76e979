/*
 * Shows the user's prepaid balance and offers a top-up button. On startup it reads the stored user
 * id, requests the wallet from the server and writes the free-money value, with a yuan sign, into
 * a text view. The header has a title and a back button, and its "明细" link is hidden. The top-up
 * and back buttons share myOnClick, which opens the any-amount prepayment screen or closes the
 * activity. A loading dialog covers the request, and page views go to the analytics agent.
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
import com.galvavan.app.ui.pay.PayYFKAnyMoneyActivity;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayInputStream;

@SuppressLint("NewApi")
public class MyWalletYUFUKActivity extends BaseActivity {

	/** 当前Activity实例 **/
	private MyWalletYUFUKActivity self;

	private LoadingDialog loading;
	ImageView mback;
	TextView mHeadTitle;
	private TextView tv_yfk;
	private Button btn_cz;
	private int uid;
	
	@Override
	protected int getLayoutId() {
		return R.layout.admin_mwyufuk;
	}

	@Override
	public void initView() {
		self = this;
		loading = new LoadingDialog(this);
		initHeadView("预付款");
		
		tv_yfk = (TextView)findViewById(R.id.tv_yfk);
		btn_cz = (Button)findViewById(R.id.btn_cz);
		// The listener is wired before the request starts, so the top-up button works even if the
		// wallet load fails.
		btn_cz.setOnClickListener(myOnClick);
		// Integer.valueOf throws on a missing or non-numeric "user.uid", which would also stop the
		// request below.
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
		mback.setOnClickListener(myOnClick);
		
		TextView default_head_tv = (TextView) findViewById(R.id.default_head_tv);
		// GONE also removes the link's space from the header layout, and this screen sets no click
		// handler on it.
		default_head_tv.setVisibility(View.GONE);
			
	}

	@Override
	public void initData() {
		
	}

	@Override
	public void onClick(View view) {
		
	}

	View.OnClickListener myOnClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_cz:
				//充值
				Intent intent = new Intent(self,PayYFKAnyMoneyActivity.class);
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
					// The callback runs on the UI thread because the handler was created there, so
					// the view can be set directly.
					tv_yfk.setText("￥"+mbean.getFreeMoney());
				} catch (Exception e) {
					e.printStackTrace();
					// Parse errors fall through to onFailure, which only dismisses the dialog, so
					// the balance text keeps whatever it showed before.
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
		MobclickAgent.onPageStart("MyWalletYUFUKActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MyWalletYUFUKActivity");
		MobclickAgent.onPause(this);
	}
}
