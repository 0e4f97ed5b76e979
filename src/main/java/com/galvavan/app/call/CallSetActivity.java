/*
 * Settings screen for network calling that links to balance, top-up, recharge history, call
 * prompt, area code and free-credit screens. onCreate inflates the layout, sets up the header and
 * registers this activity as click listener on six rows. onClick routes each row by view id to the
 * screen it opens. The balance row opens only when GlobleVar.LoginUsername() is non-null and
 * otherwise shows LoginDialog. checkOtherClick routes by comparing view references instead of ids,
 * and sends the pay row through the same login check.
 */
package com.galvavan.app.call;

import com.galvavan.app.call.common.GlobleVar;
import com.galvavan.app.call.ui.LoginDialog;
import com.galvavan.app.call.ui.PayTwoActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galvavan.app.AppManager;
import com.galvavan.app.R;
import com.galvavan.app.call.ui.SelectCallTSDialog;
import com.galvavan.app.call.ui.SetQuHaoDialog;
import com.galvavan.app.call.ui.yue;
import com.galvavan.app.util.Util;

//定义界面，继承自Activity
public class CallSetActivity extends Activity implements View.OnClickListener {
	TextView mHeadTitle;
	ImageView mback;

	/**
	 * The rows are kept as fields so checkOtherClick can match a clicked view by identity.
	 */
	private View rl_gethuafei;
	private View rl_more_money;
	private View rl_more_pay;
	private View rl_czjl;
	private View rl_more_baohaotishi;
	private View rl_more_quhao;

	//通过回调方法的方式重写了onCreate()
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.call_set);
		// Must follow setContentView, because initHeadView looks up header views in the inflated
		// layout and would get null before it.
		initHeadView("网络电话设置");

		rl_more_money = findViewById(R.id.rl_more_money);
		rl_more_money.setOnClickListener(this);
		rl_more_pay = findViewById(R.id.rl_more_pay);
		rl_more_pay.setOnClickListener(this);
		rl_more_baohaotishi = findViewById(R.id.rl_more_baohaotishi);
		rl_more_baohaotishi.setOnClickListener(this);
		rl_more_quhao = findViewById(R.id.rl_more_quhao);
		rl_more_quhao.setOnClickListener(this);
		// The casts throw ClassCastException if these layout elements are not RelativeLayouts; the
		// other rows stay plain Views.
		rl_gethuafei = (RelativeLayout) findViewById(R.id.rl_gethuafei);
		rl_gethuafei.setOnClickListener(this);
		rl_czjl = (RelativeLayout) findViewById(R.id.rl_more_czjl);
		rl_czjl.setOnClickListener(this);
        
        // This check only shows a toast; the rows still work with no network.
        if(!Util.isNetWorkAvailable()) {
        	Toast.makeText(this, "网络连接不可用", Toast.LENGTH_SHORT).show();
        }
	}

	/**
	 * Hides the header's set button and image, and shows a back arrow that finishes this activity.
	 */
	private void initHeadView(String title) {

		mHeadTitle = (TextView) this.findViewById(R.id.default_head_title);
		mHeadTitle.setText(title);
		ImageButton setButton = (ImageButton) this
				.findViewById(R.id.default_head_set);
		setButton.setVisibility(View.GONE);
		ImageView headCut = (ImageView) findViewById(R.id.headcut);
		headCut.setVisibility(View.GONE);
		mback = (ImageView) this.findViewById(R.id.default_returnButton);
		mback.setVisibility(View.VISIBLE);
		mback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	protected void checkOtherClick(View sender) {
		// The prompt and area code branches do nothing on this path.
		if (sender == rl_more_baohaotishi) {

		} else if (sender == rl_more_quhao) {

		} else if (sender == rl_more_money) {

			// A null username counts as logged out, so the user gets the login dialog instead of
			// the balance screen.
			if (GlobleVar.LoginUsername() != null) {
				Intent intent = new Intent(CallSetActivity.this, yue.class);
				startActivity(intent);
			} else {

				Intent intent = new Intent(this, LoginDialog.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}

		} else if (sender == rl_more_pay) {
			if (GlobleVar.LoginUsername() != null) {
				Intent intent = new Intent(CallSetActivity.this,
						PayTwoActivity.class);
				startActivity(intent);
			} else {
				Intent intent = new Intent(this, LoginDialog.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		} else if (sender == rl_gethuafei) {
			Intent intent1 = new Intent(this, ShareActivity.class);
			// Only this path sets the extra "act" to "0" for ShareActivity; onClick opens it with
			// no extras.
			intent1.putExtra("act", "0");
			startActivity(intent1);
		}
	}

	@Override
	public void onClick(View v) {
		// Each case matches one row id registered in onCreate, so a click on an unregistered view
		// falls through to default and is ignored.
		switch (v.getId()) {
		case R.id.rl_more_money:
			if (GlobleVar.LoginUsername() != null) {
				Intent intent = new Intent(CallSetActivity.this, yue.class);
				startActivity(intent);
			} else {
				Intent intent = new Intent(this, LoginDialog.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
			break;
		case R.id.rl_more_pay:
			// Unlike the balance row, this opens the prepaid payment screen with no login check.
			Intent intent = new Intent(this, PayCallerByYFKActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			break;
		case R.id.rl_more_czjl: {
			Intent intent2 = new Intent(this, PhoneCardLogActivity.class);
			intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent2);
			break;
		}
		case R.id.rl_more_baohaotishi: {
			Intent intent1 = new Intent(this, SelectCallTSDialog.class);
			intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent1);
			break;
		}
		case R.id.rl_more_quhao: {
			Intent intent0 = new Intent(this, SetQuHaoDialog.class);
			intent0.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent0);

			break;
		}
		case R.id.rl_gethuafei: {
			Intent intent0 = new Intent(this, ShareActivity.class);
			intent0.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent0);
			break;
		}

		default:
			break;
		}
	}
}
