/*
 * Each test logs in a driver with a given list of job types, writing it both into the local tables
 * and to the server from TestServer, then adds the price rules, car types, errand types or lines
 * the page loads, opens MakeUpActivity, and fills it through clicks, simulated place pickers and
 * dialogs before pressing order_create. A successful order is checked in three places: the order
 * this driver has on the server, the local DJOrder or DynamicOrder rows, and the flow activity the
 * page starts next. The helpers rely on the server, driver and companyId fields that login sets,
 * so login has to be each test's first step; failed checks are read from the latest toast.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.makeup;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.App;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.R;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.TestApp;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.TestServer;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.Wait;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.DJOrder;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.DriverInfo;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.DynamicOrder;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.LocationInfo;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.SettingInfo;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.VoiceOrder;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.dj.DJFlowActivity;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.hy.HYFlowActivity;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.FeeChoiceActivity;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.FreightFillMsg;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.ManuallyLocateActivity;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.pt.PtUpFlowActivity;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.zc.ZCFlowActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.DriverServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Making up orders (补单) from the work screen: each kind from its tab to its order on the server,
 * in the local tables and its flow screen, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class MakeUpTest {

    /**
     * The test's method name goes into the account name, so each test's driver is a separate
     * account on the server.
     */
    @Rule
    public TestName test = new TestName();
    private DriverServer server;
    private JsonObject driver;
    private long companyId;

    /** A driver logged in as LoginPresenter stores one, last located at 天府广场. */
    private void login(String jobTypes) {
        server = TestServer.get();
        String account = "makeup-" + test.getMethodName();
        driver = server.addDriver(account, "123456");
        long id = driver.get("id").getAsLong();
        // The company id is derived from the driver id, so a driver with id 5 gets company 1005;
        // rules and car types carry the same value so that the page's loads find them.
        companyId = 1000 + id;
        driver.addProperty("employToken", account + "-token");
        driver.addProperty("companyId", companyId);
        DriverInfo info = new DriverInfo();
        info.id = id;
        info.employToken = account + "-token";
        info.companyId = companyId;
        info.userName = account;
        info.realName = "王师傅";
        info.driverJobType = jobTypes;
        info.carName_zhuan = "大众";
        info.carTypeName_freight = "小货车";
        info.saveOrUpdate();
        // As in the login steps, the job types are written to the driver row through
        // updateWorkTypeWorkCar after the save.
        info.updateWorkTypeWorkCar();
        // lastAddr supplies the start shown as order_location; daijiaChecks removes it to test a
        // missing start.
        App.me().getSharedPreferences().edit().putLong("driverID", id).putString("lastAddr", "天府广场").commit();
        LocationInfo loc = new LocationInfo();
        loc.driverID = id;
        // These coordinates are the same ones the tests pass to pick for 天府广场.
        loc.latitude = 30.6636;
        loc.longitude = 104.0722;
        loc.save();
    }

    /** A price rule: start fee {@code cost} for 3 km, then 2 yuan a km, all day. */
    private JsonObject rule(String kind, String name, double cost, boolean own) {
        // The band runs from 0:00 to 23:59, so whatever time is picked falls inside it, and only
        // cost differs between the rules a test adds.
        JsonObject band = new JsonObject();
        band.addProperty("startHour", 0);
        band.addProperty("endHour", 23);
        band.addProperty("endMinute", 59);
        band.addProperty("cost", cost);
        band.addProperty("qblc", 3.0);
        band.addProperty("djglUnit", 1.0);
        band.addProperty("djglCost", 2.0);
        JsonArray bands = new JsonArray();
        bands.add(band);
        JsonObject area = new JsonObject();
        area.addProperty("name", name);
        area.addProperty("orderType", kind);
        area.addProperty("companyId", companyId);
        // With own set, the rule carries this driver's id; daijiaOrderWithAChosenRule uses this to
        // tell the driver's own rule from the company's.
        if (own) {
            area.addProperty("driverId", driver.get("id").getAsLong());
        }
        area.add("chargeStartTimes", bands);
        // The object server.add returns carries the id the callers read, for areaId, priceId or
        // the expected areaId of an order.
        return server.add("areas", area);
    }

    /** Opens the screen as WorkActivity's startCreate does. */
    private MakeUpActivity open() {
        // The intent has no extras; the voice-order case builds its own with a voiceOrder extra.
        MakeUpActivity a = Robolectric.buildActivity(MakeUpActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MakeUpActivity.class)).setup().get();
        Wait.until(() -> true);
        return a;
    }

    private static TextView text(Activity a, int id) {
        return (TextView) a.findViewById(id);
    }

    /** Answers the place picker the last click opened. */
    private static void pick(Activity from, String place, double lat, double lng) {
        // The picker's intent must target ManuallyLocateActivity, and the result hands back lat,
        // lng and the place name under business.
        Intent picker = shadowOf(from).getNextStartedActivity();
        assertEquals(ManuallyLocateActivity.class.getName(), picker.getComponent().getClassName());
        shadowOf(from).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("lat", lat).putExtra("lng", lng).putExtra("business", place));
    }

    /** Clicks the button of the dialog shown last. */
    private static void press(String label) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        Button b = find(dialog.getWindow().getDecorView(), label);
        // Passing the label as the message makes a failure name the button that was not found.
        assertNotNull(label, b);
        b.performClick();
    }

    /**
     * Depth-first search of the view tree for the first Button whose text equals the label;
     * returns null if no view matches.
     */
    private static Button find(View v, String label) {
        if (v instanceof Button && label.contentEquals(((Button) v).getText())) {
            return (Button) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                Button b = find(((ViewGroup) v).getChildAt(i), label);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    private static void pickTime(Activity a) {
        // order_time opens a dialog, and pressing ok accepts the time it offers.
        a.findViewById(R.id.order_time).performClick();
        press(a.getString(R.string.ok));
    }

    private static void create(Activity a) {
        // Clearing toasts first ensures the latest toast read after this click was shown by this
        // click.
        ShadowToast.reset();
        a.findViewById(R.id.order_create).performClick();
    }

    private List<JsonObject> myOrders() {
        // Only orders whose driverId equals this test's driver are kept, so orders left by other
        // accounts are not counted.
        return server.all("orders").stream()
                .filter(o -> o.get("driverId").getAsLong() == driver.get("id").getAsLong())
                .collect(java.util.stream.Collectors.toList());
    }

    @Test
    public void tabsFollowTheJobTypesAndAVoiceOrderGoesStraightToSpecialCar() {
        // With job types freight and daijia, those two tabs are the only ones visible.
        login("freight,daijia");
        rule("freight", "货运标准", 30, false);
        rule("daijia", "代驾标准", 10, false);
        MakeUpActivity a = open();
        assertEquals(View.VISIBLE, a.findViewById(R.id.business_huoyun).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.business_daijia).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.business_zhuanche).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.business_paotui).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.business_zhuanxian).getVisibility());
        assertNotNull(a.findViewById(R.id.add_jing));
        a.findViewById(R.id.business_daijia).performClick();
        // The daijia tab's views appear after the click, so the test waits until djx_check_box
        // exists before checking that add_jing, which the freight tab uses for waypoints, is not
        // shown.
        Wait.until(() -> a.findViewById(R.id.djx_check_box) != null);
        assertFalse(a.findViewById(R.id.add_jing).isShown());

        // The voice order uses the zhuanche car type and rule added here even though the driver's
        // job types do not include zhuanche.
        carType(8, "立即用车", rule("zhuanche", "专车标准", 12, false));
        VoiceOrder voice = new VoiceOrder();
        voice.passengerPhone = "13800000000";
        MakeUpActivity v = Robolectric.buildActivity(MakeUpActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MakeUpActivity.class).putExtra("voiceOrder", voice)).setup().get();
        // With a voiceOrder extra the tab bar is hidden, voice_con is shown, and the phone comes
        // from the voice order.
        assertEquals(View.GONE, v.findViewById(R.id.business_con).getVisibility());
        assertEquals(View.VISIBLE, v.findViewById(R.id.voice_con).getVisibility());
        assertEquals("13800000000", text(v, R.id.order_phone).getText().toString());
        ((EditText) v.findViewById(R.id.order_contact)).setText("赵六");
        // The estimate has to appear before the time is picked and the order created.
        Wait.until(() -> v.findViewById(R.id.es_money_con).getVisibility() == View.VISIBLE);
        pickTime(v);
        create(v);
        Wait.until(v::isFinishing);
        // This driver has only the one order, so the first entry is the voice order.
        assertEquals("13800000000", myOrders().get(0).get("passengerPhone").getAsString());
    }

    /**
     * The car type points to the rule through priceId and carries companyId twice, as carTypeId
     * and companyId.
     */
    private void carType(int id, String name, JsonObject area) {
        JsonObject type = new JsonObject();
        type.addProperty("typeId", id);
        type.addProperty("typeName", name);
        type.addProperty("carTypeId", companyId);
        type.addProperty("priceId", area.get("id").getAsLong());
        type.addProperty("companyId", companyId);
        server.add("carTypes", type);
    }

    @Test
    public void daijiaOrderWithAChosenRule() {
        login("daijia");
        rule("daijia", "代驾标准", 10, false);
        long mine = rule("daijia", "我的夜间", 20, true).get("id").getAsLong();
        // allowPayRule and allowDjx are set here; the order below goes out with djxNeed true,
        // while ywx_check_box stays gone and ywxNeed is false.
        SettingInfo setting = new SettingInfo();
        setting.allowPayRule = true;
        setting.allowDjx = true;
        setting.save();
        MakeUpActivity a = open();
        assertEquals("天府广场", text(a, R.id.order_location).getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.ywx_check_box).getVisibility());

        a.findViewById(R.id.end_location).performClick();
        pick(a, "春熙路", 30.6601, 104.0853);
        // The mileage text becomes visible only once the end point has been picked.
        Wait.until(() -> text(a, R.id.mileage_txt).getVisibility() == View.VISIBLE);

        a.findViewById(R.id.change_calc).performClick();
        Intent choose = shadowOf(a).getNextStartedActivity();
        FeeChoiceActivity fee = Robolectric.buildActivity(FeeChoiceActivity.class, choose).setup().get();
        RecyclerView rules = (RecyclerView) fee.findViewById(R.id.calc_recycler);
        Wait.until(() -> rules.getAdapter().getItemCount() == 2);
        // A RecyclerView has no view holders until it is measured and laid out, so without these
        // two calls findViewHolderForAdapterPosition would return null.
        rules.measure(0, 0);
        rules.layout(0, 0, 1000, 2000);
        // Position 1 is the second of the two rules; the assertion below shows it is the driver's
        // own rule, 我的夜间.
        rules.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rl_top).performClick();
        fee.findViewById(R.id.sure_select).performClick();
        shadowOf(a).receiveResult(choose, Activity.RESULT_OK, shadowOf(fee).getResultIntent());
        assertEquals("我的夜间", text(a, R.id.rule_name).getText().toString());

        ((EditText) a.findViewById(R.id.order_phone)).setText("13800000001");
        Wait.until(() -> a.findViewById(R.id.es_money_con).getVisibility() == View.VISIBLE);
        String price = text(a, R.id.es_money_txt).getText().toString();
        a.findViewById(R.id.fee_detail).performClick();
        Dialog detail = ShadowDialog.getLatestDialog();
        // The detail shows 20.0, the cost of the chosen rule, not the 10 of the company rule.
        assertEquals("¥ 20.0", ((TextView) detail.findViewById(R.id.qb_fee)).getText().toString());
        detail.dismiss();
        ((EditText) a.findViewById(R.id.order_contact)).setText("张三");
        pickTime(a);
        create(a);
        Wait.until(a::isFinishing);

        JsonObject order = myOrders().get(0);
        assertEquals("天府广场", order.get("fromPlace").getAsString());
        assertEquals("春熙路", order.get("toPlace").getAsString());
        assertEquals("13800000001", order.get("passengerPhone").getAsString());
        assertEquals(mine, order.get("areaId").getAsLong());
        // budgetPay must equal the estimate the page displayed before create.
        assertEquals(Double.parseDouble(price), order.get("budgetPay").getAsDouble(), 0.001);
        assertTrue(order.get("djxNeed").getAsBoolean());
        assertFalse(order.get("ywxNeed").getAsBoolean());
        long orderId = order.get("orderId").getAsLong();
        assertNotNull(DJOrder.findByID(orderId));
        DynamicOrder running = DynamicOrder.findAll().get(0);
        assertEquals(orderId, running.orderId);
        // The made-up order is stored running at sub 3, the value a 代驾 order has during the drive
        // in the flow test.
        assertEquals(3, running.subStatus);
        Intent flow = shadowOf(a).getNextStartedActivity();
        assertEquals(DJFlowActivity.class.getName(), flow.getComponent().getClassName());
        // The flow screen receives the new order's id as a serializable Long extra.
        assertEquals(orderId, ((Long) flow.getSerializableExtra("orderId")).longValue());
    }

    /** What the daijia page refuses: no start, a blank or illegal phone, another order running. */
    @Test
    public void daijiaChecks() {
        login("daijia");
        rule("daijia", "代驾标准", 10, false);
        App.me().getSharedPreferences().edit().remove("lastAddr").commit();
        MakeUpActivity a = open();
        pickTime(a);
        create(a);
        // With no lastAddr there is no start, and this is the first refusal, shown before any
        // phone check.
        assertEquals(a.getString(R.string.please_choice_start), ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.order_location).performClick();
        pick(a, "天府广场", 30.6636, 104.0722);
        EditText phone = (EditText) a.findViewById(R.id.order_phone);
        phone.setText("");
        create(a);
        assertEquals(a.getString(R.string.input_user_phone), ShadowToast.getTextOfLatestToast());
        // The empty phone is refused both before and after focus moves from the phone field to the
        // contact field.
        phone.requestFocus();
        a.findViewById(R.id.order_contact).requestFocus();
        create(a);
        assertEquals(a.getString(R.string.input_user_phone), ShadowToast.getTextOfLatestToast());
        // A seven-digit number and a twelve-character string containing a letter both give
        // input_legal_phone.
        phone.setText("1380000");
        create(a);
        assertEquals(a.getString(R.string.input_legal_phone), ShadowToast.getTextOfLatestToast());
        phone.setText("1380000000a0");
        create(a);
        assertEquals(a.getString(R.string.input_legal_phone), ShadowToast.getTextOfLatestToast());

        // Any running local order, here a zhuanche one, makes create refuse with order_yet;
        // nothing reaches the server and the page stays open.
        DynamicOrder other = new DynamicOrder();
        other.orderId = 999;
        other.orderType = "zhuanche";
        other.saveOrder();
        phone.setText("13800000002");
        create(a);
        assertEquals(a.getString(R.string.order_yet), ShadowToast.getTextOfLatestToast());
        assertTrue(myOrders().isEmpty());
        assertFalse(a.isFinishing());
    }

    /** Fills a freight place through FreightFillMsg and its place picker. */
    private static void fill(MakeUpActivity a, String place, double lat, double lng, String phone) {
        // Each freight place goes through FreightFillMsg, which has its own place picker; its
        // result intent is passed back to the page.
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(FreightFillMsg.class.getName(), open.getComponent().getClassName());
        FreightFillMsg m = Robolectric.buildActivity(FreightFillMsg.class, open).setup().get();
        m.findViewById(R.id.fill_addr).performClick();
        pick(m, place, lat, lng);
        ((EditText) m.findViewById(R.id.fill_contact)).setText("张三");
        ((EditText) m.findViewById(R.id.fill_phone)).setText(phone);
        m.findViewById(R.id.fill_sure).performClick();
        shadowOf(a).receiveResult(open, Activity.RESULT_OK, shadowOf(m).getResultIntent());
    }

    @Test
    public void huoyunOrderWithWaypoints() {
        login("freight");
        rule("freight", "货运标准", 30, false);
        MakeUpActivity a = open();
        pickTime(a);
        create(a);
        assertEquals(a.getString(R.string.start_must_addr_phone), ShadowToast.getTextOfLatestToast());

        // Eleven clicks leave ten waypoint rows, with the eleventh refused by the most_10_jing
        // toast.
        for (int i = 0; i < 11; i++) {
            a.findViewById(R.id.add_jing).performClick();
        }
        assertEquals(a.getString(R.string.most_10_jing), ShadowToast.getTextOfLatestToast());
        RecyclerView jings = (RecyclerView) a.findViewById(R.id.jing_recycler);
        assertEquals(10, jings.getAdapter().getItemCount());
        jings.measure(0, 0);
        jings.layout(0, 0, 1000, 5000);
        // Row 0 is filled before the start, yet the order sends it at index 1, between the start
        // and the end.
        jings.findViewHolderForAdapterPosition(0).itemView.performClick();
        fill(a, "宽窄巷子", 30.6700, 104.0610, "13900000003");
        a.findViewById(R.id.b_start_container).performClick();
        fill(a, "天府广场", 30.6636, 104.0722, "13900000001");
        create(a);
        // With the start filled but not the end, create is refused with end_must_addr_phone.
        assertEquals(a.getString(R.string.end_must_addr_phone), ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.b_end_container).performClick();
        fill(a, "春熙路", 30.6601, 104.0853, "13900000002");

        a.findViewById(R.id.need_return_money).performClick();
        // The amount typed into the need_return_money dialog becomes payMount 88, and receivedPay
        // is true.
        firstEdit(ShadowDialog.getLatestDialog().getWindow().getDecorView()).setText("88");
        press(a.getString(R.string.ok));
        Wait.until(() -> a.findViewById(R.id.es_money_con).getVisibility() == View.VISIBLE);
        String price = text(a, R.id.es_money_txt).getText().toString();
        create(a);
        Wait.until(a::isFinishing);

        JsonObject order = myOrders().get(0);
        assertEquals("freight", order.get("orderType").getAsString());
        assertTrue(order.get("receivedPay").getAsBoolean());
        assertEquals(88.0, order.get("payMount").getAsDouble(), 0.001);
        assertEquals(Double.parseDouble(price), order.get("budgetPay").getAsDouble(), 0.001);
        JsonArray ways = order.getAsJsonArray("waypoints");
        // The three waypoints are the start, the 宽窄巷子 stop at index 1, and the end.
        assertEquals(3, ways.size());
        assertEquals("宽窄巷子", ways.get(1).getAsJsonObject().get("address").getAsString());
        assertEquals("春熙路", order.get("toPlace").getAsString());
        assertEquals("freight", DynamicOrder.findAll().get(0).orderType);
        assertEquals(HYFlowActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Depth-first search of the view tree for the first EditText; returns null if there is none.
     */
    private static EditText firstEdit(View v) {
        if (v instanceof EditText) {
            return (EditText) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = firstEdit(((ViewGroup) v).getChildAt(i));
                if (e != null) {
                    return e;
                }
            }
        }
        return null;
    }

    @Test
    public void paotuiOrder() {
        login("paotui");
        // The errand type refers to this rule's id as its areaId, and endAddress is true, so the
        // test picks an end point.
        long area = rule("errand", "跑腿标准", 8, false).get("id").getAsLong();
        JsonObject type = new JsonObject();
        type.addProperty("typeName", "帮我买");
        type.addProperty("companyId", companyId);
        type.addProperty("areaId", area);
        type.addProperty("endAddress", true);
        server.add("errandTypes", type);
        MakeUpActivity a = open();
        // The page loads the errand types after it opens, so the test waits for the single one to
        // arrive.
        Wait.until(() -> ((RecyclerView) a.findViewById(R.id.sub_menu_recycler)).getAdapter().getItemCount() == 1);
        a.findViewById(R.id.end_location).performClick();
        pick(a, "春熙路", 30.6601, 104.0853);
        ((EditText) a.findViewById(R.id.order_phone)).setText("13800000003");
        ((EditText) a.findViewById(R.id.order_contact)).setText("李四");
        a.findViewById(R.id.order_content).performClick();
        // The text typed into the order_content dialog is sent as the order's content.
        firstEdit(ShadowDialog.getLatestDialog().getWindow().getDecorView()).setText("买一杯咖啡");
        press(a.getString(R.string.ok));
        Wait.until(() -> a.findViewById(R.id.es_money_con).getVisibility() == View.VISIBLE);
        pickTime(a);
        create(a);
        Wait.until(a::isFinishing);

        JsonObject order = myOrders().get(0);
        assertEquals("帮我买", order.get("errandType").getAsString());
        assertEquals("买一杯咖啡", order.get("content").getAsString());
        assertEquals("春熙路", order.get("toPlace").getAsString());
        assertEquals("errand", DynamicOrder.findAll().get(0).orderType);
        assertEquals(PtUpFlowActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void zhuancheOrderFromTheAirport() {
        login("zhuanche");
        carType(7, "接机", rule("zhuanche", "专车标准", 12, false));
        MakeUpActivity a = open();
        // With car type 7 as the only type, the start fills in with a place containing 机场 and
        // train_or_airplane becomes visible.
        Wait.until(() -> text(a, R.id.order_location).getText().toString().contains("机场"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.train_or_airplane).getVisibility());
        a.findViewById(R.id.end_location).performClick();
        pick(a, "春熙路", 30.6601, 104.0853);
        ((EditText) a.findViewById(R.id.order_phone)).setText("13800000004");
        ((EditText) a.findViewById(R.id.order_contact)).setText("赵六");
        Wait.until(() -> a.findViewById(R.id.es_money_con).getVisibility() == View.VISIBLE);
        pickTime(a);
        create(a);
        Wait.until(a::isFinishing);

        JsonObject order = myOrders().get(0);
        assertEquals("zhuanche", order.get("orderType").getAsString());
        assertTrue(order.get("fromPlace").getAsString().contains("机场"));
        assertEquals("春熙路", order.get("toPlace").getAsString());
        // Creating the order also creates a passenger record for the phone on the server.
        assertNotNull(server.find("passengers", "passengerPhone", "13800000004"));
        assertEquals("zhuanche", DynamicOrder.findAll().get(0).orderType);
        assertEquals(ZCFlowActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void zhuanxianOrderOnTheDriversLine() {
        login("zhuanxian");
        // The line belongs to this driver and carries three prices, which become the three items
        // of sub_menu_recycler.
        JsonObject line = new JsonObject();
        line.addProperty("driverId", driver.get("id").getAsLong());
        line.addProperty("startCity", "成都");
        line.addProperty("endCity", "北京");
        line.addProperty("name", "成都-北京");
        line.addProperty("pincheMoney", 100.0);
        line.addProperty("baocheMoney", 500.0);
        line.addProperty("jihuoMoney", 50.0);
        server.add("lines", line);
        MakeUpActivity a = open();
        // The line loads after the page opens, so the test waits for the end city before reading
        // the items.
        Wait.until(() -> "北京".contentEquals(text(a, R.id.zhuanxian_end_city).getText()));
        RecyclerView types = (RecyclerView) a.findViewById(R.id.sub_menu_recycler);
        assertEquals(3, types.getAdapter().getItemCount());
        // The first item is selected at first and shows pincheMoney 100.0; selecting position 1
        // shows baocheMoney 500.0.
        Wait.until(() -> "100.0".contentEquals(text(a, R.id.es_money_txt).getText()));
        types.measure(0, 0);
        types.layout(0, 0, 1000, 200);
        types.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("500.0", text(a, R.id.es_money_txt).getText().toString());

        a.findViewById(R.id.zhuanxian_start_addr).performClick();
        pick(a, "天府广场", 30.6636, 104.0722);
        a.findViewById(R.id.zhuanxian_end_addr).performClick();
        pick(a, "天安门广场", 39.9087, 116.4041);
        ((EditText) a.findViewById(R.id.order_phone)).setText("13800000005");
        ((EditText) a.findViewById(R.id.order_contact)).setText("钱七");
        pickTime(a);
        create(a);
        Wait.until(a::isFinishing);

        JsonObject order = myOrders().get(0);
        assertEquals("zhuanxian", order.get("orderType").getAsString());
        // The chosen item goes out as zxOrderType 1 with budgetPay 500.
        assertEquals(1, order.get("zxOrderType").getAsInt());
        assertEquals(500.0, order.get("budgetPay").getAsDouble(), 0.001);
        assertEquals("天安门广场", order.get("toPlace").getAsString());
        assertNotNull(server.find("passengers", "passengerPhone", "13800000005"));
        DynamicOrder running = DynamicOrder.findAll().get(0);
        assertEquals("zhuanxian", running.orderType);
        // The local running order takes shouldCash from the 500 estimate.
        assertEquals(500.0, running.shouldCash, 0.001);
    }
}
