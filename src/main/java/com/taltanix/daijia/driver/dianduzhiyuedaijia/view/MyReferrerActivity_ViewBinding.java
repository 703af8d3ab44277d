/*
 * Connects MyReferrerActivity's list, refresh layout, count label and empty view to its fields,
 * and clears them on unbind. No click handlers are bound, so unbind only nulls the fields after
 * clearing target. A second unbind therefore throws.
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

public class MyReferrerActivity_ViewBinding implements Unbinder {
  private MyReferrerActivity target;

  @UiThread
  public MyReferrerActivity_ViewBinding(MyReferrerActivity target) {
    // With no explicit root given, views are looked up in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyReferrerActivity_ViewBinding(MyReferrerActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, and names the field in
    // the message.
    target.referrerRecyclerView = Utils.findRequiredViewAsType(source, R.id.referrer_recyclerView, "field 'referrerRecyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.referrer_refreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.referrer_number, "field 'tvNumber'", TextView.class);
    target.empty_con = Utils.findRequiredViewAsType(source, R.id.empty_con, "field 'empty_con'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyReferrerActivity target = this.target;
    // target is null once bindings are cleared, so this catches a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.referrerRecyclerView = null;
    target.swipeRefreshLayout = null;
    target.tvNumber = null;
    target.empty_con = null;
  }
}
