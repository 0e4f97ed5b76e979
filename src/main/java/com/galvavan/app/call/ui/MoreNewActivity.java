/*
 * Serves as a settings menu of four rows, and onClick dispatches their clicks by view id. The
 * balance row opens yue when GlobleVar holds a username and LoginDialog otherwise. The pay row
 * opens PayTwoActivity directly, and the other two rows open SelectCallTSDialog and
 * SetQuHaoDialog. initHeadView sets up the header, and the network check at creation only warns
 * with a toast.
 */
package com.galvavan.app.call.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galvavan.app.AppManager;
import com.galvavan.app.R;
import com.galvavan.app.call.common.GlobleVar;
import com.galvavan.app.ui.UcenterActivity;
import com.galvavan.app.util.Util;

public class MoreNewActivity extends Activity implements View.OnClickListener {
	ImageView mback;
	private View rl_more_quhao, rl_more_pay,rl_more_money,rl_more_baohaotishi;
	TextView mHeadTitle;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this); 
		setContentView(R.layout.more_new);		
		initHeadView("网络电话设置");
		rl_more_money = findViewById(R.id.rl_more_money);
		rl_more_money.setOnClickListener(this);
		rl_more_pay = findViewById(R.id.rl_more_pay);
		rl_more_pay.setOnClickListener(this);
		rl_more_baohaotishi = findViewById(R.id.rl_more_baohaotishi);
		rl_more_baohaotishi.setOnClickListener(this);
		rl_more_quhao = findViewById(R.id.rl_more_quhao);
		rl_more_quhao.setOnClickListener(this);		
		if(!Util.isNetWorkAvailable()){
			Toast.makeText(this, "网络连接不可用", 0).show();
		}
	}
	/**
	 * Hides the header's refresh button and headcut image and shows the back button. The layout
	 * must contain all four header views, since each lookup result is used without a null check.
	 */
	private void initHeadView(String title) {
		mHeadTitle =  (TextView) findViewById(R.id.default_head_title);
		mHeadTitle.setText(title);
		ImageButton mrefresh = (ImageButton)this .findViewById(R.id.default_head_update);
		mrefresh.setVisibility(View.GONE);
		ImageView headcut=(ImageView)this .findViewById(R.id.headcut);
		headcut.setVisibility(View.GONE);	

		mback = (ImageView) this .findViewById(R.id.default_returnButton);
		mback.setVisibility(View.VISIBLE);
		mback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// If UcenterActivity.self is set, finishing is enough. If it is null,
				// UcenterActivity is started first and this screen then finishes, so a
				// UcenterActivity is launched whenever none is recorded.
				if(UcenterActivity.self != null){
					MoreNewActivity.this.finish();
				}else{
					Intent intent = new Intent(MoreNewActivity.this,UcenterActivity.class);
					MoreNewActivity.this.startActivity(intent);
					MoreNewActivity.this.finish();	
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Compares the sender by reference against the row fields instead of by id. The quhao row does
	 * nothing here and the baohaotishi row only logs GlobleVar.setbaohao(). The money and pay rows
	 * both go to LoginDialog when no username is stored.
	 */
	protected void checkOtherClick(View sender) {
		if (sender == rl_more_baohaotishi) {
			Log.e("MoreNewActivity", "==rl_more_baohaotishi============"+GlobleVar.setbaohao());
		} else if (sender == rl_more_quhao) {
		} else if (sender == rl_more_money) {
			if(GlobleVar.LoginUsername()!=null){
				Intent intent = new Intent(this,yue.class);
				startActivity(intent);
			}else{
				Intent intent = new Intent(this,LoginDialog.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		} else if (sender == rl_more_pay) {
			if(GlobleVar.LoginUsername()!=null){
				Intent intent = new Intent(this,PayTwoActivity.class);
				startActivity(intent);
			}else{
				Intent intent = new Intent(this,LoginDialog.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}	
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_more_money:
			// Only a null username counts as logged out; an empty string still opens yue.
			if(GlobleVar.LoginUsername()!=null){
				Intent intent = new Intent(this,yue.class);
				startActivity(intent);
			}else{
				Intent intent = new Intent(this,LoginDialog.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
			break;
		case R.id.rl_more_pay:
			// Unlike the balance row, this opens PayTwoActivity without checking for a stored
			// username.
			Intent intent = new Intent(this,PayTwoActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			break;
		case R.id.rl_more_baohaotishi:
			Intent intent2 = new Intent(this, SelectCallTSDialog.class);
			intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent2);
			break;
		case R.id.rl_more_quhao:
			Intent intent3 = new Intent(this, SetQuHaoDialog.class);
			intent3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent3);
			break;
			
		default:
			break;
		}
	}
}
