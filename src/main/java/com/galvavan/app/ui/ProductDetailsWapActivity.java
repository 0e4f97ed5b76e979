/*
 * Shows a product detail web page from the "url" intent extra in a WebView, with the same header,
 * pull-down refresh and empty/error layout set up as on the order screen. shouldOverrideUrlLoading
 * catches login, activity list and account cart links and opens the login flow,
 * ProductListWapActivity or ShoppingCartWapActivity instead of loading them. It loads every other
 * link in place and records it in mCurrentUrl. mLoadFailed is cleared at each page start and set
 * on error, so a page that fails keeps its error layout and does not update the current URL.
 * onResume calls initEmptyLayout again, so the page is reloaded whenever the screen comes back
 * while online. Back finishes the screen directly, and share sends fixed promotional text with the
 * current URL.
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

import com.galvavan.app.AppContext;
import com.galvavan.app.R;
import com.galvavan.app.api.ApiHttpClient;
import com.galvavan.app.base.BaseActivity;
import com.galvavan.app.bean.LoginUserBean;
import com.galvavan.app.refresh.PullToRefreshLayout;
import com.galvavan.app.ui.empty.EmptyLayout;
import com.galvavan.app.ui.share.UcenterShareActivity;
import com.galvavan.app.util.UIHelper;
import com.galvavan.app.util.WebviewUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;

public class ProductDetailsWapActivity extends BaseActivity {

    private static final String TAG = "ProductDetailsWapActivity";
    /**
     * Set in initView to the newest instance; used as the Context for intents and utilities, and
     * checked for null before the header title is updated.
     */
    public static ProductDetailsWapActivity self;
    private WebView mWebView;
    private static final String APP_CACHE_DIRNAME = "/webcache"; // WebView缓存文件

    /**
     * Replaced in initView by the intent extra, then updated by navigations kept in the WebView
     * and by clean page finishes; used as the login return target, the share link and the reload
     * URL.
     */
    private String mCurrentUrl = ApiHttpClient.WAP_URL; //当前正在展示的页面
    private PullToRefreshLayout refreshLayou;
    private EmptyLayout mEmptyLayout;
    TextView mHeadTitle;
    /**
     * The entry URL, kept unchanged; used as the login return target when the cart is opened while
     * logged out.
     */
    private String oldurl;
    /**
     * Cleared in onPageStarted and set in onReceivedError; onUrlFinished reads it without clearing
     * it.
     */
    private boolean mLoadFailed;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_plist;
    }

    public void initView() {


        // The header and refresh layout must exist before initEmptyLayout, which uses both and
        // starts the first load.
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
        ImageButton back = (ImageButton) findViewById(R.id.plist_head_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
        ImageButton share = (ImageButton) findViewById(R.id.plist_head_share);
        share.setVisibility(View.VISIBLE);
        share.setOnClickListener(this);
    }

    public void initEmptyLayout() {

        mEmptyLayout = (EmptyLayout) findViewById(R.id.error_layout);

        // When offline no load is started; tapping the error layout asks the refresh layout to
        // refresh.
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
     * Turns image loading back on if off and ends the refresh animation; only a load without
     * error also records the finished URL and shows the page.
     */
    protected void onUrlFinished(WebView view, String url) {
        if (!view.getSettings().getLoadsImagesAutomatically()) {
            view.getSettings().setLoadsImagesAutomatically(true);
        }
        refreshLayou.refreshFinish(PullToRefreshLayout.SUCCEED);
        // Example: a page starts (flag cleared), fails (flag set), then finishes. The refresh
        // animation ends, but mCurrentUrl keeps the previous page and the error layout stays.
        if (mLoadFailed) {
            return;
        }
        mCurrentUrl = url;
        refreshLayou.setVisibility(View.VISIBLE);
        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
    }

    protected void initSwipeRefresh() {
        refreshLayou = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        // Pull-up is off; only pull-down refresh is used.
        refreshLayou.setPullUpEnable(false);
        refreshLayou.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                if (WebviewUtil.isNetworkConnected(self)) {
                    refreshLayou.setVisibility(View.VISIBLE);
                    mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                    // Clears memory and disk cache before reloading. A null getUrl means nothing
                    // has loaded yet, so mCurrentUrl is loaded instead.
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

        try {
            // A GIF that fails to load is only logged; refreshing still works without it.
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
                // Unlike the order screen, back closes the screen at once without walking the
                // WebView history.
                finish();
                break;
            case R.id.plist_head_share:
                Intent mIntent5 = new Intent(self, UcenterShareActivity.class);
                mIntent5.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The title is the header text with a fixed suffix, and the content is a fixed
                // promotional line.
                mIntent5.putExtra("title", mHeadTitle.getText() + "百巨云购物返利。");
                mIntent5.putExtra("content", "购物还能拿返现，百巨云带你玩转购物拿红包。");
                mIntent5.putExtra("url", mCurrentUrl);
                self.startActivity(mIntent5);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The key event still goes on to super after finish, so default back handling also
            // runs.
            self.finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * WebViewClient
     */
    @SuppressLint("DefaultLocale")
    private class MyWebViewClient extends WebViewClient {

        @SuppressLint("DefaultLocale")
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean flag = false;
            // Matching runs on a lowercased copy, so "Login?ReturnUrl=" and "login?returnurl="
            // both match; the original url is what gets forwarded.
            String u_url = url.toLowerCase();
            if (u_url != null && u_url.contains("login?returnurl=")) {
                // The return target is the page being shown, not the login link, so the user can
                // come back to the product after logging in.
                UIHelper.showLoginActivity(self, LoginUserBean.LoginMake_PDetail, mCurrentUrl);
                flag = true;
            } else if (u_url != null && u_url.contains("activities/list")) {
                Intent mIntent = new Intent(self, ProductListWapActivity.class);
                mIntent.putExtra("url", "" + url);
                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                self.startActivity(mIntent);
                flag = true;
            } else if (u_url != null && u_url.contains("order/accountcart")) {
                // A cart link while logged out opens login with the entry URL as the return
                // target. Otherwise it opens the cart screen, marked "pdetail". Either way flag is
                // true, so the WebView does not load the link.
                if (!AppContext.getInstance().isLogin()) {
                    UIHelper.showLoginActivity(self, LoginUserBean.LoginMake_PDetail, oldurl);
                } else {
                    Intent mIntent = new Intent(self, ShoppingCartWapActivity.class);
                    mIntent.putExtra("make", "pdetail");
                    mIntent.putExtra("url", "" + url);
                    mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    self.startActivity(mIntent);
                }
                flag = true;
            }
            // Only links no branch caught reach here: loading state, default decision, and the URL
            // recorded as current.
            if (!flag) {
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
            mLoadFailed = true;
            // Hides the page and shows the no-data layout; onUrlFinished leaves this in place
            // while the flag stays set.
            refreshLayou.setVisibility(View.GONE);
            mEmptyLayout.setVisibility(View.VISIBLE);
            mEmptyLayout.setErrorType(EmptyLayout.NODATA);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Clearing here means each new load starts unfailed, whichever earlier page failed.
            mLoadFailed = false;
            super.onPageStarted(view, url, favicon);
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
            if (ProductDetailsWapActivity.self != null && mWebView != null) {
                // A null title becomes the text "null" through string concatenation.
                mHeadTitle.setText(mWebView.getTitle() + "");
            }

            // Checked after the copy, so a not-found page shows the no-data text instead.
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
        //每次回到页面时重新加载
        initEmptyLayout();
        super.onResume();
        // The page start is reported before the session resume, and the page end before the
        // session pause.
        MobclickAgent.onPageStart("ProductDetailsWapActivity"); //统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ProductDetailsWapActivity");//保证 onPageEnd 在onPause 之前调用,因为 onPause 中会保存信息
        MobclickAgent.onPause(this);
    }
}
