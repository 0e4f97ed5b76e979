/*
 * Lets a signed-in user set a transaction password, checked against an SMS verification code.
 * initView wires every view and starts on the second panel (new password, confirmation, code), so
 * the login-password panel stays hidden. Tapping the code button starts a 60-second TimeCount
 * lockout and calls BJY12Api.SendYZM; the raw response body is kept in get_yzm. The update button
 * is enabled only while all three fields hold text. Its click checks the inputs, compares the
 * typed code with get_yzm, then calls BJY12Api.SetActionPswd and closes the screen when the JSON
 * reply reports success.
 */
package com.galvavan.app.ui.ucenter;

import android.annotation.SuppressLint;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvavan.app.AppContext;
import com.galvavan.app.R;
import com.galvavan.app.api.remote.BJY12Api;
import com.galvavan.app.base.BaseActivity;
import com.galvavan.app.ui.dialog.LoadingDialog;
import com.galvavan.app.util.StringUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.json.JSONObject;

public class ActionPswdSetActivity extends BaseActivity implements TextWatcher {
	/**
	 * One listener serves the back, next, code and update buttons. In each case a failed check
	 * shows a toast and breaks out of the switch, so the later steps run only after every earlier
	 * check has passed.
	 */
	View.OnClickListener myOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.default_returnButton:
				self.finish();
				break;
			case R.id.btn_next:
				String loginpswd = et_loginpswd.getText().toString().trim();
				if (StringUtils.isEmpty(loginpswd)) {
					AppContext.showToastShort("请输入登录密码!");
					break;
				}else
					if (!loginpswd.equals(AppContext.PSWD())) {
						AppContext.showToastShort("登录密码错误，请重新输入！");
						break;
					}

					ll_first.setVisibility(View.GONE);
					ll_two.setVisibility(View.VISIBLE);
				break;
			case R.id.btn_yzm:
				String phone = AppContext.getInstance().getProperty(
						"user.phone");
				// The stored phone must be non-empty and pass isMobiPhoneNum before anything is
				// sent.
				if (StringUtils.isEmpty(phone)) {
					AppContext.showToastShort("用户手机号码不存在!");
					break;
				} else {
					if (!StringUtils.isMobiPhoneNum(phone)) {
						AppContext.showToastShort("用户手机号码不正确，你的验证码发送失败!");
						break;
					}
					// The countdown starts before the request is made, so the button stays locked
					// for the full period even if the request fails.
					time.start();
					SendYZM(phone);
				}
				break;
			case R.id.btn_update:
				// These values go into fields rather than locals, although only this case reads
				// them.
				newpswd=et_newpswd.getText().toString().trim();
				rnewpswd= et_rnewpswd.getText().toString().trim();
				yzm=et_yzm.getText().toString().trim();
				
				if (StringUtils.isEmpty(newpswd)) {
					AppContext.showToastShort("请输入交易密码");
					break;
				}else
				if (StringUtils.isEmpty(rnewpswd)) {
					AppContext.showToastShort("请输入确认交易密码!");
					break;
				}else
				if (!newpswd.equals(rnewpswd)) {
					AppContext.showToastShort("交易密码前后不一致!");
					break;
				}else
				if (StringUtils.isEmpty(yzm)) {
					AppContext.showToastShort("请输入验证码！");
					break;
				}else
				if (!yzm.equals(get_yzm)) {
						AppContext.showToastShort("请输入正确的验证码！");
						break;
				}else
					IsSetActionPswd(uid, rnewpswd, yzm);
		
				break;
			}
		}
	};

	protected static final String TAG = ActionPswdSetActivity.class.getSimpleName();
	private TimeCount time;
	/**
	 * self is assigned in initView and is what the back button finishes.
	 */
	private static ActionPswdSetActivity self;
	private LinearLayout ll_first, ll_two;
	private Button btn_next;
	private EditText et_loginpswd;
	private TextView tv_moblieshow, tv_oldyzmcolor;
	private EditText et_newpswd, et_rnewpswd;
	private static EditText et_yzm;
	private Button btn_update;
	private LinearLayout btn_yzm;
	private int uid;
	/**
	 * get_yzm is written only by the SendYZM success handler; the other three fields are filled on
	 * each update click.
	 */
	private String get_yzm, newpswd, rnewpswd, yzm;
	private static LoadingDialog mLoadingDialog;
	@Override
	protected int getLayoutId() {
	
		return R.layout.admin_actionpswdset;
	}

	private void initHeadView(String title) {
		TextView mHeadTitle = (TextView) findViewById(R.id.default_head_title);
		mHeadTitle.setText(title);
		ImageButton mrefresh =(ImageButton) findViewById(R.id.default_head_set);
		mrefresh.setVisibility(View.GONE);
		mrefresh.setOnClickListener(myOnClick);
		ImageView headcut =(ImageView) findViewById(R.id.headcut);
		headcut.setVisibility(View.GONE);
		
		ImageView mback = (ImageView) findViewById(R.id.default_returnButton);
		mback.setVisibility(View.VISIBLE);
		mback.setOnClickListener(myOnClick);
	}

	@Override
	public void initView() {
		self=ActionPswdSetActivity.this;
		mLoadingDialog = new LoadingDialog(self);
		initHeadView("设置支付密码");
		// Integer.valueOf throws NumberFormatException if the "user.uid" property is missing or
		// not numeric.
		uid=Integer.valueOf(AppContext.getInstance().getProperty("user.uid"));
		
		ll_first = (LinearLayout) findViewById(R.id.ll_first);
		ll_two = (LinearLayout) findViewById(R.id.ll_two);
		btn_next = (Button) findViewById(R.id.btn_next);
		btn_next.setOnClickListener(myOnClick);
		et_loginpswd = (EditText) findViewById(R.id.et_loginpswd);
		// The second panel is shown from the start. btn_next and the login-password check are
		// still wired but not reachable while ll_first stays hidden.
		ll_first.setVisibility(View.GONE);
		ll_two.setVisibility(View.VISIBLE);
		tv_moblieshow = (TextView) findViewById(R.id.tv_setphone);
		String showMobile = AppContext.getInstance().getProperty("user.phone");
		// A null phone becomes "" so that toCharArray cannot fail; the hint then shows no number.
		if (showMobile == null) showMobile = "";
		char[] chars = null;
		// This loop runs once, and break skips the masking when there are fewer than seven
		// characters. For example, "12345678901" is shown as "123****8901", while "12345" is shown
		// unchanged.
		for (int i = 0; i < 1; i++) {
			chars = showMobile.toCharArray();
			if (chars.length < 7) break;
			chars[3] = '*';
			chars[4] = '*';
			chars[5] = '*';
			chars[6] = '*';
		}
		tv_moblieshow.setText("请输入" + String.valueOf(chars) + "收到的短信验证码");
		et_newpswd=(EditText) findViewById(R.id.et_newpswd);
		et_rnewpswd=(EditText) findViewById(R.id.et_rnewpswd);
		et_yzm=(EditText) findViewById(R.id.et_yzm);
		et_newpswd.addTextChangedListener(this);
		et_rnewpswd.addTextChangedListener(this);
		et_yzm.addTextChangedListener(this);
		btn_update= (Button) findViewById(R.id.btn_update);
		btn_yzm= (LinearLayout) findViewById(R.id.btn_yzm);
		tv_oldyzmcolor= (TextView) findViewById(R.id.tv_oldyzmcolor);
		tv_oldyzmcolor.setTextColor(getResources().getColor(R.color.blue));
		btn_update.setOnClickListener(myOnClick);
		btn_yzm.setOnClickListener(myOnClick);
		// Runs for 60000 ms with a tick every 1000 ms; the ticks drive the label and the clickable
		// state of btn_yzm.
		time = new TimeCount(60000, 1000);// 构造CountDownTimer对象
	}

	@Override
	public void initData() {

	}

	@Override
	public void onClick(View view) {

	}
	private void SendYZM(String phone) {
		mLoadingDialog.setLoadText("正在获取验证码");
		mLoadingDialog.show();
		AsyncHttpResponseHandler SendYZMHandler = new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					mLoadingDialog.dismiss();
					// The whole body is kept as the code, with no parsing. If conversion throws,
					// the exception is passed to onFailure, which only dismisses the dialog.
					InputStream inputStream = new ByteArrayInputStream(responseBody);
					String json =StringUtils.toConvertString(inputStream);
					get_yzm = json;	
				} catch (Exception e) {
					e.printStackTrace();
					onFailure(statusCode, headers, responseBody, e);
				}
		
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] arg2, Throwable arg3) {
				mLoadingDialog.dismiss();
			}
			@Override
			public void onFinish() {
				// The dialog is also dismissed here, so it closes whichever callback path ends the
				// request.
				mLoadingDialog.dismiss();
			}
		};
		BJY12Api.SendYZM(phone, SendYZMHandler);
	}
	
	
	private void IsSetActionPswd(int uid, String password, String code) {
		mLoadingDialog.setLoadText("正在设置。。。");
		mLoadingDialog.show();
		AsyncHttpResponseHandler setActionHandler = new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					mLoadingDialog.dismiss();
					InputStream inputStream = new ByteArrayInputStream(responseBody);
					hideWaitDialog();
					String json =StringUtils.toConvertString(inputStream);
					Log.e("actionpswd", "====交易密码json:=="+json);

					// The reply must carry a boolean "returnResult" and a string "returnMessage".
					// If either is missing, a JSONException reaches the catch block and onFailure
					// closes the dialog without a toast.
					JSONObject jsonObject = new JSONObject(json);
					boolean isok = jsonObject.getBoolean("returnResult");
					String msg = jsonObject.getString("returnMessage");
					if (isok) {
						AppContext.showToastShort("设置交易密码成功！");
						// The activity closes only when returnResult is true; on false the server
						// message is added to the toast and the form stays open.
						finish();
					} else {
						AppContext.showToastShort("设置交易密码失败！"+msg);
					}

				} catch (Exception e) {
					e.printStackTrace();
					onFailure(statusCode, headers, responseBody, e);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] arg2, Throwable arg3) {
				mLoadingDialog.dismiss();
			}

			@Override
			public void onFinish() {
				mLoadingDialog.dismiss();
			}
		};
		BJY12Api.SetActionPswd(uid,password,code, setActionHandler);

	}




	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	/**
	 * Registered on all three fields, so a change to any of them re-reads all three instead of
	 * looking only at s. The untrimmed text is checked here, while the click handler checks
	 * trimmed values.
	 */
	@SuppressLint("NewApi")
	@Override
	public void afterTextChanged(Editable s) {
		String edt_yzm = et_yzm.getText().toString();
		String edt_new = et_newpswd.getText().toString();
		String edt_rnew = et_rnewpswd.getText().toString();
		if ( !StringUtils.isEmpty(edt_yzm) && !StringUtils.isEmpty(edt_new) && !StringUtils.isEmpty(edt_rnew)) {
			btn_update.setEnabled(true);
			// The enabled and disabled states also swap the background drawable and the text
			// colour, so the button's look matches whether it is clickable.
			btn_update.setBackground(getResources().getDrawable(R.drawable.vip_loginbtn_zisecolor));
			btn_update.setTextColor(ActionPswdSetActivity.this.getResources().getColor(R.color.white));
		} else {
			btn_update.setEnabled(false);
			btn_update.setBackground(getResources().getDrawable(R.drawable.vip_admin_btn_hui));
			btn_update.setTextColor(ActionPswdSetActivity.this.getResources().getColor(R.color.gray));
		}
	}
	/**
	 * Inner countdown that reaches into the outer activity's btn_yzm and tv_oldyzmcolor.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// Once the countdown ends, the label asks the user to request again and btn_yzm
			// becomes clickable.
			tv_oldyzmcolor.setText("重新获取验证码");
			tv_oldyzmcolor.setTextColor(ActionPswdSetActivity.this.getResources().getColor(R.color.red));
			btn_yzm.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Clickable is turned off on every tick, so the code button stays locked until
			// onFinish turns it back on.
			btn_yzm.setClickable(false);
			tv_oldyzmcolor.setTextColor(ActionPswdSetActivity.this.getResources().getColor(R.color.gray));
			// Integer division floors the remaining time; for example, 59500 ms shows as 59
			// seconds.
			tv_oldyzmcolor.setText("剩余" + millisUntilFinished / 1000 + "秒");
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ActionPswdSetActivity"); //统计页面
		MobclickAgent.onResume(this);          //统计时长
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ActionPswdSetActivity"); // 保证 onPageEnd 在 onPause 之前调用
		MobclickAgent.onPause(this);
	}
}
