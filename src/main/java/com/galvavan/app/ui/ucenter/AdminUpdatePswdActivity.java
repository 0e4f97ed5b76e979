/*
 * A password-change screen for a signed-in user. onCreate loads the layout, keeps this activity
 * and a loading dialog in static fields, wires the header and form, and reads the user id. The
 * update button checks the three fields, then postData shows the dialog and calls
 * ApiClient.updateLoginPSWD on a worker thread. The static handler gets the outcome as what 1 or
 * -1 on its looper, dismisses the dialog, and on success logs out, opens login and closes this
 * screen.
 */
package com.galvavan.app.ui.ucenter;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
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

public class AdminUpdatePswdActivity extends Activity {

	protected static final String TAG = AdminUpdatePswdActivity.class
			.getSimpleName();

	private AppContext appContext;

	/**
	 * These are static so the static handler can reach them; they hold the instance most recently
	 * built by onCreate, which must run before any message arrives.
	 */
	private static AdminUpdatePswdActivity maty;
	private static LoadingDialog mLoadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.admin_updatepswd);

		appContext = (AppContext) getApplication();
		maty = AdminUpdatePswdActivity.this;
		mLoadingDialog = new LoadingDialog(maty);

		initHeadView("修改密码");
		initView();

		// When not logged in, the login screen opens but this one stays, and uid keeps 0 until a
		// click reads it again.
		if (!AppContext.getInstance().isLogin()) {
			UIHelper.showLoginActivity(this);
		} else {
			// The stored property is parsed from a decimal string into the int sent with the
			// request.
			uid = Integer.valueOf(AppContext.getInstance().getProperty(
					"user.uid"));
		}

	}

	TextView mHeadTitle;
	ImageView mback;

	private void initHeadView(String title) {
		mHeadTitle = (TextView) this.findViewById(R.id.default_head_title);
		mHeadTitle.setText(title);
		ImageButton mrefresh = (ImageButton) this
				.findViewById(R.id.default_head_update);
		// The refresh and headcut controls are hidden because only the title and back button are
		// used here.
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

	private int uid;
	private EditText et_oldpswd, et_newpswd, et_rnewpswd;
	private Button btn_update;
	private String newpswd, rnewpswd, oldpswd;

	public void initView() {
		et_oldpswd = (EditText) this.findViewById(R.id.et_oldpswd);
		et_newpswd = (EditText) this.findViewById(R.id.et_newpswd);
		et_rnewpswd = (EditText) this.findViewById(R.id.et_rnewpswd);
		btn_update = (Button) this.findViewById(R.id.btn_update);

		btn_update.setOnClickListener(myOnClick);
	}

	OnClickListener myOnClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_update:
				oldpswd = et_oldpswd.getText().toString().trim();
				newpswd = et_newpswd.getText().toString().trim();
				rnewpswd = et_rnewpswd.getText().toString()
						.trim();
				// uid is read again at click time, so a login finished after onCreate is used.
				if (AppContext.getInstance().isLogin()) {
					uid = Integer.valueOf(AppContext.getInstance()
							.getProperty("user.uid"));
				}
				// Checks run in order and the first failure toasts and returns; e.g. old "a", new
				// "b", confirm "c" passes three checks and stops at the mismatch.
				if (StringUtils.isEmpty(oldpswd)) {
					Toast.makeText(maty, "请输入原来密码!", Toast.LENGTH_LONG).show();
					return;
				} else if (StringUtils.isEmpty(newpswd)) {
					Toast.makeText(maty, "请输入新密码!", Toast.LENGTH_LONG).show();
					return;
				} else if (StringUtils.isEmpty(rnewpswd)) {
					Toast.makeText(maty, "请输入确认密码!", Toast.LENGTH_LONG).show();
					return;
				} else if (!newpswd.equals(rnewpswd)) {
					Toast.makeText(maty, "新密码前后不一致!", Toast.LENGTH_LONG).show();
					return;
				} else
					postData(uid, oldpswd, rnewpswd);
				break;
			}

		}
	};

	public static Handler mhander = new Handler() {

		public void handleMessage(Message msg) {
			// 停止
			mLoadingDialog.dismiss();
			if (msg.what == 1) {
				Result mResult = (Result) msg.obj;
				if (mResult.isReturnResult()) {
					Toast.makeText(maty, "修改成功!", Toast.LENGTH_LONG).show();
					// After a success the session is cleared and the user must sign in again.
					AppContext.getInstance().Logout();
					UIHelper.showLoginActivity(maty);
					maty.finish();
				} else {
					Toast.makeText(maty,
							"修改失败!" + mResult.getReturnMessage(),
							Toast.LENGTH_LONG).show();
				}
			} else if (msg.what == -1) {
				// For what -1 the exception sits in obj but only a plain failure toast is shown.
				Toast.makeText(maty, "修改失败!", Toast.LENGTH_LONG).show();
			}
		}

	};

	private void postData(final int value, final String uoldpswd,
			final String unewpswd) {
		mLoadingDialog.setLoadText("正在加载中。。。");
		mLoadingDialog.show();
		// The network call runs off the UI thread; only the handler touches views.
		new Thread() {
			public void run() {
				Message msg = new Message();
				try {
					Result mResult = ApiClient.updateLoginPSWD(appContext,
							value, uoldpswd, unewpswd);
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
