/*
 * Shows the web page named by the "url" intent extra in a WebView, with a header, pull-down
 * refresh and an empty/error layout that takes the page's place when offline or after a load
 * error. initView stores the URL and then builds the header, refresh layout, WebView and empty
 * layout in that order; the empty layout goes last because it uses the other two and starts the
 * first load. The WebView client keeps mCurrentUrl and mLoadError up to date, and the chrome
 * client copies each page title into the header. The back button and back key step through a fixed
 * chain of header titles before going back in history. Page start and end are reported to
 * MobclickAgent analytics.
 */
package com.galvavan.app.ui;

import android.annotation.SuppressLint;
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
import com.galvavan.app.refresh.PullToRefreshLayout;
import com.galvavan.app.ui.empty.EmptyLayout;
import com.galvavan.app.ui.share.UcenterShareActivity;
import com.galvavan.app.util.WebviewUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;

public class POrderRstCartWapActivity extends BaseActivity {

    private static final String TAG = "POrderRstCartWapActivity";
    /**
     * Set in initView to the newest instance; used as the Context for utilities and intents, and
     * checked for null before the header title is updated.
     */
    public static POrderRstCartWapActivity self;
    private WebView mWebView;
    private static final String APP_CACHE_DIRNAME = "/webcache"; // WebView缓存文件

    /**
     * Replaced in initView by the intent extra, then set again on each navigation the WebView
     * loads itself and on each finished page; used for sharing and for reloading when the WebView
     * has no URL yet.
     */
    private String mCurrentUrl = ApiHttpClient.WAP_URL; //当前正在展示的页面
    private PullToRefreshLayout refreshLayou;
    private EmptyLayout mEmptyLayout;
    TextView mHeadTitle;
    /**
     * The entry URL. It is never changed after initView and is passed to WebviewUtil when deciding
     * on navigations.
     */
    private String oldurl;
    /**
     * Set by onReceivedError and cleared by the next onUrlFinished, so the error layout survives
     * exactly one page-finished callback.
     */
    private boolean mLoadError;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_plist;
    }

    public void initView() {

        self = this;

        String url = getIntent().getStringExtra("url");

        oldurl = url;
        mCurrentUrl = url;

        initTitleView();
        initSwipeRefresh();
        initWebView();
        initEmptyLayout();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {

        mWebView = (WebView) findViewById(R.id.webview);

        WebviewUtil.initWebView(self,mWebView,APP_CACHE_DIRNAME);

        mWebView.setWebViewClient(new MyWebViewClient());

        mWebView.setWebChromeClient(new MyWebChromeClient());
    }

    public void initTitleView() {
        RelativeLayout topRlayout = (RelativeLayout) findViewById(R.id.home_top_rl);
        topRlayout.setVisibility(View.GONE);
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

    public void initEmptyLayout() {

        mEmptyLayout = (EmptyLayout) findViewById(R.id.error_layout);

        // When offline no load is started; the list area is hidden and the network error layout
        // shown until the user taps it to ask the refresh layout for a refresh.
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

    @Override
    public void initData() {
    }

    protected void onUrlLoading(WebView view, String url) {
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
    }

    /**
     * The URL is recorded even when the load failed, so sharing and reloading use the last
     * finished page.
     */
    protected void onUrlFinished(WebView view, String url) {
        mCurrentUrl = url;
        // Turns automatic image loading back on if it is off, so the finished page shows its
        // images.
        if (!view.getSettings().getLoadsImagesAutomatically()) {
            view.getSettings().setLoadsImagesAutomatically(true);
        }
        refreshLayou.refreshFinish(PullToRefreshLayout.SUCCEED);
        // Example: an error sets the flag, then onPageFinished arrives; the refresh animation
        // ends, the flag is cleared and the method returns with the error layout still visible.
        // The next clean finish hides it.
        if (mLoadError) {
            mLoadError = false;
            return;
        }
        refreshLayou.setVisibility(View.VISIBLE);
        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
    }

    protected void initSwipeRefresh() {
        refreshLayou = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        // Only pull-down refresh is used; pull-up stays off here and in onReceivedTitle.
        refreshLayou.setPullUpEnable(false);
        refreshLayou.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                if (WebviewUtil.isNetworkConnected(self)) {
                    refreshLayou.setVisibility(View.VISIBLE);
                    mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                    // clearCache(true) also deletes disk cache files. A null getUrl means nothing
                    // has been loaded yet, for example after starting offline, so mCurrentUrl is
                    // loaded instead of calling reload.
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

        // A missing or unreadable GIF is only logged; refreshing still works without the
        // animation.
        try {
            refreshLayou.setGifRefreshView(new GifDrawable(getResources(), R.drawable.refreshanim));
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.plist_head_back:
                // Back walks the address pages by header title: "修改收货地址" or "新收货地址" becomes
                // "收货地址", that becomes "订单结算", and only "订单结算" finishes the screen. Its break
                // skips goBack. Any other title just goes back in history.
                if (mHeadTitle.getText().toString().trim().equals("订单结算")) {
                    self.finish();
                    break;
                } else if (mHeadTitle.getText().toString().trim().equals("收货地址")) {
                    mHeadTitle.setText("订单结算");
                } else if (mHeadTitle.getText().toString().trim().equals("修改收货地址") || mHeadTitle.getText().toString().trim().equals("新收货地址")) {
                    mHeadTitle.setText("收货地址");
                }
                mWebView.goBack();
                break;
            case R.id.plist_head_share:
                // Shares the current header title as content and the last recorded URL.
                Intent mIntent5 = new Intent(self, UcenterShareActivity.class);
                mIntent5.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mIntent5.putExtra("content", mHeadTitle.getText() + "");
                mIntent5.putExtra("url", mCurrentUrl);
                self.startActivity(mIntent5);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Same title-driven back handling as the header button; the key event is passed to
            // super only when the screen finishes.
            if (mHeadTitle.getText().toString().trim().equals("订单结算")) {
                self.finish();
            } else {
                if (mHeadTitle.getText().toString().trim().equals("收货地址")) {
                    mHeadTitle.setText("订单结算");
                } else if (mHeadTitle.getText().toString().trim().equals("修改收货地址") || mHeadTitle.getText().toString().trim().equals("新收货地址")) {
                    mHeadTitle.setText("收货地址");
                }
                mWebView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * WebViewClient
     */
    @SuppressLint("DefaultLocale")
    private class MyWebViewClient extends WebViewClient {

        @SuppressLint("DefaultLocale")
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // WebviewUtil gets the first say, with the entry URL; when it returns true the
            // navigation is returned as handled without a loading state and without changing
            // mCurrentUrl.
            boolean flag = WebviewUtil.shouldOverrideUrlLoading(self, view, url, oldurl, null);
            if (!flag) {
                // Otherwise the loading state is shown, the default decision is returned and the
                // URL is recorded as current.
                onUrlLoading(view, url);
                flag = super.shouldOverrideUrlLoading(view, url);
                mCurrentUrl = url;
            }
            return flag;
        }

        // 在网页加载完毕时回调
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            onUrlFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            mLoadError = true;
            // Hides the page and shows the no-data layout; mLoadError keeps the next onUrlFinished
            // from hiding it again.
            refreshLayou.setVisibility(View.GONE);
            mEmptyLayout.setVisibility(View.VISIBLE);
            mEmptyLayout.setErrorType(EmptyLayout.NODATA);
        }

    }

    /**
     * WebChromeClient
     */
    private class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            WebviewUtil.onUrlFinishedTimer(mEmptyLayout, refreshLayou);
            if (POrderRstCartWapActivity.self != null && mWebView != null) {
                // Concatenating with "" turns a null title into the text "null" instead of
                // failing.
                mHeadTitle.setText(mWebView.getTitle() + "");
            }

            // Pull-down refresh is turned off on the address edit pages, whose titles contain
            // "修改收货地址" or "新收货地址", and turned on for every other page.
            if (!mWebView.getTitle().contains("修改收货地址") && !mWebView.getTitle().contains("新收货地址")) {
                refreshLayou.setPullUpEnable(false);
                refreshLayou.setPullDownEnable(true);
            } else {
                refreshLayou.setPullDownEnable(false);
                refreshLayou.setPullUpEnable(false);
            }

            // Runs after the title is copied, so a not-found page's title is replaced by the
            // no-data text.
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
    public void onResume() {
        super.onResume();
        // The page start is reported before the session resume, and the page end before the
        // session pause below.
        MobclickAgent.onPageStart("POrderRstCartWapActivity");   //统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("POrderRstCartWapActivity");// 保证 onPageEnd 在onPause 之前调用,因为 onPause 中会保存信息
        MobclickAgent.onPause(this);
    }

}
