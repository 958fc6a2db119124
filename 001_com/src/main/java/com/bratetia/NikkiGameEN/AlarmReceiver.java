/*
 * Passes every received broadcast, with its context and intent, to DownloaderClientMarshaller.d
 * together with OBBDownloaderService.class; a NameNotFoundException is only printed, so onReceive
 * returns without rethrowing.
 */
package com.bratetia.NikkiGameEN;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;

public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
          DownloaderClientMarshaller.d(context, intent, OBBDownloaderService.class);
        } catch (PackageManager.NameNotFoundException e) {
          e.printStackTrace();
        }

    }
}
