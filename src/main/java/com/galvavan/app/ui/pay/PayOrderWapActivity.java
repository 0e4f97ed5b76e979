/*
 * Hosts a web payment page in a WebView inside a pull-to-refresh layout, with an EmptyLayout over
 * it for loading and error states. initView records the starting URL, then builds the header,
 * refresh layout, WebView and empty layout in that order; the empty layout step starts the first
 * load when a network is available. MyWebViewClient and MyWebChromeClient then keep mCurrentUrl,
 * mLoadFailed, the refresh spinner and the header title in step with each page. Back presses walk
 * the WebView history before the activity finishes.
 */
package com.galvavan.app.ui.pay;

import android.annotation.SuppressLint;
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
import com.galvavan.app.base.BaseActivity;
import com.galvavan.app.refresh.PullToRefreshLayout;
import com.galvavan.app.ui.empty.EmptyLayout;
import com.galvavan.app.util.WebviewUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;

/**
 * 订单支付: the web mall's payment page for an order (extra "url", e.g. WAP_URL+"order/Pay/"+orderNo)
 * in a WebView; the header shows the page title.
 */
public class PayOrderWapActivity extends BaseActivity {

	/**
	 * The last instance; WebviewUtil finishes it before opening another payment page.
	 */
	public static PayOrderWapActivity self;
	private WebView mWebView;
	private static final String APP_CACHE_DIRNAME = "/webcache"; // WebView缓存文件

	private String mCurrentUrl; //当前正在展示的页面
	/**
	 * The URL from the intent; unlike mCurrentUrl it never changes, and it is handed to
	 * WebviewUtil on every link.
	 */
	private String oldurl;
	private PullToRefreshLayout refreshLayou;
	private EmptyLayout mEmptyLayout;
	TextView mHeadTitle;
	/**
	 * Set by onReceivedError and cleared by onPageStarted; while it is set, onUrlFinished leaves
	 * the error panel showing.
	 */
	private boolean mLoadFailed;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_plist;
	}

	@Override
	public void initView() {
		self = this;
		oldurl = getIntent().getStringExtra("url");
		mCurrentUrl = oldurl;

		// The refresh layout must exist before initEmptyLayout loads the page.
		initTitleView();
		initSwipeRefresh();
		initWebView();
		initEmptyLayout();
	}

	@Override
	public void initData() {
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		mWebView = (WebView) findViewById(R.id.webview);
		WebviewUtil.initWebView(self, mWebView, APP_CACHE_DIRNAME);
		mWebView.setWebViewClient(new MyWebViewClient());
		mWebView.setWebChromeClient(new MyWebChromeClient());
	}

	public void initTitleView() {
		RelativeLayout topRlayout = (RelativeLayout) findViewById(R.id.home_top_rl);
		topRlayout.setVisibility(View.GONE);
		RelativeLayout plistrl = (RelativeLayout) findViewById(R.id.plist_top_rl);
		plistrl.setVisibility(View.VISIBLE);
		mHeadTitle = (TextView) findViewById(R.id.plist_head_title);
		mHeadTitle.setText("订单支付");
		ImageButton back = (ImageButton) findViewById(R.id.plist_head_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		ImageButton share = (ImageButton) findViewById(R.id.plist_head_share);
		share.setVisibility(View.INVISIBLE);
	}

	public void initEmptyLayout() {
		mEmptyLayout = (EmptyLayout) findViewById(R.id.error_layout);
		// When offline at start, nothing is loaded, so getUrl stays null and a later refresh loads
		// mCurrentUrl instead of reloading.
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
			public void onClick(View view) {
				mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
				refreshLayou.autoRefresh();
			}
		});
	}

	protected void initSwipeRefresh() {
		refreshLayou = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		// Only pull-down refresh is used, which is why onLoadMore is left empty.
		refreshLayou.setPullUpEnable(false);
		refreshLayou.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				// The network is checked again on every refresh: when online the panel is cleared
				// and the page loads or reloads, and when offline the page is hidden behind the
				// network error.
				if (WebviewUtil.isNetworkConnected(self)) {
					refreshLayou.setVisibility(View.VISIBLE);
					mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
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
		// A GIF that is missing or unreadable is only logged, and setup continues.
		try {
			refreshLayou.setGifRefreshView(new GifDrawable(getResources(), R.drawable.refreshanim));
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	protected void onUrlFinished(WebView view, String url) {
		// The spinner stops on every finished page, even a failed one; after a failure,
		// mCurrentUrl and the error panel are left as they are.
		refreshLayou.refreshFinish(PullToRefreshLayout.SUCCEED);
		if (mLoadFailed) {
			return;
		}
		mCurrentUrl = url;
		refreshLayou.setVisibility(View.VISIBLE);
		mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
	}

	// Back steps back through the pages of the payment flow, then leaves.
	private void goBack() {
		if (mWebView.canGoBack()) {
			mWebView.goBack();
		} else {
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.plist_head_back) {
			goBack();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed here, so it never reaches the default handling, and goBack
		// decides between history and finish.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private class MyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// "" rather than null: a link to the mall's home page then opens the main screen.
			boolean flag = WebviewUtil.shouldOverrideUrlLoading(self, view, url, oldurl, "");
			// When WebviewUtil does not take the link, the WebView loads it itself: the panel
			// shows loading and mCurrentUrl moves to the new address before the page finishes.
			if (!flag) {
				mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
				flag = super.shouldOverrideUrlLoading(view, url);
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
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// If onPageFinished follows a failed page, this flag stops onUrlFinished from hiding
			// the NODATA panel again.
			mLoadFailed = true;
			refreshLayou.setVisibility(View.GONE);
			mEmptyLayout.setVisibility(View.VISIBLE);
			mEmptyLayout.setErrorType(EmptyLayout.NODATA);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// The flag is cleared before each new page so that an earlier failure does not block
			// the next success.
			mLoadFailed = false;
			super.onPageStarted(view, url, favicon);
		}
	}

	private class MyWebChromeClient extends WebChromeClient {

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			WebviewUtil.onUrlFinishedTimer(mEmptyLayout, refreshLayou);
			mHeadTitle.setText(title + "");
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reports this page visit to MobclickAgent analytics; onPause closes the same page name.
		MobclickAgent.onPageStart("PayOrderWapActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("PayOrderWapActivity");
		MobclickAgent.onPause(this);
	}
}
