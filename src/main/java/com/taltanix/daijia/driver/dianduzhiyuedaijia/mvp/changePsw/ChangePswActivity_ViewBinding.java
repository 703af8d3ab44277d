/*
 * Wires ChangePswActivity to its layout: the constructor looks up the three EditText fields and
 * the confirm button in the source view, and routes button clicks through a
 * DebouncingOnClickListener to confirm. unbind reverses this by clearing the fields and the click
 * listener, and may run only once.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.changePsw;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.R;

public class ChangePswActivity_ViewBinding implements Unbinder {
  private ChangePswActivity target;

  private View view2131296401;

  @UiThread
  public ChangePswActivity_ViewBinding(ChangePswActivity target) {
    // With no explicit source, views are looked up in the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangePswActivity_ViewBinding(final ChangePswActivity target, View source) {
    this.target = target;

    View view;
    target.et_oldPassword = Utils.findRequiredViewAsType(source, R.id.old_password, "field 'et_oldPassword'", EditText.class);
    target.et_newPassword = Utils.findRequiredViewAsType(source, R.id.new_password, "field 'et_newPassword'", EditText.class);
    target.et_confirmPassword = Utils.findRequiredViewAsType(source, R.id.confirm_password, "field 'et_confirmPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.change_confirm, "method 'confirm'");
    // Kept so unbind can remove the click listener later.
    view2131296401 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.confirm();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    ChangePswActivity target = this.target;
    // A second unbind throws, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_oldPassword = null;
    target.et_newPassword = null;
    target.et_confirmPassword = null;

    view2131296401.setOnClickListener(null);
    view2131296401 = null;
  }
}
