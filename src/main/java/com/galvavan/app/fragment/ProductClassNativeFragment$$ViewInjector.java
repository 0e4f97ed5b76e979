/*
 * Binds six view fields of a ProductClassNativeFragment to views found by resource id in a source
 * object, and clears them again. ButterKnife.inject calls inject, and reset undoes it.
 */
package com.galvavan.app.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.galvavan.app.R;
import com.galvavan.app.ui.empty.EmptyLayout;
import com.galvavan.app.widget.PClassGridView;
import com.galvavan.app.widget.PClassListView;

public class ProductClassNativeFragment$$ViewInjector<T extends ProductClassNativeFragment> implements ButterKnife.Injector<T> {
    /**
     * Each field is looked up by id and then cast to its declared widget type. The quoted field
     * name goes into the error raised when the id is absent from source or the view is not of that
     * type. Each lookup is independent, so their order does not matter.
     */
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.et_psearch, "field 'etSearch'");
        target.etSearch = (EditText) finder.castView(view, R.id.et_psearch, "field 'etSearch'");
        view = (View) finder.findRequiredView(source, R.id.ivClearTextP, "field 'ivClearText'");
        target.ivClearText = (ImageView) finder.castView(view, R.id.ivClearTextP, "field 'ivClearText'");
        view = (View) finder.findRequiredView(source, R.id.parentlist, "field 'parentlist'");
        target.parentlist = (PClassListView) finder.castView(view, R.id.parentlist, "field 'parentlist'");
        view = (View) finder.findRequiredView(source, R.id.sonlist, "field 'sonlist'");
        target.sonlist = (PClassGridView) finder.castView(view, R.id.sonlist, "field 'sonlist'");
        view = (View) finder.findRequiredView(source, R.id.error_layout, "field 'mEmptyLayout'");
        target.mEmptyLayout = (EmptyLayout) finder.castView(view, R.id.error_layout, "field 'mEmptyLayout'");
        view = (View) finder.findRequiredView(source, R.id.ll_pcalssview, "field 'll_pcalssview'");
        target.ll_pcalssview = (LinearLayout) finder.castView(view, R.id.ll_pcalssview, "field 'll_pcalssview'");
    }

    /**
     * Nulls every field that inject set, so the fragment stops holding the views. Code that uses
     * those fields before inject runs again would hit a null.
     */
    @Override public void reset(T target) {
        target.etSearch = null;
        target.ivClearText = null;
        target.parentlist = null;
        target.sonlist = null;
        target.mEmptyLayout = null;
        target.ll_pcalssview = null;
    }
}
