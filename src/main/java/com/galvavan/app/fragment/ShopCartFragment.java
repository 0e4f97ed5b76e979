/*
 * Shows the shopping cart as a web page inside a fragment, under a pull-to-refresh wrapper with an
 * empty/error layer on top. onCreateView inflates the layout once and reuses it, binds the views,
 * and then sets up the title bar, refresh, web view and empty layer in that order, so the web
 * clients are in place before the first loadUrl. The web clients share mCurrentUrl and
 * mLoadFailed: a page start clears the flag, an error sets it and shows a no-data state, and a
 * finished page hides the empty layer and records its URL only when no error came. Pull-to-refresh
 * and a tap on the empty layer reload the current page, or show a network error when offline.
 */
package com.galvavan.app.fragment;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.galvavan.app.R;
import com.galvavan.app.api.ApiHttpClient;
import com.galvavan.app.base.BaseFragment;
import com.galvavan.app.interf.OnTabReselectListener;
import com.galvavan.app.refresh.PullToRefreshLayout;
import com.galvavan.app.refresh.PullableWebView;
import com.galvavan.app.ui.empty.EmptyLayout;
import com.galvavan.app.util.WebviewUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;

/**
 * 购物车页面
 */
public class ShopCartFragment extends BaseFragment implements OnTabReselectListener {
    /**
     * Kept across onCreateView calls so the same inflated tree, and with it the same web view and
     * its history, is reused when the fragment's view is rebuilt.
     */
    private View rootView;
    @InjectView(R.id.home_top_rl)
    protected RelativeLayout homerl;
    @InjectView(R.id.plist_top_rl)
    protected RelativeLayout plistrl;
    @InjectView(R.id.home_head_search)
    protected ImageButton search;
    @InjectView(R.id.home_head_scan)
    protected ImageButton scan;
    @InjectView(R.id.plist_head_back)
    protected ImageButton back;
    @InjectView(R.id.plist_head_share)
    protected ImageButton share;
    @InjectView(R.id.plist_head_title)
    protected TextView mHeadTitle;
    @InjectView(R.id.error_layout)
    protected EmptyLayout mEmptyLayout;
    @InjectView(R.id.webview)
    protected PullableWebView mWebView;
    @InjectView(R.id.ll_titebar)
    protected LinearLayout ll_titebar;
    @InjectView(R.id.rl_loading)
    protected LinearLayout ll_adshow;
    @InjectView(R.id.splash_loading_item)
    protected ImageView mSplashItem_iv=null;
    @InjectView(R.id.refresh_view)
    protected PullToRefreshLayout refreshLayou;

    Animation translate;


    /**
     * oldurl is never reassigned and is passed to WebviewUtil on each navigation; mCurrentUrl
     * starts equal to it and then follows the pages the user opens.
     */
    private String oldurl = ApiHttpClient.WAP_URL + "Order/AccountCart?frontClient=1";
    private String mCurrentUrl = ApiHttpClient.WAP_URL + "Order/AccountCart?frontClient=1";
    /**
     * Set by onReceivedError, cleared by onPageStarted, and read in onUrlFinished to keep the
     * error layer shown.
     */
    private boolean mLoadFailed = false;
    private static final String APP_CACHE_DIRNAME = "/webcache"; // web缓存目录
    public static boolean isFirstIn = true;

    public static boolean MAKE_SHOWAD = true;
    private String makeValue = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume re-checks the network and, when online, loads mCurrentUrl again, so
        // returning here shows the page last navigated to rather than the cart start page.
        initEmptyLayout();

        // Paired with onPageEnd in onPause so the analytics page time covers only the visible
        // period.
        MobclickAgent.onPageStart("ShopCartFragment");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflate only the first time; later calls reuse the cached tree.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_shopcart, container, false);
        }
        //缓存的rootView需要判断是否已经被加过parent，
        // 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        // Injection must run before initView, which dereferences the bound fields; on a reused
        // rootView it finds the same views again.
        ButterKnife.inject(this, rootView);
        initView(rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void initView(View view) {
        // initEmptyLayout is last because it may call loadUrl, which needs the refresh layout set
        // up and the web clients attached.
        initTitleView();
        initSwipeRefresh();
        initWebView();
        initEmptyLayout();
    }

    public void initTitleView() {
        // Swaps the home header for the titled list header; back and share stay invisible here
        // even though back keeps a click listener.
        homerl.setVisibility(View.GONE);
        plistrl.setVisibility(View.VISIBLE);
        mHeadTitle.setText("购物车");

        back.setVisibility(View.INVISIBLE);
        back.setOnClickListener(this);

        share.setVisibility(View.INVISIBLE);
    }

    /**
     * 功能：webview基本设置
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        // Shared web view settings come from WebviewUtil, with "/webcache" as the cache directory
        // name.
        WebviewUtil.initWebView(getActivity(), mWebView, APP_CACHE_DIRNAME);
        mWebView.setWebViewClient(new MyWebViewClient());
        mWebView.setWebChromeClient(new MyWebChromeClient());
    }

    public void initEmptyLayout() {
        // Online: show the refresh layout, show the loading state and load mCurrentUrl. Offline:
        // hide the refresh layout and show the network error instead.
        if (WebviewUtil.isNetworkConnected(getActivity())) {
            refreshLayou.setVisibility(View.VISIBLE);
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            mWebView.loadUrl(mCurrentUrl);

        } else {
            refreshLayou.setVisibility(View.GONE);
            mEmptyLayout.setVisibility(View.VISIBLE);
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }
        // The listener is replaced on each call; a tap sets loading and calls autoRefresh, which
        // reaches onRefresh in initSwipeRefresh, where the network check is repeated.
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                refreshLayou.autoRefresh();
            }
        });
    }

    /**
     * 功能：加载H5页面动作
     */
    protected void onUrlLoading(WebView view, String url) {
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
    }

    /**
     * 功能：加载H5页面完毕
     */
    protected void onUrlFinished(WebView view, String url) {
        // Image loading is switched on once a page has finished if it was off, so images appear
        // after the text.
        if (!view.getSettings().getLoadsImagesAutomatically()) {
            view.getSettings().setLoadsImagesAutomatically(true);
        }
        // The refresh indicator is closed as SUCCEED before the failure check, so it stops
        // spinning even when the load failed.
        refreshLayou.refreshFinish(PullToRefreshLayout.SUCCEED);
        // On failure the NODATA layer from onReceivedError stays visible and the failed URL is not
        // stored as current.
        if (mLoadFailed) {
            return;
        }
        mCurrentUrl = url;
        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
    }


    /**
     * 处理页面跳转、加载完成和加载错误
     */
    @SuppressLint("DefaultLocale")
    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A true result means WebviewUtil handled the URL itself and the web view does not
            // load it; otherwise the loading layer is shown, the default decision is used, and url
            // becomes mCurrentUrl so a refresh or resume returns to it.
            boolean flag = WebviewUtil.shouldOverrideUrlLoading(getActivity(), view, url, oldurl, "mainsc");
            if (!flag) {
                onUrlLoading(view, url);
                flag = super.shouldOverrideUrlLoading(view, url);
                mCurrentUrl = url;
            }
            return flag;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Reset at the start of every load so an error from an earlier page does not keep the
            // empty layer over a page that loads fine.
            mLoadFailed = false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            onUrlFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // The whole refresh layout is hidden here, so the user can retry only by tapping the
            // empty layer.
            super.onReceivedError(view, errorCode, description, failingUrl);
            mLoadFailed = true;
            refreshLayou.setVisibility(View.GONE);
            mEmptyLayout.setVisibility(View.VISIBLE);
            mEmptyLayout.setErrorType(EmptyLayout.NODATA);
        }
    }

    /**
     * 收到页面标题后处理提示层
     */
    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Both layers are handed to WebviewUtil as soon as the title arrives, which can be
            // before onPageFinished.
            WebviewUtil.onUrlFinishedTimer(mEmptyLayout,refreshLayou);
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


    /**
     * 功能：初始化SwipeRefresh
     */
    protected void initSwipeRefresh() {

        // Only pull-down refresh is used; onLoadMore below is left empty to match.
        refreshLayou.setPullUpEnable(false);
        refreshLayou.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                if (WebviewUtil.isNetworkConnected(getActivity())) {
                    refreshLayou.setVisibility(View.VISIBLE);
                    mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                    // clearCache(true) also removes disk-cached files, so the reload fetches fresh
                    // content. When nothing has loaded yet, getUrl is null and mCurrentUrl is
                    // loaded instead of reload.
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
        //自定义刷新界面的动图
        try {
            // If the animation resource cannot be read, the stack trace is printed and refresh
            // setup still completes.
            refreshLayou.setGifRefreshView(new GifDrawable(this.getResources(), R.drawable.refreshanim));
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
                // Back finishes the whole hosting activity rather than only leaving this fragment.
                getActivity().finish();
                break;
            default:
                break;
        }
    }

    /**
     * Reselecting this tab does nothing.
     */
    @Override
    public void onTabReselect() {

    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the analytics page opened in onResume.
        MobclickAgent.onPageEnd("ShopCartFragment");
    }
}
