/*
 * ButterKnife injector for DuiJiangActivity: inject looks up each view id in the source and
 * assigns it, cast to the field's type, to the matching field on the target, and reset sets the
 * same ten fields back to null. findRequiredView fails when an id is absent, naming the quoted
 * field in its message, so the layout must contain all ten ids. tv_area is not handled here,
 * because the activity looks it up itself.
 */
package com.galvavan.app.ui.ucenter;

import android.view.View;

import butterknife.ButterKnife;

import com.galvavan.app.R;

public class DuiJiangActivity$$ViewInjector<T extends DuiJiangActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, final Object source) {
    View view;
    // Each pair finds the required view, then castView converts it to the declared field type,
    // such as TextView or EditText.
    view = finder.findRequiredView(source, R.id.tv_dis, "field 'tv_dis'");
    target.tv_dis = finder.castView(view, R.id.tv_dis, "field 'tv_dis'");
    view = finder.findRequiredView(source, R.id.cardno, "field 'cardno'");
    target.cardno = finder.castView(view, R.id.cardno, "field 'cardno'");
    view = finder.findRequiredView(source, R.id.lxr, "field 'lxr'");
    target.lxr = finder.castView(view, R.id.lxr, "field 'lxr'");
    view = finder.findRequiredView(source, R.id.phone, "field 'phone'");
    target.phone = finder.castView(view, R.id.phone, "field 'phone'");
    view = finder.findRequiredView(source, R.id.rl_user_area, "field 'rl_user_area'");
    target.rl_user_area = finder.castView(view, R.id.rl_user_area, "field 'rl_user_area'");
    view = finder.findRequiredView(source, R.id.ll_lxr, "field 'll_lxr'");
    target.ll_lxr = finder.castView(view, R.id.ll_lxr, "field 'll_lxr'");
    view = finder.findRequiredView(source, R.id.ll_lxphone, "field 'll_lxphone'");
    target.ll_lxphone = finder.castView(view, R.id.ll_lxphone, "field 'll_lxphone'");
    view = finder.findRequiredView(source, R.id.ll_address, "field 'll_address'");
    target.ll_address = finder.castView(view, R.id.ll_address, "field 'll_address'");
    view = finder.findRequiredView(source, R.id.address, "field 'address'");
    target.address = finder.castView(view, R.id.address, "field 'address'");
    view = finder.findRequiredView(source, R.id.btn_duijiang, "field 'btn_duijiang'");
    target.btn_duijiang = finder.castView(view, R.id.btn_duijiang, "field 'btn_duijiang'");
  }

  /**
   * Clears only the fields set in inject, so the target holds no views after reset.
   */
  @Override public void reset(T target) {
    target.tv_dis = null;
    target.cardno = null;
    target.lxr = null;
    target.phone = null;
    target.rl_user_area = null;
    target.ll_lxr = null;
    target.ll_lxphone = null;
    target.ll_address = null;
    target.address = null;
    target.btn_duijiang = null;
  }
}
