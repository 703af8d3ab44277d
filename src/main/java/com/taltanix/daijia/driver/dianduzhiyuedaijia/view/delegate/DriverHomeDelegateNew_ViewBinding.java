/*
 * Looks up ten views under a root the caller supplies, from the title text to the drawer's menu
 * entries, and stores them in the delegate's fields. unbind releases all of them and can run only
 * once.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.view.delegate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.R;

/**
 * Binds the title bar and the drawer menu of the home delegate; unbind clears them.
 */
public class DriverHomeDelegateNew_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the binding as already cleared.
   */
  private DriverHomeDelegateNew target;

  /**
   * This is the only constructor, so the caller must pass a view containing every id below.
   * Nothing falls back to the window's decor view.
   */
  @UiThread
  public DriverHomeDelegateNew_ViewBinding(DriverHomeDelegateNew target, View source) {
    this.target = target;

    // Each lookup throws with the quoted field name if the id is absent or the view has another
    // type. A layout missing any of these ten ids therefore fails at bind time, not later at first
    // use.
    target.txtHomeTitle = Utils.findRequiredViewAsType(source, R.id.txt_home_title, "field 'txtHomeTitle'", TextView.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.id_drawerlayout, "field 'drawerLayout'", DrawerLayout.class);
    target.imgHomeMenu = Utils.findRequiredViewAsType(source, R.id.img_home_menu, "field 'imgHomeMenu'", ImageView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.lv_left_menu, "field 'listView'", ListView.class);
    target.txtMenuName = Utils.findRequiredViewAsType(source, R.id.txt_menu_name, "field 'txtMenuName'", TextView.class);
    target.llyoutCarInfo = Utils.findRequiredViewAsType(source, R.id.llyout_menu_car_info, "field 'llyoutCarInfo'", LinearLayout.class);
    target.llyoutSetting = Utils.findRequiredViewAsType(source, R.id.llyout_menu_setting, "field 'llyoutSetting'", LinearLayout.class);
    target.llyoutLeftMenu = Utils.findRequiredViewAsType(source, R.id.llyout_left_menu, "field 'llyoutLeftMenu'", LinearLayout.class);
    target.llyoutMyClasses = Utils.findRequiredViewAsType(source, R.id.llyout_menu_my_classes, "field 'llyoutMyClasses'", LinearLayout.class);
    target.llyoutOrder = Utils.findRequiredViewAsType(source, R.id.llyout_menu_order, "field 'llyoutOrder'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DriverHomeDelegateNew target = this.target;
    // target is nulled before the fields are cleared, so a second call fails this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the delegate's references into the old view tree after the view is
    // destroyed.
    target.txtHomeTitle = null;
    target.drawerLayout = null;
    target.imgHomeMenu = null;
    target.listView = null;
    target.txtMenuName = null;
    target.llyoutCarInfo = null;
    target.llyoutSetting = null;
    target.llyoutLeftMenu = null;
    target.llyoutMyClasses = null;
    target.llyoutOrder = null;
  }
}
