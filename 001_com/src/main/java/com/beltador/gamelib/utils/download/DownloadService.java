/*
 * Keeps a foreground service running while a download progresses with the app in the background,
 * and shows the progress in a notice. Static entry points send intents whose STATE extra selects
 * the action run in onStartCommand. A main-thread runnable polls the registered IDownload once per
 * second and forwards progress only while the app is in the background. A fore/background listener
 * then stops the service when the app returns to the foreground. The static isCalled flag gates
 * the service: until registerDownloadCallback or notifyTest sets it, every start only enters the
 * foreground, leaves it at once and stops itself.
 */
package com.beltador.gamelib.utils.download;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.beltador.gamelib.DALREMEX;
import com.beltador.compat.util.MainThreadUtil;
import com.beltador.gamelib.utils.PcActivityManager;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.beltador.gamelib.utils.Results;
import com.dalmeto.sdk.downloader.service.DownloadNotificationUtils;

/**
 * 前台服务，应用处于后台时在通知栏显示下载进度。
 */
public class DownloadService extends Service {


    private static final String TAG = DownloadService.class.getSimpleName();
    private static final String STATE = "STATE";
    private static final String NOTIFICATION_TITLE = "NOTIFICATION_TITLE";
    private static final String NOTIFICATION_CONTENT = "NOTIFICATION_CONTENT";
    private static final String NOTIFICATION_PROGRESS = "NOTIFICATION_PROGRESS";
    /**
     * Set to true by registerDownloadCallback and notifyTest, and never reset anywhere in this
     * class. It is volatile so that writes from the entry points are seen by the service
     * callbacks.
     */
    public static volatile boolean isCalled = false;

    /**
     * The source of progress for the polling runnable; once it is null, the next poll does nothing
     * and polling ends.
     */
    private static IDownload iDownloadCallback;
    //通过Intent的STATE传给Service的值，表示这个Service将要执行的动作
    private static final class Action {

        private static final int START = 1;

        private static final int UPDATE_PROGRESS = 2;

        private static final int FINISH = 3;
        private static final int STOP = 4;
    }

    /**
     * Removing before posting keeps at most one poll queued, so registering twice does not double
     * the polling rate. The first poll runs after 1000 ms. A null callback still sets isCalled but
     * starts no polling.
     */
    public static void registerDownloadCallback(IDownload iDownload) {
        DownloadService.isCalled = true;
        iDownloadCallback = iDownload;
        if (iDownloadCallback != null) {
            MainThreadUtil.remove(runnable);
            MainThreadUtil.postDelayed(runnable, DOWNLOAD_CALLBACK_INTERVAL);//每1秒记录一次
        }
    }

    /**
     * Stops polling only; the service and any notice already shown are left as they are.
     */
    public static void unregisterDownloadCallback() {
        MainThreadUtil.remove(runnable);
        iDownloadCallback = null;
    }

    /**
     * papersdk://api/download/keepAlive: texts of the downloading and completed notices; a missing text keeps the resource one.
     */
    public static void notify(String url, String params) {
        // Null params become an empty object, so each of the four getString calls returns null.
        JSONObject json = params == null ? new JSONObject() : JSON.parseObject(params);
        DownloadNotificationUtils.init(json.getString("downloadingTitle"), json.getString("downloadingBody"),
                json.getString("title"), json.getString("body"));
        // Replies success to Unity once the four texts have been passed to init.
        DALREMEX.getInstance().sendCB2Unity(url, Results.toJson(Results.success()));
    }

    /**
     * papersdk://api/download/keepAlive/test: shows the given progress.
     */
    public static void notifyTest(String url, String params) {
        // A missing progress value reads as 0. isCalled is set before posting so the service acts
        // on the request instead of stopping itself. Unlike the polling path, this posts whether
        // or not the app is in the background.
        JSONObject json = params == null ? new JSONObject() : JSON.parseObject(params);
        DownloadService.isCalled = true;
        notifyProgress(json.getIntValue("progress"));
        DALREMEX.getInstance().sendCB2Unity(url, Results.toJson(Results.success()));
    }

    /**
     * papersdk://api/download/clearNotification: removes the notice and stops the service.
     */
    public static void clearNotification(String url, String params) {
        Context context = DALREMEX.getInstance().getApplication();
        // The listener is cleared first so that a later return to the foreground cannot post a
        // second stop. The notice is then cancelled and a STOP intent is sent.
        clearForeBackgroundListener();
        DownloadNotificationUtils.cancel(context);
        stopService(context);
        DALREMEX.getInstance().sendCB2Unity(url, Results.toJson(Results.success()));
    }

    /**
     * Progress values that arrive while the app is in the foreground are dropped.
     */
    public static void notifyProgressWhenBackground(int progress) {
        if (PcActivityManager.isInBackground()) {
            notifyProgress(progress);
        }
    }

    /**
     * Created on the looper of whichever thread first calls notifyProgress, and set back to null
     * together with the listener. The listener posts its stop through it.
     */
    private static Handler handler;
    private static final int DOWNLOAD_CALLBACK_INTERVAL = 1000;
    /**
     * Non-null while a download is in progress; registered with PcActivityManager at most once.
     */
    private static volatile PcActivityManager.OnForeBackground foreBackgroundListener;
    /**
     * Reschedules itself until progress reaches 100. For example, 37 is forwarded and polled again
     * a second later, while 100 is forwarded and polling ends. Anything above 100 also ends
     * polling. Negative values keep polling, but notifyProgress ignores them. If the app is in the
     * foreground when 100 arrives, no finish is sent and polling still ends.
     */
    private static final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (iDownloadCallback != null) {
                int progress = iDownloadCallback.getProgress();
                DownloadService.notifyProgressWhenBackground(progress);
                if (progress < 100) {
                    MainThreadUtil.postDelayed(runnable, DOWNLOAD_CALLBACK_INTERVAL);
                }
            }
        }
    };

    /**
     * 在通知栏显示下载进度，进度为100时显示下载完成
     *
     * @param progress
     */
    public static void notifyProgress(int progress) {
        // Values 0 to 99 send UPDATE_PROGRESS and arm the listener, exactly 100 sends FINISH and
        // disarms it, and anything else, such as -1 or 101, is ignored.
        if (handler == null) {
            handler = new Handler(Looper.myLooper());
        }
        if (progress >= 0 && progress < 100) {
            updateProgress(DALREMEX.getInstance().getApplication(), progress);
            initForeBackgroundListener();
        } else if (progress == 100) {
            showFinish(DALREMEX.getInstance().getApplication());
            clearForeBackgroundListener();
        }
    }

    /**
     * When the app comes back to the foreground, the listener posts a stop through handler; if
     * handler is null by then, nothing is stopped. The listener stays registered afterwards, so
     * each later return to the foreground posts another stop until it is cleared.
     */
    private static void initForeBackgroundListener() {
        if (foreBackgroundListener == null) {
            foreBackgroundListener = new PcActivityManager.OnForeBackground() {
                @Override
                public void onForeBackground(boolean background) {
                    if (!background) {
                        if (handler != null) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    stopService(DALREMEX.getInstance().getApplication());
                                }
                            });
                        }
                    }
                }
            };
            PcActivityManager.register(foreBackgroundListener);
        }
    }

    private static void clearForeBackgroundListener() {
        if (foreBackgroundListener != null) {
            PcActivityManager.remove(foreBackgroundListener);
            foreBackgroundListener = null;
            // Because handler is dropped here, the next notifyProgress creates a new one on the
            // thread it runs on at that time.
            handler = null;
        }
    }

    public static void start(Context context) {
        Intent downloadService = new Intent(context, DownloadService.class);
        downloadService.putExtra(STATE, Action.START);   //开始
        // On Android 8 (O) and later any exception from startForegroundService is swallowed, so a
        // refused start fails silently. Once started, the service must call startForeground
        // promptly, which onCreate does.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                context.startForegroundService(downloadService);
            } catch (Exception e) {
            }
        } else {
            context.startService(downloadService);
        }
    }

    /**
     * @param percent
     */
    public static void updateProgress(Context context, int percent) {
        Intent downloadService = new Intent(context, DownloadService.class);
        // Progress travels in NOTIFICATION_PROGRESS; onStartCommand clamps negative values to 0.
        downloadService.putExtra(NOTIFICATION_PROGRESS, percent);
        downloadService.putExtra(STATE, Action.UPDATE_PROGRESS);   //更新进度
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                context.startForegroundService(downloadService);
            } catch (Exception e) {
            }
        } else {
            context.startService(downloadService);
        }
    }

    /**
     * Delivered like start, except that a failed start prints its stack trace.
     */
    public static void showFinish(Context context) {
        Intent downloadService = new Intent(context, DownloadService.class);
        downloadService.putExtra(STATE, Action.FINISH);   //下载完毕
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                context.startForegroundService(downloadService);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            context.startService(downloadService);
        }
    }

    /**
     * Stopping is done through one more start carrying STOP, because a service started with
     * startForegroundService must call startForeground before it stops. The STOP branch of
     * onStartCommand does that, then stops.
     */
    private static void stopService(Context context) {
        Intent downloadService = new Intent(context, DownloadService.class);
        downloadService.putExtra(STATE, Action.STOP);   //停止服务
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                context.startForegroundService(downloadService);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            context.startService(downloadService);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        //先创建通知渠道，再进入前台
        DownloadNotificationUtils.createNotificationChannel(this);
        // Entering the foreground right away meets the startForegroundService deadline, even for
        // starts that are ended immediately afterwards.
        startForeground(DownloadNotificationUtils.getNotificationId(), DownloadNotificationUtils.createProgressNotification(this));
        // With no registered caller, the notice is removed and the service stops at once.
        if (!DownloadService.isCalled) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                stopForeground(true);
            }
            stopSelf();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // A missing STATE reads as 0, which matches no action, so the service stays in
            // whatever foreground state onCreate left it in.
            int state = intent.getIntExtra(STATE, 0);
            if (!isCalled) {
                // startForeground runs before stopping, even for a start that is unwanted, for the
                // same startForegroundService reason.
                startForeground(DownloadNotificationUtils.getNotificationId(), DownloadNotificationUtils.createProgressNotification(this));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    stopForeground(true);
                }
                stopSelf();
            } else {
                if (state == Action.START) {
                    startForeground(DownloadNotificationUtils.getNotificationId(), DownloadNotificationUtils.createProgressNotification(this));
                } else if (state == Action.UPDATE_PROGRESS) {
                    int progress = intent.getIntExtra(NOTIFICATION_PROGRESS, 0);
                    // A missing progress reads as 0 and negative values are clamped to 0. Each
                    // update re-enters the foreground with a fresh progress notice before posting
                    // it.
                    if (progress < 0) progress = 0;
                    startForeground(DownloadNotificationUtils.getNotificationId(), DownloadNotificationUtils.createProgressNotification(this, progress));
                    DownloadNotificationUtils.notifyProgress(this, progress);
                } else if (state == Action.FINISH) {
                    startForeground(DownloadNotificationUtils.getNotificationId(), DownloadNotificationUtils.createProgressNotification(this, 100));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        stopForeground(true);

                    }
                    stopSelf();
                    // notifyCompleted runs after stopForeground(true), so that removal cannot take
                    // the completed notice down with it.
                    DownloadNotificationUtils.notifyCompleted(this);
                } else if (state == Action.STOP) {
                    //取消通知，会清除
                    startForeground(DownloadNotificationUtils.getNotificationId(), DownloadNotificationUtils.createProgressNotification(this));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        stopForeground(true);
                    }
                    stopSelf();
                }
            }
        }
        // After killing the service, the system does not recreate it to redeliver a null intent.
        return START_NOT_STICKY;
    }

}
