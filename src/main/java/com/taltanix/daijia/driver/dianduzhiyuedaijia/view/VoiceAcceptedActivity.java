/*
 * Shows an accepted voice order from the "voiceOrder" extra in the shared voice-order row layout.
 * A tap on the play area creates a VoicePlayUiHelper whose countdown callback rewrites the
 * remaining-seconds label, and onStop ends playback of the last helper created.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.view;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.R;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.VoiceOrder;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.Utils;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.VoicePlayUiHelper;

/**
 * The voice order just accepted (extra "voiceOrder"), shown in the voice order row without its
 * accept button: its time and length, the recording to play and the passenger to call.
 */
public class VoiceAcceptedActivity extends BaseActivity {

    /**
     * Replaced on every tap of the play area, so onStop stops only the latest one.
     */
    private VoicePlayUiHelper playHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.voice_order_item);
        setStateBar();
        final VoiceOrder voiceOrder = (VoiceOrder) getIntent().getSerializableExtra("voiceOrder");
        ((TextView) findViewById(R.id.order_date)).setText(Utils.DateFormatUtils.format(voiceOrder.time, "HH:mm"));
        final TextView leftTime = (TextView) findViewById(R.id.voice_left_time);
        // Recording length in seconds, with '' as the seconds mark, e.g. 35''.
        leftTime.setText(voiceOrder.voiceSec + "''");
        // The accept control is hidden because the order is already taken.
        findViewById(R.id.accept_order_con).setVisibility(View.GONE);
        findViewById(R.id.call_cus_con).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.call(VoiceAcceptedActivity.this, voiceOrder.passengerPhone);
            }
        });
        findViewById(R.id.voice_con).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The start and stop callbacks do nothing; only the countdown updates the label.
                playHelper = new VoicePlayUiHelper(voiceOrder.httppath, voiceOrder.id, VoiceAcceptedActivity.this, new VoicePlayUiHelper.VoiceStateListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onStop() {
                    }

                    @Override
                    public void onLeftTimeChange(int time) {
                        leftTime.setText(time + "''");
                    }
                });
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (playHelper != null) {
            playHelper.terminatePlay();
        }
    }
}
