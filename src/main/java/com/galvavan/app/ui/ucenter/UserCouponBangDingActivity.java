/*
 * Binds a shopping coupon card number to the logged-in user. initView reads the user ID, sets up
 * the header and formats the number input. A button tap checks the number is non-empty, then
 * UserCouponExchange strips spaces and posts it. The JSON reply's "returnResult" decides between a
 * success toast and closing, or showing "returnMessage".
 */
package com.galvavan.app.ui.ucenter;

import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvavan.app.AppContext;
import com.galvavan.app.R;
import com.galvavan.app.api.remote.BJY12Api;
import com.galvavan.app.base.BaseActivity;
import com.galvavan.app.ui.dialog.LoadingDialog;
import com.galvavan.app.util.StringUtils;
import com.galvavan.app.util.XEditText;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.json.JSONObject;

/**
 * 个人中心
 * 绑定购物券
 *
 */
public class UserCouponBangDingActivity extends BaseActivity{
	/**
	 * Set in initView so the response callback can finish this screen.
	 */
	private static UserCouponBangDingActivity self;
	private static LoadingDialog mLoadingDialog;
	private Button btn_bd;
	private XEditText et_no;
	private int uid;
	@Override
	protected int getLayoutId() {
		return R.layout.admin_gwjbd;
	}
	@Override
	public void initData() {
	}

	
	private void initHeadView(String title){
		TextView mHeadTitle = (TextView) findViewById(R.id.default_head_title);
		mHeadTitle.setText(title);
		ImageButton mrefresh = (ImageButton) findViewById(R.id.default_head_set);
		mrefresh.setVisibility(View.GONE);
		ImageView headcut = (ImageView) findViewById(R.id.headcut);
		headcut.setVisibility(View.GONE);
		ImageView mback = (ImageView) findViewById(R.id.default_returnButton);
		mback.setVisibility(View.VISIBLE);
		mback.setOnClickListener(myOnClick);
	}
	@Override
	public void initView() {
		self=this;
		mLoadingDialog=new LoadingDialog(self);
		// The "user.uid" property must parse as an integer, or Integer.valueOf throws here.
		uid=Integer.valueOf(AppContext.getInstance().getProperty("user.uid"));
		initHeadView("兑换成电子购物券");
		
		et_no = (XEditText) findViewById(R.id.et_gwjno);
		// Groups the input into five blocks of four; any spaces in the text are removed before
		// sending.
		et_no.setPattern(new int[] { 4, 4, 4, 4,4});
		btn_bd = (Button) findViewById(R.id.btn_bd);
		btn_bd.setOnClickListener(myOnClick);
	}
	/**
	 * 点击监听
	 */
	View.OnClickListener myOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_bd:
				String cardNo=et_no.getText().toString().trim();
				// Only emptiness is checked here; the number's length and digits are left to the
				// server reply.
				if(StringUtils.isEmpty(cardNo)){
					AppContext.showToastShort("请输入购物券卡号!");
				}else{
					UserCouponExchange(uid,cardNo);
				}
				break;
			case R.id.default_returnButton:
				finish();
				break;
				default:
					break;
				
			}
		}
	};
	
	/**
	 * 绑定购物券  UserCouponExchange
	 */
	private void UserCouponExchange(int uid,String cardNo){
		mLoadingDialog.setLoadText("正在绑定中。。。");
		mLoadingDialog.show();
		Log.e("bjy12", "绑定购物券uid:" + uid);
		Log.e("bjy12", "绑定购物券cardNo1长度:" + cardNo.length());
		// E.g. "1234 5678 9012 3456 7890" (24 chars) becomes "12345678901234567890" (20 chars),
		// which is what gets sent.
		String ss=cardNo.replace(" ", "");
		Log.e("bjy12", "绑定购物券cardNo2长度:" + ss.length());
		AsyncHttpResponseHandler UserCouponExchangePhoneHandler = new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					mLoadingDialog.dismiss();
					InputStream inputStream = new ByteArrayInputStream(responseBody);
					String json = StringUtils.toConvertString(inputStream);
					Log.e("bjy12", "绑定购物券json:" + json);
					JSONObject object = new JSONObject(json);
					// A missing "returnResult" or "returnMessage" key throws JSONException, which
					// lands in the catch below.
					boolean isOK = object.getBoolean("returnResult");
					String msg = object.getString("returnMessage");
					
					if(isOK){
						AppContext.showToastShort("购物券绑定成功!");
						self.finish();
						}else{
							AppContext.showToastShort(""+msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
					onFailure(statusCode, headers, responseBody, e);
					// This failure toast shows only for exceptions while reading the reply; an
					// HTTP failure goes straight to onFailure and shows nothing.
					AppContext.showToastShort("购物券绑定失败!");
					Log.e("bjy12", "绑定购物券e:" + e.toString());
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				mLoadingDialog.dismiss();
			}
			@Override
			public void onFinish() {
				mLoadingDialog.dismiss();
			}
		};
		BJY12Api.UserCouponExchange(uid, ss, UserCouponExchangePhoneHandler);
	}
	
	/**
	 * Declared by BaseActivity; left empty because every click here goes through myOnClick.
	 */
	@Override
	public void onClick(View v) {
	}
	@Override
	public void onResume() {
		super.onResume(); 
		MobclickAgent.onPageStart("UserCouponBangDingActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();  
		MobclickAgent.onPageEnd("UserCouponBangDingActivity");
		MobclickAgent.onPause(this);
	}
}
