/*
 * Exercises a driver's own pricing rules end to end: FeeChoiceActivity lists them, its add button
 * and a rule's expandable row start FeeSetActivity, and each save or delete lands in the test
 * server's "areas" collection, which myRules reads back filtered by driverId. The single test must
 * run its steps in order: it seeds a driver, opens the list, creates a rule whose first save is
 * refused until its bands cover the day, edits it with values past the field limits, then deletes
 * it. The server and driverId fields are set at the start of the test and used by myRules
 * afterwards.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.view;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.App;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.R;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.TestApp;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.TestServer;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.Wait;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.DriverInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.stream.Collectors;

import server.DriverServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A driver's own pricing rules (计价规则): listed in FeeChoiceActivity as the daijia make-up page
 * opens it, added, edited and deleted in FeeSetActivity through the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class FeeRulesTest {

    /**
     * Assigned inside the test rather than at construction, so myRules works only after the test's
     * first lines have run.
     */
    private DriverServer server;
    /**
     * Id of the seeded driver; myRules keeps only areas whose driverId matches it, so rules of
     * other drivers are not counted.
     */
    private long driverId;

    /**
     * Queries the server afresh on each call, so every assertion sees the state after the latest
     * save or delete; the has check skips areas without a driverId before getAsLong could fail on
     * them.
     */
    private List<JsonObject> myRules() {
        return server.all("areas").stream()
                .filter(a -> a.has("driverId") && a.get("driverId").getAsLong() == driverId)
                .collect(Collectors.toList());
    }

    /**
     * Looks the field up under the view it is given, so the same helper fills both the whole
     * window and a single band's row.
     */
    private static void type(View v, int id, String text) {
        ((EditText) v.findViewById(id)).setText(text);
    }

    /** Sets a band's start or end through its time picker. */
    private static void time(View band, int id, int hour, int minute) {
        band.findViewById(id).performClick();
        // The newest dialog is taken to be the picker the click opened, so no other dialog may
        // appear between the click and this cast.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // The time is set before OK is pressed so that the picker's listener hands the chosen hour
        // and minute to the band.
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** A ButterKnife click: its listener takes the next click only after the looper ran. */
    private static void click(android.app.Activity a, int id) {
        a.findViewById(id).performClick();
        Wait.until(() -> true);
    }

    /**
     * Bands are the children of time_zone_con in the order add_rule_btn created them, so index 0
     * is the first band added and must exist before it is typed into.
     */
    private static View band(FeeSetActivity set, int i) {
        return ((ViewGroup) set.findViewById(R.id.time_zone_con)).getChildAt(i);
    }

    private static FeeSetActivity open(Intent intent) {
        // setup runs the activity through create, start and resume, so the form is built from the
        // intent before the test types into it.
        return Robolectric.buildActivity(FeeSetActivity.class, intent).setup().get();
    }

    @Test
    public void driverAddsEditsAndDeletesARule() {
        // The same id and token go into the server record, the locally saved DriverInfo and the
        // driverID preference, so the screens and the server refer to one driver.
        server = TestServer.get();
        JsonObject driver = server.addDriver("fee-rules", "123456");
        driver.addProperty("employToken", "fee-rules-token");
        driverId = driver.get("id").getAsLong();
        DriverInfo info = new DriverInfo();
        info.id = driverId;
        info.employToken = "fee-rules-token";
        info.saveOrUpdate();
        App.me().getSharedPreferences().edit().putLong("driverID", driverId).commit();

        // The extras are those the make-up page passes: fromMakeUp true and a daijiaAreaId that is
        // explicitly null.
        ActivityController<FeeChoiceActivity> controller = Robolectric.buildActivity(FeeChoiceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FeeChoiceActivity.class)
                        .putExtra("fromMakeUp", true).putExtra("daijiaAreaId", (Long) null)).setup();
        FeeChoiceActivity choice = controller.get();
        RecyclerView list = (RecyclerView) choice.findViewById(R.id.calc_recycler);
        // With no rule of this driver yet, the adapter still reports one item and empty_con shows;
        // once a rule is saved the count becomes 2, which the later wait relies on.
        Wait.until(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(View.VISIBLE, choice.findViewById(R.id.empty_con).getVisibility());

        // A new rule: its bands must cover the day without gaps.
        click(choice, R.id.add);
        FeeSetActivity set = open(shadowOf(choice).getNextStartedActivity());
        type(set.getWindow().getDecorView(), R.id.edit_rule_name, "夜间加价");
        type(set.getWindow().getDecorView(), R.id.edit_qb_lc, "3");
        type(set.getWindow().getDecorView(), R.id.mileage_unit, "1");
        type(set.getWindow().getDecorView(), R.id.mileage_unit_fee, "2");
        type(set.getWindow().getDecorView(), R.id.wait_time_unit, "1");
        type(set.getWindow().getDecorView(), R.id.wait_time_unit_fee, "1");
        click(set, R.id.add_rule_btn);
        type(band(set, 0), R.id.edit_cost, "10");
        time(band(set, 0), R.id.start_time, 0, 0);
        time(band(set, 0), R.id.end_time, 11, 59);
        // Band 0 covers only 00:00 to 11:59, leaving the afternoon open, so the save is refused
        // with the illegal_timezone toast and the screen stays open for a second band.
        click(set, R.id.btn_save_set);
        assertTrue(ShadowToast.showedToast(set.getString(R.string.illegal_timezone)));
        click(set, R.id.add_rule_btn);
        type(band(set, 1), R.id.edit_cost, "20");
        time(band(set, 1), R.id.start_time, 12, 0);
        time(band(set, 1), R.id.end_time, 23, 59);
        // The bands now run 00:00–11:59 and 12:00–23:59, covering the whole day, so the save
        // succeeds and finishes the screen; the server then holds one rule with two
        // chargeStartTimes entries.
        click(set, R.id.btn_save_set);
        Wait.until(set::isFinishing);
        assertEquals(1, myRules().size());
        assertEquals("夜间加价", myRules().get(0).get("name").getAsString());
        assertEquals(2, myRules().get(0).getAsJsonArray("chargeStartTimes").size());

        // Back on the list, the rule's bands open it for editing.
        controller.pause().resume();
        Wait.until(() -> list.getAdapter().getItemCount() == 2);
        // A RecyclerView has no view holders until it is measured and laid out, so
        // findViewHolderForAdapterPosition would return null without these two calls.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // Position 1 is the new rule, after the extra item at position 0; clicking its
        // expandable_layout starts the edit screen, whose intent is kept for reuse in the deletion
        // step.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.expandable_layout).performClick();
        Intent edit = shadowOf(choice).getNextStartedActivity();
        set = open(edit);
        type(band(set, 1), R.id.edit_cost, "25");
        // trimmed to 12.3 and capped at 9999.9 as shown; a re-picked time still fits the others
        type(set.getWindow().getDecorView(), R.id.mileage_unit_fee, "12.34");
        type(band(set, 0), R.id.edit_cost, "10000");
        time(band(set, 1), R.id.start_time, 12, 0);
        click(set, R.id.btn_save_set);
        Wait.until(set::isFinishing);
        // The second chargeStartTimes entry is the afternoon band, so it carries band 1's values:
        // start hour 12, cost 25 and the mileage fee 12.34 stored as 12.3.
        JsonObject late = myRules().get(0).getAsJsonArray("chargeStartTimes").get(1).getAsJsonObject();
        assertEquals(12, late.get("startHour").getAsInt());
        assertEquals(25.0, late.get("cost").getAsDouble(), 0.001);
        assertEquals(12.3, late.get("djglCost").getAsDouble(), 0.001);
        assertEquals(9999.9, myRules().get(0).getAsJsonArray("chargeStartTimes").get(0).getAsJsonObject().get("cost").getAsDouble(), 0.001);

        // The kept edit intent reopens the saved rule; del_model deletes it on the server and
        // finishes the screen, leaving no area for this driver.
        set = open(edit);
        click(set, R.id.del_model);
        Wait.until(set::isFinishing);
        assertTrue(myRules().isEmpty());
    }
}
