/*
 * Connects LoginActivity's annotated fields and click methods to the views inside a given root,
 * and undoes this on unbind. The constructor looks up each required view by id, stores it in the
 * target's field, and attaches debounced click listeners that call the matching method. The four
 * click views are kept here so unbind can detach those listeners and clear every reference.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * Kept only so unbind can remove the click listener from this view.
   */
  private View view2131296797;

  private View view2131297187;

  private View view2131296801;

  private View view2131296806;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the activity's decor view as the root to search, so it must run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws, naming the field in its description, when the id is absent or
    // the view is of another type, so a layout mismatch shows up at bind time.
    target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", LinearLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
    target.et_account = Utils.findRequiredViewAsType(source, R.id.login_et_account, "field 'et_account'", EditText.class);
    target.et_password = Utils.findRequiredViewAsType(source, R.id.login_et_password, "field 'et_password'", EditText.class);
    // One lookup serves both the btn_login field and the userLogin handler, which is why the
    // description names both.
    view = Utils.findRequiredView(source, R.id.login_button, "field 'btn_login' and method 'userLogin'");
    target.btn_login = Utils.castView(view, R.id.login_button, "field 'btn_login'", Button.class);
    view2131296797 = view;
    // The debouncing listener ignores repeat taps that arrive before the previous click has been
    // handled, so a quick double tap does not run userLogin twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.userLogin();
      }
    });
    target.agreeCheck = Utils.findRequiredViewAsType(source, R.id.checkbox_agreement, "field 'agreeCheck'", CheckBox.class);
    target.remberPsw = Utils.findRequiredViewAsType(source, R.id.checkbox_remember, "field 'remberPsw'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.text_agreement, "method 'userAgreement'");
    view2131297187 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.userAgreement();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_forget, "method 'userForget'");
    view2131296801 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.userForget();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_register, "method 'register'");
    view2131296806 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.register();
      }
    });
  }

  /**
   * Calling unbind a second time throws, since target is cleared on the first call; the target's
   * fields and the view listeners are nulled so that neither side keeps the other alive.
   */
  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
    target.scrollView = null;
    target.et_account = null;
    target.et_password = null;
    target.btn_login = null;
    target.agreeCheck = null;
    target.remberPsw = null;

    view2131296797.setOnClickListener(null);
    view2131296797 = null;
    view2131297187.setOnClickListener(null);
    view2131297187 = null;
    view2131296801.setOnClickListener(null);
    view2131296801 = null;
    view2131296806.setOnClickListener(null);
    view2131296806 = null;
  }
}
