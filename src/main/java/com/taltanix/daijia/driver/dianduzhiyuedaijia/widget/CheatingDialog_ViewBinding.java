/*
 * Connects a CheatingDialog to its inflated layout: the constructor looks up each required view by
 * id, assigns it to the dialog's fields and wires the six buttons to the dialog's click methods. A
 * missing view makes findRequiredView throw, with the quoted field or method name in the message.
 * unbind reverses this work by nulling the fields and removing the listeners, and it works only
 * once.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.R;

public class CheatingDialog_ViewBinding implements Unbinder {
  private CheatingDialog target;

  /**
   * The button views are kept so that unbind can detach their listeners.
   */
  private View mileageSubView;

  private View mileageAddView;

  private View feeAddView;

  private View feeSubView;

  private View sureView;

  private View cancelView;

  /**
   * Reached through ButterKnife.bind in the dialog's onCreateView, so the dialog's fields are
   * filled before initEdit and setDynamicOrder use them.
   */
  @UiThread
  public CheatingDialog_ViewBinding(final CheatingDialog target, View source) {
    this.target = target;

    target.currentMileage = Utils.findRequiredViewAsType(source, R.id.current_mileage, "field 'currentMileage'", TextView.class);
    target.mileageEdit = Utils.findRequiredViewAsType(source, R.id.mileage_edit, "field 'mileageEdit'", EditText.class);
    target.currentFee = Utils.findRequiredViewAsType(source, R.id.current_fee, "field 'currentFee'", TextView.class);
    target.feeEdit = Utils.findRequiredViewAsType(source, R.id.fee_edit, "field 'feeEdit'", EditText.class);
    target.mileageTop = Utils.findRequiredView(source, R.id.mileage_top, "field 'mileageTop'");
    target.feeTop = Utils.findRequiredView(source, R.id.fee_top, "field 'feeTop'");
    target.cheating_layout = Utils.findRequiredViewAsType(source, R.id.cheating_layout, "field 'cheating_layout'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.mileage_sub, "method 'mileage_sub'");
    mileageSubView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has run the re-enable
    // step it posts after each click, so quick repeated taps on a step button can count once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mileage_sub();
      }
    });
    view = Utils.findRequiredView(source, R.id.mileage_add, "method 'mileage_add'");
    mileageAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mileage_add();
      }
    });
    view = Utils.findRequiredView(source, R.id.fee_add, "method 'fee_add'");
    feeAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fee_add();
      }
    });
    view = Utils.findRequiredView(source, R.id.fee_sub, "method 'fee_sub'");
    feeSubView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fee_sub();
      }
    });
    view = Utils.findRequiredView(source, R.id.sure_change, "method 'sure'");
    sureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sure();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_change, "method 'cancel'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
  }

  /**
   * target is nulled first, which marks the binding as cleared; a second call then throws
   * IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    CheatingDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are nulled, so the dialog keeps no references to the old views.
    target.currentMileage = null;
    target.mileageEdit = null;
    target.currentFee = null;
    target.feeEdit = null;
    target.mileageTop = null;
    target.feeTop = null;
    target.cheating_layout = null;

    // Each listener is removed before its view reference is dropped, so the views no longer call
    // into the dialog.
    mileageSubView.setOnClickListener(null);
    mileageSubView = null;
    mileageAddView.setOnClickListener(null);
    mileageAddView = null;
    feeAddView.setOnClickListener(null);
    feeAddView = null;
    feeSubView.setOnClickListener(null);
    feeSubView = null;
    sureView.setOnClickListener(null);
    sureView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
