/*
 * Binds the fifteen view fields of ProductClassFragment to views found by ID in a layout source,
 * and clears them again. ButterKnife.inject calls inject once the layout exists, and the fragment
 * reads the fields only after that. ButterKnife.reset calls reset, which leaves every field null,
 * so they must be injected again before use.
 */
package com.galvavan.app.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galvavan.app.R;
import com.galvavan.app.refresh.PullToRefreshLayout;
import com.galvavan.app.refresh.PullableWebView;
import com.galvavan.app.ui.empty.EmptyLayout;

public class ProductClassFragment$$ViewInjector<T extends ProductClassFragment> implements ButterKnife.Injector<T> {
  /**
   * Each field takes two steps: findRequiredView looks up the ID in source, and castView converts
   * the result to the field's type. The quoted field description only feeds the error message
   * ButterKnife raises when an ID is missing from the layout or the view has an incompatible type.
   * Because of that, a single missing view stops the method part way through, and fields assigned
   * later in the sequence stay unset.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.plist_head_title, "field 'mHeadTitle'");
    target.mHeadTitle = (TextView) finder.castView(view, R.id.plist_head_title, "field 'mHeadTitle'");
    view = (View) finder.findRequiredView(source, R.id.home_top_rl, "field 'homerl'");
    target.homerl = (RelativeLayout) finder.castView(view, R.id.home_top_rl, "field 'homerl'");
    view = (View) finder.findRequiredView(source, R.id.plist_top_rl, "field 'plistrl'");
    target.plistrl = (RelativeLayout) finder.castView(view, R.id.plist_top_rl, "field 'plistrl'");
    view = (View) finder.findRequiredView(source, R.id.home_head_search, "field 'search'");
    target.search = (ImageButton) finder.castView(view, R.id.home_head_search, "field 'search'");
    view = (View) finder.findRequiredView(source, R.id.home_head_scan, "field 'scan'");
    target.scan = (ImageButton) finder.castView(view, R.id.home_head_scan, "field 'scan'");
    view = (View) finder.findRequiredView(source, R.id.plist_head_back, "field 'back'");
    target.back = (ImageButton) finder.castView(view, R.id.plist_head_back, "field 'back'");
    view = (View) finder.findRequiredView(source, R.id.plist_head_share, "field 'share'");
    target.share = (ImageButton) finder.castView(view, R.id.plist_head_share, "field 'share'");
    view = (View) finder.findRequiredView(source, R.id.error_layout, "field 'mEmptyLayout'");
    target.mEmptyLayout = (EmptyLayout) finder.castView(view, R.id.error_layout, "field 'mEmptyLayout'");
    view = (View) finder.findRequiredView(source, R.id.webview, "field 'mWebView'");
    target.mWebView = (PullableWebView) finder.castView(view, R.id.webview, "field 'mWebView'");
    view = (View) finder.findRequiredView(source, R.id.ll_titebar, "field 'll_titebar'");
    target.ll_titebar = (LinearLayout) finder.castView(view, R.id.ll_titebar, "field 'll_titebar'");
    // The ll_adshow field is paired with the rl_loading ID, not an ID that shares its name, so the
    // layout must hold a LinearLayout under rl_loading.
    view = (View) finder.findRequiredView(source, R.id.rl_loading, "field 'll_adshow'");
    target.ll_adshow = (LinearLayout) finder.castView(view, R.id.rl_loading, "field 'll_adshow'");
    view = (View) finder.findRequiredView(source, R.id.splash_loading_item, "field 'mSplashItem_iv'");
    target.mSplashItem_iv = (ImageView) finder.castView(view, R.id.splash_loading_item, "field 'mSplashItem_iv'");
    view = (View) finder.findRequiredView(source, R.id.refresh_view, "field 'refreshLayou'");
    target.refreshLayou = (PullToRefreshLayout) finder.castView(view, R.id.refresh_view, "field 'refreshLayou'");
    view = (View) finder.findRequiredView(source, R.id.et_psearch, "field 'etSearch'");
    target.etSearch = (EditText) finder.castView(view, R.id.et_psearch, "field 'etSearch'");
    view = (View) finder.findRequiredView(source, R.id.ivClearTextP, "field 'ivClearText'");
    target.ivClearText = (ImageView) finder.castView(view, R.id.ivClearTextP, "field 'ivClearText'");
  }

  /**
   * Drops every view reference so the fragment does not keep views after reset. Nothing is unbound
   * from the views themselves.
   */
  @Override public void reset(T target) {
    target.mHeadTitle = null;
    target.homerl = null;
    target.plistrl = null;
    target.search = null;
    target.scan = null;
    target.back = null;
    target.share = null;
    target.mEmptyLayout = null;
    target.mWebView = null;
    target.ll_titebar = null;
    target.ll_adshow = null;
    target.mSplashItem_iv = null;
    target.refreshLayou = null;
    target.etSearch = null;
    target.ivClearText = null;
  }
}
