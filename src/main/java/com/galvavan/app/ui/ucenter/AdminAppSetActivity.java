/*
 * Settings screen whose rows start an update check, open help or open about. It plugs into
 * BaseActivity by overriding getLayoutId, initView and initData. The update check runs only when
 * the network is available; it turns off the library's automatic popup and registers a listener,
 * then forces a check, so the listener decides what the user sees. The back button finishes the
 * screen, first starting UcenterActivity when its static self field is null.
 */
package com.galvavan.app.ui.ucenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galvavan.app.AppContext;
import com.galvavan.app.R;
import com.galvavan.app.base.BaseActivity;
import com.galvavan.app.call.ui.AboutActivity;
import com.galvavan.app.ui.UcenterActivity;
import com.galvavan.app.ui.dialog.LoadingDialog;
import com.galvavan.app.util.UIHelper;
import com.galvavan.app.util.Util;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

/**
 * 平台管理员app设置
 *
 */
@SuppressLint("NewApi")
public class AdminAppSetActivity extends BaseActivity {

	TextView mHeadTitle;
	ImageView mback;
	private RelativeLayout rl_more_checkupdate;
	private RelativeLayout rl_more_about;
	private LoadingDialog loading;
	private RelativeLayout rl_more_help;
	private AppContext appContext;
	/**
	 * Kept so the anonymous listeners can finish or start screens from this activity.
	 */
	private Activity aty;

	@Override
	protected int getLayoutId() {
		return R.layout.admin_appset;
	}

	@Override
	public void initView() {
		appContext = (AppContext) this.getApplication();
		aty = this;
		loading = new LoadingDialog(this);
		initHeadView("应用设置");
		initRLClickView();

		// The login screen is started with the application context, not this activity.
		if (!AppContext.getInstance().isLogin()) {
			UIHelper.showLoginActivity(appContext);
		}
	}

	@Override
	public void initData() {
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
				// A non-null UcenterActivity.self lets this screen just finish; otherwise
				// UcenterActivity is started before finishing.
				if (UcenterActivity.self != null) {
					aty.finish();
				} else {
					Intent intent = new Intent(aty, UcenterActivity.class);
					aty.startActivity(intent);
					aty.finish();
				}
			}
		});
	}

	public void initRLClickView() {
		rl_more_checkupdate = (RelativeLayout) findViewById(R.id.rl_more_checkupdate);
		rl_more_about = (RelativeLayout) findViewById(R.id.rl_more_about);
		rl_more_help = (RelativeLayout) findViewById(R.id.rl_more_help);
		rl_more_checkupdate.setOnClickListener(myOnClick);
		rl_more_about.setOnClickListener(myOnClick);
		rl_more_help.setOnClickListener(myOnClick);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	View.OnClickListener myOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			switch (arg0.getId()) {
			case R.id.rl_more_checkupdate:
				// With no network the check is skipped and only a toast is shown.
				if (Util.isNetWorkAvailable() == false) {
					Toast.makeText(AdminAppSetActivity.this, "网络连接不可用",
							Toast.LENGTH_SHORT).show();
				} else {
					// 检查更新
					UmengUpdateAgent.setUpdateAutoPopup(false);
					// The listener is registered through a static method on the agent and is
					// replaced each time this row is tapped.
					UmengUpdateAgent
							.setUpdateListener(new UmengUpdateListener() {

								@Override
								public void onUpdateReturned(int updateStatus,
										UpdateResponse updateInfo) {

									// Status values other than 1, 0 and 3 fall through the switch
									// and show nothing.
									switch (updateStatus) {

									case 1: // has no update
										Toast.makeText(AdminAppSetActivity.this,
												"没有更新", Toast.LENGTH_SHORT)
												.show();
										break;
									case 0: // has update
										UmengUpdateAgent.showUpdateDialog(
												AdminAppSetActivity.this,
												updateInfo);
										break;
									case 3: // time out
										Toast.makeText(AdminAppSetActivity.this,
												"超时", Toast.LENGTH_SHORT).show();
										break;
									}

								}

							});
					// Runs after the popup setting and the listener are in place, so this check's
					// result goes to that listener and not to an automatic dialog.
					UmengUpdateAgent.forceUpdate(AdminAppSetActivity.this);

				}
				break;
			case R.id.rl_more_help:
				// The help and about rows only open their screens; they do not check login or the
				// network.
				AdminAppSetActivity.this.startActivity(new Intent(AdminAppSetActivity.this,
						HelpCenterActivity.class));
				break;
			case R.id.rl_more_about:
				Intent intent = new Intent(AdminAppSetActivity.this,
						AboutActivity.class);
				AdminAppSetActivity.this.startActivity(intent);
				break;
			}

		}
	};

	/**
	 * Clicks are handled by myOnClick, which is attached to each row; this override does nothing.
	 */
	@Override
	public void onClick(View arg0) {
	}

}
