/*
 * Tests the carpool screens, opening each one the way the app does: by clicking a MoreActivity row
 * or a drawer entry, then building the activity from the intent that was recorded. setUp creates a
 * fresh driver with a unique name and car fields, posts to driver/exchange, and waits until the
 * returned token is stored in CarPreference; every later request depends on that token. shift()
 * and rider() seed server records linked by timerId, and riders() reads them back for assertions.
 * The tests cover car info, the shift tabs, passenger totals, deletion and payment, the seat
 * dialog, add-passenger validation, a shift reassigned to another driver, a rejected token, and
 * the drawer with logout.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.view.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.App;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.R;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.TestApp;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.TestServer;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.Wait;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.LoginActivity;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.MoreActivity;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.net.RestClient;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.utils.CarPreference;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.DriverServer;

/**
 * The carpool part (加班车), each screen opened from where the app opens it: MoreActivity's rows
 * and the drawer of DriverHomeDelegateNew in MyClassesActivity, against the stand-in server, with
 * the carpool token got at login through driver/exchange.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class CarpoolTest {

    /**
     * Used for every seeded rider and as the accepted ID value in the form tests.
     */
    private static final String ID_CARD = "11010519491231002X";

    /**
     * All three fields are reassigned in setUp, so each test gets its own driver and timerId
     * prefix.
     */
    private DriverServer server;
    private JsonObject driver;
    /**
     * Each shift's timerId is this prefix plus its type and rideStatus; for example, type 1 with
     * status 0 gives the prefix followed by "10".
     */
    private String timerId;

    @Before
    public void setUp() {
        server = TestServer.get();
        // nanoTime makes the name unique per test, and the employToken and timerId prefix are
        // derived from it.
        String name = "carpool" + System.nanoTime();
        driver = server.addDriver(name, "123456");
        driver.addProperty("employToken", name);
        driver.addProperty("realName", "张师傅");
        driver.addProperty("carNumber", "川A12345");
        driver.addProperty("carName", "别克GL8");
        driver.addProperty("brand", "别克");
        timerId = "T" + name;
        // as LoginPresenter.getEmployToken does once the driver has logged in
        RestClient.builder().url("driver/exchange").raw("{\"userId\":\"" + driver.get("id").getAsLong() + "\"}")
                .success(response -> CarPreference.addCustomAppProfile("token",
                        JSONObject.parseObject(response).getJSONObject("data").getString("token")))
                .build().post();
        // Blocks until the exchange callback has stored a non-empty token, so no test starts a
        // screen without one.
        Wait.until(() -> !CarPreference.getCustomAppProfile("token").isEmpty());
    }

    /**
     * Creates one shift for the setUp driver. Seat numbers start at 2: prices ("30", "25", "20")
     * become seats 2, 3 and 4 at those prices, and no prices gives an empty seat array.
     */
    private JsonObject shift(int type, int rideStatus, String classTime, String... seatPrices) {
        JsonObject s = new JsonObject();
        s.addProperty("timerId", timerId + type + rideStatus);
        s.addProperty("driverId", driver.get("id").getAsLong());
        s.addProperty("type", type);
        s.addProperty("rideStatus", rideStatus);
        s.addProperty("startName", "成都");
        s.addProperty("endName", "重庆");
        s.addProperty("classTime", classTime);
        s.addProperty("classesTimer", "08:30");
        JsonArray seats = new JsonArray();
        for (int i = 0; i < seatPrices.length; i++) {
            JsonObject seat = new JsonObject();
            seat.addProperty("seatNo", String.valueOf(i + 2));
            seat.addProperty("price", seatPrices[i]);
            seats.add(seat);
        }
        s.add("seats", seats);
        return server.add("shifts", s);
    }

    /**
     * Creates one passenger tied to the shift only through its timerId string.
     */
    private void rider(JsonObject shift, String name, String seatNo, String price) {
        JsonObject p = new JsonObject();
        p.addProperty("timerId", shift.get("timerId").getAsString());
        p.addProperty("pName", name);
        p.addProperty("pPhone", "13900000001");
        p.addProperty("pIdCard", ID_CARD);
        p.addProperty("seatNo", seatNo);
        p.addProperty("price", price);
        server.add("riders", p);
    }

    /**
     * A linear scan over all riders, keeping those whose timerId equals the shift's.
     */
    private List<JsonObject> riders(JsonObject shift) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : server.all("riders")) {
            if (shift.get("timerId").getAsString().equals(p.get("timerId").getAsString())) {
                out.add(p);
            }
        }
        return out;
    }

    /** Clicks a row of MoreActivity and starts the screen it asks for. */
    private <T extends Activity> ActivityController<T> fromMore(int row, Class<T> screen) {
        // setupActivity runs the full create-start-resume lifecycle, so the row's click listener
        // is already set.
        MoreActivity more = Robolectric.setupActivity(MoreActivity.class);
        more.findViewById(row).performClick();
        return follow(more, screen);
    }

    /**
     * Fails unless the next recorded intent targets the expected class. The activity is then built
     * from that same intent, so its extras reach the new screen. If nothing was started, next is
     * null and this throws.
     */
    private static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup();
    }

    private static String text(View root, int id) {
        TextView view = (TextView) root.findViewById(id);
        // Returns null rather than throwing when the id is not in the tree, so waits that compare
        // a literal to this result can retry until the view appears.
        return view == null ? null : view.getText().toString();
    }

    /** The dialog showing the view, once it is shown (the loading dialog comes and goes before). */
    private static Dialog shown(int id) {
        // Waits past any earlier dialog, such as a loading dialog, until the latest one is showing
        // and contains the given view.
        Wait.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    /**
     * Exact specs give the list a real size so its children exist; the same list is returned for
     * chaining.
     */
    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static void assertSentToLogin(Activity from) {
        Intent login = shadowOf(from).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Checks flag equality, so the intent must carry exactly NEW_TASK and CLEAR_TASK and
        // nothing else.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
    }

    @Test
    public void carInfoShowsTheDriversCarAndCallsService() {
        // The expected name, plate, model and brand are the fields written onto the driver in
        // setUp.
        CarInfoActivity info = fromMore(R.id.llyout_more_cheliangxinxi, CarInfoActivity.class).get();
        View root = info.getWindow().getDecorView();
        Wait.until(() -> "张师傅".equals(text(root, R.id.txt_car_info_name)));
        assertEquals("川A12345", text(root, R.id.txt_car_info_car_number));
        assertEquals("别克GL8", text(root, R.id.txt_car_info_type));
        assertEquals("别克", text(root, R.id.txt_car_info_brand));

        info.findViewById(R.id.txt_call_service).performClick();
        Intent call = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertTrue(call.getData().toString().startsWith("tel:"));
    }

    @Test
    public void myShiftsListsEachTabsShifts() {
        // One shift per tab: type 1 with status 0 waiting, type 1 with status 1 in progress, and
        // type 0 with status 2 done.
        shift(1, 0, "2026-12-14 08:30:00");
        shift(1, 1, "2026-12-13 18:00:00");
        shift(0, 2, "12-15");
        MyClassesActivity classes = fromMore(R.id.llyout_more_wodebanci, MyClassesActivity.class).get();
        Wait.until(() -> "张师傅".equals(text(classes.getWindow().getDecorView(), R.id.txt_menu_name)));
        assertEquals("我的班次", text(classes.getWindow().getDecorView(), R.id.txt_home_title));

        ViewPager pager = (ViewPager) classes.findViewById(R.id.view_pager);
        assertEquals(3, pager.getAdapter().getCount());
        String[] tabs = {"待出行", "行程中", "已完成"};
        for (int i = 0; i < 3; i++) {
            assertEquals(tabs[i], pager.getAdapter().getPageTitle(i));
            RecyclerView list = tabList(pager, i);
            Wait.until(() -> list.getAdapter().getItemCount() == 1);
            // The row's type label is the tab title with 行程 replaced by 出行, so only the middle
            // tab's label differs from its title.
            assertEquals(tabs[i].replace("行程", "出行"), text(laidOut(list).getChildAt(0), R.id.order_type));
        }
        View waiting = laidOut(tabList(pager, 0)).getChildAt(0);
        assertEquals("成都", text(waiting, R.id.order_departure));
        assertEquals("重庆", text(waiting, R.id.order_destination));
        // The full classTime is shown without its seconds, while the done shift's short classTime
        // is followed by its classesTimer value.
        assertEquals("2026-12-14 08:30", text(waiting, R.id.order_departure_date));
        // Type 1 is labelled 加班车 here and type 0 is labelled 普通班次 below.
        assertEquals("加班车", text(waiting, R.id.order_shift_date));
        // No riders are seeded for this shift, hence a count of 0.
        assertEquals("0人", text(waiting, R.id.order_models));
        View done = laidOut(tabList(pager, 2)).getChildAt(0);
        assertEquals("12-15 08:30", text(done, R.id.order_departure_date));
        assertEquals("普通班次", text(done, R.id.order_shift_date));
    }

    private static RecyclerView tabList(ViewPager pager, int tab) {
        // instantiateItem returns the tab's fragment, whose view must already exist for the list
        // lookup to work.
        return (RecyclerView) ((Fragment) pager.getAdapter().instantiateItem(pager, tab))
                .getView().findViewById(R.id.recycler);
    }

    @Test
    public void extraBusOrderListsPassengersDeletesOneAndPaysUnpaid() {
        // The type-0 shift is seeded so the list's single item shows that only the type-1 shift is
        // offered.
        shift(0, 0, "2026-12-14");
        // Seats 2, 3 and 4 cost 30, 25 and 20; the riders take seats 2 and 3, so the total is 30 +
        // 25 = 55.0.
        JsonObject extra = shift(1, 0, "2026-12-14", "30", "25", "20");
        rider(extra, "李四", "2", "30");
        rider(extra, "王五", "3", "25");
        ExtraBusOrderListActivity orders = fromMore(R.id.llyout_more_jiabanche, ExtraBusOrderListActivity.class).get();
        RecyclerView shifts = (RecyclerView) orders.findViewById(R.id.recycler);
        Wait.until(() -> shifts.getAdapter().getItemCount() == 1);
        laidOut(shifts).getChildAt(0).performClick();

        CommitOrderActivity commit = follow(orders, CommitOrderActivity.class).get();
        RecyclerView list = (RecyclerView) commit.findViewById(R.id.recycler);
        Wait.until(() -> text(commit.getWindow().getDecorView(), R.id.txt_commit_order_total_price).equals("55.0"));
        // The adapter holds four items for two riders; child 0 is not a rider and the last child
        // is the footer, so child 1 is the first rider.
        View first = laidOut(list).getChildAt(1);
        assertEquals("李四", text(first, R.id.txt_item_commit_order_name));
        assertEquals("2", text(first, R.id.txt_item_commit_order_seat_number));
        assertEquals(4, list.getAdapter().getItemCount());

        // Deleting the seat-2 rider leaves only the seat-3 price, 25.0, and one rider record on
        // the server.
        first.findViewById(R.id.img_item_commit_order_close).performClick();
        Wait.until(() -> text(commit.getWindow().getDecorView(), R.id.txt_commit_order_total_price).equals("25.0"));
        assertEquals(1, riders(extra).size());
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());

        commit.findViewById(R.id.txt_commit_order_commit_order).performClick();
        Dialog pay = shown(R.id.txt_dialog_confirm_pay);
        // The commit tap creates a carpool order on the server; the newest one is taken as this
        // commit's order, and its ids must name the remaining rider.
        JsonObject order = server.all("carpoolOrders").get(server.all("carpoolOrders").size() - 1);
        assertEquals(riders(extra).get(0).get("id").getAsString(), order.get("ids").getAsString());
        assertEquals("订单编号：" + order.get("orderNo").getAsString(), text(pay.getWindow().getDecorView(), R.id.txt_dialog_order_number));
        assertEquals("￥ 25.0", text(pay.getWindow().getDecorView(), R.id.txt_dialog_money));

        // Confirming payment sends a PayReq through the WeChat API and stores the order number in
        // CarPreference; the last sent request must carry this order's prepayId.
        pay.findViewById(R.id.txt_dialog_confirm_pay).performClick();
        Wait.until(commit::isFinishing);
        List<BaseReq> sent = WXAPIFactory.getSent();
        PayReq req = (PayReq) sent.get(sent.size() - 1);
        assertEquals(order.get("prepayId").getAsString(), req.prepayId);
        assertEquals(order.get("orderNo").getAsString(), CarPreference.getCustomAppProfile("orderNo"));
        // the pay stand-in answers unpaid: the order and its passenger stay open
        assertEquals(false, order.get("paid").getAsBoolean());
    }

    /**
     * Sets the GPS last known location on the shadow LocationManager, time-stamped now; this is
     * the position the passenger form reads.
     */
    private static void locateAt(double lat, double lng) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /** From the extra-bus list (where the location runs) to its shift's passengers. */
    private ActivityController<CommitOrderActivity> passengers() {
        ExtraBusOrderListActivity orders = fromMore(R.id.llyout_more_jiabanche, ExtraBusOrderListActivity.class).get();
        RecyclerView shifts = (RecyclerView) orders.findViewById(R.id.recycler);
        Wait.until(() -> shifts.getAdapter().getItemCount() == 1);
        laidOut(shifts).getChildAt(0).performClick();
        return follow(orders, CommitOrderActivity.class);
    }

    /** The passengers' footer opens the add-passenger form of their shift. */
    private AddPassangerActivity addPassengerForm(CommitOrderActivity commit, JsonObject shift) {
        // The footer is the last laid-out child, and its continue-add control opens the form.
        RecyclerView list = laidOut((RecyclerView) commit.findViewById(R.id.recycler));
        list.getChildAt(list.getChildCount() - 1).findViewById(R.id.llyout_commit_order_continue_add).performClick();
        Intent add = shadowOf(commit).getNextStartedActivity();
        // The form must receive the shift's timerId, which the new rider is linked by.
        assertEquals(shift.get("timerId").getAsString(), add.getStringExtra("timerId"));
        return Robolectric.buildActivity(AddPassangerActivity.class, add).setup().get();
    }

    @Test
    public void addingAPassengerTakesASeatAndThePosition() {
        JsonObject extra = shift(1, 0, "2026-12-14", "30", "25", "20");
        rider(extra, "李四", "3", "25");
        locateAt(30.66, 104.07);
        ActivityController<CommitOrderActivity> commit = passengers();
        AddPassangerActivity add = addPassengerForm(commit.get(), extra);
        View root = add.getWindow().getDecorView();

        add.findViewById(R.id.txt_passanger_seats).performClick();
        Dialog seats = shown(R.id.txt_dialog_confirm);
        View dialog = seats.getWindow().getDecorView();
        // Seat prices fill in after the dialog shows, so the third price is awaited first.
        Wait.until(() -> text(dialog, R.id.txt_seat_Price_third).equals("￥20"));
        assertEquals("￥30", text(dialog, R.id.txt_seat_Price_first));
        // The shift has three seats, so the fourth slot is hidden.
        assertEquals(View.GONE, dialog.findViewById(R.id.txt_seat_fourth).getVisibility());
        seats.findViewById(R.id.txt_seat_third).performClick();
        // the chosen seat yellow, the free ones blue, the taken one grey
        int[] shown = {R.mipmap.seat_blue, R.mipmap.seat_grey, R.mipmap.seat_yellow};
        int[] slots = {R.id.txt_seat_first, R.id.txt_seat_second, R.id.txt_seat_third};
        for (int i = 0; i < 3; i++) {
            assertEquals(shown[i], shadowOf(dialog.findViewById(slots[i]).getBackground()).getCreatedFromResId());
        }
        seats.findViewById(R.id.txt_dialog_confirm).performClick();
        // The third slot is seat 4, so the form shows that seat and its price of 20.
        assertEquals("4号座位", text(root, R.id.txt_passanger_seats));
        assertEquals("￥20", text(root, R.id.txt_price));

        type(add, R.id.edt_passanger_name, "赵六");
        type(add, R.id.edt_passanger_phone, "13800138000");
        type(add, R.id.edt_passanger_idcard, ID_CARD);
        add.findViewById(R.id.txt_confirm_add).performClick();
        Wait.until(add::isFinishing);
        JsonObject p = server.find("riders", "pName", "赵六");
        assertEquals("4", p.get("seatNo").getAsString());
        assertEquals("20", p.get("price").getAsString());
        assertEquals("13800138000", p.get("pPhone").getAsString());
        // The rider's position is the one set by locateAt, compared with a 1e-9 tolerance.
        assertEquals(30.66, p.get("lat").getAsDouble(), 1e-9);
        assertEquals(104.07, p.get("lng").getAsDouble(), 1e-9);

        // back on the passengers, the list is loaded again
        commit.pause().stop().restart().start().resume();
        // Going through stop and restart reloads the list: 25 + 20 = 45.0, and four items again,
        // for two riders plus the two other rows.
        Wait.until(() -> "45.0".equals(text(commit.get().getWindow().getDecorView(), R.id.txt_commit_order_total_price)));
        assertEquals(4, commit.get().<RecyclerView>findViewById(R.id.recycler).getAdapter().getItemCount());
    }

    @Test
    public void passengerFormRefusesBadFieldsNoSeatAndNoPosition() {
        JsonObject extra = shift(1, 0, "2026-12-14", "30", "25", "20");
        // no position yet: the location client reports the SDK's no-location mark
        CommitOrderActivity commit = passengers().get();
        // Committing with no riders must be refused with a toast.
        commit.findViewById(R.id.txt_commit_order_commit_order).performClick();
        assertEquals("请至少添加一个乘车人！", ShadowToast.getTextOfLatestToast());
        AddPassangerActivity add = addPassengerForm(commit, extra);
        type(add, R.id.edt_passanger_name, "赵六");
        // Each case changes one field. The first phone is ten digits and the second starts with
        // 12; the two ID values differ from ID_CARD. The last case is all valid but fails on the
        // missing position.
        String[][] cases = {
                {"1380013800", ID_CARD, "请输入正确的手机号"},
                {"12800138000", ID_CARD, "请输入正确的手机号"},
                {"13800138000", "110105194912310021", "请输入正确的证件号码"},
                {"13800138000", "110105194902300020", "请输入正确的证件号码"},
                {"13800138000", ID_CARD, "定位失败，请稍后再试！"},
        };
        for (String[] c : cases) {
            type(add, R.id.edt_passanger_phone, c[0]);
            type(add, R.id.edt_passanger_idcard, c[1]);
            add.findViewById(R.id.txt_confirm_add).performClick();
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        // the next scan finds the position; still no seat chosen: the form refuses it
        locateAt(30.66, 104.07);
        // Advances the main looper by five seconds so that scheduled location work can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        add.findViewById(R.id.txt_confirm_add).performClick();
        // With a position now available, the missing seat is what refuses the form; no rider is
        // added and the form stays open.
        Wait.until(() -> "请选择座位".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(riders(extra).isEmpty());
        assertTrue(!add.isFinishing());
    }

    @Test
    public void aTakenSeatCantBeChosenAndCancelLeavesNoSeat() {
        JsonObject extra = shift(1, 0, "2026-12-14", "30", "25", "20");
        rider(extra, "李四", "3", "25");
        locateAt(30.66, 104.07);
        AddPassangerActivity add = addPassengerForm(passengers().get(), extra);
        add.findViewById(R.id.txt_passanger_seats).performClick();
        Dialog seats = shown(R.id.txt_dialog_confirm);
        Wait.until(() -> text(seats.getWindow().getDecorView(), R.id.txt_seat_Price_third).equals("￥20"));
        // The second slot is seat 3, which the seeded rider holds; confirming it must leave the
        // seat field empty.
        seats.findViewById(R.id.txt_seat_second).performClick();
        seats.findViewById(R.id.txt_dialog_confirm).performClick();
        assertEquals("", text(add.getWindow().getDecorView(), R.id.txt_passanger_seats));
        // a free seat tapped, then the dialog cancelled
        add.findViewById(R.id.txt_passanger_seats).performClick();
        seats.findViewById(R.id.txt_seat_first).performClick();
        // Cancelling the dialog drops the seat that was tapped, so the full form is still refused
        // for having no seat.
        seats.findViewById(R.id.txt_dialog_cancel).performClick();
        type(add, R.id.edt_passanger_name, "赵六");
        type(add, R.id.edt_passanger_phone, "13800138000");
        type(add, R.id.edt_passanger_idcard, ID_CARD);
        add.findViewById(R.id.txt_confirm_add).performClick();
        assertEquals("请选择座位", ShadowToast.getTextOfLatestToast());
        assertEquals(1, riders(extra).size());
    }

    @Test
    public void aShiftHandedToAnotherDriverShowsTheServersWordAndStays() {
        JsonObject extra = shift(1, 0, "2026-12-14", "30");
        ActivityController<CommitOrderActivity> commit = passengers();
        // dispatch hands the shift to another driver; back on the passengers the list is asked again
        extra.addProperty("driverId", server.addDriver("other" + System.nanoTime(), "123456").get("id").getAsLong());
        // The restart makes the passengers list ask the server again, which now answers with its
        // error text. That text is shown as a toast, and no other screen is started.
        commit.pause().stop().restart().start().resume();
        Wait.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("班次不存在", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(commit.get()).getNextStartedActivity());
    }

    @Test
    public void anExpiredTokenSendsTheDriverToLogin() {
        JsonObject extra = shift(1, 0, "2026-12-14", "30");
        CommitOrderActivity commit = passengers().get();
        // Overwrites the stored token after the passengers screen has loaded, so every later
        // request carries a value the server rejects.
        CarPreference.addCustomAppProfile("token", "expired");

        AddPassangerActivity add = addPassengerForm(commit, extra);
        // peek leaves the intent recorded, so assertSentToLogin can still consume it.
        Wait.until(() -> shadowOf(add).peekNextStartedActivity() != null);
        assertSentToLogin(add);

        // Clearing toasts keeps the wait from matching a toast left over from the previous screen.
        ShadowToast.reset();
        CarInfoActivity info = fromMore(R.id.llyout_more_cheliangxinxi, CarInfoActivity.class).get();
        Wait.until(() -> "100003".equals(ShadowToast.getTextOfLatestToast()));
        assertSentToLogin(info);

        ShadowToast.reset();
        MyClassesActivity classes = fromMore(R.id.llyout_more_wodebanci, MyClassesActivity.class).get();
        Wait.until(() -> "100003".equals(ShadowToast.getTextOfLatestToast()));
        assertSentToLogin(classes);
    }

    @Test
    public void drawerSwitchesBetweenTheDelegatesAndLogsOut() {
        shift(1, 0, "2026-12-14");
        shift(0, 0, "2026-12-15");
        // isLogin is set to true so the logout check, read with a default of true, can only pass
        // if logout writes false.
        App.me().getSharedPreferences().edit().putBoolean("isLogin", true).apply();
        MyClassesActivity home = fromMore(R.id.llyout_more_wodebanci, MyClassesActivity.class).get();
        View root = home.getWindow().getDecorView();

        // Opens the drawer before its entries are tapped.
        home.findViewById(R.id.img_home_menu).performClick();
        home.findViewById(R.id.llyout_menu_car_info).performClick();
        Wait.until(() -> "川A12345".equals(text(root, R.id.txt_car_info_car_number)));
        assertEquals("车辆信息", text(root, R.id.txt_home_title));

        home.findViewById(R.id.llyout_menu_order).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("加班车订单", text(root, R.id.txt_home_title));
        // The order delegate's list sits inside id_framelayout2; only the type-1 shift is expected
        // there.
        RecyclerView extra = (RecyclerView) home.findViewById(R.id.id_framelayout2).findViewById(R.id.recycler);
        Wait.until(() -> extra.getAdapter().getItemCount() == 1);

        home.findViewById(R.id.llyout_menu_my_classes).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("我的班次", text(root, R.id.txt_home_title));
        RecyclerView waiting = tabList((ViewPager) home.findViewById(R.id.view_pager), 0);
        // Both seeded shifts have status 0, so the waiting tab lists two.
        Wait.until(() -> waiting.getAdapter().getItemCount() == 2);

        home.findViewById(R.id.llyout_menu_setting).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("设置", text(root, R.id.txt_home_title));
        // Clears earlier recorded intents so that the login intent read next comes from the logout
        // tap.
        shadowOf(home).clearNextStartedActivities();
        home.findViewById(R.id.txt_setting_logout).performClick();
        assertSentToLogin(home);
        // Logout must clear the carpool token to an empty string.
        assertEquals("", CarPreference.getCustomAppProfile("token"));
        assertEquals(false, App.me().getSharedPreferences().getBoolean("isLogin", true));
    }
}
