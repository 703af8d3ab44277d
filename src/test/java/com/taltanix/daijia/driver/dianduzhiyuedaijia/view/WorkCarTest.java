/*
 * Robolectric tests of the work-car flows. The first test seeds a work-car driver and a car record
 * with status 0, logs in through the real login screen and follows each started intent into the
 * next screen. It then taps the waiting row's state button three times and checks the car's server
 * status after each tap. The second test renders one line row in a bare activity, taps it, and
 * opens the booking screen from the intent it starts. Both tests end by sending a package-scoped
 * broadcast, idling the main looper so it is delivered, and checking that the screen finishes.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.R;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.TestApp;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.TestServer;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.Wait;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.adapter.WorkLineAdapter;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.RoadLineResult;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.WayPointResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;

import server.DriverServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Work cars (上班车): the work car's driver, logged in, opens the waiting list from the work screen
 * and takes a waiting driver from fetching to on board to done there; a LOSE_WORKCAR broadcast
 * closes the list; a driver books a line from the line list, and GET_WORKCAR closes the booking.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class WorkCarTest {

    /**
     * Measures and lays the list out at a fixed 1080x1920 before reading child 0, because a
     * RecyclerView has no child views until layout runs. Precondition: the adapter holds at least
     * one item, or getChildAt(0) is null and the call throws.
     */
    private Button stateButton(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return (Button) list.getChildAt(0).findViewById(R.id.waiting_driver_state_btn);
    }

    @Test
    public void fromTheWorkScreenAPickupGoesFromFetchingToOnBoardToDoneAndLosingTheCarClosesTheList() throws Exception {
        // The driver is flagged workCar, and the car is bound to that driver's server id; the
        // car's status is the counter the step loop below checks.
        DriverServer server = TestServer.get();
        JsonObject driver = server.addDriver("workcar-pickup", "123456");
        driver.addProperty("workCar", true);
        driver.addProperty("realName", "钱师傅");
        driver.addProperty("phone", "13900000081");
        long id = driver.get("id").getAsLong();
        JsonObject car = new JsonObject();
        car.addProperty("status", 0);
        car.addProperty("driverId", id);
        car.addProperty("place", "火车北站");
        car.addProperty("latitude", 30.696);
        car.addProperty("longitude", 104.073);
        car.addProperty("driverName", "赵师傅");
        car.addProperty("driverPhone", "13800000080");
        // The server-assigned car id is kept so the same record can be looked up after every tap.
        long carId = server.add("workCars", car).get("id").getAsLong();

        // logged in from the login screen; the work screen shows the way to the waiting list
        LoginActivity login = LoginTest.open();
        LoginTest.type(login, "workcar-pickup", "123456");
        ((CheckBox) login.findViewById(R.id.checkbox_agreement)).setChecked(true);
        login.findViewById(R.id.login_button).performClick();
        // The login screen finishes only after the asynchronous login succeeds, so the next
        // started activity is read only after this wait.
        Wait.until(login::isFinishing);
        // The intent the login screen started is replayed into a new controller; setup() drives it
        // through create, start and resume.
        WorkActivity work = Robolectric.buildActivity(WorkActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        View entry = work.findViewById(R.id.work_car_waiting);
        assertEquals(View.VISIBLE, entry.getVisibility());
        entry.performClick();
        WaitingDriverActivity screen = Robolectric.buildActivity(WaitingDriverActivity.class,
                shadowOf(work).getNextStartedActivity()).setup().get();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.waiting_list);
        String[] labels = {screen.getString(R.string.wo_qu_jie), screen.getString(R.string.yi_jie_dao),
                screen.getString(R.string.finish)};
        // navigate to the waiting driver
        Wait.until(() -> list.getAdapter().getItemCount() == 1);
        // Called here only for its layout side effect, so that row 0 exists before its address
        // button is tapped.
        stateButton(list);
        list.getChildAt(0).findViewById(R.id.waiting_driver_address_btn).performClick();
        // Idling the main looper lets the fragment added by the address tap be committed before it
        // is looked up by tag.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.getFragmentManager().findFragmentByTag("snai").isAdded());
        // Each pass waits for the label that matches the current status, taps, and then waits for
        // the server to advance. For example, step 0 expects labels[0] while the status is 0 and
        // then waits for status 1; step 2 ends with status 3.
        for (int step = 0; step < 3; step++) {
            // A final copy of the loop index, which the lambdas below need.
            final int s = step;
            Wait.until(() -> list.getAdapter().getItemCount() == 1
                    && labels[s].equals(stateButton(list).getText().toString()));
            // the row names and calls the waiting driver at each step, also after 我去接
            View row = list.getChildAt(0);
            assertEquals("赵师傅", ((TextView) row.findViewById(R.id.waiting_driver_name)).getText().toString());
            row.findViewById(R.id.waiting_driver_call).performClick();
            // getNextStartedActivity consumes the recorded dial intent, so each step checks only
            // the intent its own tap started.
            assertEquals("tel:13800000080", shadowOf(screen).getNextStartedActivity().getDataString());
            stateButton(list).performClick();
            Wait.until(() -> server.find("workCars", "id", carId).get("status").getAsInt() == s + 1);
        }
        // a finished pickup leaves the list
        Wait.until(() -> list.getAdapter().getItemCount() == 0);

        screen.sendBroadcast(new Intent(BaseActivity.LOSE_WORKCAR).setPackage(screen.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aLineTapBooksItAndGettingACarClosesTheBooking() {
        // A plain Activity is passed as both adapter arguments so that isFinishing can be checked
        // on it after the row tap.
        Activity lines = Robolectric.buildActivity(Activity.class).setup().get();
        WorkLineAdapter adapter = new WorkLineAdapter(lines, lines);
        RoadLineResult line = new RoadLineResult();
        line.id = 5L;
        line.waypoints = new ArrayList<>();
        for (String place : new String[]{"火车北站", "天府广场"}) {
            WayPointResult point = new WayPointResult();
            // Each sequence is the list size before the add, so the first place gets 0 and the
            // second gets 1; the row shows them as start and end.
            point.sequence = (long) line.waypoints.size();
            point.address = place;
            line.waypoints.add(point);
        }
        adapter.setList(Collections.singletonList(line));
        // A null convertView makes the adapter inflate a fresh row into the throwaway parent.
        android.view.View row = adapter.getView(0, null, new FrameLayout(lines));
        assertEquals("火车北站", ((TextView) row.findViewById(R.id.start_addr)).getText().toString());
        assertEquals("天府广场", ((TextView) row.findViewById(R.id.end_addr)).getText().toString());
        row.performClick();
        assertTrue(lines.isFinishing());

        // The booking intent is read from the application's shadow, which is where this started
        // intent is recorded.
        Intent booking = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The default of 0 keeps a missing extra from passing as the line id 5.
        assertEquals(5L, booking.getLongExtra("roadId", 0));
        BookingWorkCar screen = Robolectric.buildActivity(BookingWorkCar.class, booking).setup().get();
        screen.sendBroadcast(new Intent(BaseActivity.GET_WORKCAR).setPackage(screen.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }
}
