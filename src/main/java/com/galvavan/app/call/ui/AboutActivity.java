/*
 * Shows the about screen inflated from activity_about, with a shared header whose title is set to
 * "关于我们". The header's refresh button and the divider beside it are hidden, and the back button is
 * shown and finishes the activity. The lifecycle overrides only delegate to the base class, and
 * initData and onClick do nothing.
 */
package com.galvavan.app.call.ui;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvavan.app.R;
import com.galvavan.app.base.BaseActivity;

public class AboutActivity extends BaseActivity{
	ImageView mback;
	/**
	 * Declared but never assigned here, so it stays null.
	 */
	private WebView mWebView;
	String title;
	TextView  mHeadTitle;
	
	private void initHeadView(String title) {
		mHeadTitle = (TextView) findViewById(R.id.default_head_title);
		mHeadTitle.setText(title);//标题

		//刷新
		ImageButton mrefresh = (ImageButton) findViewById(R.id.default_head_update);
		mrefresh.setVisibility(View.GONE);
		//刷新右边竖线
		ImageView headcut=(ImageView)findViewById(R.id.headcut);
		headcut.setVisibility(View.GONE);
		
		//返回
		mback = (ImageView) findViewById(R.id.default_returnButton);
		// Made visible explicitly since the shared header layout may hide the back button by
		// default.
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

	@Override
	protected int getLayoutId() {
		return R.layout.activity_about;
	}

	@Override
	public void initView() {
		initHeadView("关于我们");
	}
	
	@Override
	public void initData() {
		
	}
	
	@Override
	public void onClick(View v) {
		
	}
	

}
