/*
 * Shows the remote page at the WAP base URL plus Comment/WaitCommentList in a WebView, inside a
 * pull-to-refresh wrapper with an empty/error layout and a fixed title bar. onViewCreated sets up
 * the views in a fixed order, because initEmptyLayout uses the refresh layout and the WebView and
 * also starts the first load or shows the offline state. After that, the WebView clients and the
 * pull listener share mCurrentUrl, mWebView, refreshLayou and mEmptyLayout. They move the screen
 * among loading, page, NODATA and NETWORK_ERROR states. Page tracking starts on resume and ends on
 * pause under TAG.
 */
package com.galvavan.app.ui.ucenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galvavan.app.R;
import com.galvavan.app.api.ApiHttpClient;
import com.galvavan.app.base.BaseFragment;
import com.galvavan.app.fragment.HomeFragment;
import com.galvavan.app.refresh.PullToRefreshLayout;
import com.galvavan.app.ui.empty.EmptyLayout;
import com.galvavan.app.util.WebviewUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;

public class OrderListFramentNoPingJia extends BaseFragment {
	private static final String TAG = "OrderListFramentNoPingJia";
	public static boolean isFirstIn = true;
	private WebView mWebView;
	private PullToRefreshLayout refreshLayou;
	private EmptyLayout mEmptyLayout;
	/**
	 * Address of the page currently shown. Each navigation the WebView loads itself overwrites it,
	 * and so does each finished load. A pull with nothing loaded falls back to it.
	 */
	private String mCurrentUrl = ApiHttpClient.WAP_URL + "Comment/WaitCommentList";
	private static final String APP_CACHE_DIRNAME = "/webcache";/** webview缓存的目录的名字 */
	/**
	 * Copy of the starting URL, taken once before any navigation and passed to
	 * WebviewUtil.shouldOverrideUrlLoading for every link.
	 */
	private String oldurl;
	@Override
	protected int getLayoutId() {
		return R.layout.fragment_browsernopingjia;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflated with attachToRoot false because the container attaches the view itself; all
		// wiring waits for onViewCreated.
		View view = inflater.inflate(getLayoutId(), container, false);

		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ButterKnife.inject(this, view);
		initView(view);
		// Copied before initEmptyLayout starts the first load, so it holds the starting list URL
		// rather than a later page.
		oldurl = mCurrentUrl;
		initTitleView(view);
		// Order matters: initEmptyLayout reads refreshLayou and mWebView, so both must be assigned
		// before it runs, or it hits null fields.
		initSwipeRefresh(view);
		initWebView(view);
		initEmptyLayout(view);
	}

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getArguments();
	}
	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView(View view) {
		
		mWebView = (WebView) view.findViewById(R.id.webview);
		final Activity activity = getActivity();
		WebviewUtil.initWebView(activity, mWebView,APP_CACHE_DIRNAME);
		mWebView.setWebViewClient(new MyWebViewClient());
		// The clients are set after the helper call, so these two are the ones in effect.
		mWebView.setWebChromeClient(new MyWebChromeClient());
	}
	
	TextView mHeadTitle;

	public void initTitleView(View view){
		RelativeLayout home_top_rl = (RelativeLayout) view.findViewById(R.id.home_top_rl);
		home_top_rl.setVisibility(View.GONE);
			
		RelativeLayout plistrl = (RelativeLayout) view.findViewById(R.id.plist_top_rl);
		plistrl.setVisibility(View.VISIBLE);
		
		mHeadTitle = (TextView) view.findViewById(R.id.plist_head_title);
		mHeadTitle.setText("评价商品");

		

		ImageButton back =  (ImageButton) view.findViewById(R.id.plist_head_back);
		back.setVisibility(View.VISIBLE);
		// The fragment itself is the listener; this class defines no onClick, so the click is
		// handled by the base class.
		back.setOnClickListener(this);

		ImageButton share = (ImageButton) view.findViewById(R.id.plist_head_share);

		share.setVisibility(View.INVISIBLE);

	}
	
	public void initEmptyLayout(View view){
		mEmptyLayout = (EmptyLayout) view.findViewById(R.id.error_layout);
		// The page is loaded only when connected; offline, the refresh view is hidden and error
		// layout shows NETWORK_ERROR instead.
		if (WebviewUtil.isNetworkConnected(getActivity())) {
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
				// The retry goes through the refresh layout rather than calling loadUrl here.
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
			// Cleared on every navigation attempt, before the helper decides, whatever it returns.
			HomeFragment.MAKE_SHOWAD=false;
			// Returning true means the helper took the URL and the WebView does not load it; false
			// means the WebView loads it normally.
			boolean flag = WebviewUtil.shouldOverrideUrlLoading(getActivity(), view, url, oldurl, null);
			if (!flag) {
				onUrlLoading(view, url);
				// The default WebViewClient returns false, so the WebView loads url; mCurrentUrl
				// is updated only on this path.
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
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// Any load error swaps the page out for NODATA until a later load finishes.
			refreshLayou.setVisibility(View.GONE);
			mEmptyLayout.setVisibility(View.VISIBLE);
			mEmptyLayout.setErrorType(EmptyLayout.NODATA);
		}

	}

	protected void onUrlLoading(WebView view, String url) {
		mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
	}

	protected void onUrlFinished(WebView view, String url) {
		// Recorded again because reloads and redirects can finish on a URL that never went through
		// shouldOverrideUrlLoading.
		mCurrentUrl = url;
		// Turns image loading on after a page finishes, if the settings had it off.
		if (!view.getSettings().getLoadsImagesAutomatically()) {
			view.getSettings().setLoadsImagesAutomatically(true);
		}
		refreshLayou.setVisibility(View.VISIBLE);
		// Ends any pull animation with SUCCEED, including for loads that no pull started.
		refreshLayou.refreshFinish(PullToRefreshLayout.SUCCEED);
		mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
	}

	private class MyWebChromeClient extends WebChromeClient {

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			// When the title arrives, both views are handed to WebviewUtil.onUrlFinishedTimer.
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

	protected void initSwipeRefresh(View view) {
		refreshLayou = (PullToRefreshLayout) view
				.findViewById(R.id.refresh_view);
		refreshLayou.setPullUpEnable(false);
		refreshLayou.setOnPullListener(new PullToRefreshLayout.OnPullListener() {

			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				if (WebviewUtil.isNetworkConnected(getActivity())) {
					refreshLayou.setVisibility(View.VISIBLE);
					mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);

					// clearCache(true) also deletes disk-cached files. getUrl is null when nothing
					// has loaded yet; for example, the screen opened offline and then reconnected.
					// In that case, there is nothing to reload, so the stored URL is loaded.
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
			// If the GIF is missing or unreadable, only a stack trace is printed and
			// setGifRefreshView is skipped.
			gifFromResource = new GifDrawable(getResources(), R.drawable.refreshanim);
			refreshLayou.setGifRefreshView(gifFromResource);
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	

	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause, so each visible span is reported under TAG.
		MobclickAgent.onPageStart(TAG); // 统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
	}

	

}
