/*
 * Binds the order-detail screen's swipe layout, list and error layout to its fields by view id,
 * casting each view to the field's type. findRequiredView fails when a view is missing and names
 * the field in its message.
 */
package com.galvavan.app.ui.ucenter;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.galvavan.app.R;
import com.galvavan.app.ui.empty.EmptyLayout;

public class OrderListDetailsByVipActivity$$ViewInjector<T extends OrderListDetailsByVipActivity> implements ButterKnife.Injector<T> {
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.swiperefreshlayout, "field \'mSwipeRefreshLayout\'");
        target.mSwipeRefreshLayout = (SwipeRefreshLayout) finder.castView(view, R.id.swiperefreshlayout, "field \'mSwipeRefreshLayout\'");
        view = finder.findRequiredView(source, R.id.listview, "field \'mListView\'");
        target.mListView = (ListView) finder.castView(view, R.id.listview, "field \'mListView\'");
        view = finder.findRequiredView(source, R.id.error_layout, "field \'mErrorLayout\'");
        target.mErrorLayout = (EmptyLayout) finder.castView(view, R.id.error_layout, "field \'mErrorLayout\'");
    }

    /**
     * Clears the same three fields on unbind, so the activity keeps no references to the old
     * views.
     */
    public void reset(T target) {
        target.mSwipeRefreshLayout = null;
        target.mListView = null;
        target.mErrorLayout = null;
    }
}
