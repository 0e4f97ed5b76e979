/*
 * Shows the web page whose address arrives in the launching Intent's "url" extra, inside a
 * pull-to-refresh wrapper with an empty/error layout and a fixed title bar. initView stores that
 * URL as both the starting and the current address. It then sets up the title, refresh layout,
 * WebView and empty layout in that order; the last step uses the others and starts the first load.
 * The WebView client, chrome client and pull listener share these fields to switch among loading,
 * page, NODATA and NETWORK_ERROR states. The title-bar back button and the hardware Back key both
 * finish the activity, and page and session tracking follow resume and pause.
 */
package com.galvavan.app.ui.ucenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvavan.app.R;
import com.galvavan.app.api.ApiHttpClient;
import com.galvavan.app.base.BaseActivity;
import com.galvavan.app.fragment.HomeFragment;
import com.galvavan.app.refresh.PullToRefreshLayout;
import com.galvavan.app.ui.empty.EmptyLayout;
import com.galvavan.app.util.WebviewUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;

/**
 * 我的关注
 * 
 */
public class PFocuListWapActivity extends BaseActivity {
	private static final String TAG = "PFocuListWapActivity";
	public static boolean isFirstIn = true;
	private WebView mWebView;
	private PullToRefreshLayout refreshLayou;
	private EmptyLayout mEmptyLayout;
	/**
	 * Starts as the bare WAP base URL, but initView replaces it with the Intent's url extra before
	 * anything loads.
	 */
	private String mCurrentUrl = ApiHttpClient.WAP_URL;
	private static final String APP_CACHE_DIRNAME = "/webcache";/** webview缓存的目录的名字 */
	/**
	 * Starting URL from the Intent, kept unchanged and passed to
	 * WebviewUtil.shouldOverrideUrlLoading for every link.
	 */
	private String oldurl;

	/**
	 * Used as the Activity context by the inner clients and listeners.
	 */
	private PFocuListWapActivity self;
	@Override
	protected int getLayoutId() {
		return R.layout.admin_pfocus;
	}

	@Override
	public void initView() {
		// Must be assigned before the init calls below, which pass self on.
		self=this;

		Intent intent = getIntent();
		// getStringExtra returns null when the extra is absent; the value is used as given for
		// both fields.
		String url = intent.getStringExtra("url");
		oldurl=url;
		mCurrentUrl=url;
		initTitleView();
		initSwipeRefresh();
		initWebView();
		// Runs last because it needs refreshLayou and mWebView from the two calls before it.
		initEmptyLayout();
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		
		mWebView = (WebView) findViewById(R.id.webview);
		final Activity activity = self;
		WebviewUtil.initWebView(activity, mWebView,APP_CACHE_DIRNAME);
		mWebView.setWebViewClient(new MyWebViewClient());
		mWebView.setWebChromeClient(new MyWebChromeClient());
	}
	
	TextView mHeadTitle;

	public void initTitleView(){
		RelativeLayout home_top_rl = (RelativeLayout) findViewById(R.id.home_top_rl);
		home_top_rl.setVisibility(View.GONE);
			
		RelativeLayout plistrl = (RelativeLayout) findViewById(R.id.plist_top_rl);
		plistrl.setVisibility(View.VISIBLE);
		
		mHeadTitle = (TextView) findViewById(R.id.plist_head_title);
		mHeadTitle.setText("我的关注");

		

		ImageButton back =  (ImageButton) findViewById(R.id.plist_head_back);
		back.setVisibility(View.VISIBLE);
		// The activity is its own listener; onClick below handles plist_head_back.
		back.setOnClickListener(this);

		ImageButton share = (ImageButton) findViewById(R.id.plist_head_share);

		share.setVisibility(View.INVISIBLE);

	}
	
	public void initEmptyLayout(){
		mEmptyLayout = (EmptyLayout) findViewById(R.id.error_layout);
		// The page is loaded only when connected; offline, NETWORK_ERROR is shown and the refresh
		// view is hidden.
		if (WebviewUtil.isNetworkConnected(self)) {
			refreshLayou.setVisibility(View.VISIBLE);
			mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
			mWebView.loadUrl(mCurrentUrl);
		} else {
			refreshLayou.setVisibility(View.GONE);
			mEmptyLayout.setVisibility(View.VISIBLE);
			mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);

		}

		mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
				refreshLayou.autoRefresh();
			}
		});
		
	}

	@Override
	public void initData() {
	}

	private class MyWebViewClient extends WebViewClient {

		@SuppressLint("DefaultLocale")
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			HomeFragment.MAKE_SHOWAD=false;
			// Returning true means the helper handled url and the WebView will not load it.
			boolean flag = WebviewUtil.shouldOverrideUrlLoading(self,view, url, oldurl, null);
			if (!flag) {
				onUrlLoading(view, url);
				flag = super.shouldOverrideUrlLoading(view, url);
				// Only URLs the WebView loads itself update mCurrentUrl.
				mCurrentUrl = url;
			}
			return flag;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			onUrlFinished(view, url);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// A load error hides the page and shows NODATA.
			refreshLayou.setVisibility(View.GONE);
			mEmptyLayout.setVisibility(View.VISIBLE);
			mEmptyLayout.setErrorType(EmptyLayout.NODATA);
		}

	}

	protected void onUrlLoading(WebView view, String url) {
		mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
	}

	protected void onUrlFinished(WebView view, String url) {
		// Also records URLs reached by reload or redirect, which skip shouldOverrideUrlLoading.
		mCurrentUrl = url;
		if (!view.getSettings().getLoadsImagesAutomatically()) {
			view.getSettings().setLoadsImagesAutomatically(true);
		}
		refreshLayou.setVisibility(View.VISIBLE);
		// Stops any pull animation with SUCCEED and hides the empty layout, whatever started the
		// load.
		refreshLayou.refreshFinish(PullToRefreshLayout.SUCCEED);
		mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
	}

	private class MyWebChromeClient extends WebChromeClient {
		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			// When the title arrives, both views go to WebviewUtil.onUrlFinishedTimer.
			WebviewUtil.onUrlFinishedTimer(mEmptyLayout, refreshLayou);
		}

		@Override
		public void onReceivedIcon(WebView view, Bitmap icon) {
			super.onReceivedIcon(view, icon);
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);

		}

	}

	protected void initSwipeRefresh() {
		refreshLayou = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		refreshLayou.setPullUpEnable(false);
		refreshLayou.setOnPullListener(new PullToRefreshLayout.OnPullListener() {

			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				if (WebviewUtil.isNetworkConnected(self)) {
					refreshLayou.setVisibility(View.VISIBLE);
					mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);

					// The disk cache is cleared too. getUrl is null if the first load never ran
					// because the screen opened offline, so the stored URL is loaded instead of
					// reloaded.
					mWebView.clearCache(true);
					if (mWebView.getUrl() == null) {
						mWebView.loadUrl(mCurrentUrl);
					} else {
						mWebView.reload();
					}

				} else {
					refreshLayou.setVisibility(View.GONE);
					mEmptyLayout.setVisibility(View.VISIBLE);
					mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);

				}
			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

			}
		});
		GifDrawable gifFromResource;
		try {
			// If the GIF cannot be read, only a stack trace is printed and setGifRefreshView is
			// skipped.
			gifFromResource = new GifDrawable(getResources(), R.drawable.refreshanim);
			refreshLayou.setGifRefreshView(gifFromResource);
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	

	@Override
	public void onClick(View v) {
		// Only the back button id is handled; other ids do nothing.
		switch (v.getId()) {
		case R.id.plist_head_back:
			self.finish();
			break;
		}
	}

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Finishes the activity, but the event still goes to the base class, whose result is
			// returned.
			self.finish();

		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void onResume() {
		super.onResume();
		// onPageStart and onPageEnd count this page under TAG, while onResume and onPause with the
		// activity report the session.
		MobclickAgent.onPageStart(TAG); // 统计页面
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
	}

	

}
