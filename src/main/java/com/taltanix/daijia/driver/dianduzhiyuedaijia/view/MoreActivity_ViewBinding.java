/*
 * Binds the fifteen views MoreActivity declares with @BindView, the grid and fourteen LinearLayout
 * rows. The constructor looks each id up under a root view, by default the activity's decor view,
 * casts it and stores it in the field. unbind clears those fields and the stored target. Because
 * the binding writes the fields directly, they must stay non-private in MoreActivity. A field
 * added there with @BindView needs a matching lookup here and a matching null in unbind.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.R;

public class MoreActivity_ViewBinding implements Unbinder {
  private MoreActivity target;

  @UiThread
  public MoreActivity_ViewBinding(MoreActivity target) {
    // Defaults the root to the window's decor view, so it must run after setContentView or the
    // lookups find nothing.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MoreActivity_ViewBinding(MoreActivity target, View source) {
    // The target is kept so unbind can later clear the same instance's fields.
    this.target = target;

    // Each lookup needs its id present and of the declared type; the string names the field in the
    // error when it is not.
    target.gridView = Utils.findRequiredViewAsType(source, R.id.grid_view, "field 'gridView'", GridView.class);
    // The row fields get their views in the same order initListener attaches listeners, so every
    // row listener has a view to attach to.
    target.llyoutYewuliushui = Utils.findRequiredViewAsType(source, R.id.llyout_more_yewuliushui, "field 'llyoutYewuliushui'", LinearLayout.class);
    target.llyoutShoufeibiaozhun = Utils.findRequiredViewAsType(source, R.id.llyout_more_shoufeibiaozhun, "field 'llyoutShoufeibiaozhun'", LinearLayout.class);
    target.llyoutYuyuedingdan = Utils.findRequiredViewAsType(source, R.id.llyout_more_yuyuedingdan, "field 'llyoutYuyuedingdan'", LinearLayout.class);
    target.llyoutDaijiaxian = Utils.findRequiredViewAsType(source, R.id.llyout_more_daijiaxian, "field 'llyoutDaijiaxian'", LinearLayout.class);
    target.llyoutCheliangxinxi = Utils.findRequiredViewAsType(source, R.id.llyout_more_cheliangxinxi, "field 'llyoutCheliangxinxi'", LinearLayout.class);
    target.llyoutWodebanci = Utils.findRequiredViewAsType(source, R.id.llyout_more_wodebanci, "field 'llyoutWodebanci'", LinearLayout.class);
    target.llyoutJiabanche = Utils.findRequiredViewAsType(source, R.id.llyout_more_jiabanche, "field 'llyoutJiabanche'", LinearLayout.class);
    target.llyoutTianqiyubao = Utils.findRequiredViewAsType(source, R.id.llyout_more_tianqiyubao, "field 'llyoutTianqiyubao'", LinearLayout.class);
    target.llyoutGonggongcesuo = Utils.findRequiredViewAsType(source, R.id.llyout_more_gonggongcesuo, "field 'llyoutGonggongcesuo'", LinearLayout.class);
    target.llyoutFujinsiji = Utils.findRequiredViewAsType(source, R.id.llyout_more_fujinsiji, "field 'llyoutFujinsiji'", LinearLayout.class);
    target.llyoutLianxikefu = Utils.findRequiredViewAsType(source, R.id.llyout_more_lianxikefu, "field 'llyoutLianxikefu'", LinearLayout.class);
    target.llyoutTongzhi = Utils.findRequiredViewAsType(source, R.id.llyout_more_tongzhi, "field 'llyoutTongzhi'", LinearLayout.class);
    target.llyoutGonggao = Utils.findRequiredViewAsType(source, R.id.llyout_more_gonggao, "field 'llyoutGonggao'", LinearLayout.class);
    target.llyoutShiyongbanzhu = Utils.findRequiredViewAsType(source, R.id.llyout_more_shiyongbangzhu, "field 'llyoutShiyongbanzhu'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MoreActivity target = this.target;
    // A second call finds target already null and throws rather than silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields so that any later call fails at the check above.
    this.target = null;

    target.gridView = null;
    target.llyoutYewuliushui = null;
    target.llyoutShoufeibiaozhun = null;
    target.llyoutYuyuedingdan = null;
    target.llyoutDaijiaxian = null;
    target.llyoutCheliangxinxi = null;
    target.llyoutWodebanci = null;
    target.llyoutJiabanche = null;
    target.llyoutTianqiyubao = null;
    target.llyoutGonggongcesuo = null;
    target.llyoutFujinsiji = null;
    target.llyoutLianxikefu = null;
    target.llyoutTongzhi = null;
    target.llyoutGonggao = null;
    target.llyoutShiyongbanzhu = null;
  }
}
