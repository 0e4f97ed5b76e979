/*
 * Binds the fragment's three views by resource id. inject looks each one up as a required view and
 * casts it into the matching target field, and reset sets those fields back to null.
 */
package com.galvavan.app.ui.ucenter;

import android.view.View;

import butterknife.ButterKnife;

import com.galvavan.app.R;

public class TiXianZFBFrament$$ViewInjector<T extends TiXianZFBFrament> implements ButterKnife.Injector<T> {
	@Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.rl_selectzfb, "field 'll_zfb'");
		target.ll_zfb = finder.castView(view, R.id.rl_selectzfb, "field 'll_zfb'");
		view = finder.findRequiredView(source, R.id.et_money, "field 'et_money'");
		target.et_money = finder.castView(view, R.id.et_money, "field 'et_money'");
		view = finder.findRequiredView(source, R.id.btn_tj, "field 'btn_tj'");
		target.btn_tj = finder.castView(view, R.id.btn_tj, "field 'btn_tj'");
	}

	@Override public void reset(T target) {
		target.ll_zfb = null;
		target.et_money = null;
		target.btn_tj = null;
	}
}
