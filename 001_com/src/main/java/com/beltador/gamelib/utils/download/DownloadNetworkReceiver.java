/*
 * Reads the active network and asks FailedTasksManager for the tasks that network allows, which
 * also removes them from its store. It resubmits them to a new Downloader in one batch. Off Wi-Fi,
 * it shows a notice if Wi-Fi-only tasks are still held.
 */
package com.beltador.gamelib.utils.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.beltador.eki_library.log.PGLog;

import io.reactivex.internal.functions.Functions;

/**
 * On a connectivity change, restarts the failed tasks the network now allows; Wi-Fi-only tasks
 * left waiting show the "paused without Wi-Fi" notice.
 */
public class DownloadNetworkReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A disconnect, or no active network at all, does nothing and leaves the stored tasks in
        // place.
        if (info == null || !info.isConnected()) {
            return;
        }
        boolean wifi = info.getType() == ConnectivityManager.TYPE_WIFI;
        // takeTasks removes what it returns, so a second broadcast won't resubmit the same tasks.
        Downloader.Download[] tasks = FailedTasksManager.takeTasks(wifi);
        if (tasks.length > 0) {
            PGLog.d("restart failed downloads: " + tasks.length);
            // Both consumers ignore what comes back, so nothing here reports success or failure.
            Downloader.create(context).download(tasks).subscribe(Functions.emptyConsumer(), Functions.<Throwable>emptyConsumer());
        }
        if (!wifi && FailedTasksManager.hasRequiredWifiTasks()) {
            DownloadNotificationUtils.notifyPauseBecauseNetwork();
        }
    }
}
