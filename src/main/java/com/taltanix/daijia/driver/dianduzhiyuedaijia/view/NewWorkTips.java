/*
 * Shows a title and message taken from its Intent and can loop an alert sound. onCreate finds the
 * views, onStart picks the sound from the "play" extra and starts it only when "isNew" is true,
 * and the cancel button or onStop stops and releases the player.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.view;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.R;

public class NewWorkTips extends BaseActivity implements View.OnClickListener {
    private MediaPlayer mediaPlayer;
    private TextView title;
    private TextView content;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.em_newwork_tips);
        findViewById(R.id.em_tips_cancel).setOnClickListener(this);
        title = (TextView) findViewById(R.id.em_tips_title);
        content = (TextView) findViewById(R.id.em_tips_content);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // "one" and "two" pick beep_2 and beep_3; any other value, including a missing extra,
        // picks new_msg. A new player is built on each start, and onStop releases the previous one
        // before the next onStart.
        if ("one".equals(getIntent().getStringExtra("play"))) {
            mediaPlayer = MediaPlayer.create(this, R.raw.beep_2);
        } else if ("two".equals(getIntent().getStringExtra("play"))) {
            mediaPlayer = MediaPlayer.create(this, R.raw.beep_3);
        } else {
            mediaPlayer = MediaPlayer.create(this, R.raw.new_msg);
        }
        // MediaPlayer.create returns null when it cannot prepare the resource, so each use of the
        // player is null-checked.
        if(mediaPlayer != null){
            mediaPlayer.setLooping(true);
        }
        title.setText(getIntent().getStringExtra("title"));
        content.setText(getIntent().getStringExtra("content"));
        if (getIntent().getBooleanExtra("isNew", false) && mediaPlayer != null) mediaPlayer.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.em_tips_cancel:
                // Releasing and nulling here means the onStop that follows finish finds null and
                // skips the release.
                if (mediaPlayer != null){
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
                finish();
                break;
        }
    }

    @Override
    protected void onStop() {
        if (mediaPlayer != null){
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Applies the slide-in and slide-out animations to the transition away from this screen.
        overridePendingTransition(R.anim.slideinleft, R.anim.slideoutright);
        super.onStop();
    }
}
