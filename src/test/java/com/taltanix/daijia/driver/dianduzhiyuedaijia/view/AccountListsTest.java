/*
 * Tests the drawer's list screens against the TestServer with a driver logged in through
 * Screens.login. add seeds the server tables, and paged builds a screen and waits for its first
 * page of ten and then the rest after a scroll. The tests check each screen's total or count
 * header and a notice link's click, and on an empty account the empty view and zero totals.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.view;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The paged lists of the drawer and MoreActivity: notices (公告, a notice with a link opens it
 * under its title), rebates (返利, with their total) and referrals (我的推荐, with their count),
 * each paging on to the rest when scrolled to its end; an empty list shows its empty view.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class AccountListsTest {

    /**
     * The adapter's count covers every row loaded so far, across pages.
     */
    private static int rows(Activity a, int list) {
        return ((RecyclerView) a.findViewById(list)).getAdapter().getItemCount();
    }

    /** The screen shows its first page of ten, then the rest when scrolled to its end. */
    private static Activity paged(Class<? extends Activity> screen, int list, int all) {
        Activity a = Robolectric.buildActivity(screen).setup().get();
        // Waits for exactly ten, so a table seeded with ten rows or fewer would never match here;
        // the callers seed 11, 12 and 13.
        Wait.until(() -> rows(a, list) == 10);
        Screens.scrollToEnd((RecyclerView) a.findViewById(list));
        Wait.until(() -> rows(a, list) == all);
        return a;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Rows step back one second each from now, so row 0 is the newest. A number is stored as
     * given, and any other value gets the row index appended, e.g. "公告" for row 3 gives "公告3".
     * companyId is 9000 plus the driver id.
     */
    private static void add(String table, long driverId, int n, String field, Object value) {
        for (int i = 0; i < n; i++) {
            JsonObject r = new JsonObject();
            r.addProperty("driverId", driverId);
            r.addProperty("companyId", 9000 + driverId);
            r.addProperty("created", System.currentTimeMillis() - i * 1000L);
            r.addProperty("happend", System.currentTimeMillis() - i * 1000L);
            if (value instanceof Number) {
                r.addProperty(field, (Number) value);
            } else {
                r.addProperty(field, value + "" + i);
            }
            TestServer.get().add(table, r);
        }
    }

    @Test
    public void noticesRebatesAndReferralsPage() {
        JsonObject d = Screens.login("lists1", null);
        long me = d.get("id").getAsLong();
        add("announcements", me, 11, "title", "公告");
        // Only the first notice gets a link, so only its click is expected to open a page.
        TestServer.get().find("announcements", "title", "公告0").addProperty("url", "http://app.example/gg/0.html");
        Activity notices = paged(NoticeActivity.class, R.id.notice_recyclerView, 11);
        RecyclerView list = (RecyclerView) notices.findViewById(R.id.notice_recyclerView);
        // paged left the list scrolled to its end, so it is scrolled back and the test waits for
        // children before reading position 0.
        list.scrollToPosition(0);
        Wait.until(() -> list.getChildCount() > 0);
        assertEquals("公告0", ((TextView) list.getChildAt(0).findViewById(R.id.message_text)).getText().toString());
        list.getChildAt(0).findViewById(R.id.msg_root_view).performClick();
        // The click starts the web screen with the notice's url and its title as extras.
        Intent web = shadowOf(notices).getNextStartedActivity();
        assertEquals("http://app.example/gg/0.html", web.getStringExtra("url"));
        assertEquals("公告0", web.getStringExtra("title"));

        add("rebates", me, 12, "money", 2.5);
        Activity rebates = paged(RebateActivity.class, R.id.rebate_recyclerView, 12);
        // The total is the sum of the money of the twelve rebates, 12 × 2.5 = 30.0.
        assertEquals("30.0", text(rebates, R.id.rebate_number));

        add("referrals", me, 13, "name", "司机");
        Activity referrals = paged(MyReferrerActivity.class, R.id.referrer_recyclerView, 13);
        assertEquals("13", text(referrals, R.id.referrer_number));
    }

    @Test
    public void emptyListsShowTheirEmptyView() {
        // This driver has no rows seeded, so both lists come back empty and both headers show
        // zero.
        Screens.login("lists2", null);
        Activity rebates = Robolectric.buildActivity(RebateActivity.class).setup().get();
        Activity referrals = Robolectric.buildActivity(MyReferrerActivity.class).setup().get();
        Wait.until(() -> rebates.findViewById(R.id.empty_con).getVisibility() == View.VISIBLE
                && referrals.findViewById(R.id.empty_con).getVisibility() == View.VISIBLE);
        assertEquals("0.0", text(rebates, R.id.rebate_number));
        assertEquals("0", text(referrals, R.id.referrer_number));
    }
}
