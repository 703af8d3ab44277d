package com.taltanix.daijia.driver.dianduzhiyuedaijia.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.R;

/**
 * Binds the FeeSetActivity form fields and three buttons (del_model, btn_save_set, add_rule_btn);
 * every view is required and a missing one throws.
 */
public class FeeSetActivity_ViewBinding implements Unbinder {
  private FeeSetActivity target;

  private View delModelClickView;
  private View btnSaveSetClickView;
  private View addRuleBtnClickView;

  @UiThread
  public FeeSetActivity_ViewBinding(FeeSetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeeSetActivity_ViewBinding(final FeeSetActivity target, View source) {
    this.target = target;

    View view;
    target.editRuleName = Utils.findRequiredViewAsType(source, R.id.edit_rule_name, "field 'editRuleName'", EditText.class);
    target.qbLc = Utils.findRequiredViewAsType(source, R.id.edit_qb_lc, "field 'qbLc'", EditText.class);
    target.mileageUnit = Utils.findRequiredViewAsType(source, R.id.mileage_unit, "field 'mileageUnit'", EditText.class);
    target.mileageUnitFee = Utils.findRequiredViewAsType(source, R.id.mileage_unit_fee, "field 'mileageUnitFee'", EditText.class);
    target.timeZoneCon = Utils.findRequiredViewAsType(source, R.id.time_zone_con, "field 'timeZoneCon'", LinearLayout.class);
    target.waitTimeUnit = Utils.findRequiredViewAsType(source, R.id.wait_time_unit, "field 'waitTimeUnit'", EditText.class);
    target.waitTimeUnitFee = Utils.findRequiredViewAsType(source, R.id.wait_time_unit_fee, "field 'waitTimeUnitFee'", EditText.class);
    // del_model is both stored in delModelBtn and wired to delModel.
    view = Utils.findRequiredView(source, R.id.del_model, "field 'delModelBtn' and method 'delModel'");
    target.delModelBtn = Utils.castView(view, R.id.del_model, "field 'delModelBtn'", Button.class);
    // Each clicked view is kept only so unbind can clear its listener.
    delModelClickView = view;
    // Debounced: a repeat tap in quick succession is dropped, so one tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.delModel();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_save_set, "method 'saveSet'");
    btnSaveSetClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.saveSet();
      }
    });
    view = Utils.findRequiredView(source, R.id.add_rule_btn, "method 'addRuleBtn'");
    addRuleBtnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addRuleBtn();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FeeSetActivity target = this.target;
    // unbind may run only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editRuleName = null;
    target.qbLc = null;
    target.mileageUnit = null;
    target.mileageUnitFee = null;
    target.timeZoneCon = null;
    target.waitTimeUnit = null;
    target.waitTimeUnitFee = null;
    target.delModelBtn = null;

    // Listeners are cleared so the views no longer hold the activity after unbind.
    delModelClickView.setOnClickListener(null);
    delModelClickView = null;
    btnSaveSetClickView.setOnClickListener(null);
    btnSaveSetClickView = null;
    addRuleBtnClickView.setOnClickListener(null);
    addRuleBtnClickView = null;
  }
}
