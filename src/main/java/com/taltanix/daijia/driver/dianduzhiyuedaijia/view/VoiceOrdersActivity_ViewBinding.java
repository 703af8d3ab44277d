/*
 * Connects VoiceOrdersActivity's four view fields to the views with matching IDs and disconnects
 * them again. The one-argument constructor searches the activity's decor view. Each lookup goes
 * through findRequiredViewAsType, which throws with the field's name if a view is missing or of
 * another type. unbind nulls those fields and the stored target, so a second call throws because
 * target is already null.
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

public class VoiceOrdersActivity_ViewBinding implements Unbinder {
  private VoiceOrdersActivity target;

  @UiThread
  public VoiceOrdersActivity_ViewBinding(VoiceOrdersActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VoiceOrdersActivity_ViewBinding(VoiceOrdersActivity target, View source) {
    this.target = target;

    target.voiceRecyclerView = Utils.findRequiredViewAsType(source, R.id.voice_recyclerView, "field 'voiceRecyclerView'", RecyclerView.class);
    target.clearList = Utils.findRequiredViewAsType(source, R.id.clear_list, "field 'clearList'", TextView.class);
    target.voiceSwipe = Utils.findRequiredViewAsType(source, R.id.voice_refreshLayout, "field 'voiceSwipe'", SwipeRefreshLayout.class);
    target.emptyCon = Utils.findRequiredViewAsType(source, R.id.empty_con, "field 'emptyCon'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VoiceOrdersActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so any later unbind hits the null check above.
    this.target = null;

    target.voiceRecyclerView = null;
    target.clearList = null;
    target.voiceSwipe = null;
    target.emptyCon = null;
  }
}
