package com.taltanix.daijia.driver.dianduzhiyuedaijia.view;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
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
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * Withdrawal (提现, from the drawer): the balance and bank details come from the server, the
 * amount must lie within the settings' quota and on their step, and the request leaves the
 * balance below the lowest working balance only after the driver confirms; the server refuses
 * more than the balance.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class ApplyTixianTest {

    @Test
    public void amountRulesThenTheRequest() {
        // The quota runs from 100 to 1000 in steps of 50, and a withdrawal that leaves less than
        // 100 needs a confirmation. The amounts 50 and 120 each break one of these rules.
        JsonObject settings = new JsonObject();
        settings.addProperty("startQuota", 100);
        settings.addProperty("endQuota", 1000);
        settings.addProperty("moneyBase", 50);
        settings.addProperty("lowestWorkVirtual", 100);
        JsonObject d = Screens.login("tixian1", settings);
        d.addProperty("virtual", "500.00");
        d.addProperty("bankName", "工商银行");
        d.addProperty("bankNo", "6222000011112222");
        d.addProperty("skrName", "张三");

        Activity a = Robolectric.buildActivity(ApplyTixian.class).setup().get();
        // The balance is a two-decimal string, and the screen shows it exactly as given, so the
        // wait compares the literal text.
        Wait.until(() -> "500.00".equals(((TextView) a.findViewById(R.id.pay_balance)).getText().toString()));
        assertEquals(View.VISIBLE, a.findViewById(R.id.txt_con).getVisibility());
        assertEquals("工商银行", ((TextView) a.findViewById(R.id.bank_txt)).getText().toString());
        assertEquals("张三", ((TextView) a.findViewById(R.id.cus_name)).getText().toString());

        EditText money = (EditText) a.findViewById(R.id.edit_money);
        View hint = a.findViewById(R.id.illegal_hint);
        // Neither amount may open the confirmation dialog. The hint shows as soon as the text
        // changes, before any click.
        for (String illegal : new String[]{"50", "120"}) {   // below the minimum; off the step
            money.setText(illegal);
            assertEquals(View.VISIBLE, hint.getVisibility());
            Screens.click(a.findViewById(R.id.btn_tixian));
            assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        }
        // the screen caps the amount at the balance it shows; one spent meanwhile (300 left on
        // the server) makes the server refuse it, and the screen says why
        d.addProperty("virtual", "300.00");
        money.setText("450");
        Screens.click(a.findViewById(R.id.btn_tixian));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Wait.until(() -> "余额不足".equals(Screens.toast()));
        assertFalse(a.isFinishing());

        // With 500 back on the server, the same 450 passes. It again leaves 50, below 100, so the
        // dialog appears once more.
        d.addProperty("virtual", "500.00");
        assertEquals(View.GONE, hint.getVisibility());
        Screens.click(a.findViewById(R.id.btn_tixian));
        AlertDialog below = (AlertDialog) ShadowDialog.getLatestDialog();
        // Nothing reaches the server until the driver confirms.
        assertEquals(0, TestServer.get().all("withdrawals").stream()
                .filter(w -> w.get("driverId").getAsLong() == d.get("id").getAsLong()).count());
        below.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Wait.until(a::isFinishing);
        JsonObject sent = TestServer.get().all("withdrawals").stream()
                .filter(w -> w.get("driverId").getAsLong() == d.get("id").getAsLong()).findFirst().get();
        assertEquals(450.0, sent.get("money").getAsDouble(), 0);
        assertEquals("6222000011112222", sent.get("cardNo").getAsString());
        // The server takes the amount off the balance it holds: 500.00 - 450 = 50.00.
        assertEquals("50.00", d.get("virtual").getAsString());
        assertFalse(a.findViewById(R.id.edit_con).getVisibility() == View.VISIBLE);
    }
}
