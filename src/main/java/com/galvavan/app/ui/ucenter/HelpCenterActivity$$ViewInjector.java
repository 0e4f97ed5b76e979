/*
 * Binds six views of the help center layout into HelpCenterActivity's fields and clears them
 * again. inject looks up each view by its resource id in source and casts it to the field's widget
 * type, and reset sets those same fields back to null so the activity stops holding the views.
 * ButterKnife.inject(this) in HelpCenterActivity.initView runs inject, and it must come before any
 * of these fields is read.
 */
package com.galvavan.app.ui.ucenter;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.galvavan.app.R;

public class HelpCenterActivity$$ViewInjector<T extends HelpCenterActivity> implements ButterKnife.Injector<T> {


    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws an exception that names the field when the id is absent, so a
        // layout missing any of these ids stops injection instead of leaving a null field behind.
        view = (View) finder.findRequiredView(source, R.id.help_ll_account, "field 'help_ll_account'");
        // castView fails the same way when the found view is not the field's widget type, for
        // example a RelativeLayout where a LinearLayout is declared.
        target.help_ll_account = (LinearLayout) finder.castView(view, R.id.help_ll_account, "field 'help_ll_account'");
        view = (View) finder.findRequiredView(source, R.id.help_ll_order, "field 'help_ll_order'");
        target.help_ll_order = (LinearLayout) finder.castView(view, R.id.help_ll_order, "field 'help_ll_order'");
        view = (View) finder.findRequiredView(source, R.id.help_ll_pay, "field 'help_ll_pay'");
        target.help_ll_pay = (LinearLayout) finder.castView(view, R.id.help_ll_pay, "field 'help_ll_pay'");
        view = (View) finder.findRequiredView(source, R.id.help_ll_snapup, "field 'help_ll_snapup'");
        target.help_ll_snapup = (LinearLayout) finder.castView(view, R.id.help_ll_snapup, "field 'help_ll_snapup'");
        view = (View) finder.findRequiredView(source, R.id.help_rl_ggfk, "field 'help_rl_ggfk'");
        target.help_rl_ggfk = (RelativeLayout) finder.castView(view, R.id.help_rl_ggfk, "field 'help_rl_ggfk'");
        view = (View) finder.findRequiredView(source, R.id.help_et_input, "field 'help_et_input'");
        target.help_et_input = (EditText) finder.castView(view, R.id.help_et_input, "field 'help_et_input'");
    }

    @Override
    public void reset(T target) {
        // Only the six fields assigned in inject are cleared; the activity's other view fields
        // such as mHeadTitle and mback keep their values.
        target.help_ll_account = null;
        target.help_ll_order = null;
        target.help_ll_pay = null;
        target.help_ll_snapup = null;
        target.help_rl_ggfk = null;
        target.help_et_input = null;
    }
}
