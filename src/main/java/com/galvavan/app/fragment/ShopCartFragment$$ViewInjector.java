/*
 * Binds each view field of a ShopCartFragment to the view with the matching id under the given
 * source, and clears those fields again. inject finds each id as a required view, then casts it to
 * the field's declared type; the quoted string names the field so a missing or mistyped view can
 * be reported. reset nulls the same thirteen fields, so inject and reset must change together when
 * a bound field is added or removed.
 */
package com.galvavan.app.fragment;

import android.view.View;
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

public class ShopCartFragment$$ViewInjector<T extends com.galvavan.app.fragment.ShopCartFragment> implements ButterKnife.Injector<T> {
  /**
   * source is the root view that the fragment passes to ButterKnife.inject; each lookup is
   * required, so a layout that lacks one of these ids stops injection with an error naming the
   * field rather than leaving it null.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.plist_head_title, "field 'mHeadTitle'");
    target.mHeadTitle = (TextView) finder.castView(view, R.id.plist_head_title, "field 'mHeadTitle'");
    view = finder.findRequiredView(source, R.id.home_top_rl, "field 'homerl'");
    target.homerl = (RelativeLayout) finder.castView(view, R.id.home_top_rl, "field 'homerl'");
    view = finder.findRequiredView(source, R.id.plist_top_rl, "field 'plistrl'");
    target.plistrl = (RelativeLayout) finder.castView(view, R.id.plist_top_rl, "field 'plistrl'");
    view = finder.findRequiredView(source, R.id.home_head_search, "field 'search'");
    target.search = (ImageButton) finder.castView(view, R.id.home_head_search, "field 'search'");
    view = finder.findRequiredView(source, R.id.home_head_scan, "field 'scan'");
    target.scan = (ImageButton) finder.castView(view, R.id.home_head_scan, "field 'scan'");
    view = finder.findRequiredView(source, R.id.plist_head_back, "field 'back'");
    target.back = (ImageButton) finder.castView(view, R.id.plist_head_back, "field 'back'");
    view = finder.findRequiredView(source, R.id.plist_head_share, "field 'share'");
    target.share = (ImageButton) finder.castView(view, R.id.plist_head_share, "field 'share'");
    view = finder.findRequiredView(source, R.id.error_layout, "field 'mEmptyLayout'");
    target.mEmptyLayout = (EmptyLayout) finder.castView(view, R.id.error_layout, "field 'mEmptyLayout'");
    view = finder.findRequiredView(source, R.id.webview, "field 'mWebView'");
    target.mWebView = (PullableWebView) finder.castView(view, R.id.webview, "field 'mWebView'");
    view = finder.findRequiredView(source, R.id.ll_titebar, "field 'll_titebar'");
    target.ll_titebar = (LinearLayout) finder.castView(view, R.id.ll_titebar, "field 'll_titebar'");
    // The field name ll_adshow and the id rl_loading differ, so when renaming either in the
    // layout, search by the id rather than the field.
    view = finder.findRequiredView(source, R.id.rl_loading, "field 'll_adshow'");
    target.ll_adshow = (LinearLayout) finder.castView(view, R.id.rl_loading, "field 'll_adshow'");
    view = finder.findRequiredView(source, R.id.splash_loading_item, "field 'mSplashItem_iv'");
    target.mSplashItem_iv = (ImageView) finder.castView(view, R.id.splash_loading_item, "field 'mSplashItem_iv'");
    view = finder.findRequiredView(source, R.id.refresh_view, "field 'refreshLayou'");
    target.refreshLayou = (PullToRefreshLayout) finder.castView(view, R.id.refresh_view, "field 'refreshLayou'");
  }

  /**
   * Called when the views are released; dropping every reference lets the old view tree be freed,
   * and the fragment must not touch these fields again until inject runs.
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
  }
}
