/*
 * Attaches a RebateActivity to its list, refresh layout, total text and empty container, and
 * detaches it on unbind. Views are looked up under a root and stored into the activity's fields.
 * The activity therefore needs its content view set first.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.R;

public class RebateActivity_ViewBinding implements Unbinder {
  private RebateActivity target;

  @UiThread
  public RebateActivity_ViewBinding(RebateActivity target) {
    // The one-argument form searches from the decor view, which holds all the content the activity
    // has set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RebateActivity_ViewBinding(RebateActivity target, View source) {
    this.target = target;

    // A missing id or a view of a different class throws an exception naming the field.
    target.rebateRecyclerView = Utils.findRequiredViewAsType(source, R.id.rebate_recyclerView, "field 'rebateRecyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.rebate_refreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.rebate_number = Utils.findRequiredViewAsType(source, R.id.rebate_number, "field 'rebate_number'", TextView.class);
    target.empty_con = Utils.findRequiredViewAsType(source, R.id.empty_con, "field 'empty_con'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RebateActivity target = this.target;
    // A second unbind throws here, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rebateRecyclerView = null;
    target.swipeRefreshLayout = null;
    target.rebate_number = null;
    target.empty_con = null;
  }
}
