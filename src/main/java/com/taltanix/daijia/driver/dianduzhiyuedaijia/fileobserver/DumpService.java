package com.taltanix.daijia.driver.dianduzhiyuedaijia.fileobserver;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Process;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.Log;

/**
 * 防内存转储：监听本进程的 /proc/<pid> 目录，有人读取或打开进程内存（mem、pagemap）时结束本进程
 */
public class DumpService extends Service implements OnFileListener {

    private DumpObserver observer;

    @Override
    public void onCreate() {
        super.onCreate();
        observer = new DumpObserver("/proc/" + Process.myPid());
        observer.setOnFileListener(this);
        observer.startWatching();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onEvent(int event, String path) {
        if ("mem".equals(path) || "pagemap".equals(path)) {
            Log.e("DumpService", "进程内存被读取：" + path);
            Process.killProcess(Process.myPid());
        }
    }

    @Override
    public void onDestroy() {
        observer.stopWatching();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
