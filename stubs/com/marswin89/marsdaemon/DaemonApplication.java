// Stand-in for marsdaemon's Application (com.marswin89.marsdaemon.DaemonApplication): it reads the
// app's DaemonConfigurations when the base context is attached and tells the listener when this
// process is one of the two configured ones; it forks and watches no processes itself.
package com.marswin89.marsdaemon;

import android.app.Application;
import android.content.Context;

public abstract class DaemonApplication extends Application {

    protected abstract DaemonConfigurations getDaemonConfigurations();

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        attachBaseContextByDaemon(base);
    }

    public void attachBaseContextByDaemon(Context base) {
        DaemonConfigurations configurations = getDaemonConfigurations();
        String process = Application.getProcessName();
        if (configurations.persistentConfig.processName.equals(process)) {
            configurations.listener.onPersistentStart(base);
        } else if (configurations.assistantConfig.processName.equals(process)) {
            configurations.listener.onDaemonAssistantStart(base);
        }
    }
}
