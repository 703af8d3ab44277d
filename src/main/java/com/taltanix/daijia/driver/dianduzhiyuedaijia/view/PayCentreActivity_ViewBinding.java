/*
 * Attaches a PayCentreActivity to its balance, amount, custom-amount and payment-method views, and
 * later detaches it. The constructor finds each view by id under a root view and writes it
 * straight into the activity's fields, so it must run after the content view is set. unbind nulls
 * those same fields and works once per binding.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.R;

public class PayCentreActivity_ViewBinding implements Unbinder {
  private PayCentreActivity target;

  @UiThread
  public PayCentreActivity_ViewBinding(PayCentreActivity target) {
    // With no root given, the search starts at the window's decor view, which holds all content
    // the activity has set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayCentreActivity_ViewBinding(PayCentreActivity target, View source) {
    this.target = target;

    // A lookup throws, naming the field, if the id is missing under source or the view is not the
    // stated class.
    target.pay_balance = Utils.findRequiredViewAsType(source, R.id.pay_balance, "field 'pay_balance'", TextView.class);
    target.pay_100yuan = Utils.findRequiredViewAsType(source, R.id.pay_100yuan, "field 'pay_100yuan'", CheckBox.class);
    target.pay_300yuan = Utils.findRequiredViewAsType(source, R.id.pay_300yuan, "field 'pay_300yuan'", CheckBox.class);
    target.pay_500yuan = Utils.findRequiredViewAsType(source, R.id.pay_500yuan, "field 'pay_500yuan'", CheckBox.class);
    target.pay_custom = Utils.findRequiredViewAsType(source, R.id.pay_custom, "field 'pay_custom'", EditText.class);
    target.pay_wenXin = Utils.findRequiredViewAsType(source, R.id.pay_wenXin, "field 'pay_wenXin'", RelativeLayout.class);
    target.pay_zhiFuBao = Utils.findRequiredViewAsType(source, R.id.pay_zhiFuBao, "field 'pay_zhiFuBao'", RelativeLayout.class);
    target.payUnion = Utils.findRequiredViewAsType(source, R.id.pay_union, "field 'payUnion'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PayCentreActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pay_balance = null;
    target.pay_100yuan = null;
    target.pay_300yuan = null;
    target.pay_500yuan = null;
    target.pay_custom = null;
    target.pay_wenXin = null;
    target.pay_zhiFuBao = null;
    target.payUnion = null;
  }
}
