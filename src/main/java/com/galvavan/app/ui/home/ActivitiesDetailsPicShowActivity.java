/*
 * Shows HTML passed in the intent in a WebView under a fixed header whose back button finishes the
 * activity. initView sets the page to fit the screen width, and initData then loads the markup.
 */
package com.galvavan.app.ui.home;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.galvavan.app.R;
import com.galvavan.app.api.ApiHttpClient;
import com.galvavan.app.base.BaseActivity;

/**
 * 产品详情: shows the product's description HTML (ActivitiesBean.getAppDetails(), extra "body")
 * in a WebView; relative image addresses resolve against the web mall.
 */
public class ActivitiesDetailsPicShowActivity extends BaseActivity {

	private WebView mWebView;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_details_picshow;
	}

	@Override
	public void initView() {
		TextView mHeadTitle = (TextView) findViewById(R.id.default_head_title);
		mHeadTitle.setText("产品详情");
		View mback = findViewById(R.id.default_returnButton);
		mback.setOnClickListener(this);

		mWebView = (WebView) findViewById(R.id.webview);
		// A wide viewport plus overview mode zooms out so the page's layout width fits the screen.
		mWebView.getSettings().setUseWideViewPort(true);
		mWebView.getSettings().setLoadWithOverviewMode(true);
	}

	@Override
	public void initData() {
		String body = getIntent().getStringExtra("body");
		// The markup is declared as UTF-8 HTML, and the trailing null leaves the history URL
		// unset.
		mWebView.loadDataWithBaseURL(ApiHttpClient.WAP_URL, body, "text/html", "utf-8", null);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.default_returnButton) {
			finish();
		}
	}
}
