/*
 * Walks the user through changing the account phone number in two panels: first confirming an SMS
 * code sent to the stored number, then sending a code to a new number and submitting the change.
 * Every button feeds one shared click listener, which starts a 60-second TimeCount per panel, asks
 * for codes through SendYZM, and compares typed codes with the response bodies saved in get_oldyzm
 * and get_newyzm. A TextWatcher on the old-code field turns the next button on and off. The static
 * self and mLoadingDialog are set in initView, which must run before any request is made.
 */
package com.galvavan.app.ui.ucenter;

import android.annotation.SuppressLint;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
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

public class UpdateMobileActivity extends BaseActivity implements TextWatcher {
	/**
	 * Static so the HTTP callbacks can reach the activity to finish it after a successful change.
	 */
	private static UpdateMobileActivity self;
	private static LoadingDialog mLoadingDialog;
	private int uid;
	private TextView tv_moblieshow;
	private static EditText et_oldyzm;
	private Button btn_next;
	private String phone1;
	private String get_oldyzm;
	private LinearLayout btn_oldyzm;
	private TextView tv_oldyzmcolor;

	private EditText et_newmobile;
	private static EditText et_newyzm;
	private Button btn_update, btn_befor;
	private String get_newyzm;
	private String phone2;

	private LinearLayout btn_newyzm;
	private TextView tv_newyzmcolor;
	private TimeCount oldtime;
	private TimeCount newtime;

	private LinearLayout ll_oldmoblie, ll_newmoblie;

	/**
	 * Shared by all clickable views, including the back button wired in initHeadView.
	 */
	View.OnClickListener myOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String edt;
			switch (v.getId()) {
			case R.id.default_returnButton:
				finish();
				break;
			case R.id.btn_oldyzm:
				// A new timer is built on every click, but it only starts when a stored phone
				// number exists; type 1 sends its ticks to the old-panel controls.
				oldtime = new TimeCount(60000, 1000, 1);
				if (StringUtils.isEmpty(phone1)) {
					AppContext.showToastShort("请输入注册时使用的手机号码!");
				} else {
					oldtime.start();
					SendYZM(1, phone1);
				}
				break;
			case R.id.btn_next:
				// The typed code must equal the stored response body exactly after trimming; if no
				// code has arrived yet, get_oldyzm is null and equals returns false.
				edt = et_oldyzm.getText().toString().trim();
				if (StringUtils.isEmpty(phone1)) {
					AppContext.showToastShort("请输入注册时使用的手机号码!");
				} else if (StringUtils.isEmpty(edt) || !edt.equals(get_oldyzm)) {
					AppContext.showToastShort("请输入正确的验证码!");
				} else {
					// Passing the check only swaps panels; nothing is sent to the server at this
					// step.
					ll_oldmoblie.setVisibility(View.GONE);
					ll_newmoblie.setVisibility(View.VISIBLE);
				}
				break;

			case R.id.btn_newyzm:
				// Type 2 sends this timer's ticks to the new-panel controls.
				newtime = new TimeCount(60000, 1000, 2);
				phone2 = et_newmobile.getText().toString();
				if (StringUtils.isEmpty(phone2)) {
					AppContext.showToastShort("请输入新手机号码!");
				} else if (!StringUtils.isMobiPhoneNum(phone2)) {
					AppContext.showToastShort("用户手机号码不正确，你的验证码发送失败!");
				} else {
					newtime.start();
					SendYZM(2, phone2);
				}
				break;
			case R.id.btn_update:
				// The number is read again here, so whatever the field holds at submit time is
				// sent, even if it changed after its code was requested.
				phone2 = et_newmobile.getText().toString();
				if (StringUtils.isEmpty(phone2)) {
					AppContext.showToastShort("请输入新手机号码!");
				} else {
					edt = et_newyzm.getText().toString().trim();
					if (StringUtils.isEmpty(edt) || !edt.equals(get_newyzm)) {
						AppContext.showToastShort("请输入正确的验证码!");
					} else {
						// The code the user typed is sent along with the new number, not the
						// stored copy.
						ChangeUTelPhone(uid, phone2, edt);
					}
				}
				break;
			case R.id.btn_befor:
				// Going back keeps both stored codes and any running timers as they are.
				ll_oldmoblie.setVisibility(View.VISIBLE);
				ll_newmoblie.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected int getLayoutId() {
		return R.layout.admin_updatemobile;
	}

	@Override
	public void initView() {
		self = this;
		mLoadingDialog = new LoadingDialog(self);

		// Integer.valueOf throws NumberFormatException if the property is missing or not numeric,
		// so the uid must be stored before this screen opens.
		uid = Integer.valueOf(AppContext.getInstance().getProperty("user.uid"));

		initHeadView("修改手机号码");

		tv_moblieshow = (TextView) findViewById(R.id.tv_setphone);
		phone1 = AppContext.getInstance().getProperty("user.phone");

		// 隐藏手机号中间四位
		char[] ch = null;
		// Digits four to seven are replaced, e.g. 13812345678 shows as 138****5678; numbers
		// shorter than seven characters are shown unmasked and a null number shows as nothing.
		int i = 0;
		if (i == 0) {
			ch = phone1 == null ? new char[0] : phone1.toCharArray();
			if (ch.length >= 7) {
				ch[3] = '*';
				ch[4] = '*';
				ch[5] = '*';
				ch[6] = '*';
			}
		}
		tv_moblieshow.setText("请输入" + String.valueOf(ch) + "收到的短信验证码");

		et_oldyzm = (EditText) findViewById(R.id.et_oldyzm);
		btn_next = (Button) findViewById(R.id.btn_next);
		btn_oldyzm = (LinearLayout) findViewById(R.id.btn_oldyzm);
		tv_oldyzmcolor = (TextView) findViewById(R.id.tv_oldyzmcolor);
		tv_oldyzmcolor.setTextColor(getResources().getColor(R.color.blue));
		// Only the old-code field is watched, so the new panel's update button is never enabled or
		// disabled here.
		et_oldyzm.addTextChangedListener(this);

		et_newmobile = (EditText) findViewById(R.id.et_newmobile);
		et_newyzm = (EditText) findViewById(R.id.et_newyzm);
		btn_update = (Button) findViewById(R.id.btn_update);
		btn_newyzm = (LinearLayout) findViewById(R.id.btn_newyzm);
		tv_newyzmcolor = (TextView) findViewById(R.id.tv_newyzmcolor);
		tv_newyzmcolor.setTextColor(getResources().getColor(R.color.black));
		btn_befor = (Button) findViewById(R.id.btn_befor);

		btn_next.setOnClickListener(myOnClick);
		btn_oldyzm.setOnClickListener(myOnClick);
		btn_update.setOnClickListener(myOnClick);
		btn_newyzm.setOnClickListener(myOnClick);
		btn_befor.setOnClickListener(myOnClick);

		ll_oldmoblie = (LinearLayout) findViewById(R.id.ll_oldmoblie);
		ll_newmoblie = (LinearLayout) findViewById(R.id.ll_newmoblie);

		ll_oldmoblie.setVisibility(View.VISIBLE);
		ll_newmoblie.setVisibility(View.GONE);
	}

	@Override
	public void initData() {
	}
	
	@Override
	public void onClick(View v) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	@SuppressLint("NewApi")
	public void afterTextChanged(Editable s) {
		// Reads the old-code field directly rather than s, which is valid only because it is the
		// sole watched field.
		String edt = et_oldyzm.getText().toString();
		if (StringUtils.isEmpty(edt)) {
			btn_next.setEnabled(false);
			btn_next.setBackground(getResources().getDrawable(R.drawable.vip_admin_btn_hui));
			btn_next.setTextColor(getResources().getColor(R.color.gray));
		} else {
			btn_next.setEnabled(true);
			btn_next.setBackground(getResources().getDrawable(R.drawable.vip_loginbtn_zisecolor));
			btn_next.setTextColor(getResources().getColor(R.color.white));
		}
	}

	/**
	 * type picks which field stores the reply: 1 for the stored number, 2 for the new one.
	 */
	private void SendYZM(final int type, String phone) {
		mLoadingDialog.setLoadText("正在获取验证码");
		mLoadingDialog.show();
		AsyncHttpResponseHandler SendYZMHandler = new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					mLoadingDialog.dismiss();
					InputStream inputStream = new ByteArrayInputStream(responseBody);
					String json = StringUtils.toConvertString(inputStream);

					if (type == 1) {
						// The whole response body, trimmed, is taken as the code that later clicks
						// compare against.
						get_oldyzm = json.trim();
					} else if (type == 2) {
						get_newyzm = json.trim();
					}

				} catch (Exception e) {
					e.printStackTrace();
					// Any read error falls to onFailure, which only closes the dialog and leaves
					// the previously stored code in place.
					onFailure(statusCode, headers, responseBody, e);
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

		BJY12Api.SendYZM(phone, SendYZMHandler);
	}

	/**
	 * Expects a JSON body with a boolean returnResult and a string returnMessage.
	 */
	private void ChangeUTelPhone(int uid, String newPhone, String code) {
		mLoadingDialog.setLoadText("正在修改中。。。");
		mLoadingDialog.show();
		AsyncHttpResponseHandler ChangeUTelPhoneHandler = new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					mLoadingDialog.dismiss();
					InputStream inputStream = new ByteArrayInputStream(responseBody);
					String json = StringUtils.toConvertString(inputStream);

					JSONObject jsonObject = new JSONObject(json);
					// A missing key throws JSONException, which reaches onFailure, so the user
					// sees no toast at all.
					boolean isok = jsonObject.getBoolean("returnResult");
					String msg = jsonObject.getString("returnMessage");

					if (isok) {
						AppContext.showToastShort("修改成功!");
						// Closes the screen only after the server confirms the change.
						self.finish();
					} else {
						AppContext.showToastShort("修改失败!" + msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
					onFailure(statusCode, headers, responseBody, e);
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

		BJY12Api.ChangeUTelPhone(uid, newPhone, code, ChangeUTelPhoneHandler);
	}

	/**
	 * 请求倒计时
	 *
	 */
	class TimeCount extends CountDownTimer {
		/**
		 * 1 drives the old-panel controls and 2 the new-panel ones; any other value makes both
		 * callbacks do nothing.
		 */
		private int type;

		public TimeCount(long millisInFuture, long countDownInterval, int type) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
			this.type = type;
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// Turns the label red with resend text and makes the send control clickable again.
			if (type == 1) {
				oldtime.cancel();
				tv_oldyzmcolor.setText("重新获取验证码");
				tv_oldyzmcolor.setTextColor(getResources().getColor(R.color.red));
				btn_oldyzm.setClickable(true);
			} else if (type == 2) {
				newtime.cancel();
				tv_newyzmcolor.setText("重新获取验证码");
				tv_newyzmcolor.setTextColor(getResources().getColor(R.color.red));
				btn_newyzm.setClickable(true);
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			if (type == 1) {
				tv_oldyzmcolor.setTextColor(getResources().getColor(R.color.gray));
				// Integer division drops the fraction, e.g. 59400 ms left shows 59.
				tv_oldyzmcolor.setText("剩余" + millisUntilFinished / 1000 + "秒");
				// Set on every tick so the control stays unclickable for the whole countdown.
				btn_oldyzm.setClickable(false);
			} else if (type == 2) {
				tv_newyzmcolor.setTextColor(getResources().getColor(R.color.gray));
				tv_newyzmcolor.setText("剩余" + millisUntilFinished / 1000 + "秒");
				btn_newyzm.setClickable(false);
			}
		}
	}

	/**
	 * Hides the header's extra icons and shows a back button that finishes the activity through
	 * the shared listener.
	 */
	private void initHeadView(String title) {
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
	public void onResume() {
		super.onResume();
		// Page start here pairs with the page end in onPause, so the analytics library times each
		// visit.
		MobclickAgent.onPageStart("UpdateMobileActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("UpdateMobileActivity");
		MobclickAgent.onPause(this);
	}

}
