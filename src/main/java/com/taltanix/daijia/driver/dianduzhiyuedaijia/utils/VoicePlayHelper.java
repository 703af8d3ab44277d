package com.taltanix.daijia.driver.dianduzhiyuedaijia.utils;

import android.content.Context;
import android.media.MediaPlayer;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 播放录音文件: plays one local file with MediaPlayer and reports the seconds left once a second
 * while playing, and 0 when the file ends or playing stops.
 */
public class VoicePlayHelper {

    private Context context;
    private MediaPlayer player;
    /**
     * 当前(或暂停中)的文件
     */
    private String path;
    private Timer timer;
    private OnLeftTimeChangeLinster linster;

    public VoicePlayHelper(Context context) {
        this.context = context;
    }

    public void setOnLeftTimeChangeLinster(OnLeftTimeChangeLinster linster) {
        this.linster = linster;
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    /**
     * 播放, or go on from the pause when the same file was paused
     */
    public void startPlay(String path) {
        // A new or different path builds a fresh player; the same path with a live player resumes
        // from its paused position.
        if (player == null || !path.equals(this.path)) {
            release();
            this.path = path;
            player = new MediaPlayer();
            try {
                player.setDataSource(path);
                player.prepare();
            } catch (Exception e) {
                Log.e("VoicePlayHelper", e.toString());
                ToastUtil.showMessage(context, "无法播放录音");
                // release() also clears path, so the next call starts over instead of resuming.
                release();
                return;
            }
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Releases the player and reports 0, so playing the same file again starts
                    // from the beginning.
                    stopPlay();
                }
            });
        }
        player.start();
        startTimer();
    }

    public void pausePlay() {
        if (isPlaying()) {
            player.pause();
        }
        // Player and path are kept, so startPlay with the same path resumes; only the countdown
        // stops.
        stopTimer();
    }

    public void stopPlay() {
        release();
        if (linster != null) {
            linster.onTimeChange(0);
        }
    }

    private void release() {
        stopTimer();
        if (player != null) {
            player.release();
            player = null;
        }
        path = null;
    }

    private void startTimer() {
        // Cancels any earlier timer so two countdowns never tick at once.
        stopTimer();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Read once into a local, because release() on another thread can null the field
                // mid-tick. Timer runs on its own thread, so the listener is called off the main
                // thread.
                MediaPlayer p = player;
                if (p != null && linster != null) {
                    try {
                        // Whole seconds, rounded down: a 65,400 ms file at 3,100 ms gives 62.
                        // Under one second reports nothing; 0 comes only from stopPlay.
                        int left = (p.getDuration() - p.getCurrentPosition()) / 1000;
                        if (left > 0) {
                            linster.onTimeChange(left);
                        }
                    } catch (IllegalStateException ignored) {
                        // released between the check and the read
                    }
                }
            }
        }, 0, 1000);
    }

    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public interface OnLeftTimeChangeLinster {
        /**
         * 剩余秒数, 0 at the end
         */
        void onTimeChange(int sec);
    }
}
