/*
 * Login screen that checks for a network connection and non-empty fields, runs the login request
 * on a worker thread and, on success, saves the user data, starts a credit-gift request and
 * returns RESULT_OK to its caller. initView binds views and listeners, and initData pre-fills the
 * saved account. The shared handler receives both workers' results on the main thread: message 1
 * decides whether login succeeded or failed, and message 4 opens a dialog when the gift succeeded.
 * The back key and the header back arrow both call switchMode(2), open MainTabActivity and finish
 * this screen.
 */
package com.galvavan.app.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galvavan.app.AppContext;
import com.galvavan.app.MainTabActivity;
import com.galvavan.app.R;
import com.galvavan.app.api.remote.ApiClient;
import com.galvavan.app.base.BaseActivity;
import com.galvavan.app.bean.LoginUserBean;
import com.galvavan.app.bean.Result;
import com.galvavan.app.call.common.GlobleVar;
import com.galvavan.app.call.HuaFeiDialog;
import com.galvavan.app.ui.login.RetrievePasswordActivity;
import com.galvavan.app.util.SimpleTextWatcher;
import com.galvavan.app.util.StringUtils;
import com.galvavan.app.util.TDevice;
import com.galvavan.app.util.Util;

public class LoginActivity extends BaseActivity {
	/**
	 * Fixed at 0 and returned in the result intent under BUNDLE_KEY_REQUEST_CODE.
	 */
	private final int requestCode = REQUEST_CODE_INIT;

	private static final String BUNDLE_KEY_REQUEST_CODE = "BUNDLE_KEY_REQUEST_CODE";
	public static final int REQUEST_CODE_INIT = 0x00;
	private String mUserName;
	private String mPassword;
	EditText mEtUserName;
	EditText mEtPassword;
	private AppContext appContext;
	View mIvClearUserName;
	View mIvClearPassword;
	Button mBtnQQLogin;
	Button mBtnLogin;
	protected static final String TAG = LoginActivity.class.getSimpleName();

	TextView mHeadTitle;
	ImageView mback;
	TextView tv_pswd;
	TextView tv_register;
	/**
	 * Static reference to the most recently initialized instance, set in initView.
	 */
	public static LoginActivity self;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_login;
	}

	/**
	 * Sets the shared header's title, hides its refresh button and headcut image, and shows a back
	 * arrow that leaves for MainTabActivity.
	 */
	private void initHeadView(String head_title) {
		mHeadTitle = (TextView) findViewById(R.id.default_head_title);
		mHeadTitle.setText(head_title);
		ImageButton mrefresh = (ImageButton) findViewById(R.id.default_head_update);
		mrefresh.setVisibility(View.GONE);
		ImageView headcut = (ImageView) findViewById(R.id.headcut);
		headcut.setVisibility(View.GONE);
		mback = (ImageView) findViewById(R.id.default_returnButton);
		mback.setVisibility(View.VISIBLE);
		mback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LoginActivity.this,
						MainTabActivity.class);
				// switchMode(2) runs before the activity starts, the same order onKeyDown uses.
				MainTabActivity.switchMode(2);
				startActivity(intent);
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.iv_clear_username:
			mEtUserName.getText().clear();
			mEtUserName.requestFocus();
			break;
		case R.id.iv_clear_password:
			mEtPassword.getText().clear();
			mEtPassword.requestFocus();
			break;
		case R.id.btn_login:
			handleLogin();
			break;
		case R.id.tv_register:
			Intent intent = new Intent(this, RegisterActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.tv_wjpswd:
			startActivity(new Intent(this, RetrievePasswordActivity.class));
			break;
		// The qq_login button opens the registration screen and finishes this one, exactly like
		// tv_register.
		case R.id.qq_login:
			Intent intent1 = new Intent(this, RegisterActivity.class);
			startActivity(intent1);
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Each clear icon is visible only while its field has text; both watchers are attached in
	 * initView.
	 */
	private final TextWatcher mUserNameWatcher = new SimpleTextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			mIvClearUserName
					.setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE
							: View.VISIBLE);
		}
	};
	private final TextWatcher mPassswordWatcher = new SimpleTextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			mIvClearPassword
					.setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE
							: View.VISIBLE);
		}
	};

	/**
	 * The values are kept in fields because the handler later copies mUserName and mPassword into
	 * the saved user info on success.
	 */
	private void handleLogin() {
		if (prepareForLogin()) {
			mUserName = mEtUserName.getText().toString();
			mPassword = mEtPassword.getText().toString();
			showWaitDialog(R.string.progress_login);
			login(mUserName, mPassword);
		}

	}

	/**
	 * Puts the request code into the result with RESULT_OK, broadcasts the user-change action so
	 * receivers can react, then closes the screen.
	 */
	private void handleLoginSuccess() {
		Intent data = new Intent();
		data.putExtra(BUNDLE_KEY_REQUEST_CODE, requestCode);
		setResult(RESULT_OK, data);
		sendBroadcast(new Intent("com.bjy12.action.USER_CHANGE"));
		finish();
	}

	/**
	 * 准备登录
	 * 
	 * @return 是否准备好
	 */
	private boolean prepareForLogin() {
		// Checks run in order: internet, then username, then password; the first failure shows a
		// tip, focuses the relevant field and returns false. For example, username "abc" with an
		// empty password shows the password tip, focuses the password field and returns false.
		boolean ready = false;
		if (!TDevice.hasInternet()) {
			AppContext.showToastShort(R.string.tip_no_internet);
		} else {
			// 验证用户名
			String uName = mEtUserName.getText().toString();
			if (StringUtils.isEmpty(uName)) {
				AppContext.showToastShort(R.string.tip_please_input_username);
				mEtUserName.requestFocus();
			} else {
				// 验证密码
				String pwd = mEtPassword.getText().toString();
				if (StringUtils.isEmpty(pwd)) {
					AppContext.showToastShort(R.string.tip_please_input_password);
					mEtPassword.requestFocus();
				} else {
					ready = true;
				}
			}
		}
		return ready;
	}

	@Override
	public void initView() {
		appContext = (AppContext) getApplication();
		self = this;
		initHeadView("登录");
		mEtUserName = (EditText) findViewById(R.id.et_username);
		mEtPassword = (EditText) findViewById(R.id.et_password);
		mIvClearUserName = findViewById(R.id.iv_clear_username);
		mIvClearPassword = findViewById(R.id.iv_clear_password);
		mBtnLogin = (Button) findViewById(R.id.btn_login);
		mBtnQQLogin = (Button) findViewById(R.id.qq_login);
		tv_pswd = (TextView) findViewById(R.id.tv_wjpswd);
		tv_register = (TextView) findViewById(R.id.tv_register);
		tv_pswd.setOnClickListener(this);
		tv_register.setOnClickListener(this);
		mIvClearUserName.setOnClickListener(this);
		mIvClearPassword.setOnClickListener(this);
		mBtnLogin.setOnClickListener(this);
		mBtnQQLogin.setOnClickListener(this);
		mEtUserName.addTextChangedListener(mUserNameWatcher);
		mEtPassword.addTextChangedListener(mPassswordWatcher);
		// 检查网络是否可用
		if (!Util.isNetWorkAvailable()) {
			Toast.makeText(this, "网络连接不可用", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void initData() {

		// Only the account is restored from the saved property; the password field is always
		// cleared.
		mEtUserName.setText(AppContext.getInstance().getProperty(
				"user.account"));
		mEtPassword.setText("");

	}

	/**
	 * Message 1 carries the login result, 4 the credit-gift result. A request that throws is sent
	 * as -1, which no branch handles; ApiClient.login itself returns null when its request fails.
	 */
	final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				LoginUserBean user = (LoginUserBean) msg.obj;
				// A null bean here means ApiClient.login returned null without throwing (it does so
				// when the request fails); it is reported as a timeout.
				if (user == null) {
					hideWaitDialog();
					Toast.makeText(appContext, "登录超时！", Toast.LENGTH_LONG).show();
				} else {
					Result res = user.getResult();
					// The gift request starts first, and its result arrives later as message 4.
					// The account, password and remember flag are set on the user before
					// saveUserInfo, so the saved record includes them, and the screen finishes
					// only after the dialog is hidden.
					if (res.OK()) {// 验证通过
						RechargePhoneCard(user.getUser().getId());// 赠送话费
						AppContext.Delivery(user.getUser().getDelivery() + "");
						GlobleVar.LoginUsername(user.getUser().getUTelPhone());
						user.getUser().setAccount(mUserName);
						AppContext.PSWD(mPassword);
						user.getUser().setPwd(mPassword);
						user.getUser().setRememberMe(true);// 是否记住我的信息
						AppContext.getInstance().saveUserInfo(user.getUser());
						hideWaitDialog();
						handleLoginSuccess();
					} else {
						// On a rejected login, stored login info is cleared and a fixed toast
						// appears, followed by the server's own error message.
						Toast.makeText(appContext, "登录失败，用户或密码错误！",
								Toast.LENGTH_LONG).show();
						AppContext.getInstance().cleanLoginInfo();
						hideWaitDialog();
						AppContext.showToast(res.getErrorMessage());
					}
				}
			} else if (msg.what == 4) {
				Result rs = (Result) msg.obj;
				Log.e("register", "===送话费是否成功====" + rs.isReturnResult());
				Log.e("register", "===送话费是否成功，返回信息====" + rs.getReturnMessage());
				if (rs.isReturnResult()) {
					// The dialog is launched from the application context rather than an activity,
					// which Android allows only with FLAG_ACTIVITY_NEW_TASK.
					Intent intent = new Intent(AppContext.getInstance(), HuaFeiDialog.class);
					intent.putExtra("type", "1");
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					AppContext.getInstance().startActivity(intent);
				}
			}
		}
	};

	/**
	 * The parameters shadow the fields of the same name; handleLogin passes those same values.
	 */
	private void login(final String mUserName, final String mPassword) {

		new Thread() {
			public void run() {
				Message msg = new Message();
				LoginUserBean bean = null;
				try {
					bean = ApiClient.login(appContext, mUserName, mPassword);
					msg.what = 1;
				} catch (Exception e) {
					e.printStackTrace();
					msg.what = -1;
				}
				// If the request threw, bean is still null and goes out as message -1.
				msg.obj = bean;
				handler.sendMessage(msg);
			}
		}.start();
	}

	// 赠送话费
	private void RechargePhoneCard(final int UserId) {
		// Requests the gift for the given user id on a worker thread and posts the Result as
		// message 4, or as -1 if the call throws.
		new Thread() {
			public void run() {
				Message msg = new Message();
				Result isvalue = null;
				try {
					isvalue = ApiClient.RechargePhoneCard(appContext, UserId);
					msg.what = 4;
				} catch (Exception e) {
					e.printStackTrace();
					msg.what = -1;
				}
				msg.obj = isvalue;
				handler.sendMessage(msg);
			}
		}.start();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 按返回键时，转到主界面
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& AppContext.get("KEY_DOUBLE_CLICK_EXIT", true)) {
			Intent intent = new Intent(this, MainTabActivity.class);
			MainTabActivity.switchMode(2);
			startActivity(intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
