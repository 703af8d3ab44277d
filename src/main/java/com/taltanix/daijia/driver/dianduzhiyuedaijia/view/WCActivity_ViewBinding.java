/*
 * Connects WCActivity's map, refresh layout and list fields to the views with the same IDs and
 * releases them in unbind. The one-argument constructor searches the activity's decor view.
 * findRequiredViewAsType throws if a view is missing or of another type. unbind clears the stored
 * target first, so a second call fails the null check with an IllegalStateException.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.R;

public class WCActivity_ViewBinding implements Unbinder {
  private WCActivity target;

  @UiThread
  public WCActivity_ViewBinding(WCActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WCActivity_ViewBinding(WCActivity target, View source) {
    this.target = target;

    target.map_wc = Utils.findRequiredViewAsType(source, R.id.map_wc, "field 'map_wc'", MapView.class);
    target.placeRefresh = Utils.findRequiredViewAsType(source, R.id.place_refreshLayout, "field 'placeRefresh'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.place_recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WCActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.map_wc = null;
    target.placeRefresh = null;
    target.recyclerView = null;
  }
}
