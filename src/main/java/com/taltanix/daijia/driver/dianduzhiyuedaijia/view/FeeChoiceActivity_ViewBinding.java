/*
 * Binds the activity's layout views to its fields and wires two buttons to its methods, using
 * Butter Knife. Lookups search a root view by id; a missing id or wrong view type throws instead
 * of leaving a null field. Both click views are kept so that unbind can remove their listeners.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.R;

public class FeeChoiceActivity_ViewBinding implements Unbinder {
  private FeeChoiceActivity target;

  private View sureSelectClickView;
  private View addClickView;

  @UiThread
  public FeeChoiceActivity_ViewBinding(FeeChoiceActivity target) {
    // Uses the window's decor view as the search root, so the activity's content must already be
    // set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeeChoiceActivity_ViewBinding(final FeeChoiceActivity target, View source) {
    this.target = target;

    View view;
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.calc_refresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.calc_recycler, "field 'recyclerView'", RecyclerView.class);
    target.emptyCon = Utils.findRequiredViewAsType(source, R.id.empty_con, "field 'emptyCon'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // One lookup serves both the field and the click handler; the text names both so a failure
    // message identifies them.
    view = Utils.findRequiredView(source, R.id.sure_select, "field 'sureSelect' and method 'sure'");
    target.sureSelect = Utils.castView(view, R.id.sure_select, "field 'sureSelect'", Button.class);
    sureSelectClickView = view;
    // The debouncing listener ignores further clicks until the current one has been handled, so
    // sure() is not run twice by a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sure();
      }
    });
    view = Utils.findRequiredView(source, R.id.add, "field 'addText' and method 'add'");
    target.addText = Utils.castView(view, R.id.add, "field 'addText'", TextView.class);
    addClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.add();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FeeChoiceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes a second unbind call fail at the check above.
    this.target = null;

    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.emptyCon = null;
    target.title = null;
    target.sureSelect = null;
    target.addText = null;

    // Removing the listeners drops the anonymous classes' hold on the activity.
    sureSelectClickView.setOnClickListener(null);
    sureSelectClickView = null;
    addClickView.setOnClickListener(null);
    addClickView = null;
  }
}
