package com.taltanix.daijia.driver.dianduzhiyuedaijia;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.location.Address;
import com.baidu.location.BDLocation;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.DriverInfo;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.DynamicOrder;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.service.LocService;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.WorkActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import server.DriverServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * For the order flow tests: a signed-in driver at work (stored as LoginPresenter stores it, GPS on),
 * orders given to them on the stand-in server, the work screen's list, and the phone's fixes
 * as LocService receives them.
 */
public class Orders {

    public final DriverServer server = TestServer.get();
    public final long driverId;
    private LocService loc;
    /**
     * Starts at construction and is moved on 60 s before each fix, so fixes from separate drive
     * calls stay a minute apart and always increase.
     */
    private long fixTime = System.currentTimeMillis();

    public Orders(String account) {
        JsonObject d = server.addDriver(account, "123456");
        d.addProperty("employToken", "tok-" + account);
        d.addProperty("realName", "张师傅");
        // at work (出车)
        d.addProperty("status", 1);
        driverId = d.get("id").getAsLong();
        // The app finds the signed-in driver through both the driverID preference and the
        // DriverInfo row with the same id.
        App.me().getSharedPreferences().edit().putLong("driverID", driverId).commit();
        DriverInfo info = new DriverInfo();
        info.id = driverId;
        info.employToken = "tok-" + account;
        info.realName = "张师傅";
        info.status = 1;
        info.saveOrUpdate();
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    /** An order of that kind given to this driver (status 1), with the fields as JSON. */
    public long give(String kind, String json) {
        // json is an object body without braces, e.g. "fixPrice:true,shouldCash:60"; Gson's
        // parseString reads it leniently, so unquoted keys are accepted.
        JsonObject o = JsonParser.parseString("{" + json + "}").getAsJsonObject();
        o.addProperty("driverId", driverId);
        o.addProperty("status", 1);
        // Defaults to a minute ago unless the caller gives a time.
        if (!o.has("time")) {
            o.addProperty("time", System.currentTimeMillis() - 60000);
        }
        // The six route fields are set together, only when fromPlace is absent; a caller that
        // gives fromPlace must give the other five itself.
        if (!o.has("fromPlace")) {
            o.addProperty("fromPlace", "天府广场");
            o.addProperty("startLat", 30.6574);
            o.addProperty("startLng", 104.0657);
            o.addProperty("toPlace", "春熙路");
            o.addProperty("endLat", 30.6551);
            o.addProperty("endLng", 104.0805);
        }
        // Always overwritten, so every order names the passenger phone that tests register in
        // "passengers".
        o.addProperty("passengerPhone", "13900000001");
        return server.addOrder(kind, o).get("orderId").getAsLong();
    }

    public int status(long orderId) {
        return server.find("orders", "orderId", orderId).get("status").getAsInt();
    }

    public static int sub(long orderId, String kind) {
        return DynamicOrder.findByIDAndType(orderId, kind).subStatus;
    }

    /** The work screen once its order list holds that many rows. */
    public static WorkActivity work(int rows) {
        WorkActivity work = Robolectric.buildActivity(WorkActivity.class).setup().get();
        RecyclerView list = list(work);
        // Waits for exactly that count and fails after Wait's fifteen seconds otherwise, also when
        // there are more rows.
        Wait.until(() -> list.getAdapter().getItemCount() == rows);
        return work;
    }

    /** A row of the work screen's order list, laid out. */
    public static View row(WorkActivity work, int position) {
        RecyclerView list = list(work);
        // The list creates view holders only once measured and laid out; a row below the 4000 px
        // height has no holder and findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static RecyclerView list(WorkActivity work) {
        return work.findViewById(R.id.work_order_recyclerView);
    }

    /** The flow screen that a tap on the row opens. */
    public static <T extends Activity> T open(WorkActivity work, int position, Class<T> flow) {
        row(work, position).findViewById(R.id.root_view).performClick();
        // Takes the intent off Robolectric's queue of started activities, so the tap must have
        // started one.
        Intent intent = shadowOf(work).getNextStartedActivity();
        if (!intent.getComponent().getClassName().equals(flow.getName())) {
            throw new AssertionError(intent.toString());
        }
        return Robolectric.buildActivity(flow, intent).setup().get();
    }

    /** A tap on that view of the screen; the main looper runs after it (ButterKnife lets one tap through per frame). */
    public static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // An always-true condition runs the main looper once and returns.
        Wait.until(() -> true);
    }

    /** A finger drags the slider from its left end to its right end. */
    public static void slide(View slider) {
        // 600 px wide, so the drag from x=10 to x=600 covers the slider's whole width.
        slider.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        slider.layout(0, 0, 600, 100);
        long t = SystemClock.uptimeMillis();
        // All three events share downTime t and are 100 ms apart, forming one gesture.
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 50, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 600, 50, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 600, 50, 0));
    }

    /** Presses OK on the dialog shown last. */
    public static void ok() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the click on OK take effect before the test goes on.
        Wait.until(() -> true);
    }

    /** GPS fixes a minute apart along these points, as LocService receives them. */
    public void drive(double... latLngs) {
        if (loc == null) {
            // One service per Orders, reused by later drive calls.
            loc = Robolectric.buildService(LocService.class).create().get();
        }
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        // Read as latitude, longitude pairs; an odd count runs past the end of the array.
        for (int i = 0; i < latLngs.length; i += 2) {
            BDLocation fix = new BDLocation();
            fix.setLatitude(latLngs[i]);
            fix.setLongitude(latLngs[i + 1]);
            fix.setRadius(10);
            fix.setLocType(BDLocation.TypeGpsLocation);
            // E.g. built at 10:00:00, the first fix is stamped 10:01:00 and the next 10:02:00.
            fix.setTime(f.format(new Date(fixTime += 60000)));
            fix.setAddr(new Address.Builder().province("四川省").city("成都市").build());
            loc.onReceiveLocation(fix);
        }
        Wait.until(() -> true);
    }

    /** What the TTS engines were asked to say. */
    public static List<String> spoken() {
        List<String> all = new ArrayList<>();
        // An engine that was never created contributes nothing.
        if (DriverApp.baiduSpe != null) {
            all.addAll(DriverApp.baiduSpe.getSpoken());
        }
        if (DriverApp.iflytekSpe != null) {
            all.addAll(DriverApp.iflytekSpe.getSpoken());
        }
        return all;
    }
}
