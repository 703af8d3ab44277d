/*
 * Connects WorkActivity's layout to the activity's fields and click handlers, and later
 * disconnects them. The constructor looks up each view by resource id under a root view and checks
 * its type. It writes the view into a field of the activity, and for clickable views it attaches a
 * listener that forwards the click to a no-argument method on the activity. Clickable views are
 * also kept in this object's own fields, which unbind uses to remove those listeners before it
 * clears every field it set on the activity. Binding must therefore happen after the layout
 * exists, and unbind may run only once per binding.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.R;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.widget.RotateImageView;

/**
 * Implements butterknife's Unbinder, so the activity can hold this object as one handle and
 * release all view references and click listeners through a single unbind call.
 */
public class WorkActivity_ViewBinding implements Unbinder {
  /**
   * The activity that receives the views. It is non-null from construction until unbind, which
   * sets it to null and then treats that null as the sign that bindings were already cleared.
   */
  private WorkActivity target;

  /**
   * Each field of this kind holds one view that received a click listener, so unbind can detach
   * exactly those listeners. There are 24 of them, one per listener, including views whose click
   * calls a method but which are stored in no activity field.
   */
  private View view2131297438;

  private View view2131297435;

  private View view2131297414;

  private View view2131297215;

  private View view2131296817;

  private View view2131296493;

  private View view2131297450;

  private View view2131297219;

  private View view2131297430;

  private View view2131296502;

  private View view2131297427;

  private View view2131296857;

  private View view2131297042;

  private View view2131296499;

  private View view2131296494;

  private View view2131296505;

  private View view2131296504;

  private View view2131296503;

  private View view2131296506;

  private View view2131297426;

  private View view2131297437;

  private View view2131297211;

  private View view2131296497;

  private View view2131297433;

  /**
   * Uses the window's decor view as the search root, so every id is looked up across the whole
   * window. If this runs before the activity's content view is set, the required views are absent
   * and the first lookup fails.
   */
  @UiThread
  public WorkActivity_ViewBinding(WorkActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Accepts any root view, so a caller can bind against a view tree other than the decor view.
   * Every lookup below is required: if the layout lacks a listed id or holds a view of another
   * type, binding stops with an exception that names the field or method from the description
   * string.
   */
  @UiThread
  public WorkActivity_ViewBinding(final WorkActivity target, View source) {
    this.target = target;

    // Reused for every clickable view. It holds the untyped view just long enough to cast it for
    // the activity field, remember it in this object and attach the listener.
    View view;
    // Looks up and type-checks in one step, for views that need only a field and no click handler.
    // The quoted text is used only in the error message.
    target.orderRecyclerView = Utils.findRequiredViewAsType(source, R.id.work_order_recyclerView, "field 'orderRecyclerView'", RecyclerView.class);
    target.orderSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.work_order_refreshLayout, "field 'orderSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.incomeRecyclerView = Utils.findRequiredViewAsType(source, R.id.work_income_recyclerView, "field 'incomeRecyclerView'", RecyclerView.class);
    target.incomeSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.work_income_refreshLayout, "field 'incomeSwipeRefreshLayout'", SwipeRefreshLayout.class);
    // Clickable views are fetched untyped first because the same instance gets both the typed
    // field and the listener. The description names both, so a failure points at either one.
    view = Utils.findRequiredView(source, R.id.work_xiala, "field 'workXiaLa' and method 'doXiaLa'");
    // The separate cast checks that the view really is an ImageView. A mismatch throws rather than
    // leaving a wrongly typed field.
    target.workXiaLa = Utils.castView(view, R.id.work_xiala, "field 'workXiaLa'", ImageView.class);
    // The view is stored here before the listener is attached, which is what lets unbind remove
    // this listener later.
    view2131297438 = view;
    // Butterknife's debouncing listener filters rapid repeat clicks and then calls doClick instead
    // of a plain onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The anonymous listener captures the final target parameter, so the view keeps a
        // reference to the activity until unbind removes the listener.
        target.doXiaLa();
      }
    });
    // A CheckBox flips its own checked state when clicked and only then runs its click listener,
    // so startOrOffWork sees the state after the toggle.
    view = Utils.findRequiredView(source, R.id.work_start, "field 'workStart' and method 'startOrOffWork'");
    target.workStart = Utils.castView(view, R.id.work_start, "field 'workStart'", CheckBox.class);
    view2131297435 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startOrOffWork();
      }
    });
    // Bound as a field only. The frame layouts, the drawer layout and the map view below get no
    // listener here.
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.work_frameLayout, "field 'frameLayout'", FrameLayout.class);
    // RotateImageView is the app's own widget type. The type check still applies, so the layout
    // must use that class or a subclass at this id.
    target.workRing = Utils.findRequiredViewAsType(source, R.id.work_ring, "field 'workRing'", RotateImageView.class);
    target.myDrawerLayout = Utils.findRequiredViewAsType(source, R.id.id_drawerLayout, "field 'myDrawerLayout'", DrawerLayout.class);
    view = Utils.findRequiredView(source, R.id.work_create, "field 'btn_create' and method 'startCreate'");
    target.btn_create = Utils.castView(view, R.id.work_create, "field 'btn_create'", Button.class);
    view2131297414 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startCreate();
      }
    });
    view = Utils.findRequiredView(source, R.id.toCity, "field 'btn_toCity' and method 'startToCity'");
    target.btn_toCity = Utils.castView(view, R.id.toCity, "field 'btn_toCity'", Button.class);
    view2131297215 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startToCity();
      }
    });
    // The map view comes from the Baidu map library. It is bound as a field only, and its click
    // behaviour is not set here.
    target.workMap = Utils.findRequiredViewAsType(source, R.id.work_map, "field 'workMap'", MapView.class);
    view = Utils.findRequiredView(source, R.id.map_show, "field 'on_off_map' and method 'onOrOffMap'");
    target.on_off_map = Utils.castView(view, R.id.map_show, "field 'on_off_map'", ImageView.class);
    view2131296817 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOrOffMap();
      }
    });
    target.mapLayout = Utils.findRequiredViewAsType(source, R.id.map_layout, "field 'mapLayout'", FrameLayout.class);
    target.gpsIcon = Utils.findRequiredViewAsType(source, R.id.work_gps, "field 'gpsIcon'", ImageView.class);
    target.work_yesterday_money = Utils.findRequiredViewAsType(source, R.id.work_yesterday_money, "field 'work_yesterday_money'", TextView.class);
    target.work_today_money = Utils.findRequiredViewAsType(source, R.id.work_today_money, "field 'work_today_money'", TextView.class);
    target.workMsgLayout = Utils.findRequiredViewAsType(source, R.id.work_msg_layout, "field 'workMsgLayout'", LinearLayout.class);
    target.workMsgNumber = Utils.findRequiredViewAsType(source, R.id.work_msg_number, "field 'workMsgNumber'", TextView.class);
    target.drawer_MsgLayout = Utils.findRequiredViewAsType(source, R.id.drawer_msg_layout, "field 'drawer_MsgLayout'", LinearLayout.class);
    target.drawerMsgNumber = Utils.findRequiredViewAsType(source, R.id.drawer_msg_number, "field 'drawerMsgNumber'", TextView.class);
    target.driverName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'driverName'", TextView.class);
    target.driverCompany = Utils.findRequiredViewAsType(source, R.id.user_company, "field 'driverCompany'", TextView.class);
    // The QR image is both stored on the activity and wired to startQR. This is one of the ten
    // clickable views that also fill an activity field.
    view = Utils.findRequiredView(source, R.id.drawer_QR, "field 'driverQR' and method 'startQR'");
    target.driverQR = Utils.castView(view, R.id.drawer_QR, "field 'driverQR'", ImageView.class);
    view2131296493 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startQR();
      }
    });
    target.driverImg = Utils.findRequiredViewAsType(source, R.id.user_img, "field 'driverImg'", ImageView.class);
    target.carName = Utils.findRequiredViewAsType(source, R.id.car_name, "field 'carName'", TextView.class);
    target.cartype = Utils.findRequiredViewAsType(source, R.id.car_type, "field 'cartype'", TextView.class);
    target.carNumber = Utils.findRequiredViewAsType(source, R.id.car_no, "field 'carNumber'", TextView.class);
    target.carContainer = Utils.findRequiredViewAsType(source, R.id.car_container, "field 'carContainer'", LinearLayout.class);
    // Plain text and layout fields from here through the guide images are bound without handlers.
    // They exist so the activity can update them directly.
    target.noOrderOrIncome = Utils.findRequiredViewAsType(source, R.id.no_income_or_income, "field 'noOrderOrIncome'", TextView.class);
    target.drawer_month = Utils.findRequiredViewAsType(source, R.id.drawer_month, "field 'drawer_month'", TextView.class);
    target.drawer_balance = Utils.findRequiredViewAsType(source, R.id.drawer_balance, "field 'drawer_balance'", TextView.class);
    target.encouragingWord = Utils.findRequiredViewAsType(source, R.id.encouraging_word, "field 'encouragingWord'", TextView.class);
    // Bound as a plain View with no cast, so any view type at this id is accepted.
    target.yes_today_line = Utils.findRequiredView(source, R.id.yes_today_line, "field 'yes_today_line'");
    // The yesterday and today containers each get their own handler, yesterdayCon and todayCon.
    // The activity can tell which one was tapped without looking at the view argument, which the
    // listeners ignore.
    view = Utils.findRequiredView(source, R.id.yesterday_con, "field 'yesterDayCon' and method 'yesterdayCon'");
    target.yesterDayCon = Utils.castView(view, R.id.yesterday_con, "field 'yesterDayCon'", LinearLayout.class);
    view2131297450 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.yesterdayCon();
      }
    });
    view = Utils.findRequiredView(source, R.id.today_con, "field 'todayCon' and method 'todayCon'");
    target.todayCon = Utils.castView(view, R.id.today_con, "field 'todayCon'", LinearLayout.class);
    view2131297219 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.todayCon();
      }
    });
    target.xialaCon = Utils.findRequiredViewAsType(source, R.id.xia_la_con, "field 'xialaCon'", LinearLayout.class);
    target.guideLayout = Utils.findRequiredViewAsType(source, R.id.guide_layout, "field 'guideLayout'", RelativeLayout.class);
    target.workExplain = Utils.findRequiredViewAsType(source, R.id.work_explain, "field 'workExplain'", ImageView.class);
    target.nextStep = Utils.findRequiredViewAsType(source, R.id.next_step, "field 'nextStep'", ImageView.class);
    target.drawerExplain = Utils.findRequiredViewAsType(source, R.id.drawer_explain, "field 'drawerExplain'", ImageView.class);
    target.settingExplain = Utils.findRequiredViewAsType(source, R.id.setting_explain, "field 'settingExplain'", ImageView.class);
    // The voice-order views, including playVoiceBtn, createOrderBtn and contractUserBtn, are bound
    // as fields only. No listener is attached to them here.
    target.voiceOrderNumber = Utils.findRequiredViewAsType(source, R.id.voice_order_number, "field 'voiceOrderNumber'", TextView.class);
    target.voiceCon = Utils.findRequiredViewAsType(source, R.id.voice_con, "field 'voiceCon'", RelativeLayout.class);
    target.myVoiceOrder = Utils.findRequiredViewAsType(source, R.id.my_voice_order, "field 'myVoiceOrder'", LinearLayout.class);
    target.voiceOrderTime = Utils.findRequiredViewAsType(source, R.id.voice_order_time, "field 'voiceOrderTime'", TextView.class);
    target.playVoiceBtn = Utils.findRequiredViewAsType(source, R.id.play_voice_btn, "field 'playVoiceBtn'", TextView.class);
    target.createOrderBtn = Utils.findRequiredViewAsType(source, R.id.create_order_btn, "field 'createOrderBtn'", TextView.class);
    target.contractUserBtn = Utils.findRequiredViewAsType(source, R.id.contract_user_btn, "field 'contractUserBtn'", TextView.class);
    // The work_msg_text and drawer_msg_text views call two different methods, startMessage and
    // startMessage2, rather than one shared handler.
    view = Utils.findRequiredView(source, R.id.work_msg_text, "field 'workMsgText' and method 'startMessage'");
    target.workMsgText = Utils.castView(view, R.id.work_msg_text, "field 'workMsgText'", TextView.class);
    view2131297430 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startMessage();
      }
    });
    view = Utils.findRequiredView(source, R.id.drawer_msg_text, "field 'drawerMsgText' and method 'startMessage2'");
    target.drawerMsgText = Utils.castView(view, R.id.drawer_msg_text, "field 'drawerMsgText'", TextView.class);
    view2131296502 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startMessage2();
      }
    });
    target.cuurentAddr = Utils.findRequiredViewAsType(source, R.id.work_addr, "field 'cuurentAddr'", TextView.class);
    target.gpsNumber = Utils.findRequiredViewAsType(source, R.id.gps_number_text, "field 'gpsNumber'", TextView.class);
    // From here on, each clickable view is bound for its handler only. No activity field is
    // written, so this object's own field is the only reference kept to the view.
    view = Utils.findRequiredView(source, R.id.work_msg_close, "method 'closeMsg'");
    view2131297427 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.closeMsg();
      }
    });
    view = Utils.findRequiredView(source, R.id.my_balance, "method 'myBalcnce'");
    view2131296857 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.myBalcnce();
      }
    });
    view = Utils.findRequiredView(source, R.id.recharge, "method 'toRecharge'");
    view2131297042 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toRecharge();
      }
    });
    view = Utils.findRequiredView(source, R.id.drawer_msg_close, "method 'closeMsg2'");
    view2131296499 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.closeMsg2();
      }
    });
    // The drawer entries that follow each map to one start method on the activity. Every click
    // reaches the activity through the same debounced forwarding.
    view = Utils.findRequiredView(source, R.id.drawer_account, "method 'startAccount'");
    view2131296494 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startAccount();
      }
    });
    view = Utils.findRequiredView(source, R.id.drawer_referrer, "method 'startReferrer'");
    view2131296505 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startReferrer();
      }
    });
    view = Utils.findRequiredView(source, R.id.drawer_rebate, "method 'startRebate'");
    view2131296504 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startRebate();
      }
    });
    view = Utils.findRequiredView(source, R.id.drawer_password, "method 'startPassword'");
    view2131296503 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startPassword();
      }
    });
    view = Utils.findRequiredView(source, R.id.drawer_us, "method 'startUs'");
    view2131296506 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startUs();
      }
    });
    view = Utils.findRequiredView(source, R.id.work_more, "method 'startMore'");
    view2131297426 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startMore();
      }
    });
    view = Utils.findRequiredView(source, R.id.work_user_center, "method 'openDrawer'");
    view2131297437 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openDrawer();
      }
    });
    view = Utils.findRequiredView(source, R.id.tixian, "method 'tixian'");
    view2131297211 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.tixian();
      }
    });
    // logout is wired like the other handlers. Only the method on the activity decides what
    // happens on this click.
    view = Utils.findRequiredView(source, R.id.drawer_logout, "method 'logout'");
    view2131296497 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.logout();
      }
    });
    // This is the last binding. A new clickable view needs a field like those above, the view
    // stored before its listener is set, and a matching pair of lines in unbind.
    view = Utils.findRequiredView(source, R.id.work_position, "method 'rePosition'");
    view2131297433 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.rePosition();
      }
    });
  }

  /**
   * The CallSuper annotation requires any subclass that overrides unbind to call this version, so
   * all bindings are still released.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Reads the field into a local so the check and the clearing below act on one captured
    // activity, even though the field is nulled immediately after.
    WorkActivity target = this.target;
    // A second call finds the field already null and throws, so callers must unbind exactly once
    // per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Drops the reference before any clearing. If a later step threw, a retry would hit the
    // exception above instead of repeating partial work.
    this.target = null;

    // Clears each activity field the constructor wrote, 53 in all, so the activity holds no views
    // after unbind. Activity code that reads these fields afterwards gets null.
    target.orderRecyclerView = null;
    target.orderSwipeRefreshLayout = null;
    target.incomeRecyclerView = null;
    target.incomeSwipeRefreshLayout = null;
    target.workXiaLa = null;
    target.workStart = null;
    target.frameLayout = null;
    target.workRing = null;
    target.myDrawerLayout = null;
    target.btn_create = null;
    target.btn_toCity = null;
    target.workMap = null;
    target.on_off_map = null;
    target.mapLayout = null;
    target.gpsIcon = null;
    target.work_yesterday_money = null;
    target.work_today_money = null;
    target.workMsgLayout = null;
    target.workMsgNumber = null;
    target.drawer_MsgLayout = null;
    target.drawerMsgNumber = null;
    target.driverName = null;
    target.driverCompany = null;
    target.driverQR = null;
    target.driverImg = null;
    target.carName = null;
    target.cartype = null;
    target.carNumber = null;
    target.carContainer = null;
    target.noOrderOrIncome = null;
    target.drawer_month = null;
    target.drawer_balance = null;
    target.encouragingWord = null;
    target.yes_today_line = null;
    target.yesterDayCon = null;
    target.todayCon = null;
    target.xialaCon = null;
    target.guideLayout = null;
    target.workExplain = null;
    target.nextStep = null;
    target.drawerExplain = null;
    target.settingExplain = null;
    target.voiceOrderNumber = null;
    target.voiceCon = null;
    target.myVoiceOrder = null;
    target.voiceOrderTime = null;
    target.playVoiceBtn = null;
    target.createOrderBtn = null;
    target.contractUserBtn = null;
    target.workMsgText = null;
    target.drawerMsgText = null;
    target.cuurentAddr = null;
    target.gpsNumber = null;

    // Each listener is removed before its reference is dropped. The listener captured the
    // activity, so leaving it on the view would keep the activity reachable through that view.
    // These 24 views are the same ones the constructor stored.
    view2131297438.setOnClickListener(null);
    view2131297438 = null;
    view2131297435.setOnClickListener(null);
    view2131297435 = null;
    view2131297414.setOnClickListener(null);
    view2131297414 = null;
    view2131297215.setOnClickListener(null);
    view2131297215 = null;
    view2131296817.setOnClickListener(null);
    view2131296817 = null;
    view2131296493.setOnClickListener(null);
    view2131296493 = null;
    view2131297450.setOnClickListener(null);
    view2131297450 = null;
    view2131297219.setOnClickListener(null);
    view2131297219 = null;
    view2131297430.setOnClickListener(null);
    view2131297430 = null;
    view2131296502.setOnClickListener(null);
    view2131296502 = null;
    view2131297427.setOnClickListener(null);
    view2131297427 = null;
    view2131296857.setOnClickListener(null);
    view2131296857 = null;
    view2131297042.setOnClickListener(null);
    view2131297042 = null;
    view2131296499.setOnClickListener(null);
    view2131296499 = null;
    view2131296494.setOnClickListener(null);
    view2131296494 = null;
    view2131296505.setOnClickListener(null);
    view2131296505 = null;
    view2131296504.setOnClickListener(null);
    view2131296504 = null;
    view2131296503.setOnClickListener(null);
    view2131296503 = null;
    view2131296506.setOnClickListener(null);
    view2131296506 = null;
    view2131297426.setOnClickListener(null);
    view2131297426 = null;
    view2131297437.setOnClickListener(null);
    view2131297437 = null;
    view2131297211.setOnClickListener(null);
    view2131297211 = null;
    view2131296497.setOnClickListener(null);
    view2131296497 = null;
    // This last pair matches the last binding in the constructor. Every view stored there needs a
    // pair here, or its listener stays attached after unbind.
    view2131297433.setOnClickListener(null);
    view2131297433 = null;
  }
}
