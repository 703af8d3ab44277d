/*
 * Attaches a ReimbursedActivity to its reason and amount fields and wires the back and submit
 * views to the activity's back() and submit(). Construction finds every view under a root and must
 * follow setContentView. unbind nulls the fields, removes both click listeners, and may be called
 * once.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.R;

public class ReimbursedActivity_ViewBinding implements Unbinder {
  private ReimbursedActivity target;

  /**
   * Kept only so unbind can remove the click listeners it set.
   */
  private View reimbursedBackView;
  private View registerSubmitView;

  @UiThread
  public ReimbursedActivity_ViewBinding(ReimbursedActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReimbursedActivity_ViewBinding(final ReimbursedActivity target, View source) {
    this.target = target;

    View view;
    target.reimbursed_reason = Utils.findRequiredViewAsType(source, R.id.reimbursed_reason, "field 'reimbursed_reason'", EditText.class);
    target.reimbursed_money = Utils.findRequiredViewAsType(source, R.id.reimbursed_money, "field 'reimbursed_money'", EditText.class);
    view = Utils.findRequiredView(source, R.id.reimbursed_back, "method 'back'");
    reimbursedBackView = view;
    // Butter Knife's debouncing listener drops a rapid repeat click, so one tap does not submit
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.register_submit, "method 'submit'");
    registerSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ReimbursedActivity target = this.target;
    // Throws on a second unbind, since target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.reimbursed_reason = null;
    target.reimbursed_money = null;

    // Removing listeners stops clicks from reaching an activity whose fields are already null.
    reimbursedBackView.setOnClickListener(null);
    reimbursedBackView = null;
    registerSubmitView.setOnClickListener(null);
    registerSubmitView = null;
  }
}
