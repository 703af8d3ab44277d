package com.taltanix.daijia.driver.dianduzhiyuedaijia.fileobserver;

import android.os.FileObserver;
import android.support.annotation.Nullable;

/**
 * 监听指定文件夹的访问和打开
 * 不监听子文件夹
 */

public class DumpObserver extends FileObserver {

    private OnFileListener mFileListener;

    /**
     * Monitor a file or directory.
     *
     * @param path The file or directory to monitor
     */
    public DumpObserver(String path) {
        // Only ACCESS and OPEN events are requested; writes, creates and deletes are not reported.
        super(path, ACCESS | OPEN);
    }

    @Override
    public void onEvent(int event, @Nullable String path) {
        // Events arriving before a listener is set are dropped.
        if (mFileListener != null){
            mFileListener.onEvent(event, path);
        }
    }

    public void setOnFileListener(OnFileListener listener){
        mFileListener = listener;
    }
}
