/*
 * Adds an account with a single-form screen: three fields are checked, then ApiClient.AddZFB is
 * called on a worker thread and a static Handler reports the outcome. The Handler reaches the
 * screen through the static maty and mLoadingDialog, which onCreate sets to the newest instance,
 * so onCreate must run before any result arrives.
 */
package com.galvavan.app.ui.ucenter;

import android.app.Activity;
import android.os.Bundle;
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
 * 添加支付宝
 */
public class AdminAddZFBActivity extends Activity {

	protected static final String TAG = AdminAddZFBActivity.class
			.getSimpleName();
	TextView mHeadTitle;
	ImageView mback;
	/**
	 * Static so the static handler can show toasts and finish the newest instance.
	 */
	private static AdminAddZFBActivity maty;
	private AppContext appContext;
	private Button btn_update;
	/**
	 * Replaced on each onCreate; the handler dismisses whichever dialog was created last.
	 */
	private static LoadingDialog mLoadingDialog;

	private EditText et_name, et_zfbaccount, et_mobile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.admin_addzfb);
		appContext = (AppContext) this.getApplication();
		maty = this;
		mLoadingDialog = new LoadingDialog(maty);
		initHeadView("添加支付宝");
		initView();
		if (!AppContext.getInstance().isLogin()) {
			UIHelper.showLoginActivity(this);
		} else {
			// Integer.valueOf throws NumberFormatException if the stored uid is null or not
			// numeric; when not logged in, uid stays 0 until the button reads it again.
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

	public void initView() {

		et_name = (EditText) findViewById(R.id.et_zfbname);
		et_zfbaccount = (EditText) findViewById(R.id.et_zfbaccount);
		et_mobile = (EditText) findViewById(R.id.et_mobile);

		btn_update = (Button) findViewById(R.id.btn_update);
		btn_update.setOnClickListener(myOnClick);
	}

	/**
	 * Created with no Looper argument, so it runs on the thread that first initialized this class.
	 */
	public static Handler mhander = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Dismissed before the result is examined, so the dialog closes on success, failure
			// and exceptions alike.
			mLoadingDialog.dismiss();
			if (msg.what == 1) {
				Result mResult = (Result) msg.obj;
				// A null Result shows nothing; only a successful result closes the screen.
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
			} else if (msg.what == -1) {
				Toast.makeText(maty, "添加失败!", Toast.LENGTH_LONG).show();
			}
		}

	};

	private String name, zfbaccount, mobile;

	private int uid;
	View.OnClickListener myOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			switch (arg0.getId()) {
			case R.id.btn_update:
				// Trimming makes input that is only spaces count as empty.
				name = et_name.getText().toString().trim();
				zfbaccount = et_zfbaccount.getText().toString().trim();
				mobile = et_mobile.getText().toString().trim();
				// The first empty field shows a toast and stops, and nothing is sent.
				if (StringUtils.isEmpty(name)) {
					Toast.makeText(maty, "请输入用户名!", Toast.LENGTH_LONG).show();
					return;
				}
				if (StringUtils.isEmpty(zfbaccount)) {
					Toast.makeText(maty, "请输入支付宝账号!", Toast.LENGTH_LONG).show();
					return;
				}
				if (StringUtils.isEmpty(mobile)) {
					Toast.makeText(maty, "请输入手机号码!", Toast.LENGTH_LONG).show();
					return;
				}
				// Reads uid again here so that a login done after onCreate is used.
				if (AppContext.getInstance().isLogin()) {
					uid = Integer.valueOf(AppContext.getInstance()
							.getProperty("user.uid"));
				}
				// The account is passed as CardNo and the mobile as Phone.
				postData(uid, zfbaccount, mobile);
				break;
			}

		}
	};

	/**
	 * Shows the loading dialog, then calls the server on a new thread and posts what 1 with the
	 * Result, or what -1 with the exception, to mhander.
	 */
	private void postData(final int uid, final String CardNo, final String Phone) {
		mLoadingDialog.setLoadText("正在加载中。。。");
		mLoadingDialog.show();
		new Thread() {
			@Override
			public void run() {
				Message msg = new Message();
				try {

					Result mResult = ApiClient.AddZFB(appContext, uid, CardNo,
							Phone);

					msg.what = 1;
					msg.obj = mResult;
				} catch (Exception e) {
					// Any exception during the call is turned into the generic failure toast in
					// the handler.
					e.printStackTrace();
					msg.what = -1;
					msg.obj = e;
				}
				mhander.sendMessage(msg);
			}
		}.start();
	}
}
