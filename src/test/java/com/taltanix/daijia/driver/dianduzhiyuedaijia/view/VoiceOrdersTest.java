package com.taltanix.daijia.driver.dianduzhiyuedaijia.view;

import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

import server.DriverServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Voice orders (语音打车): a row's recording is downloaded from the server and played, counting down
 * its seconds; "call" dials the passenger only while the server still has the order open.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class VoiceOrdersTest {

    @Test
    public void aRecordingPlaysCountingDownAndACallIsCheckedFirst() throws Exception {
        DriverServer server = TestServer.get();
        JsonObject driver = server.addDriver("voice-orders", "123456");
        long id = driver.get("id").getAsLong();
        // Logged in by hand, with only the id and the company stored, not through Screens.login.
        App.me().getSharedPreferences().edit().putBoolean("isLogin", true).putLong("driverID", id).commit();
        DriverInfo info = new DriverInfo();
        info.id = id;
        // The driver's company must match the order's for the order to be listed.
        info.companyId = 9070;
        info.saveOrUpdate();
        JsonObject voice = new JsonObject();
        voice.addProperty("companyId", 9070);
        voice.addProperty("state", 0);
        // 75 seconds show as 01'15''.
        voice.addProperty("timeLength", 75);
        // The recording's path on the server; a tap downloads it.
        voice.addProperty("httppath", "/voice/70.wav");
        voice.addProperty("passengerPhone", "13900000070");
        voice.addProperty("time", System.currentTimeMillis());
        long voiceId = server.add("voiceOrders", voice).get("id").getAsLong();
        // The download lands here, named after the order's id.
        String file = Environment.getExternalStorageDirectory() + "/AA_VOICE/voiceFile_" + voiceId + ".wav";
        new File(file).delete(); // not downloaded yet (the sdcard outlives a test: another screen may have left one)
        // Robolectric's MediaPlayer needs media info for this source: 3000 ms long, ready with no
        // delay; so the countdown runs from 3 seconds, not from timeLength.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file), new ShadowMediaPlayer.MediaInfo(3000, 0));

        VoiceOrdersActivity screen = Robolectric.buildActivity(VoiceOrdersActivity.class).setup().get();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.voice_recyclerView);
        Wait.until(() -> list.getAdapter().getItemCount() == 1);
        // the screen loads page 0 twice (onCreate, onResume): both answers are in before the tap
        Wait.untilAnswered();
        // Measured and laid out by hand, as the list is not attached to a drawn window, so row 0
        // exists; 1080 by 1920 px.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        View row = list.getChildAt(0);
        TextView left = (TextView) row.findViewById(R.id.voice_left_time);
        assertEquals("01'15''", left.getText().toString());

        // the recording comes from the server, then plays its 3 seconds, counting down (the run's
        // clock moves on with each frame that the screen draws, so the first count may be below 3)
        row.findViewById(R.id.voice_con).performClick();
        // A non-empty file means the download is done.
        Wait.until(() -> new File(file).length() > 0);
        Wait.until(() -> left.getText().toString().matches("00'0[123]''"));

        row.findViewById(R.id.call_cus_con).performClick();
        // The call waits on the server's check of the order, so the dial intent comes later.
        Wait.until(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000070", dial.getDataString());

        // taken by another driver meanwhile: no call
        server.find("voiceOrders", "id", voiceId).addProperty("state", 1);
        row.findViewById(R.id.call_cus_con).performClick();
        Wait.until(() -> "当前订单已经被其他司机抢了，你不能再联系客户".equals(ShadowToast.getTextOfLatestToast()));
        // A taken order starts no dial.
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
    }
}
