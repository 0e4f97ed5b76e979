/*
 * Generated ButterKnife injector: inject looks up the four row views by id and assigns them to the
 * ViewHolder fields, and reset sets those fields back to null.
 */
package com.galvavan.app.call;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galvavan.app.R;

public class PhoneCardLogAdapter$ViewHolder$$ViewInjector<T extends PhoneCardLogAdapter.ViewHolder> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView raises an error if the id is missing, and the quoted field description
        // names the field in that error.
        view = finder.findRequiredView(source, R.id.item_uname, "field 'item_uname'");
        target.item_uname = finder.castView(view, R.id.item_uname, "field 'item_uname'");
        view = finder.findRequiredView(source, R.id.item_state, "field 'item_state'");
        target.item_state = finder.castView(view, R.id.item_state, "field 'item_state'");
        view = finder.findRequiredView(source, R.id.item_umobile, "field 'item_umobile'");
        target.item_umobile = finder.castView(view, R.id.item_umobile, "field 'item_umobile'");
        view = finder.findRequiredView(source, R.id.item_time, "field 'item_time'");
        target.item_time = finder.castView(view, R.id.item_time, "field 'item_time'");
    }

    @Override public void reset(T target) {
        target.item_uname = null;
        target.item_state = null;
        target.item_umobile = null;
        target.item_time = null;
    }
}
