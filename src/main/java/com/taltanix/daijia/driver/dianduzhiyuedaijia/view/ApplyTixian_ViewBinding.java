/*
 * Connects the fields of an ApplyTixian screen to the views in its layout and routes clicks on
 * R.id.change_info to target.change(). The constructor looks up thirteen views by id and stores
 * them in the target's fields. unbind() later clears those same fields and removes the click
 * listener. Binding has to happen once before the fields are used, and unbind may be called only
 * once afterwards.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.R;

public class ApplyTixian_ViewBinding implements Unbinder {
  private ApplyTixian target;

  /**
   * Keeps the change_info view so unbind can detach its listener; without it the listener would
   * stay attached after unbinding.
   */
  private View view2131296402;

  @UiThread
  public ApplyTixian_ViewBinding(ApplyTixian target) {
    // Uses the window's decor view as the search root, so every id below must be in the activity's
    // own layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ApplyTixian_ViewBinding(final ApplyTixian target, View source) {
    this.target = target;

    View view;
    // Each lookup throws an exception naming the field if the id is missing or the view has
    // another type, so layout ids and field types must stay in step.
    target.payBalance = Utils.findRequiredViewAsType(source, R.id.pay_balance, "field 'payBalance'", TextView.class);
    target.editMoney = Utils.findRequiredViewAsType(source, R.id.edit_money, "field 'editMoney'", EditText.class);
    target.btnTixian = Utils.findRequiredViewAsType(source, R.id.btn_tixian, "field 'btnTixian'", Button.class);
    target.editCon = Utils.findRequiredViewAsType(source, R.id.edit_con, "field 'editCon'", LinearLayout.class);
    target.editBank = Utils.findRequiredViewAsType(source, R.id.edit_bank, "field 'editBank'", EditText.class);
    target.editCardNo = Utils.findRequiredViewAsType(source, R.id.edit_card_no, "field 'editCardNo'", EditText.class);
    target.editCusName = Utils.findRequiredViewAsType(source, R.id.edit_card_name, "field 'editCusName'", EditText.class);
    target.txtCon = Utils.findRequiredViewAsType(source, R.id.txt_con, "field 'txtCon'", LinearLayout.class);
    target.bankTxt = Utils.findRequiredViewAsType(source, R.id.bank_txt, "field 'bankTxt'", TextView.class);
    target.cardTxNo = Utils.findRequiredViewAsType(source, R.id.card_no_txt, "field 'cardTxNo'", TextView.class);
    target.cusNameTxt = Utils.findRequiredViewAsType(source, R.id.cus_name, "field 'cusNameTxt'", TextView.class);
    target.tixianHint = Utils.findRequiredViewAsType(source, R.id.tixian_hint, "field 'tixianHint'", TextView.class);
    target.illegalHint = Utils.findRequiredViewAsType(source, R.id.illegal_hint, "field 'illegalHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.change_info, "method 'change'");
    view2131296402 = view;
    // The debouncing listener ignores further clicks until the first one has been handled, so
    // quick double taps call change() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.change();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ApplyTixian target = this.target;
    // A second unbind throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.payBalance = null;
    target.editMoney = null;
    target.btnTixian = null;
    target.editCon = null;
    target.editBank = null;
    target.editCardNo = null;
    target.editCusName = null;
    target.txtCon = null;
    target.bankTxt = null;
    target.cardTxNo = null;
    target.cusNameTxt = null;
    target.tixianHint = null;
    target.illegalHint = null;

    // Removing the listener drops the anonymous class's reference to target, so the activity is no
    // longer held through this view.
    view2131296402.setOnClickListener(null);
    view2131296402 = null;
  }
}
