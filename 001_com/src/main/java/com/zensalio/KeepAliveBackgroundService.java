/*
 * Runs as a foreground service with a minimal-priority ongoing notification so the process keeps
 * running, and hands bound clients a binder that returns this service instance. Through that
 * instance, clients start one worker thread and later stop it, which first calls the native quit
 * method. The thread field is the shared state, and null means no worker is running. Every start
 * command posts the notification again, and Shutdown removes it and stops the service.
 */
package com.zensalio;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Binder;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

public class KeepAliveBackgroundService extends Service
{
    public class KeepAliveBackgroundBinder extends Binder
    {
        private KeepAliveBackgroundService HotUpdate_KeepAliveBackgroundService;

        public KeepAliveBackgroundBinder(KeepAliveBackgroundService HotUpdate_KeepAliveBackgroundService)
        {
            this.HotUpdate_KeepAliveBackgroundService = HotUpdate_KeepAliveBackgroundService;
        }

        public KeepAliveBackgroundService GetKeepAliveBackgroundService()
        {
            return HotUpdate_KeepAliveBackgroundService;
        }
    }

    /**
     * Null when no worker runs. The start and stop methods check it, so repeated calls do nothing.
     */
    private KeepAliveBackgroundThread HotUpdate_KeepAliveBackgroundThread = null;
    private void createNotification() {
        // 创建通知渠道
        String channelId = createNotificationChannel("example.keepalive", "ForegroundService");

        // 创建通知对象
        Notification notification = new NotificationCompat.Builder(this, channelId)
                .setOngoing(true) // 设置通知为常驻状态
                .setPriority(NotificationCompat.PRIORITY_MIN) // 设置通知优先级为最低
                .setCategory(Notification.CATEGORY_SERVICE) // 设置通知所属类别
                .build();

        // Id 1 identifies the notification; startForeground rejects an id of zero.
        startForeground(1, notification); // 将服务转换为前台服务
    }

    private String createNotificationChannel(String channelId, String channelName) {
        // 创建通知渠道
        NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_NONE);
        channel.setLightColor(Color.BLUE);
        channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);

        // 获取系统提供的通知服务
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Creating a channel whose id already exists does not add a duplicate, so calling this on
        // every start command is harmless.
        notificationManager.createNotificationChannel(channel);

        return channelId;
    }
    public void StartKeepAliveBackgroundThread()
    {
        // Returns early so that a second call does not start a second thread.
        if (HotUpdate_KeepAliveBackgroundThread != null)
        {
            return;
        }

        HotUpdate_KeepAliveBackgroundThread = new KeepAliveBackgroundThread();
        HotUpdate_KeepAliveBackgroundThread.Init();
    }

    public void StopKeepAliveBackgroundThread()
    {
        if (HotUpdate_KeepAliveBackgroundThread == null)
        {
            return;
        }
        // The native quit runs before the running flag is cleared, while the worker loop may still
        // be calling its native tick.
        nativeDownloadQuit();
        HotUpdate_KeepAliveBackgroundThread.Shutdown();
        // Clearing the field lets a later start create a new thread, since a Java Thread cannot be
        // started twice.
        HotUpdate_KeepAliveBackgroundThread = null;
    }

    public void Shutdown() {
        // Passing true also removes the notification.
        stopForeground(true);
        stopSelf();
    }

    @Override
    public IBinder onBind(Intent param1Intent)
    {
        return new KeepAliveBackgroundBinder(this);
    }

    public native void nativeDownloadQuit();
    @Override
    public int onStartCommand(Intent param1Intent, int param1Int1, int param1Int2)
    {
        createNotification();
        // START_STICKY asks the system to recreate the service after it is killed. The system then
        // calls onStartCommand again, possibly with a null intent, and the notification is posted
        // again.
        return START_STICKY;
    }
}
