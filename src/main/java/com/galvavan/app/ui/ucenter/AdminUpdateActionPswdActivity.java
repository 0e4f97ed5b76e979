/*
 * Lets a logged-in user change their trade password, guarded by an SMS code. The code button reads
 * the stored phone, starts a 60-second countdown and fetches a code on a background thread. The
 * handler stores that code in get_yzm and unlocks the button. The submit button checks the fields
 * locally, including an exact match against get_yzm, then posts the change on another thread. On
 * success the handler logs the user out, opens the login screen and closes this one.
 */
package com.galvavan.app.ui.ucenter;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galvavan.app.AppContext;
import com.galvavan.app.AppManager;
import com.galvavan.app.R;
import com.galvavan.app.api.remote.ApiClient;
import com.galvavan.app.bean.Result;
import com.galvavan.app.ui.dialog.LoadingDialog;
import com.galvavan.app.util.StringUtils;
import com.galvavan.app.util.UIHelper;

/**
 * 修改交易密码
 * 
 */
public class AdminUpdateActionPswdActivity extends Activity {
	protected static final String TAG = AdminUpdateActionPswdActivity.class
			.getSimpleName();
	private AppContext appContext;
	private Button btn_update, btn_yzm;
	private EditText et_oldpswd, et_newpswd, et_rnewpswd;
	/**
	 * Static, like mLoadingDialog and maty, so each new instance replaces the previous one's
	 * references.
	 */
	private static EditText et_yzm;
	private int uid;
	/**
	 * get_yzm holds the code returned by the server and stays null until a fetch succeeds.
	 */
	private String oldpswd, newpswd, rnewpswd, yzm, get_yzm;
	private static LoadingDialog mLoadingDialog;
	TextView mHeadTitle;
	ImageView mback;
	private static AdminUpdateActionPswdActivity maty;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.admin_updateactionpswd);
		appContext = (AppContext) getApplication();
		maty = this;
		mLoadingDialog = new LoadingDialog(maty);
		initHeadView("修改交易密码");
		initView();
		if (!AppContext.getInstance().isLogin()) {
			// When not logged in, uid stays 0 until the submit path rereads it.
			UIHelper.showLoginActivity(AdminUpdateActionPswdActivity.this);
		} else {
			uid = Integer.valueOf(AppContext.getInstance()
					.getProperty("user.uid"));
		}
	}

	private void initHeadView(String title) {
		mHeadTitle = (TextView) findViewById(R.id.default_head_title);
		mHeadTitle.setText(title);
		ImageButton mrefresh = (ImageButton) findViewById(R.id.default_head_update);
		mrefresh.setVisibility(View.GONE);
		ImageView headcut = (ImageView) findViewById(R.id.headcut);
		headcut.setVisibility(View.GONE);
		mback = (ImageView) findViewById(R.id.default_returnButton);
		mback.setVisibility(View.VISIBLE);
		mback.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				maty.finish();
			}
		});

	}

	public void initView() {
		et_oldpswd = (EditText) findViewById(R.id.et_oldpswd);
		et_newpswd = (EditText) findViewById(R.id.et_newpswd);
		et_rnewpswd = (EditText) findViewById(R.id.et_rnewpswd);
		et_yzm = (EditText) findViewById(R.id.et_yzm);
		btn_update = (Button) findViewById(R.id.btn_update);
		btn_yzm = (Button) findViewById(R.id.btn_yzm);
		btn_update.setOnClickListener(myOnClick);
		btn_yzm.setOnClickListener(myOnClick);
		// 60000 ms in 1000 ms steps drives the countdown text on btn_yzm.
		time = new TimeCount(60000, 1000);
	}

	private TimeCount time;

	/**
	 * 提交数据
	 * 
	 * @param uid
	 * @param oldPassword
	 * @param newPassword
	 * @param code
	 */
	private void postData(final int uid, final String oldPassword,
			final String newPassword, final String code) {
		// Both network actions share one static dialog, which the handler dismisses for every
		// message.
		mLoadingDialog.setLoadText("正在加载中。。。");
		mLoadingDialog.show();
		new Thread() {
			public void run() {
				Message msg = new Message();// 创建消息对象
				try {
					// 提交修改
					Result mResult = ApiClient.UpdateActionPswd(appContext,
							uid, oldPassword, newPassword, code);
					// what 1 marks a completed update call; the server's verdict is inside the
					// Result.
					msg.what = 1;
					msg.obj = mResult;
				} catch (Exception e) {
					e.printStackTrace();
					msg.what = -1;
					msg.obj = e;
				}
				mhander.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * 设置点击事件
	 */
	View.OnClickListener myOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_yzm:// 获取验证码
				// The code goes to the phone saved in app properties, not to anything typed on
				// this screen.
				String phone = AppContext.getInstance().getProperty(
						"user.phone");
				if (StringUtils.isEmpty(phone)) {
					Toast.makeText(maty, "用户手机号码不存在!", Toast.LENGTH_LONG)
							.show();
					return;
				} else {
					// The countdown starts before the request, so the button is locked while the
					// code is fetched.
					time.start();
					getYZM(phone);
				}
				break;
			case R.id.btn_update:// 提交数据
				// Inputs are trimmed, so a field holding only spaces counts as empty.
				oldpswd = et_oldpswd.getText().toString().trim();
				newpswd = et_newpswd.getText().toString().trim();
				rnewpswd = et_rnewpswd.getText().toString().trim();
				yzm = et_yzm.getText().toString().trim();
				if (StringUtils.isEmpty(oldpswd)) {// 原密码
					Toast.makeText(maty, "请输入原来密码!", Toast.LENGTH_LONG).show();
					return;
				} else if (StringUtils.isEmpty(newpswd)) {// 新密码
					Toast.makeText(maty, "请输入新密码!", Toast.LENGTH_LONG).show();
					return;
				} else if (StringUtils.isEmpty(rnewpswd)) {// 重复密码
					Toast.makeText(maty, "请输入确认密码!", Toast.LENGTH_LONG).show();
					return;
				} else if (!newpswd.equals(rnewpswd)) {
					Toast.makeText(maty, "新密码前后不一致!", Toast.LENGTH_LONG).show();
					return;
				} else if (StringUtils.isEmpty(yzm)) {// 验证码
					Toast.makeText(maty, "请输入验证码!", Toast.LENGTH_LONG).show();
					return;
				} else if (!yzm.equals(get_yzm)) {// 验证码
					Toast.makeText(maty, "请输入正确的验证码!", Toast.LENGTH_LONG).show();
					return;
				} else {
					// The uid is reread at submit time in case login finished after onCreate; by
					// this point newpswd equals rnewpswd, so either can be posted.
					if (AppContext.getInstance().isLogin()) {
						uid = Integer.valueOf(AppContext.getInstance()
								.getProperty("user.uid"));
					}
					// 向服务器post提交修改后的密码
					postData(uid, oldpswd, rnewpswd, yzm);
				}
				break;
			default:
				break;
			}
		}
	};
	/**
	 * 处理修改和获取验证码的返回结果
	 */
	public Handler mhander = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Every message, success or failure, closes the shared loading dialog first.
			mLoadingDialog.dismiss();
			if (msg.what == 1) {
				Result mResult = (Result) msg.obj;
				// On success the stored login is cleared, so the user must sign in again with the
				// new password.
				if (mResult.isReturnResult()) {
					Toast.makeText(maty, "修改成功!", Toast.LENGTH_LONG).show();
					// 清除cookie中的用户信息
					AppContext.getInstance().Logout();
					// 转到login界面
					UIHelper.showLoginActivity(maty);
					maty.finish();
				} else {
					Toast.makeText(maty,
							"修改失败!" + mResult.getReturnMessage(),
							Toast.LENGTH_LONG).show();
				}
			} else if (msg.what == 3) {
				// what 3 comes only from getYZM. The countdown is cancelled early because a code
				// has arrived.
				String yzm = (String) msg.obj;
				get_yzm = yzm;
				time.cancel();
				btn_yzm.setText("重新验证");
				btn_yzm.setClickable(true);
			} else if (msg.what == -1) {
				Toast.makeText(maty, "修改失败!", Toast.LENGTH_LONG).show();
			}

		};
	};

	/**
	 * 获取验证码
	 * 
	 * @param UTelPhone
	 */
	private void getYZM(final String UTelPhone) {
		mLoadingDialog.setLoadText("正在获取验证码");
		mLoadingDialog.show();
		new Thread() {
			public void run() {
				Message msg = new Message();// 创建消息对象
				String isvalue = null;
				try {
					// 获取验证码
					isvalue = ApiClient.getYZM(appContext, UTelPhone);
					msg.what = 3;
				} catch (Exception e) {
					e.printStackTrace();
					msg.what = -1;
				}
				// obj is assigned after the try block, so a failed fetch sends a null obj with
				// what -1.
				msg.obj = isvalue;
				mhander.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * Counts down while a code is pending and restores the button when time runs out.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			btn_yzm.setText("重新验证");
			btn_yzm.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			btn_yzm.setClickable(false);
			// Shows whole seconds left; for example, 45000 ms remaining shows "45秒".
			btn_yzm.setText(millisUntilFinished / 1000 + "秒");
		}
	}

}
