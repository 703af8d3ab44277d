/*
 * ButterKnife binding for CarInfoDelegate. The constructor finds each of the seven views in the
 * source view by id and stores it in the matching target field; unbind nulls those fields again.
 * One instance supports one bind followed by one unbind.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.view.delegate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.R;

public class CarInfoDelegate_ViewBinding implements Unbinder {
  private CarInfoDelegate target;

  @UiThread
  public CarInfoDelegate_ViewBinding(CarInfoDelegate target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source or the view is not of the
    // given class. The quoted field name is used in that exception's message.
    target.txtDriverName = Utils.findRequiredViewAsType(source, R.id.txt_car_info_name, "field 'txtDriverName'", TextView.class);
    target.imgDriverIcon = Utils.findRequiredViewAsType(source, R.id.img_car_info_driver_icon, "field 'imgDriverIcon'", ImageView.class);
    target.txtCarNumber = Utils.findRequiredViewAsType(source, R.id.txt_car_info_car_number, "field 'txtCarNumber'", TextView.class);
    target.txtBrand = Utils.findRequiredViewAsType(source, R.id.txt_car_info_brand, "field 'txtBrand'", TextView.class);
    target.txtCarType = Utils.findRequiredViewAsType(source, R.id.txt_car_info_type, "field 'txtCarType'", TextView.class);
    target.txtPassangerCount = Utils.findRequiredViewAsType(source, R.id.txt_car_info_passanger_count, "field 'txtPassangerCount'", TextView.class);
    target.txtCallService = Utils.findRequiredViewAsType(source, R.id.txt_call_service, "field 'txtCallService'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CarInfoDelegate target = this.target;
    // target is cleared before the fields are nulled, so a second unbind throws instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtDriverName = null;
    target.imgDriverIcon = null;
    target.txtCarNumber = null;
    target.txtBrand = null;
    target.txtCarType = null;
    target.txtPassangerCount = null;
    target.txtCallService = null;
  }
}
