/*
 * Binds the six @InjectView fields of AppSetActivity. inject looks up each id in the given source
 * with findRequiredView and casts the view to the field's type. The quoted field name labels the
 * error when a view is absent. reset sets every bound field back to null.
 */
package com.galvavan.app.ui.ucenter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galvavan.app.R;

public class AppSetActivity$$ViewInjector<T extends AppSetActivity>
  implements ButterKnife.Injector<T>
{
  /**
   * obj is the object whose views are searched and t receives them; each field is looked up and
   * then cast, in declaration order.
   */
  public void inject(final ButterKnife.Finder finder, T t, Object obj)
  {
    View headTitleView = (View)finder.findRequiredView(obj, R.id.default_head_title, "field 'mHeadTitle'");
    t.mHeadTitle = ((TextView)finder.castView(headTitleView, R.id.default_head_title, "field 'mHeadTitle'"));
    View backView = (View)finder.findRequiredView(obj, R.id.default_returnButton, "field 'mback'");
    t.mback = ((ImageView)finder.castView(backView, R.id.default_returnButton, "field 'mback'"));
    View headSetView = (View)finder.findRequiredView(obj, R.id.default_head_set, "field 'mrefresh'");
    // The view behind default_head_set is cast to ImageView here, matching the field type declared
    // in AppSetActivity.
    t.mrefresh = ((ImageView)finder.castView(headSetView, R.id.default_head_set, "field 'mrefresh'"));
    View checkUpdateView = (View)finder.findRequiredView(obj, R.id.rl_checkupdate, "field 'rl_checkupdate'");
    t.rl_checkupdate = ((RelativeLayout)finder.castView(checkUpdateView, R.id.rl_checkupdate, "field 'rl_checkupdate'"));
    View loginOutView = (View)finder.findRequiredView(obj, R.id.rl_loginout, "field 'rl_loginout'");
    t.rl_loginout = ((RelativeLayout)finder.castView(loginOutView, R.id.rl_loginout, "field 'rl_loginout'"));
    View versionView = (View)finder.findRequiredView(obj, R.id.tv_vis, "field 'tv_vis'");
    t.tv_vis = ((TextView)finder.castView(versionView, R.id.tv_vis, "field 'tv_vis'"));
  }

  /**
   * Undoes inject by nulling the same six fields.
   */
  public void reset(T t)
  {
    t.mHeadTitle = null;
    t.mback = null;
    t.mrefresh = null;
    t.rl_checkupdate = null;
    t.rl_loginout = null;
    t.tv_vis = null;
  }
}
