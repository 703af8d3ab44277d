/*
 * Callback for file event codes and paths, where the path may be null.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.fileobserver;

import android.support.annotation.Nullable;

public interface OnFileListener {
    public void onEvent(int event, @Nullable String path);
}
