/*
 * Collects a new account's login name, password (typed twice), real name, phone, SMS code and
 * referrer, then registers it through ApiClient. Each network call (getYZM, register,
 * RechargePhoneCard) runs on its own Thread and posts a Message to the shared handler. The handler
 * acts on the main thread according to msg.what: 1 for the registration result, 3 for the returned
 * verification code, 4 for the recharge result. Registration is sent only after the typed code
 * equals the code stored from message 3, so getYZM must succeed first. A successful registration
 * saves the user through AppContext, opens MainTabActivity and starts RechargePhoneCard.
 */
package com.galvavan.app.ui;

import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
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
import com.galvavan.app.ui.dialog.LoadingDialog;
import com.galvavan.app.util.StringUtils;
import com.galvavan.app.util.Util;

public class RegisterActivity extends BaseActivity{

	protected static final String TAG = RegisterActivity.class.getSimpleName();
	
	private AppContext appContext;
	TextView mHeadTitle;
	ImageView mback;
	
	/**
	 * Created in initView and shown by register and getYZM; handler dismisses it on every message,
	 * including the -1 failure messages.
	 */
	private static LoadingDialog mLoadingDialog;
	private RegisterActivity self;
	private EditText et_loginname;
	private EditText et_newpswd;
	private EditText et_rpswd;
	private EditText et_name;
	private EditText et_phone;
	private EditText et_yzm;
	private EditText et_tjr;
	
	// 注册
	Button btn_register;
	// 登录
	Button btn_login;
	// 验证码
	Button btn_yzm;
	
	/**
	 * Filled from the form when btn_register is clicked; handler later reads loginname and rpswd
	 * when it stores the new user's credentials.
	 */
	private String loginname;
	private String newpswd;
	private String rpswd;
	private String name;
	private String phone;
	/**
	 * Set only by handler from message 3, never from the form; it stays null until a code request
	 * succeeds.
	 */
	private String yzm;
	private String tjr;
	public static final int REQUEST_CODE_INIT = 0;

	/**
	 * Counts 60000 ms in 1000 ms steps on btn_yzm; created in initView only when the network is
	 * available, otherwise on the first btn_yzm click.
	 */
	private TimeCount time;
	
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.btn_register:
			// Checks run in order and only the first failure shows a toast; e.g. matching
			// passwords with an empty phone stops at the phone check. The typed code goes into the
			// local yzm1 so the fetched yzm field is not overwritten.
			loginname = et_loginname.getText().toString().trim();
			newpswd = et_newpswd.getText().toString().trim();
			rpswd = et_rpswd.getText().toString().trim();
			name = et_name.getText().toString().trim();
			phone = et_phone.getText().toString().trim();
			String yzm1 = et_yzm.getText().toString().trim();
			tjr = et_tjr.getText().toString().trim();
			
			if (StringUtils.isEmpty(loginname)) {
				Toast.makeText(self, "请输入用户名!", Toast.LENGTH_LONG).show();
			} else if (StringUtils.isEmpty(newpswd)) {
		        Toast.makeText(self, "请输入新密码!", Toast.LENGTH_LONG).show();
		    }else if (StringUtils.isEmpty(rpswd)) {
			    Toast.makeText(self, "请输入确认密码!", Toast.LENGTH_LONG).show();
			}else if (!newpswd.equals(rpswd)) {
		        Toast.makeText(self, "新密码前后不一致!", Toast.LENGTH_LONG).show();
		    }else if(StringUtils.isEmpty(name)){
		    	Toast.makeText(self, "请输入真实姓名!", Toast.LENGTH_LONG).show();
		    }else if(StringUtils.isEmpty(phone)){
		    	Toast.makeText(self, "请输入手机号码!", Toast.LENGTH_LONG).show();
		    }else if(StringUtils.isEmpty(yzm)){
		    	Toast.makeText(self, "请输入验证码!", Toast.LENGTH_LONG).show();
		    }else if(!yzm1.equals(yzm)){
		    	Toast.makeText(self, "验证码错误!", Toast.LENGTH_LONG).show();
		    }
			else {
				
				// rpswd is sent as the password; the earlier equals check guarantees it matches
				// newpswd.
				register(loginname, rpswd, name, phone, yzm, tjr);

			}
			break;
		case R.id.btn_login:
			intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.btn_yzm:
			phone = et_phone.getText().toString().trim();
			if(StringUtils.isEmpty(phone)){
				Toast.makeText(self, "请输入手机号码!", Toast.LENGTH_LONG).show();
			}else{
				// While counting, onTick keeps btn_yzm unclickable, so this runs again only after
				// onFinish or message 3 re-enables it.
				if (time == null) {
					time = new TimeCount(60000, 1000);
				}
				time.start();
				getYZM(phone);
			}
			break;
		}
	}

	/**
	 * 覆写Handler类中handleMessage方法,接收从子线程发送过来的消息
	 */
	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (mLoadingDialog != null) {
				mLoadingDialog.dismiss();
			}
			// Message 1 carries the bean from register; a null bean means ApiClient returned
			// nothing and is reported as a timeout.
			if (msg.what == 1) {
				LoginUserBean user = (LoginUserBean) msg.obj;
				if (user == null) {
					Toast.makeText(appContext, "注册超时！", Toast.LENGTH_LONG).show();
				} else {
					Result res = user.getResult();
					if (res.OK()) {
						// The recharge request starts before finish(); its message 4 still reaches
						// this handler after the activity closes.
						RechargePhoneCard(user.getUser().getId());
						AppContext.Delivery(user.getUser().getDelivery()+"");
						GlobleVar.LoginUsername(user.getUser().getUTelPhone());
						// Account, password and remember-me are set on the user before
						// saveUserInfo so they are persisted with it.
						user.getUser().setAccount(loginname);
						AppContext.PSWD(rpswd);
						user.getUser().setPwd(rpswd);
						user.getUser().setRememberMe(true);
						AppContext.getInstance().saveUserInfo(user.getUser());
						hideWaitDialog();
						
						Intent intent = new Intent(self, MainTabActivity.class);
						startActivity(intent);
						finish();
					} else {
						// On a server-side rejection the stored login info is cleared and the
						// server's error text is shown.
						AppContext.getInstance().cleanLoginInfo();
						hideWaitDialog();
						AppContext.showToast(res.getErrorMessage());
					}
				}
			}else if(msg.what ==3){
				// Stores the server's code for the check in onClick, stops the countdown early and
				// re-enables the button for another request.
				yzm = (String) msg.obj;
				time.cancel();
				btn_yzm.setText("重新验证");
				btn_yzm.setClickable(true);
			}
			else if(msg.what ==4){
				Result rs = (Result) msg.obj;
				Log.e("register", "===送话费是否成功===="+rs.isReturnResult()+"");
				Log.e("register", "===送话费是否成功，返回信息===="+rs.getReturnMessage()+"");
				if (rs.isReturnResult()){
					// Started from the application context because this activity may already have
					// finished, which is why FLAG_ACTIVITY_NEW_TASK is added.
					Intent intent = new Intent(AppContext.getInstance(),
							HuaFeiDialog.class);
					intent.putExtra("type", "1");
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					AppContext.getInstance().startActivity(intent);
					
				}
			}
		}
	};
	
	/**
	 * 生成默认头部
	 * 
	 */
	private void initHeadView(String title) {
		// Hides the refresh button and headcut image and shows a back arrow that just finishes the
		// activity.
		mHeadTitle = (TextView) findViewById(R.id.default_head_title);

		mHeadTitle.setText(title);
		ImageButton mrefresh = (ImageButton) findViewById(R.id.default_head_update);
		mrefresh.setVisibility(View.GONE);

		ImageView headcut = (ImageView) findViewById(R.id.headcut);
		headcut.setVisibility(View.GONE);
		mback = (ImageView) findViewById(R.id.default_returnButton);
		mback.setVisibility(View.VISIBLE);

		mback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();

			}
		});

	}
	
	@Override
	public void initView() {
		appContext = (AppContext) this.getApplication();
		// self and mLoadingDialog must be set here before any click, since onClick, register and
		// getYZM use them.
		self = this;

		mLoadingDialog = new LoadingDialog(self);
		initHeadView("注册");
		
		 et_loginname = (EditText)findViewById(R.id.et_loginname);
		 et_newpswd = (EditText)findViewById(R.id.et_newpswd);
		 et_rpswd = (EditText)findViewById(R.id.et_rpswd);
		 et_name = (EditText)findViewById(R.id.et_name);
		 et_phone = (EditText)findViewById(R.id.et_phone);
		 et_yzm = (EditText)findViewById(R.id.et_yzm);
		 et_tjr = (EditText)findViewById(R.id.et_tjr);
		 btn_register = (Button) findViewById(R.id.btn_register);
		 btn_login = (Button) findViewById(R.id.btn_login);
		 btn_yzm = (Button) findViewById(R.id.btn_yzm);
		btn_register.setOnClickListener(this);
		btn_login.setOnClickListener(this);
		btn_yzm.setOnClickListener(this);
		// Without network only a toast is shown; time stays null and onClick creates it later.
		if (!Util.isNetWorkAvailable()) {
			Toast.makeText(this, "网络连接不可用", Toast.LENGTH_SHORT).show();
		}else{
			time = new TimeCount(60000, 1000);// 构造CountDownTimer对象
		}

	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_register;
	}

	@Override
	public void initData() {
		return;

	}
	
	/**
	 * 注册新用户
	 */
	private void register(final String LoginName, final String LoginPass, final String UName, final String UTelPhone, final String code, final String pLoginName) {
		// Worker posts what 1 with the bean (possibly null) or -1 on exception; for -1 the handler
		// only dismisses the dialog.
		mLoadingDialog.setLoadText("正在注册。。。");
		mLoadingDialog.show();

		new Thread() {
			public void run() {
				Message msg = new Message();
				LoginUserBean bean = null;
				try {

					bean = ApiClient.register(appContext, LoginName, LoginPass, UName, UTelPhone, code, pLoginName);
					msg.what = 1;
				} catch (Exception e) {
					e.printStackTrace();
					msg.what = -1;
				}
				msg.obj = bean;
				handler.sendMessage(msg);
			}
		}.start();
	}
	
	/**
	 * 获取手机验证码
	 */
	private void getYZM(final String UTelPhone) {
		mLoadingDialog.setLoadText("正在获取验证码");
		mLoadingDialog.show();

		new Thread() {
			public void run() {
				Message msg = new Message();
				String isvalue = null;
				try {

					// On exception message -1 is sent and the countdown keeps running to onFinish,
					// since only message 3 cancels it.
					isvalue = ApiClient.getYZM(appContext, UTelPhone);
					msg.what = 3;
				} catch (Exception e) {
					e.printStackTrace();
					msg.what = -1;
				}
				msg.obj = isvalue;
				handler.sendMessage(msg);
			}
		}.start();
	}
	
	/**
	 * Integer division gives whole seconds: the first tick at roughly 59999 ms left shows "59秒";
	 * onFinish restores the retry label.
	 */
	class TimeCount extends CountDownTimer {  
        public TimeCount(long millisInFuture, long countDownInterval) {  
            super(millisInFuture, countDownInterval);
        }  
  
        @Override  
        public void onFinish() {				//计时完毕时触发 
        	btn_yzm.setText("重新验证");  
        	btn_yzm.setClickable(true);  
        }  
  
        @Override  
        public void onTick(long millisUntilFinished){  //计时过程显示  
        	btn_yzm.setClickable(false);  
        	btn_yzm.setText(millisUntilFinished /1000 + "秒");  
        }  
    }  
	
	/**
	 * Sends the new user's id for a phone credit; the result arrives as message 4, or -1 if the
	 * call throws.
	 */
	private void RechargePhoneCard(final int UserId) {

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

}
