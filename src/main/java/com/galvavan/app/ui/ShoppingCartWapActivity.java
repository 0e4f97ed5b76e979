/*
 * Shows the shopping cart web page, taken from the intent's "url" extra, in a WebView under a
 * pull-to-refresh layout with an EmptyLayout overlay, a fixed header title and no share button.
 * The page is loaded from onResume through initEmptyLayout, not from initView. Each return to the
 * screen therefore loads mCurrentUrl again with "?frontClient=1" added, and the overlay field is
 * assigned only there. The WebView client keeps mLoadFailed set from an error until the next page
 * start, and onUrlFinished updates mCurrentUrl and hides the overlay only for pages that finished
 * without an error. The "make" extra hides the back button when it contains "maintab", and it is
 * passed to WebviewUtil with each navigation.
 */
package com.galvavan.app.ui;

import android.annotation.SuppressLint;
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
import com.galvavan.app.util.WebviewUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;

public class ShoppingCartWapActivity extends BaseActivity {

    private static final String TAG = "ShoppingCartWapActivity";

    /**
     * Assigned in initView; initWebView, the refresh listener, shouldOverrideUrlLoading and
     * onKeyDown use it in place of this.
     */
    public static ShoppingCartWapActivity self = null;

    private WebView mWebView;
    private PullToRefreshLayout refreshLayou;

    private EmptyLayout mEmptyLayout;
    TextView mHeadTitle;

    private static final String APP_CACHE_DIRNAME = "/webcache";

    public static boolean isFirstIn = true;

    // Interface Method
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_plist;
    }

    // 旧的url
    private String oldurl;
    // 当前的url
    private String mCurrentUrl = ApiHttpClient.WAP_URL;

    // 是不是主界面
    private String makeValue = "";

    /**
     * True from an onReceivedError until the next onPageStarted; onUrlFinished returns early while
     * it is set.
     */
    private boolean mLoadFailed;

    @Override
    public void initView() {
        self = this;
        oldurl = getIntent().getStringExtra("url");
        mCurrentUrl = oldurl;

        // Null when the extra is absent; initTitleView checks for null before testing it.
        makeValue = getIntent().getStringExtra("make");

        // initEmptyLayout is not called here. onResume calls it, and it makes the first load once
        // initWebView has created the WebView.
        initTitleView();
        initSwipeRefresh();
        initWebView();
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

    /**
     * 初始化头部
     */
    public void initTitleView() {
        RelativeLayout top_rl = (RelativeLayout) findViewById(R.id.home_top_rl);
        top_rl.setVisibility(View.GONE);
        RelativeLayout plistrl = (RelativeLayout) findViewById(R.id.plist_top_rl);
        plistrl.setVisibility(View.VISIBLE);
        mHeadTitle = (TextView) findViewById(R.id.plist_head_title);
        // Fixed title; the chrome client in this class never replaces it with the page title.
        mHeadTitle.setText("购物车");
        ImageButton back = (ImageButton) findViewById(R.id.plist_head_back);
        // With a make value containing "maintab", the back button is INVISIBLE, so it keeps its
        // space, and it gets no click listener. In every other case, a null make value included,
        // it closes the activity.
        if (makeValue != null && makeValue.contains("maintab")) {
            back.setVisibility(View.INVISIBLE);
        } else {
            back.setVisibility(View.VISIBLE);
            back.setOnClickListener(this);
        }
        ImageButton share = (ImageButton) findViewById(R.id.plist_head_share);
        // Share is hidden and gets no listener, so onClick handles only back.
        share.setVisibility(View.INVISIBLE);
    }

    /**
     * 加载错误提示页面
     */
    public void initEmptyLayout() {

        // Assigned only here, so mEmptyLayout is null until the first onResume; the WebView and
        // refresh callbacks that use it rely on loads starting from this method.
        mEmptyLayout = (EmptyLayout) findViewById(R.id.error_layout);

        if (WebviewUtil.isNetworkConnected(self)) {
            refreshLayou.setVisibility(View.VISIBLE);
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            // The query is appended to the stored URL: a stored URL U loads as U?frontClient=1,
            // and onUrlFinished strips the suffix back off.
            mWebView.loadUrl(mCurrentUrl + "?frontClient=1");
        } else {
            refreshLayou.setVisibility(View.GONE);
            mEmptyLayout.setVisibility(View.VISIBLE);
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }

        // Runs on every onResume, so the listener is replaced each time. A tap shows loading and
        // hands the retry to autoRefresh.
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
        // Called from shouldOverrideUrlLoading for navigations WebviewUtil does not handle.
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
    }

    /**
     * 页面加载完成
     *
     * @param view
     * @param url
     */
    protected void onUrlFinished(WebView view, String url) {
        WebSettings settings = view.getSettings();
        if (!settings.getLoadsImagesAutomatically()) {
            settings.setLoadsImagesAutomatically(true);
        }
        // The pull indicator is ended with SUCCEED before the failure check, so it stops even
        // while the overlay keeps showing the error.
        refreshLayou.refreshFinish(PullToRefreshLayout.SUCCEED);
        // After an error, the overlay and the stored URL stay as the error handler and
        // shouldOverrideUrlLoading left them.
        if (mLoadFailed) {
            return;
        }
        // Keeps mCurrentUrl on the page that finished without error, minus the client suffix; a
        // later resume reloads this URL with the suffix added once.
        mCurrentUrl = url.replace("?frontClient=1", "");
        refreshLayou.setVisibility(View.VISIBLE);
        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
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
                        // Mirrors the first load. Offline, the list is swapped for the network
                        // error overlay. Online, the cache is cleared and the WebView page is
                        // reloaded, or mCurrentUrl is loaded with the client query when nothing is
                        // loaded yet.
                        if (WebviewUtil.isNetworkConnected(self)) {
                            refreshLayou.setVisibility(View.VISIBLE);
                            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                            mWebView.clearCache(true);
                            if (mWebView.getUrl() == null) {
                                mWebView.loadUrl(mCurrentUrl + "?frontClient=1");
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
        // its existing header view.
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
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back finishes self, the instance set by the latest initView, and never steps back
            // through the WebView history; the event is still passed to the superclass.
            self.finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @SuppressLint("DefaultLocale")
    private class MyWebViewClient extends WebViewClient {

        @SuppressLint("DefaultLocale")
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)// 覆盖默认方式
        {
            // WebviewUtil gets the launch URL and the make value; a true result means it handled
            // the URL. Otherwise loading is shown and mCurrentUrl becomes the raw navigation URL,
            // which onUrlFinished later replaces with the finished URL minus its suffix when the
            // page loads without error.
            boolean flag = WebviewUtil.shouldOverrideUrlLoading(self, view, url,
                    oldurl, makeValue);
            if (!flag) {
                ShoppingCartWapActivity.this.onUrlLoading(view, url);
                flag = super.shouldOverrideUrlLoading(view, url);
                mCurrentUrl = url;
            }
            return flag;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            mLoadFailed = true;
            refreshLayou.setVisibility(View.GONE);
            mEmptyLayout.setVisibility(View.VISIBLE);
            mEmptyLayout.setErrorType(EmptyLayout.NODATA);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Reset at each page start so an earlier error does not block onUrlFinished for the
            // next page.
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
            // Only WebviewUtil's timer is triggered; the header keeps its fixed text rather than
            // the page title.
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs before the analytics calls on every resume. Returning to the cart re-checks the
        // network and reloads the stored URL with the client query, and the first resume makes the
        // first load.
        initEmptyLayout();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the page timing started in onResume.
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }
}
