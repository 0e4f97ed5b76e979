/*
 * Binds the three views of the bank card list screen into a YHKListActivity. inject looks up each
 * required view by resource id in the source, casts it and stores it in the matching field. The
 * quoted field name passed with each lookup is the label used if the view cannot be found or cast.
 * reset sets the same three fields back to null.
 */
package com.galvavan.app.ui.ucenter;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.galvavan.app.R;
import com.galvavan.app.ui.empty.EmptyLayout;

public class YHKListActivity$$ViewInjector<T extends com.galvavan.app.ui.ucenter.YHKListActivity>
        implements ButterKnife.Injector<T> {

    @Override public void inject(final ButterKnife.Finder finder,final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.swiperefreshlayout, "field 'mSwipeRefreshLayout'");
        target.mSwipeRefreshLayout = finder.castView(view, R.id.swiperefreshlayout, "field 'mSwipeRefreshLayout'");

        view = finder.findRequiredView(source,R.id.listview,"field 'mListView'");
        target.mListView = finder.castView(view,R.id.listview,"field 'mListView'");

        view = finder.findRequiredView(source,R.id.error_layout,"field 'mErrorLayout'");
        target.mErrorLayout = finder.castView(view,R.id.error_layout,"field 'mErrorLayout'");
    }

    /**
     * Clears exactly the fields that inject sets, so no view is held after the target lets go of
     * its layout.
     */
    @Override public void reset(T target) {
        target.mSwipeRefreshLayout = null;
        target.mListView = null;
        target.mErrorLayout = null;
    }
}
