/*
 * Dial screen (titled 拨号) that only sets up a shared header bar and warns with a short toast when
 * no network is available. getLayoutId supplies the layout, and initView takes the application
 * object, builds the header and checks connectivity; the click handler and lifecycle overrides add
 * nothing of their own.
 */
package com.galvavan.app.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galvavan.app.AppContext;
import com.galvavan.app.R;
import com.galvavan.app.base.BaseActivity;
import com.galvavan.app.util.Util;

@SuppressLint("NewApi")
public class CallActivity extends BaseActivity{
	TextView mHeadTitle;//头部标题
	ImageView mback;
	
	private AppContext appContext;
	private int uid;
	private Activity aty;
	@Override
	protected int getLayoutId() {
		return R.layout.fragment_call;
	}

	@Override
	public void initData() {
		
	}

	@Override
	public void initView(){
		appContext = (AppContext) getApplication();
		aty=this;
		initHeadView("拨号");
		// This only warns: setup carries on and the screen still opens while offline.
		if(!Util.isNetWorkAvailable()){//网络不可用时提示
			Toast.makeText(this, "网络连接不可用", Toast.LENGTH_SHORT).show();
		}
		
	}
	
	/*
	 * 创建顶部
	 ******/
	private void initHeadView(String title) {
		// These lookups rely on the layout from getLayoutId already being inflated, otherwise
		// findViewById returns null and setText fails; the refresh, headcut and back controls are
		// hidden.
		mHeadTitle=(TextView)findViewById(R.id.default_head_title);
		mHeadTitle.setText(title);
		ImageButton mrefresh=(ImageButton)findViewById(R.id.default_head_update);
		mrefresh.setVisibility(View.GONE);
		ImageView headcut=(ImageView)findViewById(R.id.headcut);
		headcut.setVisibility(View.GONE);
		mback=(ImageView)findViewById(R.id.default_returnButton);
		mback.setVisibility(View.GONE);
	}

	

	@Override
	public void onClick(View arg0) {
		
	}

	public void onResume(){
		super.onResume();
	}
	public void onPause(){
		super.onPause();
	}
	public void onDestroy(){
		super.onDestroy();
	}


	
}
