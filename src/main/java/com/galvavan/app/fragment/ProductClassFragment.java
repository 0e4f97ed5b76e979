/*
 * Shows a category page in a WebView under a fixed title bar, with pull-down refresh, an error or
 * empty overlay, and a search box that opens a product list screen. onCreateView inflates the
 * layout once and runs initView, which wires the title, refresh, WebView clients, overlay and
 * search, and starts the first load when the device is online. The WebView callbacks share
 * mCurrentUrl and mLoadFailed: an error sets the flag and shows NODATA; the following page finish
 * clears the flag instead of adopting the URL; successful loads record the URL that refresh falls
 * back to. Analytics page start and end are paired in onResume and onPause.
 */
package com.galvavan.app.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.inputmethod.EditorInfo;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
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
import com.galvavan.app.refresh.PullToRefreshLayout;
import com.galvavan.app.refresh.PullableWebView;
import com.galvavan.app.ui.ProductListWapActivity;
import com.galvavan.app.ui.empty.EmptyLayout;
import com.galvavan.app.util.WebviewUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;

/**
 * 分类
 */
public class ProductClassFragment extends BaseFragment {

    public static boolean MAKE_SHOWAD=true;//是否显示广告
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
    @InjectView(R.id.plist_head_title)
    protected TextView mHeadTitle;
    @InjectView(R.id.plist_head_share)
    protected ImageButton share;

    @InjectView(R.id.error_layout)
    protected EmptyLayout mEmptyLayout;
    @InjectView(R.id.webview)
    protected PullableWebView mWebView;

    @InjectView(R.id.ll_titebar)
    protected LinearLayout ll_titebar;

    @InjectView(R.id.rl_loading)
    protected LinearLayout ll_adshow;
    @InjectView(R.id.splash_loading_item)
    protected ImageView mSplashItem_iv =null;

    @InjectView(R.id.refresh_view)
    protected PullToRefreshLayout refreshLayou;//刷新控件

    private View rootView;

    Animation translate;//跳转动画

    /**
     * Passed to WebviewUtil.shouldOverrideUrlLoading on every navigation, and never reassigned in
     * this class.
     */
    private String oldurl= ApiHttpClient.WAP_URL + "Home/PClassIndex?frontClient=1";
    /**
     * Starts as the category index URL. It is updated when a navigation is left to the WebView and
     * when a page finishes without error. It is loaded when the overlay starts the first load and
     * when a refresh finds the WebView without a URL.
     */
    private String mCurrentUrl = ApiHttpClient.WAP_URL + "Home/PClassIndex?frontClient=1";

    private static final String APP_CACHE_DIRNAME = "/webcache"; // web缓存目录
    private String makeValue="";
    /**
     * Set by onReceivedError and consumed by the next onUrlFinished, so one failed load skips
     * exactly one URL update.
     */
    private boolean mLoadFailed = false;
    public static boolean isFirstIn=true;

    /**
     * Guards the one-time injection in onCreateView; onCreate sets it for each new instance.
     */
    protected boolean isFlag =false;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isFlag=true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept across onCreateView calls, so the WebView and its page survive
        // when the fragment's view is recreated.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_productclass, container, false);
        }
        // A view can have only one parent, and returning a cached view still attached to its old
        // container would make the new container throw IllegalStateException, so it is detached
        // first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        if(isFlag){
            // inject and initialize only once; the cached rootView is reused afterwards
            ButterKnife.inject(this, rootView);
            initView(rootView);
            isFlag=false;
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Order matters: the WebView clients are set before initEmptyLayout may call loadUrl, so the
     * first page's callbacks reach this fragment.
     */
    @Override
    public void initView(View view) {
        initTitleView();
        initSwipeRefresh();
        initWebView();
        initEmptyLayout();
        initSearch();
    }

    /**
     * 设置标题
     */
    public void initTitleView() {
        // The home bar is hidden and the product-list bar is shown. Back stays INVISIBLE, keeping
        // its space, yet it still gets the click listener that onClick turns into finishing the
        // activity.
        homerl.setVisibility(View.GONE);
        plistrl.setVisibility(View.VISIBLE);
        mHeadTitle.setText("分类");
        back.setVisibility(View.INVISIBLE);
        back.setOnClickListener(this);
        share.setVisibility(View.INVISIBLE);
    }


    @InjectView(R.id.et_psearch)
    EditText etSearch;
    @InjectView(R.id.ivClearTextP)
    ImageView ivClearText;

    /**
     * 初始化搜索栏
     */
    public void initSearch() {

        ivClearText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etSearch.setText("");
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is shown only while the box holds text; an empty box sets it
                // INVISIBLE, keeping its layout space.
                String content = etSearch.getText().toString();
                if ("".equals(content)) {
                    ivClearText.setVisibility(View.INVISIBLE);
                } else {
                    ivClearText.setVisibility(View.VISIBLE);
                }
                if (content.length() > 1) {
                }

            }
        });
        // Enter or search in the box opens ProductListWapActivity. For example, typing tea and
        // pressing search puts WAP_URL + "activities/list?key=tea" into the "url" extra.
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED
                        || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The search key starts a search with or without a KeyEvent; a KeyEvent starts
                    // it only on key down, and IME_ACTION_UNSPECIFIED with none is left unhandled.
                    if (event == null && actionId != EditorInfo.IME_ACTION_SEARCH) {
                        return false;
                    }
                    // The key-up half of an enter press is consumed without action, so one press
                    // starts only one search.
                    if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
                        return true;
                    }
                    // The box text is appended as typed, with no encoding.
                    String murl= ApiHttpClient.WAP_URL + "activities/list?key=" + etSearch.getText().toString();
                    Intent intent=new Intent(getActivity(), ProductListWapActivity.class);
                    intent.putExtra("url",""+murl);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivity().startActivity(intent);
                    return true;
                }
                return false;
            }
        });

    }

    /**
     * WebviewUtil applies the shared WebView settings with the "/webcache" cache directory, and
     * then this fragment's own clients replace any set there.
     */
    private void initWebView() {
        //base webview
        WebviewUtil.initWebView(getActivity(), mWebView, APP_CACHE_DIRNAME);
        mWebView.setWebViewClient(new MyWebViewClient());
        mWebView.setWebChromeClient(new MyWebChromeClient());
    }

    /**
     * Online, the overlay shows loading and mCurrentUrl starts loading. Offline, the refresh area
     * is hidden and the overlay shows a network error. Tapping the overlay in either state
     * switches to loading and asks the refresh layout to refresh.
     */
    public void initEmptyLayout() {
        //根据网络状态显示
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
                refreshLayou.autoRefresh();
            }
        });
    }

    /**
     * Called only from shouldOverrideUrlLoading when the WebView keeps the navigation.
     */
    protected void onUrlLoading(WebView view, String url) {
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
    }

    protected void onUrlFinished(WebView view, String url) {
        // The URL that finished loading without error becomes the current page, and the
        // pull-refresh spinner is stopped.
        refreshLayou.refreshFinish(PullToRefreshLayout.SUCCEED);
        // Example: an error sets mLoadFailed, and the WebView still reports the page as finished.
        // The flag is then cleared, mCurrentUrl keeps the last good URL, and the NODATA overlay
        // stays up.
        if (mLoadFailed) {
            mLoadFailed = false;
            return;
        }
        mCurrentUrl = url;
        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
    }

    /**
     * Only pull-down refresh is active. When online, it hides the overlay and clears the cache,
     * disk files included because of the true argument. It loads mCurrentUrl if the WebView has
     * never held a URL, as when the app started offline, and otherwise reloads. When offline, it
     * shows the network error.
     */
    protected void initSwipeRefresh() {
        refreshLayou.setPullUpEnable(false);//禁止上拉
        refreshLayou.setOnPullListener(new PullToRefreshLayout.OnPullListener() {

            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                if (WebviewUtil.isNetworkConnected(getActivity())) {
                    refreshLayou.setVisibility(View.VISIBLE);
                    mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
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
            // If the GIF resource is missing or cannot be decoded, the stack trace is printed and
            // no GIF refresh view is set here.
            GifDrawable gifDrawable = new GifDrawable(getResources(), R.drawable.refreshanim);
            refreshLayou.setGifRefreshView(gifDrawable);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private class MyWebViewClient extends WebViewClient {

        @SuppressLint("DefaultLocale")
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // WebviewUtil decides first. A true result means the URL was dealt with outside this
            // WebView, and none of the lines below run. A false result shows loading, takes the
            // base result (false for a plain WebViewClient, so the WebView loads the URL itself),
            // and records the URL before it finishes.
            boolean flag = WebviewUtil.shouldOverrideUrlLoading(getActivity(), view, url, oldurl,null);
            if (!flag) {
                onUrlLoading(view, url);
                flag = super.shouldOverrideUrlLoading(view, url);
                mCurrentUrl = url;
            }
            return flag;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Every finished page, including one that failed, goes through onUrlFinished, which
            // relies on mLoadFailed to tell them apart.
            super.onPageFinished(view, url);
            onUrlFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Any load error hides the web area and switches the empty layout to NODATA.
            mLoadFailed = true;
            refreshLayou.setVisibility(View.GONE);
            mEmptyLayout.setVisibility(View.VISIBLE);
            mEmptyLayout.setErrorType(EmptyLayout.NODATA);
        }

        @Override
        public void onScaleChanged(WebView view, float oldScale, float newScale) {
            super.onScaleChanged(view, oldScale, newScale);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
        }
    }

    private class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Passes the overlay and refresh layout to WebviewUtil's timer helper each time the
            // page reports a title.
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

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }
    }

    /**
     * Only the back button is routed here, registered in initTitleView. Any other ID does nothing.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.plist_head_back:
              getActivity().finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
//umeng
        MobclickAgent.onPageStart("ProductClassFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
//umeng
        MobclickAgent.onPageEnd("ProductClassFragment");
    }
}
