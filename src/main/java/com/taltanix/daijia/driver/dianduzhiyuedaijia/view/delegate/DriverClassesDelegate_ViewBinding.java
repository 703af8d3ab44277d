/*
 * ButterKnife binding that fills DriverClassesDelegate's pager and tab fields from the source view
 * and nulls them again on unbind. The target is cleared first, so unbinding twice throws
 * IllegalStateException.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.view.delegate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.R;

public class DriverClassesDelegate_ViewBinding implements Unbinder {
  private DriverClassesDelegate target;

  @UiThread
  public DriverClassesDelegate_ViewBinding(DriverClassesDelegate target, View source) {
    this.target = target;

    // Throws if either id is missing from source or is bound to a view of another class.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab, "field 'mTabLayout'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DriverClassesDelegate target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mTabLayout = null;
  }
}
