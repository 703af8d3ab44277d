/*
 * Plays an order's voice recording from a local .wav cache, downloading it first when the file is
 * absent, and reports playback state to a VoiceStateListener. The constructor picks the path: an
 * existing file goes straight to playVoice; otherwise downFile fetches it, detailLoad shows
 * progress, and playVoice runs once current equals total. Every listener callback from download
 * progress and from the playback timer is posted through one Handler. The helper must therefore be
 * built on a thread that has a Looper, normally the UI thread.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Handler;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.widget.ProgressHUD;

import java.io.File;

public class VoicePlayUiHelper {

    // 文件下载所在的绝对路径
    private String fullPath;
    // 开始播放的接口
    private VoiceStateListener listener;
    //资源的网络路径
    private String httpPath;
    private Context context;

    private VoicePlayHelper voiceHelper;

    private Handler handler;

    public VoicePlayUiHelper(String httpPath, long oid, Context context, VoiceStateListener listener) {
        // The cache path is keyed by order id: oid 42 gives <external
        // storage>/AA_VOICE/voiceFile_42.wav. downFile later recovers the file-name part from this
        // path.
        fullPath = Environment.getExternalStorageDirectory() + "/AA_VOICE/" + "voiceFile_" + oid + ".wav";
        this.context = context;
        this.httpPath = httpPath;
        this.listener = listener;
        handler = new Handler();

        voiceHelper = new VoicePlayHelper(context);
        if (new File(fullPath).exists()) {
            playVoice();
        } else {
            downFile();
        }
    }

    /***
     * 开始播放
     */
    private void playVoice() {
        // The time listener is attached again on each call. At 0 seconds, onStop is posted before
        // onLeftTimeChange(0), so listeners see the stop first.
        voiceHelper.setOnLeftTimeChangeLinster(new VoicePlayHelper.OnLeftTimeChangeLinster() {
            @Override
            public void onTimeChange(final int sec) {
                if (sec == 0) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onStop();
                        }
                    });
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onLeftTimeChange(sec);
                    }
                });
            }
        });
        // This acts as a toggle: a second call while audio is playing pauses it and reports onStop
        // instead of restarting.
        if (!voiceHelper.isPlaying()) {
            listener.onStart();
            voiceHelper.startPlay(fullPath);
        } else {
            listener.onStop();
            voiceHelper.pausePlay();
        }
    }

    /***
     * 下载文件
     */
    private void downFile() {
        // The split keeps only the text after AA_VOICE/, e.g. voiceFile_42.wav. A download error
        // only shows a toast, so no listener callback fires.
        FileUtil.downLoadFile(httpPath, fullPath.split("AA_VOICE/")[1], context, new FileDownloadCallback() {
            @Override
            public void onLoading(long current, long total) {
                detailLoad(current, total, context, fullPath);
            }

            @Override
            public void onError() {
                ToastUtil.showMessage(context, "下载文件失败");
            }
        });
    }

    /**
     * 停止播放录音
     */
    public void terminatePlay() {
        // onStop is reported only when audio is actually playing, so calling this while idle, or
        // after a failed download, does nothing.
        if (null != voiceHelper && voiceHelper.isPlaying()) {
            listener.onStop();
            voiceHelper.stopPlay();
        }
    }

    /**
     * One progress dialog is reused across detailLoad calls; it is created on the first progress
     * update and updated in place afterwards.
     */
    ProgressHUD hud;

    /**
     * 详细加载进度
     *
     * @param current 当前下载
     * @param total   总共的大小
     * @param context 上下文对象
     */
    private void detailLoad(final long current, final long total, final Context context, final String fullPath) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (null != hud && hud.isShowing()) {
                    // The percent uses integer division and truncates: 512 of 2048 bytes gives
                    // 512*100/2048 = 25, shown as 下载中..25%.
                    hud.setMessage("下载中.." + current * 100 / total + "%");
                } else {
                    hud = ProgressHUD.show(context, "下载中.." + current * 100 / total + "%", false, true, new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            // Cancelling deletes the partial file, so a later helper for the same
                            // order downloads it again instead of playing an incomplete file.
                            File tempFile = new File(fullPath);
                            if (tempFile.exists()) {
                                tempFile.delete();
                            }
                        }
                    });
                }
                // Completion is detected only by current == total; the dialog closes and playback
                // starts from here.
                if (current == total) {
                    hud.dismiss();
                    playVoice();
                }
            }
        });
    }

    public interface VoiceStateListener {
        void onStart();

        void onStop();

        void onLeftTimeChange(int leftTime);
    }
}
