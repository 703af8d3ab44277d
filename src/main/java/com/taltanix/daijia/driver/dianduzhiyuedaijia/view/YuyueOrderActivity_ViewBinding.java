/*
 * Binds five views of YuyueOrderActivity into its fields, looking each up by id and type, and
 * clears them again on unbind. Unbind can run only once.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.R;

public class YuyueOrderActivity_ViewBinding implements Unbinder {
  private YuyueOrderActivity target;

  @UiThread
  public YuyueOrderActivity_ViewBinding(YuyueOrderActivity target) {
    // Uses the window's decor view as the search root, so every id in the activity's layout can be
    // reached.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public YuyueOrderActivity_ViewBinding(YuyueOrderActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has a different type, and the
    // quoted field name appears in that error.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.yuyueCount = Utils.findRequiredViewAsType(source, R.id.yuyue_count, "field 'yuyueCount'", TextView.class);
    target.yuyueSwipe = Utils.findRequiredViewAsType(source, R.id.yuyue_refreshLayout, "field 'yuyueSwipe'", SwipeRefreshLayout.class);
    target.yuyueRecyclerView = Utils.findRequiredViewAsType(source, R.id.yuyue_recyclerView, "field 'yuyueRecyclerView'", RecyclerView.class);
    target.emptyCon = Utils.findRequiredViewAsType(source, R.id.empty_con, "field 'emptyCon'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is copied and the field is cleared before the views are nulled, so a second unbind
    // hits the check and throws.
    YuyueOrderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.yuyueCount = null;
    target.yuyueSwipe = null;
    target.yuyueRecyclerView = null;
    target.emptyCon = null;
  }
}
