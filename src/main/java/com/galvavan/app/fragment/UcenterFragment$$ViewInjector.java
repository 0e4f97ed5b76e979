/*
 * Binds the user-centre screen's widgets to the fragment's fields and later clears them again.
 * inject looks up each required view by id under the given source, casts it to the field's widget
 * type and assigns it. reset sets those same fields back to null. The class sits in the same
 * package as UcenterFragment so it can write the fragment's protected fields directly. Renaming or
 * retyping a field there means changing both methods here to match.
 */
package com.galvavan.app.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galvavan.app.R;

/**
 * T is bounded by UcenterFragment so both methods can reach every injected field of that class or
 * of any subclass without a cast.
 */
public class UcenterFragment$$ViewInjector<T extends UcenterFragment> implements ButterKnife.Injector<T> {
  /**
   * Each lookup is done in two steps: findRequiredView finds the view by id in source, then
   * castView converts it to the field's type. The quoted "field '...'" text only labels which
   * field failed when an error is raised. Because every view is required, a layout without one of
   * these ids makes inject throw instead of leaving that field null. A view of the wrong class
   * also makes castView throw, so nothing here fails silently.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // All three header views come from a shared title-bar layout whose ids start with default_;
    // UcenterFragment hides one of them and shows another.
    view = finder.findRequiredView(source, R.id.default_head_title, "field 'mHeadTitle'");
    target.mHeadTitle = (TextView) finder.castView(view, R.id.default_head_title, "field 'mHeadTitle'");
    view = finder.findRequiredView(source, R.id.default_returnButton, "field 'mback'");
    target.mback = (ImageView) finder.castView(view, R.id.default_returnButton, "field 'mback'");
    view = finder.findRequiredView(source, R.id.default_head_set, "field 'mrefresh'");
    target.mrefresh = (ImageView) finder.castView(view, R.id.default_head_set, "field 'mrefresh'");
    view = finder.findRequiredView(source, R.id.tv_loginname, "field 'tv_loginname'");
    target.tv_loginname = (TextView) finder.castView(view, R.id.tv_loginname, "field 'tv_loginname'");
    view = finder.findRequiredView(source, R.id.ll_nopay, "field 'll_nopay'");
    target.ll_nopay = (LinearLayout) finder.castView(view, R.id.ll_nopay, "field 'll_nopay'");
    view = finder.findRequiredView(source, R.id.ll_shouhuo, "field 'll_shouhuo'");
    target.ll_shouhuo = (LinearLayout) finder.castView(view, R.id.ll_shouhuo, "field 'll_shouhuo'");
    view = finder.findRequiredView(source, R.id.ll_allorder, "field 'll_allorder'");
    target.ll_allorder = (LinearLayout) finder.castView(view, R.id.ll_allorder, "field 'll_allorder'");
    view = finder.findRequiredView(source, R.id.rl_account, "field 'rl_account'");
    target.rl_account = (RelativeLayout) finder.castView(view, R.id.rl_account, "field 'rl_account'");
    view = finder.findRequiredView(source, R.id.rl_mywallet, "field 'rl_mywallet'");
    target.rl_mywallet = (RelativeLayout) finder.castView(view, R.id.rl_mywallet, "field 'rl_mywallet'");
    view = finder.findRequiredView(source, R.id.rl_mycollection, "field 'rl_mycollection'");
    target.rl_mycollection = (RelativeLayout) finder.castView(view, R.id.rl_mycollection, "field 'rl_mycollection'");
    view = finder.findRequiredView(source, R.id.rl_addgwq, "field 'rl_addgwq'");
    target.rl_addgwq = (RelativeLayout) finder.castView(view, R.id.rl_addgwq, "field 'rl_addgwq'");
    view = finder.findRequiredView(source, R.id.rl_duijiang, "field 'rl_duijiang'");
    target.rl_duijiang = (RelativeLayout) finder.castView(view, R.id.rl_duijiang, "field 'rl_duijiang'");
    view = finder.findRequiredView(source, R.id.rl_call, "field 'rl_call'");
    target.rl_call = (RelativeLayout) finder.castView(view, R.id.rl_call, "field 'rl_call'");
    view = finder.findRequiredView(source, R.id.rl_call_set, "field 'rl_call_set'");
    target.rl_call_set = (RelativeLayout) finder.castView(view, R.id.rl_call_set, "field 'rl_call_set'");
    view = finder.findRequiredView(source, R.id.rl_myinvite, "field 'rl_myinvite'");
    target.rl_myinvite = (RelativeLayout) finder.castView(view, R.id.rl_myinvite, "field 'rl_myinvite'");
    view = finder.findRequiredView(source, R.id.rl_roulette, "field 'rl_roulette'");
    target.rl_roulette = (RelativeLayout) finder.castView(view, R.id.rl_roulette, "field 'rl_roulette'");
    view = finder.findRequiredView(source, R.id.rl_gethuafei, "field 'rl_gethuafei'");
    target.rl_gethuafei = (RelativeLayout) finder.castView(view, R.id.rl_gethuafei, "field 'rl_gethuafei'");
    view = finder.findRequiredView(source, R.id.rl_servicer, "field 'rl_servicer'");
    target.rl_servicer = (RelativeLayout) finder.castView(view, R.id.rl_servicer, "field 'rl_servicer'");
    view = finder.findRequiredView(source, R.id.rl_aboutbjy, "field 'rl_aboutbjy'");
    target.rl_aboutbjy = (RelativeLayout) finder.castView(view, R.id.rl_aboutbjy, "field 'rl_aboutbjy'");
  }

  /**
   * Nulls every field that inject assigned, one for one, so the fragment keeps no references to
   * views from a discarded layout. Any field added to inject must also be cleared here.
   */
  @Override public void reset(T target) {
    target.mHeadTitle = null;
    target.mback = null;
    target.mrefresh = null;
    target.tv_loginname = null;
    target.ll_nopay = null;
    target.ll_shouhuo = null;
    target.ll_allorder = null;
    target.rl_account = null;
    target.rl_mywallet = null;
    target.rl_mycollection = null;
    target.rl_addgwq = null;
    target.rl_duijiang = null;
    target.rl_call = null;
    target.rl_call_set = null;
    target.rl_myinvite = null;
    target.rl_roulette = null;
    target.rl_gethuafei = null;
    target.rl_servicer = null;
    target.rl_aboutbjy = null;
  }
}
