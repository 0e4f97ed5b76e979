/*
 * Collects a new bank card in two panels of one layout and sends it to the server. The first panel
 * checks three typed fields before showing the second. The second panel needs a branch name, a
 * valid phone number, a bank key and three region IDs; then postData calls ApiClient.AddCard on a
 * worker thread. A static Handler gets the result, and also takes what 2 and what 3 messages that
 * refresh the region and bank labels. That Handler reaches the screen only through the static
 * fields set in onCreate, so it acts on the most recently created instance.
 */
package com.galvavan.app.ui.ucenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galvavan.app.AppContext;
import com.galvavan.app.AppManager;
import com.galvavan.app.R;
import com.galvavan.app.api.remote.ApiClient;
import com.galvavan.app.bean.Result;
import com.galvavan.app.call.common.GlobleVar;
import com.galvavan.app.ui.dialog.LoadingDialog;
import com.galvavan.app.util.StringUtils;
import com.galvavan.app.util.UIHelper;

/**
 * 添加银行卡
 */
public class AdminAddYHKActivity extends Activity {

	protected static final String TAG = AdminAddYHKActivity.class
			.getSimpleName();
	TextView mHeadTitle;
	ImageView mback;
	/**
	 * Static reference to the latest created instance; the static handler and the click listener
	 * use it for toasts, finishing and starting screens.
	 */
	private static AdminAddYHKActivity maty;
	private AppContext appContext;
	private Button btn_next01;
	private Button btn_next02;
	private Button btn_nextgo;
	private LinearLayout ll_01, ll_02;
	private RelativeLayout rl_cunchuka, rl_user_area;
	/**
	 * Static so the static handler can write the chosen bank and region into them.
	 */
	private static TextView tv_cunchunka, tv_area;
	private EditText et_kfname1, et_zhihangname, et_yhkno, et_sfzno, et_phone;

	/**
	 * Static so the handler can dismiss it; it is replaced in each onCreate, so handler messages
	 * act on the newest instance's dialog.
	 */
	private static LoadingDialog mLoadingDialog;
	/**
	 * Written from outside (the bank list screen sets these before posting what 3); they are
	 * cleared each time this screen is created.
	 */
	public static String cunchuText = "", cunchuKey = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The view lookups in the init methods need setContentView to have run first, and
		// mLoadingDialog must exist before any handler message or postData call.
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.admin_addyhk01);
		appContext = (AppContext) this.getApplication();
		maty = this;
		// Clearing the bank selection makes the btn_next2 check on cunchuKey fail until a bank is
		// picked again on this screen.
		cunchuText = "";
		cunchuKey = "";
		mLoadingDialog = new LoadingDialog(maty);
		initHeadView("添加银行卡");
		initView01();
		initView02();

		if (!AppContext.getInstance().isLogin()) {
			UIHelper.showLoginActivity(this);
		} else {
			// Integer.valueOf throws NumberFormatException if the stored property is null or not a
			// decimal integer; when not logged in, uid stays 0 until btn_next2 reads it again.
			uid = Integer.valueOf(AppContext.getInstance()
					.getProperty("user.uid"));
		}

	}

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
			public void onClick(View arg0) {
				maty.finish();
			}
		});
	}

	/**
	 * 填写开户信息
	 */
	public void initView01() {
		// All three buttons share myOnClick, which branches on the view id; the screen starts with
		// only the first panel visible.
		ll_01 = (LinearLayout) findViewById(R.id.ll_01);
		ll_02 = (LinearLayout) findViewById(R.id.ll_02);
		btn_next01 = (Button) findViewById(R.id.btn_next1);
		btn_next02 = (Button) findViewById(R.id.btn_next2);
		btn_nextgo = (Button) findViewById(R.id.btn_nextgo);
		btn_next01.setOnClickListener(myOnClick);
		btn_next02.setOnClickListener(myOnClick);
		btn_nextgo.setOnClickListener(myOnClick);
		et_kfname1 = (EditText) findViewById(R.id.et_khname);
		et_yhkno = (EditText) findViewById(R.id.et_yhkno);
		et_sfzno = (EditText) findViewById(R.id.et_sfzno);
		ll_01.setVisibility(View.VISIBLE);
		ll_02.setVisibility(View.GONE);
	}

	/**
	 * 选择银行|填写支行、手机号与地区
	 */
	public void initView02() {
		// Tapping either row opens a chooser screen; the choice is not returned by result but
		// shown later through handler messages.
		rl_cunchuka = (RelativeLayout) findViewById(R.id.rl_cunchuka);
		tv_cunchunka = (TextView) findViewById(R.id.tv_cunchunka);
		rl_user_area = (RelativeLayout) findViewById(R.id.rl_user_area);
		tv_area = (TextView) findViewById(R.id.tv_area);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_zhihangname = (EditText) findViewById(R.id.et_zhihangname);
		rl_cunchuka.setOnClickListener(myOnClick);
		rl_user_area.setOnClickListener(myOnClick);
	}

	/**
	 * A Handler built with no argument uses the Looper of the thread that first initializes this
	 * class, and handleMessage runs on that thread.
	 */
	public static Handler mhander = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Runs for every message, including what 2 and 3, so a label refresh also closes the
			// loading dialog.
			mLoadingDialog.dismiss();
			// what 1 means the server call returned; a null Result shows no toast, and only a
			// successful result closes the screen.
			if (msg.what == 1) {
				Result mResult = (Result) msg.obj;
				if (mResult != null) {
					if (mResult.isReturnResult()) {

						Toast.makeText(maty, "添加成功!", Toast.LENGTH_LONG).show();
						maty.finish();
					} else {
						Toast.makeText(maty,
								"添加失败!" + mResult.getReturnMessage(),
								Toast.LENGTH_LONG).show();
					}
				}
			} else if (msg.what == 2) {

				// The three region strings are joined with no separator, so "A", "B" and "C"
				// display as "ABC".
				tv_area.setText(AppContext.ShengFen() + AppContext.ShiQu()
						+ AppContext.XianCheng());

			} else if (msg.what == 3) {

				tv_cunchunka.setText(cunchuText);

			} else if (msg.what == -1) {
				// what -1 comes from an exception in postData; the exception stored in msg.obj is
				// not shown.
				Toast.makeText(maty, "添加失败!", Toast.LENGTH_LONG).show();
			}
		}

	};

	/**
	 * Filled from the inputs when the buttons are pressed; the first panel's values stay stored
	 * while the second panel is shown.
	 */
	private String kfname, yhkno, sfzno, phone, zhihangname;

	private int uid;
	View.OnClickListener myOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			switch (arg0.getId()) {
			case R.id.rl_user_area:
				Intent sf = new Intent(maty, SelectShengFenActivity.class);
				sf.putExtra("type", "2");
				maty.startActivity(sf);

				break;
			case R.id.btn_next1:
				// Trimming makes input that is only spaces count as empty.
				kfname = et_kfname1.getText().toString().trim();
				yhkno = et_yhkno.getText().toString().trim();
				sfzno = et_sfzno.getText().toString().trim();
				// The checks run in order, and the first one that fails shows a toast and returns,
				// so the first panel stays visible.
				if (StringUtils.isEmpty(kfname)) {
					Toast.makeText(maty, "请输入开户名!", Toast.LENGTH_LONG).show();
					return;
				}
				if (StringUtils.isEmpty(yhkno)) {
					Toast.makeText(maty, "请输入银行卡卡号!", Toast.LENGTH_LONG).show();
					return;
				}
				if (StringUtils.isEmpty(sfzno)) {
					Toast.makeText(maty, "请输入身份证号码!", Toast.LENGTH_LONG).show();
					return;
				}

				ll_01.setVisibility(View.GONE);
				ll_02.setVisibility(View.VISIBLE);
				break;
			case R.id.rl_cunchuka:
				Intent intent = new Intent(maty, AdminBankListActivity.class);
				maty.startActivity(intent);
				break;
			case R.id.btn_nextgo:
				// Going back only hides the second panel; text already typed in either panel is
				// kept.
				ll_01.setVisibility(View.VISIBLE);
				ll_02.setVisibility(View.GONE);
				break;
			case R.id.btn_next2:
				// Checks run in this order: branch name, phone present, phone format, bank key,
				// region IDs; each failure stops with a toast.
				phone = et_phone.getText().toString().trim();
				zhihangname = et_zhihangname.getText().toString().trim();
				if (StringUtils.isEmpty(zhihangname)) {
					Toast.makeText(maty, "请输入支行名称!", Toast.LENGTH_LONG).show();
					return;
				}
				if (StringUtils.isEmpty(phone)) {
					Toast.makeText(maty, "请输入手机号码!", Toast.LENGTH_LONG).show();
					return;
				}
				if (!GlobleVar.isMobileNO(phone)) {
					Toast.makeText(maty, "手机号码格式不正确", Toast.LENGTH_SHORT)
							.show();
					return;
				}
				if (StringUtils.isEmpty(cunchuKey)) {
					Toast.makeText(maty, "请选择银行!", Toast.LENGTH_LONG).show();
					return;
				}
				// Province, city and county IDs must all be present before Integer.valueOf below.
				if (StringUtils.isEmpty(AppContext.ShengFenID())
						|| StringUtils.isEmpty(AppContext.ShiQuID())
						|| StringUtils.isEmpty(AppContext.XianChengID())) {
					Toast.makeText(maty, "请选择收货地址!", Toast.LENGTH_LONG).show();
					return;
				}
				// The IDs go through int and back to String, so "007" is sent as "7", and a
				// non-numeric ID throws NumberFormatException.
				int s1 = Integer.valueOf(AppContext.ShengFenID());
				int s2 = Integer.valueOf(AppContext.ShiQuID());
				int s3 = Integer.valueOf(AppContext.XianChengID());
				Log.e("xq", "=选择得省份ID是：==" + s1);
				Log.e("xq", "=选择得市级ID是：==" + s2);
				Log.e("xq", "=选择得县级ID是：==" + s3);
				// Reads uid again when the user submits, so a login finished after onCreate is
				// used here.
				if (AppContext.getInstance().isLogin()) {
					uid = Integer.valueOf(AppContext.getInstance()
							.getProperty("user.uid"));
				}
				// The bank is sent as the key cunchuKey, not the display text cunchuText.
				postData(uid, cunchuKey, yhkno, phone,
						sfzno, String.valueOf(s1), String.valueOf(s2),
						String.valueOf(s3));

				break;
			}

		}
	};

	/**
	 * 请求后台添加用户银行卡信息
	 */
	private void postData(final int uid, final String Bank,
			final String CardNo, final String Phone, final String CardID,
			final String Province, final String City, final String County) {
		// Shows the dialog on the calling thread and runs the network call on a new thread; the
		// result always comes back as a handler message, where the dialog is dismissed.
		mLoadingDialog.setLoadText("正在加载中。。。");
		mLoadingDialog.show();
		new Thread() {
			@Override
			public void run() {
				Message msg = new Message();
				try {

					Result mResult = ApiClient.AddCard(appContext, uid, Bank,
							CardNo, Phone, CardID, Province, City, County);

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
}
