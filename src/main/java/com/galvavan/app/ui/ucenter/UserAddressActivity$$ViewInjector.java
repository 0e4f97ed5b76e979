/*
 * Binds the three view fields of UserAddressActivity from their layout ids on inject, and clears
 * them on reset. Each findRequiredView call fails with the quoted field description if its id is
 * absent. castView then gives the found view the field's type before it is assigned.
 */
package com.galvavan.app.ui.ucenter;

import android.view.View;

import butterknife.ButterKnife;

import com.galvavan.app.R;

public class UserAddressActivity$$ViewInjector<T extends com.galvavan.app.ui.ucenter.UserAddressActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.swiperefreshlayout, "field 'mSwipeRefreshLayout'");
        target.mSwipeRefreshLayout = finder.castView(view, R.id.swiperefreshlayout, "field 'mSwipeRefreshLayout'");
        view = finder.findRequiredView(source, R.id.listview, "field 'mListView'");
        target.mListView = finder.castView(view, R.id.listview, "field 'mListView'");
        view = finder.findRequiredView(source, R.id.error_layout, "field 'mErrorLayout'");
        target.mErrorLayout = finder.castView(view, R.id.error_layout, "field 'mErrorLayout'");
    }

    /**
     * Nulls the same three fields so the activity no longer holds the bound views.
     */
    @Override public void reset(T target) {
        target.mSwipeRefreshLayout = null;
        target.mListView = null;
        target.mErrorLayout = null;
    }
}
