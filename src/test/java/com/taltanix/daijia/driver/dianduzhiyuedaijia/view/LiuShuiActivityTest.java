/*
 * Tests the statement screen LiuShuiActivity against records seeded in the test server's
 * "statements" collection, and the claim screen ReimbursedActivity that a row opens. The first
 * test seeds twelve zhuanche entries from just now, one freight entry, one from a day earlier and
 * one on the first of last month, then checks which tabs driverJobType shows, ten rows per page, a
 * second page on scrolling, a reload on resume, each date range, an empty range and finally a
 * claim with its limits. The second test shows that with null settings every tab appears. The
 * helpers statement, rows, range and title hide the server and view lookups.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.view;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.R;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.TestApp;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.TestServer;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;


import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The business statement (业务流水, from the drawer and MoreActivity): tabs from the driver's job
 * types, the four date ranges of the popup, paging, an empty range, and an entry's claim
 * (ReimbursedActivity) with its amount and reason rules.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class LiuShuiActivityTest {

    /**
     * Each record gets orderNumber "NO" plus its orderId, a fixed route and a realCash of 30.0, so
     * the tests vary only the driver, order, type and time.
     */
    private static void statement(long driverId, long orderId, String type, long time) {
        JsonObject b = new JsonObject();
        b.addProperty("driverId", driverId);
        b.addProperty("orderId", orderId);
        b.addProperty("orderType", type);
        b.addProperty("orderNumber", "NO" + orderId);
        b.addProperty("time", time);
        b.addProperty("fromPlace", "天府广场");
        b.addProperty("toPlace", "春熙路");
        b.addProperty("realCash", 30.0);
        TestServer.get().add("statements", b);
    }

    /**
     * Counts adapter items rather than attached views, so rows that are not laid out still count.
     */
    private static int rows(Activity a) {
        return ((RecyclerView) a.findViewById(R.id.liushui_recyclerView)).getAdapter().getItemCount();
    }

    /**
     * Relies on the click having shown the popup at once, so that getLatestPopupWindow returns the
     * range popup whose radio is then clicked.
     */
    private static void range(Activity a, int radio) {
        a.findViewById(R.id.liushui_window).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(radio).performClick();
    }

    private static String title(Activity a) {
        return ((TextView) a.findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void statementByTypeRangeAndPageThenAClaim() {
        JsonObject settings = new JsonObject();
        settings.addProperty("driverJobType", "zhuanche,freight");
        long me = Screens.login("liushui1", settings).get("id").getAsLong();
        long now = System.currentTimeMillis();
        // now - i spaces the twelve zhuanche entries one millisecond apart, all within today.
        for (int i = 0; i < 12; i++) {
            statement(me, 100 + i, "zhuanche", now - i);
        }
        statement(me, 200, "freight", now);
        // Exactly 24 hours back, so this entry lands in yesterday's range and is the only zhuanche
        // row found there.
        statement(me, 300, "zhuanche", now - 24 * 3600 * 1000L);
        Calendar lastMonth = Calendar.getInstance();
        lastMonth.set(Calendar.DAY_OF_MONTH, 1);
        lastMonth.add(Calendar.MONTH, -1);
        // Day 1 of the previous month at the current time of day, which puts this entry in the
        // last-month range.
        statement(me, 400, "zhuanche", lastMonth.getTimeInMillis());

        Intent intent = new Intent().putExtra("type", "today");
        ActivityController<LiuShuiActivity> c = Robolectric.buildActivity(LiuShuiActivity.class, intent).setup();
        Activity a = c.get();
        // driverJobType names only zhuanche and freight, so the 代驾 and 跑腿 tabs are hidden.
        assertEquals(View.GONE, a.findViewById(R.id.business_daijia).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.business_paotui).getVisibility());
        assertEquals("业务流水(今天)", title(a));
        // Ten of today's twelve zhuanche entries arrive as the first page; scrolling to the end
        // loads the remaining two, making 12.
        Wait.until(() -> rows(a) == 10);
        Screens.scrollToEnd((RecyclerView) a.findViewById(R.id.liushui_recyclerView));
        Wait.until(() -> rows(a) == 12);
        // back from another screen: reloaded from the first page, no row twice
        c.pause().resume();
        // Every pending request is answered before the count is read, so a late page cannot arrive
        // after the reload and the 10 rows are final.
        Wait.untilAnswered();
        assertEquals(10, rows(a));

        // The freight tab shows today's single freight entry; yesterday has none, so empty_con
        // appears and the title names the range.
        a.findViewById(R.id.business_huoyun).performClick();
        Wait.until(() -> rows(a) == 1);
        range(a, R.id.radio_yesterday);
        Wait.until(() -> a.findViewById(R.id.empty_con).getVisibility() == View.VISIBLE);
        assertEquals(0, rows(a));
        assertEquals("业务流水(昨天)", title(a));
        // Switching tab keeps the chosen range, so zhuanche for yesterday gives order 300 alone.
        a.findViewById(R.id.business_zhuanche).performClick();
        Wait.until(() -> rows(a) == 1);
        assertEquals(View.GONE, a.findViewById(R.id.empty_con).getVisibility());
        range(a, R.id.radio_last_month);
        Wait.until(() -> "业务流水(上月)".equals(title(a)) && rows(a) == 1);
        range(a, R.id.radio_this_month);
        // This month includes today's twelve zhuanche entries, so the first page is again full at
        // ten.
        Wait.until(() -> "业务流水(本月)".equals(title(a)) && rows(a) == 10);
        range(a, R.id.radio_yesterday);
        Wait.until(() -> rows(a) == 1);

        RecyclerView list = (RecyclerView) a.findViewById(R.id.liushui_recyclerView);
        // The single row is order 300; clicking it starts ReimbursedActivity with that orderId as
        // a serializable Long and its orderType.
        list.getChildAt(0).performClick();
        Intent claim = shadowOf(a).getNextStartedActivity();
        assertEquals(300L, claim.getSerializableExtra("orderId"));
        assertEquals("zhuanche", claim.getStringExtra("orderType"));
        Activity r = Robolectric.buildActivity(ReimbursedActivity.class, claim).setup().get();
        EditText money = (EditText) r.findViewById(R.id.reimbursed_money);
        EditText reason = (EditText) r.findViewById(R.id.reimbursed_reason);
        // 100000.06 exceeds the 100000 limit by six cents and is refused; the reason is valid, so
        // only the amount rule fires.
        money.setText("100000.06");
        reason.setText("停车费");
        Screens.click(r.findViewById(R.id.register_submit));
        assertEquals("报销金额不能超过100000元", Screens.toast());
        money.setText("25.5");
        // A string of 201 NUL characters turned into 201 copies of 费 makes a reason one character
        // over the 200 limit.
        reason.setText(new String(new char[201]).replace('\0', '费'));
        Screens.click(r.findViewById(R.id.register_submit));
        assertEquals("申请理由不能超过200字", Screens.toast());
        reason.setText("停车费");
        Screens.click(r.findViewById(R.id.register_submit));
        Wait.until(r::isFinishing);
        assertEquals("操作成功", Screens.toast());
        List<JsonObject> claims = TestServer.get().all("reimbursements");
        // The last reimbursement added is the one just sent; the server also marks order 300's
        // statement as baoxiao.
        JsonObject sent = claims.get(claims.size() - 1);
        assertEquals(300L, sent.get("orderId").getAsLong());
        assertEquals(25.5, sent.get("money").getAsDouble(), 0);
        assertEquals("停车费", sent.get("reason").getAsString());
        assertTrue(TestServer.get().find("statements", "orderId", 300L).get("baoxiao").getAsBoolean());
    }

    /** A driver of every job has every tab; 跑腿 lists the errands. */
    @Test
    public void everyJobHasItsTab() {
        // With null settings every one of the five tabs is visible.
        long me = Screens.login("liushui2", null).get("id").getAsLong();
        // An errand entry is what the 跑腿 tab lists.
        statement(me, 500, "errand", System.currentTimeMillis());
        Activity a = Robolectric.buildActivity(LiuShuiActivity.class, new Intent().putExtra("type", "today")).setup().get();
        for (int tab : new int[]{R.id.business_daijia, R.id.business_zhuanche, R.id.business_paotui,
                R.id.business_huoyun, R.id.business_zhuanxian}) {
            assertEquals(View.VISIBLE, a.findViewById(tab).getVisibility());
        }
        // the first visit's two loads of 代驾 (onCreate, onResume) are answered before the tab
        // changes; a later answer would replace the 跑腿 rows
        Wait.untilAnswered();
        a.findViewById(R.id.business_paotui).performClick();
        Wait.until(() -> rows(a) == 1);
    }
}
