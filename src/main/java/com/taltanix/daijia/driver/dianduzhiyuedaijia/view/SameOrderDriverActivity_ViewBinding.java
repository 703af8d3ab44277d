/*
 * Attaches a SameOrderDriverActivity to its list, refresh layout and no-same-order text, and
 * clears them on unbind. Lookups store views straight into the activity's fields. They need the
 * content view already set.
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

public class SameOrderDriverActivity_ViewBinding implements Unbinder {
  private SameOrderDriverActivity target;

  @UiThread
  public SameOrderDriverActivity_ViewBinding(SameOrderDriverActivity target) {
    // Without a given root, views are searched from the decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SameOrderDriverActivity_ViewBinding(SameOrderDriverActivity target, View source) {
    this.target = target;

    // Throws an exception naming the field if the id is absent or of another view class.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.driver_recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.driver_refreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.noSameOrder = Utils.findRequiredViewAsType(source, R.id.no_same_order, "field 'noSameOrder'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SameOrderDriverActivity target = this.target;
    // A second unbind throws, since the first nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.noSameOrder = null;
  }
}
