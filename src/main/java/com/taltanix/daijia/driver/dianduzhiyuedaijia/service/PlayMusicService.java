/*
 * Plays one short notification sound per start request and stops itself when the sound ends or a
 * stop request arrives. Only one MediaPlayer is held at a time; every start first releases the
 * previous one, and the static isRuning flag mirrors whether a sound is currently playing.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.R;

/**
 * 播放提示音：extra "play" 为 "one" 播 beep_2，"two" 播 beep_3，其余播 new_msg（与 NewWorkTips 相同）；
 * action ACTION_STOP_PLAY 停止播放
 */
public class PlayMusicService extends Service {

    public static final String ACTION_STOP_PLAY = "com.taltanix.daijia.driver.dianduzhiyuedaijia.paly.ACTION_STOP_PLAY";

    /**
     * 正在播放
     */
    public static boolean isRuning;

    private MediaPlayer player;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Releasing the current player first makes a new request cut off the sound still playing
        // instead of overlapping it, and makes a stop request end it.
        stopPlay();
        // A null intent comes from a system restart, and there is nothing to play then.
        if (intent == null || ACTION_STOP_PLAY.equals(intent.getAction())) {
            stopSelf();
            return START_NOT_STICKY;
        }
        String play = intent.getStringExtra("play");
        if ("one".equals(play)) {
            player = MediaPlayer.create(this, R.raw.beep_2);
        } else if ("two".equals(play)) {
            player = MediaPlayer.create(this, R.raw.beep_3);
        } else {
            player = MediaPlayer.create(this, R.raw.new_msg);
        }
        // MediaPlayer.create 失败时返回 null
        if (player == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        // Once the sound ends, the player is released and the service stops itself.
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stopPlay();
                stopSelf();
            }
        });
        player.start();
        isRuning = true;
        return START_NOT_STICKY;
    }

    private void stopPlay() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
        isRuning = false;
    }

    @Override
    public void onDestroy() {
        stopPlay();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
