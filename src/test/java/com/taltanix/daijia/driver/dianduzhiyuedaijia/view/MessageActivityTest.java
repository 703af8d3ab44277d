/*
 * Runs MessageActivity against TestServer. It seeds twelve notices for one logged-in driver and
 * checks that the list loads them in two pages. Tapping the linked message must start
 * WebBrowserActivity and mark only that notice read, and the popup's read-all must mark every
 * notice read. A gray message text is the on-screen sign of a read row, and the server's readBy
 * array is the stored sign. A second driver with no notices then checks the empty state.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.view;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.R;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.TestApp;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.TestServer;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The driver's messages (我的消息, from the work screen and MoreActivity): paging, reading one
 * (a message with a link opens it in WebBrowserActivity), reading all through the menu, and an
 * empty list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class MessageActivityTest {

    private static RecyclerView list(Activity a) {
        return (RecyclerView) a.findViewById(R.id.message_recyclerView);
    }

    /**
     * Walks only the rows currently attached to the RecyclerView, so rows scrolled out of view are
     * not counted. A row counts when its message text is drawn in R.color.gray.
     */
    private static int grayRows(Activity a) {
        int gray = a.getResources().getColor(R.color.gray), n = 0;
        for (int i = 0; i < list(a).getChildCount(); i++) {
            TextView text = (TextView) list(a).getChildAt(i).findViewById(R.id.message_text);
            n += text.getCurrentTextColor() == gray ? 1 : 0;
        }
        return n;
    }

    /**
     * True only if the notice has a readBy array holding this driver's id; the has check covers a
     * record where the key is absent.
     */
    private static boolean readBy(long noticeId, long driverId) {
        JsonObject n = TestServer.get().find("notices", "id", noticeId);
        return n.has("readBy") && n.getAsJsonArray("readBy").contains(new JsonPrimitive(driverId));
    }

    @Test
    public void pagesReadOneAndReadAll() {
        // The returned driver record gives the id written into each notice and looked for later in
        // readBy.
        long me = Screens.login("message1", null).get("id").getAsLong();
        long now = System.currentTimeMillis();
        long[] ids = new long[12];
        for (int i = 0; i < 12; i++) {
            JsonObject n = new JsonObject();
            n.addProperty("driverId", me);
            n.addProperty("content", "消息" + i);
            // Each notice is one second older than the previous one, so notice 0 is the newest and
            // is expected first in the list.
            n.addProperty("created", now - i * 1000L);
            // Only notice 0 has a url, so only its row should show message_go and open a web page.
            if (i == 0) {
                n.addProperty("url", "http://app.example/news/1.html");
            }
            ids[i] = TestServer.get().add("notices", n).get("id").getAsLong();
        }
        Activity a = Robolectric.buildActivity(MessageActivity.class).setup().get();
        // The first page holds 10 of the 12 notices, and none is read yet, so no row is gray.
        Wait.until(() -> list(a).getAdapter().getItemCount() == 10);
        assertEquals(0, grayRows(a));
        Screens.scrollToEnd(list(a));
        // Reaching the end loads the rest: 10 + 2 = 12.
        Wait.until(() -> list(a).getAdapter().getItemCount() == 12);

        list(a).scrollToPosition(0);
        // Child views are rebuilt after the scroll, so the test waits for them before reading
        // child 0.
        Wait.until(() -> list(a).getChildCount() > 0);
        View first = list(a).getChildAt(0);
        assertEquals("消息0", ((TextView) first.findViewById(R.id.message_text)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.message_go).getVisibility());
        first.findViewById(R.id.msg_root_view).performClick();
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(WebBrowserActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://app.example/news/1.html", web.getStringExtra("url"));
        assertEquals("通知", web.getStringExtra("title"));
        // The tapped row turns gray, and on the server only notice 0, not notice 1, gains this
        // driver in readBy.
        Wait.until(() -> grayRows(a) == 1);
        assertTrue(readBy(ids[0], me) && !readBy(ids[1], me));

        a.findViewById(R.id.read_all_menu).performClick();
        // The read-all item sits in a popup window, so it is reached through the application
        // shadow rather than the activity's views.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.read_all).performClick();
        // Requiring more than one child keeps an empty layout (0 gray of 0 rows) from passing
        // early.
        Wait.until(() -> list(a).getChildCount() > 1 && grayRows(a) == list(a).getChildCount());
        // All twelve ids are checked, including the rows that are not laid out.
        for (long id : ids) {
            assertTrue(readBy(id, me));
        }

        Screens.login("message2", null);
        Activity empty = Robolectric.buildActivity(MessageActivity.class).setup().get();
        Wait.until(() -> empty.findViewById(R.id.empty_con).getVisibility() == View.VISIBLE);
        // Only built, with no assertion: the check is that setup does not throw.
        Robolectric.buildActivity(MessageDetailsActivity.class).setup();
    }
}
