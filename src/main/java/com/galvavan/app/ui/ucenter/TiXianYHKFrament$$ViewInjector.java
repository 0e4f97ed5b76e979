/*
 * ButterKnife injector that binds the card-selection row, amount field and submit button of a
 * withdrawal fragment to their layout views by id, and clears those fields again on reset.
 */
package com.galvavan.app.ui.ucenter;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.galvavan.app.R;

public class TiXianYHKFrament$$ViewInjector<T extends TiXianYHKFrament> implements ButterKnife.Injector<T> {
    /**
     * Each field is looked up with findRequiredView, which fails with the quoted field description
     * if the id is absent, then cast to the field's declared type before assignment.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rl_selectyhk, "field 'rl_selectyhk'");
        target.rl_selectyhk = finder.castView(view, R.id.rl_selectyhk, "field 'rl_selectyhk'");
        view = finder.findRequiredView(source, R.id.et_money, "field 'et_money'");
        target.et_money = finder.castView(view, R.id.et_money, "field 'et_money'");
        view = finder.findRequiredView(source, R.id.btn_tj, "field 'btn_tj'");
        target.btn_tj = finder.castView(view, R.id.btn_tj, "field 'btn_tj'");
    }

    @Override public void reset(T target) {
        // Nulling the fields stops the fragment from holding on to views after they are torn down.
        target.rl_selectyhk = null;
        target.et_money = null;
        target.btn_tj = null;
    }
}
