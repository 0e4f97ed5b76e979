/*
 * Shows a product list web page, whose URL comes from the launching intent's "url" extra, in a
 * WebView inside a pull-to-refresh layout, with an EmptyLayout overlay for the loading, offline
 * and error states. initView sets up the header, refresh layout, WebView and overlay, and the
 * overlay step starts the first load. The WebView client callbacks share mLoadFailed and
 * mCurrentUrl with the activity. An error sets the flag and shows the overlay, a page start clears
 * the flag, and a page finish hides the overlay only if no error came in between. mCurrentUrl
 * follows the page last navigated to or finished; it is what a refresh loads when the WebView has
 * no page yet, and what the share button sends.
 */
package com.galvavan.app.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvavan.app.R;
import com.galvavan.app.api.ApiHttpClient;
import com.galvavan.app.base.BaseActivity;
import com.galvavan.app.refresh.PullToRefreshLayout;
import com.galvavan.app.ui.empty.EmptyLayout;
import com.galvavan.app.ui.share.UcenterShareActivity;
import com.galvavan.app.util.WebviewUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;

public class ProductListWapActivity extends BaseActivity {

    private static final String TAG = "ProductListWapActivity";

    /**
     * Set in initView and cleared in onDestroy while it still points at that instance, so it
     * points at the most recently created live instance.
     */
    public static ProductListWapActivity self = null;

    /**
     * True from an onReceivedError until the next onPageStarted; onUrlFinished reads it so that a
     * page that reported an error keeps the error overlay instead of being revealed.
     */
    private boolean mLoadFailed;

    private WebView mWebView;
    private PullToRefreshLayout refreshLayou;

    private EmptyLayout mEmptyLayout;
    TextView mHeadTitle;

    /**
     * Cache directory name handed to WebviewUtil.initWebView.
     */
    private static final String APP_CACHE_DIRNAME = "/webcache";

    // Interface Method
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_plist;
    }

    // 旧的url
    private String oldurl;
    // 当前的url
    private String mCurrentUrl = ApiHttpClient.WAP_URL;

    @Override
    public void initView() {
        // The order below matters. initWebView passes self. initEmptyLayout needs refreshLayou
        // from initSwipeRefresh and mWebView from initWebView, and it starts the first load, so
        // the WebView clients must already be set.
        self = this;
        // Kept apart from mCurrentUrl: oldurl stays the launch URL and goes to WebviewUtil on each
        // navigation, while mCurrentUrl moves with the page.
        oldurl = getIntent().getStringExtra("url");
        mCurrentUrl = oldurl;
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
        // The clients are set after WebviewUtil.initWebView, so these two are the ones in effect
        // whatever that setup does.
        mWebView.setWebViewClient(new MyWebViewClient());
        mWebView.setWebChromeClient(new MyWebChromeClient());
    }

    /**
     * 初始化头部
     */
    public void initTitleView() {
        RelativeLayout top_rl = (RelativeLayout) findViewById(R.id.home_top_rl);
        // The layout is shared with other screens: the home header is hidden, and the product list
        // header is shown, with its back and share buttons routed to onClick.
        top_rl.setVisibility(View.GONE);
        RelativeLayout plistrl = (RelativeLayout) findViewById(R.id.plist_top_rl);
        plistrl.setVisibility(View.VISIBLE);
        mHeadTitle = (TextView) findViewById(R.id.plist_head_title);
        ImageButton back = (ImageButton) findViewById(R.id.plist_head_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
        ImageButton share = (ImageButton) findViewById(R.id.plist_head_share);
        share.setVisibility(View.VISIBLE);
        share.setOnClickListener(this);
    }

    /**
     * 加载错误提示页面
     */
    public void initEmptyLayout() {

        mEmptyLayout = (EmptyLayout) findViewById(R.id.error_layout);

        // The page is loaded here when online; offline the list is hidden and the overlay shows
        // NETWORK_ERROR until a tap on it loads the page.
        if (WebviewUtil.isNetworkConnected(self)) {
            refreshLayou.setVisibility(View.VISIBLE);
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            mWebView.loadUrl(mCurrentUrl);
        } else {
            refreshLayou.setVisibility(View.GONE);
            mEmptyLayout.setVisibility(View.VISIBLE);
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }

        // Tapping the overlay shows the loading state and hands the retry to
        // refreshLayou.autoRefresh; the page is not loaded directly here.
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                refreshLayou.autoRefresh();
            }
        });
    }

    /**
     * 页面开始加载
     *
     * @param view
     * @param url
     */
    protected void onUrlLoading(WebView view, String url) {
        // Called from shouldOverrideUrlLoading for navigations WebviewUtil does not handle, so
        // each such link switches the overlay to its loading state.
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
    }

    /**
     * 页面加载完成
     *
     * @param view
     * @param url
     */
    protected void onUrlFinished(WebView view, String url) {
        // Recorded on every finish, even after an error, so the share button sends the last URL
        // the WebView reported, including a failed one.
        mCurrentUrl = url;
        WebSettings settings = view.getSettings();
        // Turns automatic image loading on once a page has finished if the settings had it off; it
        // then stays on for later pages.
        if (!settings.getLoadsImagesAutomatically()) {
            settings.setLoadsImagesAutomatically(true);
        }
        // The pull indicator is ended with SUCCEED whether or not the load failed; a failure shows
        // only through the overlay.
        refreshLayou.refreshFinish(PullToRefreshLayout.SUCCEED);
        if (!mLoadFailed) {
            refreshLayou.setVisibility(View.VISIBLE);
            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        }
    }

    /**
     * 初始化刷新
     */
    protected void initSwipeRefresh() {
        refreshLayou = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        refreshLayou.setPullUpEnable(false);
        refreshLayou
                .setOnPullListener(new PullToRefreshLayout.OnPullListener() {
                    @Override
                    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                        // Offline, the WebView is left alone and the list is swapped for the
                        // network error overlay. Online, the cache is cleared, disk files
                        // included, before the load.
                        if (WebviewUtil.isNetworkConnected(ProductListWapActivity.this)) {
                            refreshLayou.setVisibility(View.VISIBLE);
                            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                            mWebView.clearCache(true);
                            // getUrl is null when nothing has been loaded yet, for example when
                            // the activity opened offline and the first load was skipped. reload
                            // would then have nothing to repeat, so mCurrentUrl is loaded instead.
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
        // If the GIF cannot be read, the exception is only printed and the refresh layout keeps
        // whatever header view it already had.
        try {
            GifDrawable gifFromResource = new GifDrawable(getResources(), R.drawable.refreshanim);
            refreshLayou.setGifRefreshView(gifFromResource);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.plist_head_back:
                finish();
                break;
            case R.id.plist_head_share:
                // The share payload is the current header title plus a fixed suffix, a fixed
                // description and mCurrentUrl, so it points at the page last navigated to, not at
                // the launch URL.
                Intent shareIntent = new Intent(this, UcenterShareActivity.class);
                // NEW_TASK is added to the share intent.
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                shareIntent
                        .putExtra("title", mHeadTitle.getText() + "星河购物返利。");
                shareIntent.putExtra("content", "购物还能拿返现，星河带你玩转购物拿红包。");
                shareIntent.putExtra("url", mCurrentUrl);
                startActivity(shareIntent);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the activity instead of stepping back through the WebView history; the event
        // is still passed on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @SuppressLint("DefaultLocale")
    private class MyWebViewClient extends WebViewClient {

        @SuppressLint("DefaultLocale")
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)// 覆盖默认方式
        {
            // WebviewUtil decides first, given the launch URL and no make value. A true result
            // means it handled the URL and the WebView does not load it. Otherwise the overlay
            // switches to loading, the default WebViewClient decision is returned, and mCurrentUrl
            // becomes the URL being navigated to.
            boolean flag = WebviewUtil.shouldOverrideUrlLoading(ProductListWapActivity.this, view, url,
                    oldurl, null);
            if (!flag) {
                ProductListWapActivity.this.onUrlLoading(view, url);
                flag = super.shouldOverrideUrlLoading(view, url);

                mCurrentUrl = url;
            }
            return flag;

        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Any load error hides the list and shows NODATA; only a refresh or a tap on the
            // overlay clears it.
            mLoadFailed = true;
            refreshLayou.setVisibility(View.GONE);
            mEmptyLayout.setVisibility(View.VISIBLE);
            mEmptyLayout.setErrorType(EmptyLayout.NODATA);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Cleared at each page start so that an error from an earlier page does not keep the
            // overlay over a later one.
            mLoadFailed = false;
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            onUrlFinished(view, url);
        }
    }

    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // The header shows the title the WebView reports; a title containing the not-found
            // phrase is replaced by a no-data text.
            WebviewUtil.onUrlFinishedTimer(mEmptyLayout, refreshLayou);
            if (mWebView != null) {
                mHeadTitle.setText("" + mWebView.getTitle());
            }
            if (title.contains("找不到网页")) {
                mHeadTitle.setText("暂无数据");
            }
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears self only while it still refers to this instance, so destroying an older instance
        // after a newer one's initView leaves the newer reference in place.
        if (self == this) {
            self = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page-level analytics timing under TAG starts here and ends in onPause, alongside the
        // session calls.
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }
}
