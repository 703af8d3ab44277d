package com.taltanix.daijia.driver.dianduzhiyuedaijia.utils;

import android.os.Environment;
import android.os.Looper;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An order's voice note (专车语音): a recording already on the phone plays at once, counts down
 * the seconds left and reports the stop when it is ended.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class VoiceNoteTest {

    @Test
    public void aStoredNotePlaysCountsDownAndStops() throws Exception {
        File file = new File(Environment.getExternalStorageDirectory() + "/AA_VOICE/voiceFile_42.wav");
        file.getParentFile().mkdirs();
        file.createNewFile();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(5000, 0));
        final List<String> events = new ArrayList<>();
        VoicePlayUiHelper helper = new VoicePlayUiHelper("http://voice.example/42.wav", 42,
                RuntimeEnvironment.getApplication(), new VoicePlayUiHelper.VoiceStateListener() {
            public void onStart() {
                events.add("start");
            }

            public void onStop() {
                events.add("stop");
            }

            public void onLeftTimeChange(int leftTime) {
                events.add("left " + leftTime);
            }
        });
        assertEquals("start", events.get(0));
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("left 5", events.get(1));

        helper.terminatePlay();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(events.toString(), events.contains("stop"));
        assertEquals("left 0", events.get(events.size() - 1));
    }
}
