/*
 * Creating an UpdateHelper starts the version check at once, sending the app's version to the
 * server. Responses arrive on the main thread through RetrofitUtils, so the dialogs are shown
 * straight from the callback, and context must be one that can show dialogs. Choosing to update
 * replaces the listener call with a download, a progress dialog and a hand-off to the system
 * installer.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.update;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.CheckUpdateResult;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.http.ApiService;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.FileDownloadCallback;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.FileUtil;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.RetrofitUtils;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.ToastUtil;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.Utils;

import java.io.File;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 版本检查。向服务器查询最新版本：没有新版本回调 onNoVersion；有新版本弹窗提示，以后再说（强制升级时没有）回调
 * onNext，立即更新则下载安装包并交给系统安装
 */
public class UpdateHelper {

    /**
     * One of these runs per check, except when the driver chooses to update; then neither runs
     * unless a failed download leads to postponing.
     */
    public interface OnNextListener {
        void onNext();

        void onNoVersion();
    }

    private Context context;
    private OnNextListener listener;

    public UpdateHelper(Context context, OnNextListener listener) {
        this.context = context;
        this.listener = listener;
        RetrofitUtils.createApi(ApiService.class).checkUpdate(Utils.getAppVersion(context))
                .enqueue(new Callback<CheckUpdateResult>() {
                    @Override
                    public void onResponse(Call<CheckUpdateResult> call, Response<CheckUpdateResult> response) {
                        CheckUpdateResult result = response.body();
                        // Network failure, an empty body, a non-zero code and a reply without a
                        // new version all end in onNoVersion, so the caller can carry on.
                        if (result != null && result.code == 0 && result.hasNew) {
                            showDialog(result);
                        } else {
                            listener.onNoVersion();
                        }
                    }

                    @Override
                    public void onFailure(Call<CheckUpdateResult> call, Throwable t) {
                        listener.onNoVersion();
                    }
                });
    }

    private void showDialog(final CheckUpdateResult result) {
        // The size comes in bytes and is shown in megabytes with two decimals, e.g. 5,242,880
        // gives "5.00M".
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle("发现新版本")
                .setMessage("版本：" + result.version
                        + "\n大小：" + String.format(Locale.CHINA, "%.2fM", result.size / 1024f / 1024f)
                        + "\n\n" + result.updateInfo)
                .setCancelable(false)
                .setPositiveButton("立即更新", (dialog, which) -> download(result));
        // The dialog is not cancelable, so with force set and no second button, the only way out
        // is to download.
        if (!result.force) {
            builder.setNegativeButton("以后再说", (dialog, which) -> listener.onNext());
        }
        builder.create().show();
    }

    /**
     * 下载安装包，显示进度，完成后交给系统安装
     */
    private void download(final CheckUpdateResult result) {
        final ProgressDialog progress = new ProgressDialog(context);
        progress.setTitle("正在下载新版本");
        progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progress.setCancelable(false);
        progress.show();
        // The same name is used again to locate the finished file through FileUtil.createFile.
        final String name = "driver-" + result.version + ".apk";
        final Handler handler = new Handler(Looper.getMainLooper());
        FileUtil.downLoadFile(result.downloadUrl, name, context, new FileDownloadCallback() {
            @Override
            public void onLoading(final long current, final long max) {
                // 写文件在子线程，回到主线程更新进度
                handler.post(() -> {
                    // Percent done, e.g. 512,000 of 2,048,000 bytes gives 25.
                    progress.setProgress((int) (current * 100 / max));
                    // The progress report where current equals max is taken as the end of the
                    // download and triggers installation.
                    if (current == max) {
                        progress.dismiss();
                        install(FileUtil.createFile(name));
                    }
                });
            }

            @Override
            public void onError() {
                progress.dismiss();
                ToastUtil.showMessage(context, "下载失败，请稍后重试");
                // Showing the update dialog again lets the driver retry, or postpone when the
                // update is not forced.
                showDialog(result);
            }
        });
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets the installer start from a context that is not an Activity.
     */
    private void install(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
