/*
 * Runs a two-step change of the logged-in user's mobile number. The user first requests a
 * verification code for the stored number and matches it, which swaps the old-number panel for the
 * new-number panel. The user then requests a code for the new number and sends the change with it.
 * Network calls run on background threads or async callbacks and report back through one Handler,
 * whose message codes (1, 3, 4, -1) decide which views and fields are updated.
 */
package com.galvavan.app.ui.ucenter;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.galvavan.app.api.remote.ApiClient;
import com.galvavan.app.api.remote.BJY12Api;
import com.galvavan.app.bean.Result;
import com.galvavan.app.ui.dialog.LoadingDialog;
import com.galvavan.app.util.StringUtils;
import com.galvavan.app.util.UIHelper;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public class AdminUpdateMobileActivity extends Activity {
	protected static final String TAG = AdminUpdateMobileActivity.class
			.getSimpleName();

	private AppContext appContext;

	/**
	 * Static, and overwritten by each onCreate, so the listeners, timers and handler always use
	 * the most recently created instance as their Context and as the activity they finish.
	 */
	private static AdminUpdateMobileActivity maty;
	private static LoadingDialog mLoadingDialog;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.admin_updatemobile);

		appContext = (AppContext) getApplication();
		maty = AdminUpdateMobileActivity.this;
		mLoadingDialog = new LoadingDialog(maty);

		initHeadView("修改手机号码");
		initView();

		// When not logged in, the login screen opens but this activity stays alive and uid keeps
		// its default 0, which is what a later change request would send.
		if (!AppContext.getInstance().isLogin()) {
			UIHelper.showLoginActivity(this);
		} else {
			// Integer.valueOf throws NumberFormatException if the stored uid property is not a
			// number.
			uid = Integer.valueOf(AppContext.getInstance().getProperty(
					"user.uid"));
		}
	}

	TextView mHeadTitle;
	ImageView mback;
	private TimeCount oldtime;
	private TimeCount newtime;

	/**
	 * Reuses a shared header layout: it sets the title, hides the refresh and headcut views, and
	 * shows a back button that finishes the activity.
	 */
	private void initHeadView(String title) {
		mHeadTitle = (TextView) this.findViewById(R.id.default_head_title);
		mHeadTitle.setText(title);
		ImageButton mrefresh = (ImageButton) this
				.findViewById(R.id.default_head_update);
		mrefresh.setVisibility(View.GONE);
		ImageView headcut = (ImageView) this.findViewById(R.id.headcut);
		headcut.setVisibility(View.GONE);

		mback = (ImageView) this.findViewById(R.id.default_returnButton);
		mback.setVisibility(View.VISIBLE);
		mback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				maty.finish();
			}
		});
	}

	private Button btn_oldyzm, btn_next, btn_newyzm, btn_update;
	private static EditText et_oldyzm, et_newyzm;
	private EditText et_oldmobile, et_newmobile;
	private int uid;
	LinearLayout ll_oldmoblie, ll_newmoblie;
	/**
	 * Codes returned by the server, kept for local comparison; they stay null until the handler
	 * gets message 3 or 4, so any typed code fails to match before then.
	 */
	private String get_oldyzm, get_newyzm;

	/**
	 * Only the old-number panel is visible at first; btn_next reveals the new-number panel.
	 */
	public void initView() {
		et_oldmobile = (EditText) this.findViewById(R.id.et_oldmoblie);
		et_oldyzm = (EditText) this.findViewById(R.id.et_oldyzm);
		btn_next = (Button) this.findViewById(R.id.btn_next);
		btn_oldyzm = (Button) this.findViewById(R.id.btn_oldyzm);
		et_newmobile = (EditText) this.findViewById(R.id.et_newmobile);
		et_newyzm = (EditText) this.findViewById(R.id.et_newyzm);
		btn_update = (Button) this.findViewById(R.id.btn_update);
		btn_newyzm = (Button) this.findViewById(R.id.btn_newyzm);

		btn_next.setOnClickListener(myOnClick);
		btn_oldyzm.setOnClickListener(myOnClick);
		btn_update.setOnClickListener(myOnClick);
		btn_newyzm.setOnClickListener(myOnClick);

		ll_oldmoblie = (LinearLayout) this.findViewById(R.id.ll_oldmoblie);
		ll_newmoblie = (LinearLayout) this.findViewById(R.id.ll_newmoblie);
		ll_oldmoblie.setVisibility(View.VISIBLE);
		ll_newmoblie.setVisibility(View.GONE);
	}

	OnClickListener myOnClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_update:
				String value2 = et_newyzm.getText().toString().trim();
				// The new-number code is checked only against the locally stored get_newyzm before
				// anything is sent.
				if (StringUtils.isEmpty(value2)
						|| !value2.equals(get_newyzm)) {
					Toast.makeText(maty, "请输入正确的验证码!", Toast.LENGTH_LONG)
							.show();
					return;
				}
				mLoadingDialog.setLoadText("正在加载中。。。");
				mLoadingDialog.show();
				// The new number is sent untrimmed, while the code has been trimmed.
				BJY12Api.ChangeUTelPhone(uid, et_newmobile.getText().toString(), value2, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						try {
							JSONObject jsonObject = new JSONObject(new String(responseBody, "UTF-8"));
							Result mResult = new Result();
							mResult.setReturnResult(jsonObject.getBoolean("returnResult"));
							mResult.setReturnMessage(jsonObject.getString("returnMessage"));
							mhander.obtainMessage(1, mResult).sendToTarget();
						} catch (Exception e) {
							// A body that is not valid JSON, or lacks either key, is routed to
							// onFailure, so the handler shows the same -1 failure toast as a
							// network error.
							onFailure(statusCode, headers, responseBody, e);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
						mhander.sendEmptyMessage(-1);
					}
				});
				break;
			case R.id.btn_oldyzm:
				// The timer is created before the empty check but started only after it passes, so
				// an empty number leaves the button clickable.
				oldtime = new TimeCount(60000, 1000,1);
				// The field is overwritten with the stored "user.phone" before it is read, so the
				// code always goes to the stored number, not to anything typed.
				et_oldmobile.setText(AppContext.getInstance().getProperty(
						"user.phone"));
				String phone1 = et_oldmobile.getText().toString();
				if (StringUtils.isEmpty(phone1)) {
					Toast.makeText(maty, "请输入注册时使用的手机号码!", Toast.LENGTH_LONG)
							.show();
					return;
				}
				oldtime.start();
				getYZM(phone1,1);
				break;
			case R.id.btn_next:
				String value = et_oldyzm.getText().toString().trim();
				// A successful match only swaps the panels; nothing about the old number is sent
				// to the server.
				if (StringUtils.isEmpty(value)
						|| !value.equals(get_oldyzm)) {
					Toast.makeText(maty, "请输入正确的验证码!", Toast.LENGTH_LONG)
							.show();
					return;
				}
				ll_oldmoblie.setVisibility(View.GONE);
				ll_newmoblie.setVisibility(View.VISIBLE);
				break;
			case R.id.btn_newyzm:
				newtime = new TimeCount(60000, 1000,2);
				String phone = et_newmobile.getText().toString();
				if (StringUtils.isEmpty(phone)) {
					Toast.makeText(maty, "请输入新手机号码!", Toast.LENGTH_LONG)
							.show();
					return;
				}
				newtime.start();
				getYZM(phone,2);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * A 60-second countdown that locks one of the two code buttons, chosen by type, and unlocks it
	 * when it ends.
	 */
	class TimeCount extends CountDownTimer {
		private int type; // 1表示用旧号码 倒计时发送 2表示发送新号码倒计时

		public TimeCount(long millisInFuture, long countDownInterval,int type) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
			this.type=type;
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			if(type==1){
				btn_oldyzm.setText("重新验证");
				btn_oldyzm.setClickable(true);
			}else if(type==2){
				btn_newyzm.setText("重新验证");
				btn_newyzm.setClickable(true);
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			if(type==1){
				// Integer division drops the remainder, e.g. 42500 ms left shows "42秒".
				btn_oldyzm.setText(millisUntilFinished / 1000+ "秒");
				btn_oldyzm.setClickable(false);
			}else if(type==2){
				btn_newyzm.setText(millisUntilFinished / 1000+ "秒");
				btn_newyzm.setClickable(false);
			}
			
		}
	}

	/**
	 * Created without a Looper while the activity is built on the main thread, so handleMessage
	 * runs on the UI thread even when background threads post to it.
	 */
	public Handler mhander = new Handler() {

		public void handleMessage(Message msg) {
			// 停止
			mLoadingDialog.dismiss();
			if (msg.what == 1) {
				Result mResult = (Result) msg.obj;
				if (mResult.isReturnResult()) {
					Toast.makeText(maty, "修改成功!", Toast.LENGTH_LONG).show();
					// After a successful change, the session is cleared and the user must log in
					// again.
					AppContext.getInstance().Logout();
					UIHelper.showLoginActivity(maty);
					maty.finish();
				} else {
					Toast.makeText(maty,
							"修改失败!" + mResult.getReturnMessage(),
							Toast.LENGTH_LONG).show();
				}
			} else if(msg.what==3){
				String value=(String) msg.obj;
				get_oldyzm=value;
				// When a code arrives, the running countdown is cancelled and the button is
				// unlocked at once, so another code can be requested right away.
				oldtime.cancel();
				btn_oldyzm.setText("重新验证");
				btn_oldyzm.setClickable(true);
			}else if(msg.what==4){
				String value=(String) msg.obj;
				get_newyzm=value;
				newtime.cancel();
				btn_newyzm.setText("重新验证");
				btn_newyzm.setClickable(true);
			}
			else if (msg.what == -1) {
				// Both a failed change request and a failed code request arrive here as -1, so
				// either one shows "修改失败!".
				Toast.makeText(maty, "修改失败!", Toast.LENGTH_LONG).show();
			}
		}

	};

	private void postData(final int uid, final String oldPassword,
			final String newPassword, final String code) {
		mLoadingDialog.setLoadText("正在加载中。。。");
		mLoadingDialog.show();
		new Thread() {
			public void run() {
				Message msg = new Message();
				try {
					Result mResult = ApiClient.UpdateActionPswd(appContext,
							uid, oldPassword, newPassword, code);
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
	
	
	/** 获取验证码 **/
	private void getYZM(final String UTelPhone,final int type) {
		// Type 1 maps to message 3, which stores the old-number code, and type 2 maps to message
		// 4, which stores the new-number code. The server's reply string becomes the code that
		// later input is compared against.
		mLoadingDialog.setLoadText("正在获取验证码");
		mLoadingDialog.show();
		new Thread() {
			public void run() {
				Message msg = new Message();
				String isvalue = null;
				try {
					isvalue = ApiClient.getYZM(appContext, UTelPhone);
					if(type==1){
						msg.what=3;
					}else if(type==2){
						msg.what=4;
					}
				} catch (Exception e) {
					e.printStackTrace();
					// On an exception, msg.obj stays null and the handler treats it as a general
					// failure, so get_oldyzm and get_newyzm keep their earlier values.
					msg.what = -1;
				}
				msg.obj = isvalue;
				mhander.sendMessage(msg);
			}
		}.start();
	}
	

}
