/*
 * Gives CarInfoActivity its view references: ButterKnife.bind(activity) finds this class by its
 * name and builds it, and the constructor looks up each annotated id and casts it onto the
 * matching activity field. unbind reverses this by clearing the activity reference first and then
 * setting each of those fields to null. A binding instance can be unbound once only.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.view.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.R;

public class CarInfoActivity_ViewBinding implements Unbinder {
  private CarInfoActivity target;

  @UiThread
  public CarInfoActivity_ViewBinding(CarInfoActivity target) {
    // Uses the window's decor view as the search root, so it only works after the activity's
    // content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CarInfoActivity_ViewBinding(CarInfoActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has the wrong type; the quoted
    // field name goes into that error message.
    target.txtDriverName = Utils.findRequiredViewAsType(source, R.id.txt_car_info_name, "field 'txtDriverName'", TextView.class);
    target.imgDriverIcon = Utils.findRequiredViewAsType(source, R.id.img_car_info_driver_icon, "field 'imgDriverIcon'", ImageView.class);
    target.txtCarNumber = Utils.findRequiredViewAsType(source, R.id.txt_car_info_car_number, "field 'txtCarNumber'", TextView.class);
    target.txtBrand = Utils.findRequiredViewAsType(source, R.id.txt_car_info_brand, "field 'txtBrand'", TextView.class);
    target.txtCarType = Utils.findRequiredViewAsType(source, R.id.txt_car_info_type, "field 'txtCarType'", TextView.class);
    target.txtPassangerCount = Utils.findRequiredViewAsType(source, R.id.txt_car_info_passanger_count, "field 'txtPassangerCount'", TextView.class);
    target.txtCallService = Utils.findRequiredViewAsType(source, R.id.txt_call_service, "field 'txtCallService'", TextView.class);
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CarInfoActivity target = this.target;
    // A second unbind on the same instance throws here, because the first call already set target
    // to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields so the binding no longer keeps the activity
    // alive.
    this.target = null;

    target.txtDriverName = null;
    target.imgDriverIcon = null;
    target.txtCarNumber = null;
    target.txtBrand = null;
    target.txtCarType = null;
    target.txtPassangerCount = null;
    target.txtCallService = null;
    target.imgBack = null;
  }
}
