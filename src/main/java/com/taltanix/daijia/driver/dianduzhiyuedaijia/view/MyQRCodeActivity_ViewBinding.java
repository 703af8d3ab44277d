/*
 * Connects MyQRCodeActivity's layout to its fields and click methods, and later undoes that. The
 * constructor looks up the QR image view, the text view and the five share buttons. It gives each
 * button a listener that calls the matching share method. It also keeps the buttons, so unbind can
 * detach their listeners. unbind clears target first, so a second call throws.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.R;

public class MyQRCodeActivity_ViewBinding implements Unbinder {
  private MyQRCodeActivity target;

  private View shareSmsView;
  private View shareQQView;
  private View shareQzoneView;
  private View shareWxView;
  private View shareWxCircleView;

  @UiThread
  public MyQRCodeActivity_ViewBinding(MyQRCodeActivity target) {
    // With no explicit root given, views are looked up in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyQRCodeActivity_ViewBinding(final MyQRCodeActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has the wrong type, and names
    // the field or method in the message.
    target.QR_img = Utils.findRequiredViewAsType(source, R.id.QR_img, "field 'QR_img'", ImageView.class);
    target.shareCourage = Utils.findRequiredViewAsType(source, R.id.share_courage, "field 'shareCourage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.share_sms, "method 'share2sms'");
    shareSmsView = view;
    // ButterKnife's debouncing listener ignores clicks that follow too soon after one it has
    // passed on, so a quick double tap starts one share.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.share2sms();
      }
    });
    view = Utils.findRequiredView(source, R.id.share_QQ, "method 'share2QQ'");
    shareQQView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.share2QQ();
      }
    });
    view = Utils.findRequiredView(source, R.id.share_Qzone, "method 'share2Qzone'");
    shareQzoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.share2Qzone();
      }
    });
    view = Utils.findRequiredView(source, R.id.share_weixin, "method 'share2Wx'");
    shareWxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.share2Wx();
      }
    });
    view = Utils.findRequiredView(source, R.id.share_wxcircle, "method 'share2WxCircle'");
    shareWxCircleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.share2WxCircle();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyQRCodeActivity target = this.target;
    // target is null once bindings are cleared, so this catches a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.QR_img = null;
    target.shareCourage = null;

    // Removing the listeners drops the anonymous listeners' hold on target before the view
    // references are cleared.
    shareSmsView.setOnClickListener(null);
    shareSmsView = null;
    shareQQView.setOnClickListener(null);
    shareQQView = null;
    shareQzoneView.setOnClickListener(null);
    shareQzoneView = null;
    shareWxView.setOnClickListener(null);
    shareWxView = null;
    shareWxCircleView.setOnClickListener(null);
    shareWxCircleView = null;
  }
}
