/*
 * Walks a driver registration through RegisterActivity against the test DriverServer, starting
 * from a seeded company, an errand type, a taken phone and saved settings. Each submit is expected
 * to stop at the first missing or invalid field and show that field's toast. The form is therefore
 * filled one field at a time, and the expected strings follow the activity's check order. The
 * helpers all share the register field, so they work only after the screen is built. A taken phone
 * then gets the failure dialog with nothing stored, and a fresh phone gets a stored application
 * and the self-closing success dialog.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.register;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.R;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.TestApp;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.TestServer;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.Wait;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.SettingInfo;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import server.DriverServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Registration from the login screen: the errand types of the company where the phone is, the
 * four photos through the picker, the field checks in their order, and the failure and success
 * dialogs of the submission.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class RegisterTest {

    /**
     * Shared through TestServer: the screens run against the companies, errand types and driver
     * added to it, and the submission is checked in its applications table.
     */
    private final DriverServer server = TestServer.get();
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Set once the register screen is built; every helper below reads it.
     */
    private RegisterActivity register;

    private void submitExpecting(int message) {
        register.findViewById(R.id.register_submit).performClick();
        // Wait gets a condition that already holds, so it only lets pending work run before the
        // latest toast is read.
        Wait.until(() -> true);
        // Only the latest toast is compared, so each step depends on the last message shown and
        // not on earlier ones.
        assertEquals(app.getString(message), ShadowToast.getTextOfLatestToast());
    }

    /** Taps a photo and answers the picker with an image file. */
    private void pick(int viewId) throws IOException {
        register.findViewById(viewId).performClick();
        // The tap must start an activity for a result, and the test insists on request code 188
        // before it answers.
        ShadowActivity.IntentForResult asked = shadowOf(register).getNextStartedActivityForResult();
        assertEquals(188, asked.requestCode);
        // The file is named after the view id, so each of the four photos gets its own file.
        File image = new File(app.getCacheDir(), viewId + ".png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // Only a four-byte PNG-style header is written; the test needs the file to exist, not
            // to be a full image.
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        // Answers the recorded request with RESULT_OK and a file Uri, in the way a picker's reply
        // comes back.
        shadowOf(register).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
    }

    private void type(int viewId, String text) {
        ((EditText) register.findViewById(viewId)).setText(text);
    }

    private void tick(int viewId) {
        ((CheckBox) register.findViewById(viewId)).setChecked(true);
    }

    @Test
    public void aDriverAppliesWithPhotosAndErrandTypes() throws IOException {
        JsonObject company = new JsonObject();
        company.addProperty("name", "成都公司");
        company.addProperty("lat", 30.66);
        company.addProperty("lng", 104.07);
        // The company lies close to where the phone is placed below, and one errand type is linked
        // to it by id, so the list is expected to show a single row.
        long companyId = server.add("companies", company).get("id").getAsLong();
        JsonObject errand = new JsonObject();
        errand.addProperty("companyId", companyId);
        errand.addProperty("typeName", "帮我买");
        long errandId = server.add("errandTypes", errand).get("id").getAsLong();
        // An existing driver with this phone makes the first full submission fail.
        server.addDriver("reg-taken", "x").addProperty("phone", "13900000077");
        // The settings as the launch screen saved them.
        SettingInfo settings = new SettingInfo();
        settings.daijia = true;
        settings.zhuanche = true;
        settings.paotui = true;
        settings.employApplyImgNessesary = true;
        // Saved before the login screen opens, so both screens read these values.
        settings.save();

        // Placed before LoginActivity is built, so the screens see this position when they start.
        TestApp.placePhoneAt(30.6574, 104.0657);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Wait.until(() -> true);
        login.findViewById(R.id.login_register).performClick();
        register = Robolectric.buildActivity(RegisterActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        RecyclerView types = (RecyclerView) register.findViewById(R.id.pt_detail_recycler);
        // The errand-type list fills asynchronously, so the test waits for its single row.
        Wait.until(() -> types.getAdapter().getItemCount() == 1);

        submitExpecting(R.string.no_pic);
        pick(R.id.register_pic);
        submitExpecting(R.string.no_name);
        type(R.id.register_name, "赵师傅");
        submitExpecting(R.string.no_phone);
        type(R.id.register_phone, "139-x");
        // A phone with a dash and a letter gets past the empty check but fails the phone format
        // check.
        submitExpecting(R.string.input_legal_phone);
        type(R.id.register_phone, "13900000077");
        submitExpecting(R.string.no_business_type);
        tick(R.id.register_daijia);
        tick(R.id.register_zhuanche);
        tick(R.id.register_paotui);
        submitExpecting(R.string.no_card);
        pick(R.id.id_card);
        submitExpecting(R.string.no_license);
        pick(R.id.driving_license);
        // After the driving licence is picked the toast is still R.string.no_license; the check
        // moves on only once the car photo is picked too.
        submitExpecting(R.string.no_license);
        pick(R.id.car);
        submitExpecting(R.string.not_agree_agreement);
        tick(R.id.register_agreement);
        submitExpecting(R.string.please_pt_detail);
        // A RecyclerView creates no child views until it is measured and laid out, so this is
        // needed before getChildAt(0) returns the row to tap.
        types.measure(0, 0);
        types.layout(0, 0, 1000, 200);
        types.getChildAt(0).performClick();

        // A phone already registered: the failure dialog, and the form stays.
        register.findViewById(R.id.register_submit).performClick();
        // (the loader shows first; the result dialog is the one with the close button)
        Wait.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.register_close) != null);
        // Closing the failure dialog must leave the screen open and the form filled for another
        // try.
        ShadowDialog.getLatestDialog().findViewById(R.id.register_close).performClick();
        Wait.until(() -> true);
        assertFalse(register.isFinishing());
        // Nothing is stored for the taken phone.
        assertNull(server.find("applications", "phone", "13900000077"));

        type(R.id.register_phone, "13900000078");
        register.findViewById(R.id.register_submit).performClick();
        // Unlike the first wait, this one has no null check, because the earlier dialog already
        // makes getLatestDialog non-null.
        Wait.until(() -> ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.register_close) != null);
        JsonObject sent = server.find("applications", "phone", "13900000078");
        assertEquals("赵师傅", sent.get("realName").getAsString());
        // jobType joins the three ticked types in this order, and detailedJobType carries the id
        // of the errand type tapped in the list.
        assertEquals("daijia,zhuanche,paotui", sent.get("jobType").getAsString());
        assertEquals(String.valueOf(errandId), sent.get("detailedJobType").getAsString());
        for (String file : new String[]{"photoFile", "idCardPhotoFile", "licenseFile", "travelFile"}) {
            // Each of the four photo fields must carry a file, one for each pick above.
            assertFalse(file, sent.get(file).isJsonNull());
        }
        // The success dialog closes itself after two seconds, and the screen with it.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Moving the main looper on two seconds runs the dialog's delayed close, which also
        // finishes the activity.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(register.isFinishing());
    }
}
