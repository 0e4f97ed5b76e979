/*
 * Runs the password-recovery screen: the user enters a login name and phone, requests a
 * verification code, then submits a new password twice. Tapping the code button starts a 60-second
 * TimeCount, which disables that button while it runs, and calls SendYZM; the text returned by
 * that request is kept in get_yzm. Tapping submit validates every field in turn, requires the
 * typed code to equal get_yzm, and only then calls RetrievePassword. On a successful reply the
 * user is logged out and sent to the login screen. Both requests share the one LoadingDialog
 * created in onCreate.
 */
package com.galvavan.app.ui.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galvavan.app.AppContext;
import com.galvavan.app.AppManager;
import com.galvavan.app.R;
import com.galvavan.app.api.remote.BJY12Api;
import com.galvavan.app.bean.LoginUserBean;
import com.galvavan.app.ui.dialog.LoadingDialog;
import com.galvavan.app.util.StringUtils;
import com.galvavan.app.util.UIHelper;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.json.JSONObject;

/**
 * 找回密码
 */
public class RetrievePasswordActivity extends Activity {

	protected static final String TAG = RetrievePasswordActivity.class.getSimpleName();
	/**
	 * Static handle to the current instance, used as the Context for toasts and for finishing from
	 * HTTP callbacks; assigned in onCreate before anything uses it.
	 */
	private static RetrievePasswordActivity maty;
	private static LoadingDialog mLoadingDialog;
	private Button btn_retrieve;
	private EditText et_loginname;
	/**
	 * Static, so these fields hold the views of the most recently created instance; initView
	 * assigns them.
	 */
	private static EditText et_moblie, et_pswd, et_rnewpswd, et_yzm;
	/**
	 * Null until a SendYZM response arrives, so before that any typed code fails the equals check
	 * in the submit branch.
	 */
	private String get_yzm;
	private LinearLayout btn_yzm;
	private TextView  tv_oldyzmcolor;
	private TimeCount time;
	String phone1;
	/**
	 * 按键监听
	 */
	View.OnClickListener myOnClick = new View.OnClickListener() {
		// One listener serves the back button, the code button and the submit button, switching on
		// the view id.
		@SuppressLint("ShowToast")
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.default_returnButton:
				finish();
				break;
			case R.id.btn_yzm:
				// A new timer is made on every tap, but it is only started when a phone number is
				// present; it starts before the request, so the countdown runs even if the request
				// fails.
				time = new TimeCount(1000 * 60, 1000);
				phone1 = et_moblie.getText().toString();
				if (StringUtils.isEmpty(phone1)) {
					Toast.makeText(maty, "请输入注册时使用的手机号码!",
							Toast.LENGTH_LONG).show();
				} else {
					time.start();
					SendYZM(phone1);
				}
				break;
			case R.id.btn_retrieve:
				String loginname = et_loginname.getText().toString().trim();
				String pswd = et_pswd.getText().toString().trim();
				String rpswd = et_rnewpswd.getText().toString().trim();
				String value1 = et_yzm.getText().toString().trim();
				phone1 = et_moblie.getText().toString();
				// Checks run in a fixed order: name, phone, code, password, confirmation, match.
				// The first failure shows its own toast and nothing is sent.
				if (StringUtils.isEmpty(loginname)) {
					Toast.makeText(maty, "请输入用户名!", Toast.LENGTH_LONG).show();
				} else {
					if (StringUtils.isEmpty(phone1)) {
						Toast.makeText(maty, "请输入注册时使用的手机号码!",
								Toast.LENGTH_LONG).show();
					} else {
						// The typed code must equal, character for character, the whole response
						// text stored by SendYZM.
						if (StringUtils.isEmpty(value1)
								|| !value1.equals(get_yzm)) {
							Toast.makeText(maty, "请输入正确的验证码!",
									Toast.LENGTH_LONG).show();
						} else {
							if (StringUtils.isEmpty(pswd)) {
								Toast.makeText(maty, "请输入新密码!",
										Toast.LENGTH_LONG).show();
							} else {
								if (StringUtils.isEmpty(rpswd)) {
									Toast.makeText(maty, "请确认新密码!",
											Toast.LENGTH_LONG).show();
								} else {
									if (!pswd.equals(rpswd)) {
										Toast.makeText(maty, "两次密码输入不一样!",
												Toast.LENGTH_LONG).show();
									} else {
										// rpswd is sent, but at this point it is known to equal
										// pswd.
										RetrievePassword(loginname, phone1,
												value1, rpswd);
									}
								}
							}
						}
					}
				}
				break;
			}
		}
	};

	@SuppressLint("InflateParams")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.admin_retrievepassword);
		// maty must be set first, because the LoadingDialog below is built with it.
		maty = this;
		mLoadingDialog = new LoadingDialog(maty);
		initHeadView("找回密码");
		initView();
	}

	/**
	 * 显示标题
	 */
	private void initHeadView(String title) {
		TextView mHeadTitle = (TextView) findViewById(R.id.default_head_title);
		mHeadTitle.setText(title);
		ImageButton mrefresh = (ImageButton) findViewById(R.id.default_head_set);
		mrefresh.setVisibility(View.GONE);
		mrefresh.setOnClickListener(myOnClick);
		ImageView headcut = (ImageView) findViewById(R.id.headcut);
		headcut.setVisibility(View.GONE);
		ImageView mback = (ImageView) findViewById(R.id.default_returnButton);
		mback.setVisibility(View.VISIBLE);
		mback.setOnClickListener(myOnClick);
	}

	/**
	 *初始化界面控件
	 */
	public void initView() {
		et_loginname = (EditText) findViewById(R.id.et_loginname);
		et_moblie = (EditText) findViewById(R.id.et_moblie);
		et_pswd = (EditText) findViewById(R.id.et_pswd);
		et_rnewpswd = (EditText) findViewById(R.id.et_rnewpswd);
		et_yzm = (EditText) findViewById(R.id.et_yzm);

		btn_yzm = (LinearLayout) findViewById(R.id.btn_yzm);
		tv_oldyzmcolor = (TextView) findViewById(R.id.tv_oldyzmcolor);
		// Starts blue; TimeCount turns it gray during the countdown and red once it ends.
		tv_oldyzmcolor.setTextColor(getResources().getColor(R.color.blue));
		btn_retrieve = (Button) findViewById(R.id.btn_retrieve);
		btn_yzm.setOnClickListener(myOnClick);
		btn_retrieve.setOnClickListener(myOnClick);
	}

	/**
	 * 获取验证码
	 */
	private void SendYZM(String phone) {
		mLoadingDialog.setLoadText("正在获取验证码");
		mLoadingDialog.show();
		AsyncHttpResponseHandler SendYZMHandler = new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				try {
					mLoadingDialog.dismiss();
					InputStream inputStream = new ByteArrayInputStream(
							responseBody);
					String json = StringUtils.toConvertString(inputStream);
					// The whole response body is stored as the expected code, with no JSON
					// parsing.
					get_yzm = json;
				} catch (Exception e) {
					e.printStackTrace();
					// Any decoding error goes to onFailure, which only dismisses the dialog, so
					// the user gets no message.
					onFailure(statusCode, headers, responseBody, e);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable e) {
				mLoadingDialog.dismiss();
			}

			@Override
			public void onFinish() {
				// The dialog is dismissed in every outcome, even if onSuccess or onFailure already
				// did so.
				mLoadingDialog.dismiss();
			}
		};
		BJY12Api.SendYZM(phone, SendYZMHandler);
	}

	/**
	 * 找回密码
	 */
	@SuppressWarnings("deprecation")
	private void RetrievePassword(String loginName, String uTelPhone,
			String code, String newPassword) {
		mLoadingDialog.setLoadText("正在找回中。。。");
		mLoadingDialog.show();
		AsyncHttpResponseHandler RetrievePasswordHandler = new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				try {
					mLoadingDialog.dismiss();
					InputStream inputStream = new ByteArrayInputStream(
							responseBody);
					String json = StringUtils.toConvertString(inputStream);
					// Expects a JSON object with a boolean "returnResult" and a string
					// "returnMessage"; a missing key throws, which leads to onFailure and its
					// failure toast.
					JSONObject jsonObject = new JSONObject(json);
					boolean isok = jsonObject.getBoolean("returnResult");
					String msg = jsonObject.getString("returnMessage");
					if (isok) {
						AppContext.showToastShort("找回密码成功!");
						// After success the session is cleared before the login screen opens, so
						// the user must sign in with the new password.
						AppContext.getInstance().Logout();
						UIHelper.showLoginActivity(maty,
								LoginUserBean.LoginMake_Ucenter, "nourl");
						maty.finish();
					} else {
						AppContext.showToastShort("找回密码失败！" + msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
					onFailure(statusCode, headers, responseBody, e);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable e) {
				mLoadingDialog.dismiss();
				AppContext.showToastShort("找回密码失败！");
			}

			@Override
			public void onFinish() {
				mLoadingDialog.dismiss();
			}
		};
		BJY12Api.RetrievePassword(loginName, uTelPhone, code, newPassword,
				RetrievePasswordHandler);
	}

	/**
	 * 按键事件处理
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes to the login screen only when the "KEY_DOUBLE_CLICK_EXIT" setting is true,
		// which is its default. super is still called afterwards in every case.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& AppContext.get("KEY_DOUBLE_CLICK_EXIT", true)) {
			UIHelper.showLoginActivity(maty,
					LoginUserBean.LoginMake_Ucenter, "nourl");
			maty.finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Analytics page tracking; onPause ends the same page name, so the two names must match.
		MobclickAgent.onPageStart("RetrievePasswordActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("RetrievePasswordActivity");
		MobclickAgent.onPause(this);
	}

	/* 定义一个倒计时的内部类 */
	class TimeCount extends CountDownTimer {
		/**
		 * Both arguments are milliseconds; the code button passes a 60000 ms total and a 1000 ms
		 * tick.
		 */
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			tv_oldyzmcolor.setText("重新获取验证码");
			tv_oldyzmcolor.setTextColor(getResources().getColor(R.color.red));
			btn_yzm.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			tv_oldyzmcolor.setTextColor(getResources().getColor(R.color.gray));
			// Integer division floors the remaining time, e.g. 59400 ms shows "剩余59秒".
			tv_oldyzmcolor.setText("剩余" + millisUntilFinished / 1000 + "秒");
			// The button stays unclickable on every tick and is only re-enabled in onFinish.
			btn_yzm.setClickable(false);
		}
	}
}
