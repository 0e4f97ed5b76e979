/*
 * Gives each screen a fixed setup order, from registration through the initView and initData
 * hooks, and one ProgressDialog that is reused for every wait.
 */
package com.galvavan.app.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;

import com.galvavan.app.AppManager;
import com.galvavan.app.ui.dialog.DialogControl;

import butterknife.ButterKnife;

/**
 * 界面基类: onCreate registers the screen with AppManager, sets getLayoutId() as the content view
 * (when it is not 0), injects its @InjectView fields, then calls initView() and initData().
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener, DialogControl {

	/** Shared load state: 0 idle, 1 loading. */
	public static int mState = 0;

	/**
	 * Created on the first showWaitDialog call and reused after that. It stays null if no wait was
	 * ever shown.
	 */
	private ProgressDialog mWaitDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		if (getLayoutId() != 0) {
			setContentView(getLayoutId());
		}
		// Injection has to follow setContentView so that the views exist, and initView has to
		// follow injection so that the fields are already set.
		ButterKnife.inject(this);
		initView();
		initData();
	}

	@Override
	protected void onDestroy() {
		// Dismissed here so that a dialog still showing does not outlive its window.
		hideWaitDialog();
		// Takes the screen off AppManager's stack so finishAllActivity never reaches an activity
		// that has been destroyed.
		AppManager.getAppManager().finishActivity(this);
		super.onDestroy();
	}

	protected int getLayoutId() {
		return 0;
	}

	public abstract void initView();

	public abstract void initData();

	@Override
	public ProgressDialog showWaitDialog() {
		return showWaitDialog("加载中…");
	}

	@Override
	public ProgressDialog showWaitDialog(int resid) {
		return showWaitDialog(getString(resid));
	}

	@Override
	public ProgressDialog showWaitDialog(String text) {
		if (mWaitDialog == null) {
			mWaitDialog = new ProgressDialog(this);
		}
		mWaitDialog.setMessage(text);
		// Skipped while the activity is finishing, because showing a dialog over a window being
		// torn down can fail. The dialog is still returned, carrying its new message.
		if (!isFinishing()) {
			mWaitDialog.show();
		}
		return mWaitDialog;
	}

	@Override
	public void hideWaitDialog() {
		if (mWaitDialog != null && mWaitDialog.isShowing()) {
			mWaitDialog.dismiss();
		}
	}
}
