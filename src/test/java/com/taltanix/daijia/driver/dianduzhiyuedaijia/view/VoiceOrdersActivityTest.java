/*
 * Tests VoiceOrdersActivity against the test server with eleven voice orders in the signed-in
 * driver's company: the first page shows ten, and scrolling to the end loads the eleventh. Pausing
 * and resuming reloads from the first page, replacing the rows, so the count drops back to ten.
 * The test then changes server records in place: one order is marked taken, so accepting it is
 * refused. Accepting another writes state and driverId onto that record, finishes the screen and
 * starts VoiceAcceptedActivity. That intent is replayed by hand to check the accepted screen and
 * its call button.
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Voice orders (语音叫单, from the work screen's voice bar): the company's open ones page on, one
 * taken meanwhile is refused with the server's message, and an accepted one opens
 * VoiceAcceptedActivity, from which the passenger is called.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class VoiceOrdersActivityTest {

    @Test
    public void pageAcceptAndShowTheAcceptedOrder() {
        JsonObject d = Screens.login("voice1", null);
        long me = d.get("id").getAsLong();
        // Eleven is one more than the page size of ten that the waits below expect, so the second
        // page brings exactly one row.
        JsonObject[] voices = new JsonObject[11];
        for (int i = 0; i < voices.length; i++) {
            JsonObject v = new JsonObject();
            v.addProperty("companyId", d.get("companyId").getAsLong());
            // i % 10 makes the phone numbers repeat (i = 0 and i = 10 both end in 0); voices[0],
            // the one accepted, dials 13900000000.
            v.addProperty("passengerPhone", "1390000000" + (i % 10));
            v.addProperty("timeLength", 15);
            // The test relies on the returned object being the server's live record: it sets state
            // on voices[1] and reads state and driverId back from voices[0].
            voices[i] = TestServer.get().add("voiceOrders", v);
        }
        ActivityController<VoiceOrdersActivity> c = Robolectric.buildActivity(VoiceOrdersActivity.class).setup();
        Activity a = c.get();
        RecyclerView list = (RecyclerView) a.findViewById(R.id.voice_recyclerView);
        Wait.until(() -> list.getAdapter().getItemCount() == 10);
        Screens.scrollToEnd(list);
        Wait.until(() -> list.getAdapter().getItemCount() == 11);
        // back from another screen: reloaded from page 1, no row twice
        c.pause().resume();
        // Waits for the reload's answers before counting, so ten is not read from a list that is
        // still loading.
        Wait.untilAnswered();
        assertEquals(10, list.getAdapter().getItemCount());
        // Back at the top, child 0 and child 1 are the rows for voices[0] and voices[1].
        list.scrollToPosition(0);
        Wait.until(() -> list.getChildCount() > 1);

        voices[1].addProperty("state", 1);   // taken by another driver meanwhile
        list.getChildAt(1).findViewById(R.id.accept_order_con).performClick();
        Wait.until(() -> "该语音订单已被接走".equals(Screens.toast()));

        list.getChildAt(0).findViewById(R.id.accept_order_con).performClick();
        // Robolectric does not start the next screen, so the started intent is taken and built
        // into VoiceAcceptedActivity by hand.
        Wait.until(a::isFinishing);
        assertEquals(1, voices[0].get("state").getAsInt());
        assertEquals(me, voices[0].get("driverId").getAsLong());
        Intent accepted = shadowOf(a).getNextStartedActivity();
        Activity shown = Robolectric.buildActivity(VoiceAcceptedActivity.class, accepted).setup().get();
        // A length of 15 seconds shows without a minutes part; 75 seconds in VoiceOrdersTest shows
        // as 01'15''.
        assertEquals("15''", ((TextView) shown.findViewById(R.id.voice_left_time)).getText().toString());
        assertEquals(View.GONE, shown.findViewById(R.id.accept_order_con).getVisibility());
        shown.findViewById(R.id.call_cus_con).performClick();
        assertEquals("tel:13900000000", shadowOf(shown).getNextStartedActivity().getDataString());
    }
}
