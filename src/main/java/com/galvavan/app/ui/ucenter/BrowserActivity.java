/*
 * Shows one page in a WebView under a header whose title comes from the intent's argument Bundle,
 * with pull-to-refresh turned off in both directions. All setup and the first load happen in
 * initView, and initData is empty. An anonymous WebViewClient keeps every link inside the WebView.
 * It uses mLoadFailed to decide whether the EmptyLayout hides when a page finishes or stays on its
 * network-error state, from which a tap reloads.
 */
package com.galvavan.app.ui.ucenter;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvavan.app.R;
import com.galvavan.app.base.BaseActivity;
import com.galvavan.app.refresh.PullToRefreshLayout;
import com.galvavan.app.ui.empty.EmptyLayout;
import com.galvavan.app.util.WebviewUtil;

/**
 * 内置浏览器: opens a help page in the app. HelpCenterActivity passes a Bundle under
 * HelpCenterActivity.BUNDLE_KEY_ARGS holding "browser_url" and "browser_title".
 */
public class BrowserActivity extends BaseActivity {

	private static final String APP_CACHE_DIRNAME = "/webcache"; // WebView缓存文件

	private WebView mWebView;
	private PullToRefreshLayout refreshLayou;
	private EmptyLayout mEmptyLayout;
	private boolean mLoadFailed;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_plist;
	}

	@Override
	public void initView() {
		Bundle args = getIntent().getBundleExtra(HelpCenterActivity.BUNDLE_KEY_ARGS);

		RelativeLayout topRlayout = (RelativeLayout) findViewById(R.id.home_top_rl);
		topRlayout.setVisibility(View.GONE);
		RelativeLayout plistrl = (RelativeLayout) findViewById(R.id.plist_top_rl);
		plistrl.setVisibility(View.VISIBLE);
		TextView mHeadTitle = (TextView) findViewById(R.id.plist_head_title);
		mHeadTitle.setText(args.getString("browser_title"));
		ImageButton back = (ImageButton) findViewById(R.id.plist_head_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		ImageButton share = (ImageButton) findViewById(R.id.plist_head_share);
		share.setVisibility(View.INVISIBLE);

		// A plain page: no pull to refresh.
		refreshLayou = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		refreshLayou.setPullDownEnable(false);
		refreshLayou.setPullUpEnable(false);
		// Looked up here because the WebViewClient callbacks and the retry listener below refer to
		// this field.
		mEmptyLayout = (EmptyLayout) findViewById(R.id.error_layout);

		mWebView = (WebView) findViewById(R.id.webview);
		WebviewUtil.initWebView(this, mWebView, APP_CACHE_DIRNAME);
		mWebView.setWebViewClient(new WebViewClient() {
			// Links open inside this page.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return false;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// When a failed page finishes, the error panel stays up; only a clean finish hides
				// it.
				if (!mLoadFailed) {
					mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
				}
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// The flag is reset for each page, so a reload after an error can hide the panel
				// once it succeeds.
				mLoadFailed = false;
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				mLoadFailed = true;
				mEmptyLayout.setVisibility(View.VISIBLE);
				mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
			}
		});

		mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
				// Retry reloads the WebView's current page rather than the Bundle's URL, and the
				// reload's onPageStarted then clears the failure flag.
				mWebView.reload();
			}
		});
		// The panel shows loading before the first request, so the page area stays covered until
		// onPageFinished hides it.
		mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
		mWebView.loadUrl(args.getString("browser_url"));
	}

	@Override
	public void initData() {
	}

	@Override
	public void onClick(View v) {
		// The header back button leaves at once, while the hardware back key first walks the
		// WebView history.
		if (v.getId() == R.id.plist_head_back) {
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// With no history left, the key falls through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
			mWebView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
