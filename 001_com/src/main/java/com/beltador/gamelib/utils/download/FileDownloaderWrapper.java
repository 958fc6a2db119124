/*
 * Wraps the FileDownloader library behind the Downloader contract. Download, query, pause and
 * delete are each returned as an RxJava Flowable that does its work on subscription, emits one
 * result or list, and then completes or errors. Each download writes a DownloadDao row that maps
 * the caller's cpId to the url, the relative dest and the library's integer task id. Query, pause
 * and delete read those rows back and check FileDownloader and the file and its ".temp" sibling on
 * disk. A main-looper Handler tracks begin and end per task id and posts a completion notification
 * once every tracked task has ended; failed tasks go to FailedTasksManager.
 */
package com.beltador.gamelib.utils.download;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadLargeFileListener;
import com.liulishuo.filedownloader.FileDownloadQueueSet;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.connection.FileDownloadUrlConnection;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.liulishuo.filedownloader.services.ForegroundServiceConfig;
import com.liulishuo.filedownloader.util.FileDownloadUtils;
import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.DALREMEX;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 基于FileDownloader的下载器工具类
 */
public class FileDownloaderWrapper extends Downloader {
    /**
     * Lazily created singleton. The constructor registers a broadcast receiver and opens the
     * database, so only one instance should exist.
     */
    private static volatile FileDownloaderWrapper instance;

    /**
     * Runs on the main looper with TaskListenerCallback. Message what 1 means begin and 2 means
     * end, and arg1 carries the FileDownloader task id.
     */
    private final Handler handler;
    /**
     * Persists the cpId to task id mapping, so query, pause and delete can find tasks by the
     * caller's id.
     */
    private final DownloadDao downloadDao;
    /**
     * Root that every dest string is appended to. Because the two are joined directly, dest needs
     * a leading "/", as in root + "/games/a.apk".
     */
    private File defaultRootFile;

    /**
     * Shared listener for single downloads and for the batch queue set. Only completed and error
     * do work, through the overrides in the constructor.
     */
    private final FileDownloadLargeFileListenerEmptyImpl fileDownloadListener;

    /**
     * 获取FileDownloaderWrapper实例。
     *
     * @return FileDownloaderWrapper实例
     */
    public static FileDownloaderWrapper getInstance() {
        // Double-checked locking: instance is volatile, so another thread never sees a partly
        // built wrapper. DALREMEX's application must already be available on the first call.
        if (FileDownloaderWrapper.instance == null) {
            synchronized (FileDownloaderWrapper.class) {
                if (FileDownloaderWrapper.instance == null)
                    FileDownloaderWrapper.instance =
                            new FileDownloaderWrapper(DALREMEX.getInstance().getApplication());
            }
        }
        return FileDownloaderWrapper.instance;
    }

    /**
     * 初始化FileDownloaderWrapper，在Application的onCreate方法中调用。
     *
     * @param application an application
     */
    public static void init(Application application) {
        // Sets up the library with 15-second connect and read timeouts and a foreground-service
        // notification. This must run before tasks are created through FileDownloader.getImpl().
        FileDownloader.setupOnApplicationOnCreate(application)
                .connectionCreator(new FileDownloadUrlConnection.Creator(
                        new FileDownloadUrlConnection.Configuration()
                                .connectTimeout(15000) // set connection timeout.
                                .readTimeout(15000) // set read timeout.
                ))
                .foregroundServiceConfig(new ForegroundServiceConfig.Builder()
                        .needRecreateChannelId(true)
                        .notificationChannelId("dalremex_download_service_channel")
                        .notificationChannelName("download service")
                        .notificationId(DownloadNotificationUtils.getNotificationId())
                        .notification(DownloadNotificationUtils
                                .buildForegroundNotification(application))
                        .build())
                .commit();
    }

    /**
     * Takes the context that getInstance supplies. It is kept by the handler callback and used to
     * register the network receiver.
     */
    private FileDownloaderWrapper(Context context) {
        downloadDao = AppDatabase.getInstance(context).downloadDao();
        handler = new Handler(Looper.getMainLooper(), new TaskListenerCallback(context));

        // getExternalFilesDir can return null when external storage is unavailable, so the
        // internal files dir is the fallback. Stored paths are rebuilt from this root later, so
        // the choice must stay stable between runs.
        defaultRootFile = context.getExternalFilesDir(null);
        if (defaultRootFile == null) {
            defaultRootFile = context.getFilesDir();
        }

        fileDownloadListener = new FileDownloadLargeFileListenerEmptyImpl() {
            @Override
            protected void completed(BaseDownloadTask task) {
                // With setSyncCallback(true) this can run off the main thread. Posting an END
                // message keeps all taskStates access on the main looper.
                Message msg = Message.obtain(handler, 2, task.getId(), 0);
                msg.sendToTarget();
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                // No END message is sent on error, so this task's entry in taskStates stays false.
                PGLog.d(Thread.currentThread().getName() +
                        "  download error: " + task.getUrl() + "  " + e.getMessage());

                // The tag is the Download set when the task was built. Depending on the task's
                // wifi flag, it is filed with FailedTasksManager as wifi-only or unrestricted.
                if (task.getTag() instanceof Download) {
                    Download download = (Download) task.getTag();
                    PGLog.d("download error: " + download.getId() + "  " + download.getUrl());
                    if (task.isWifiRequired()) {
                        FailedTasksManager.receiveFailedTaskOfRequiredWifi(download);
                    } else {
                        FailedTasksManager.receiveFailedTaskOfNoLimit(download);
                    }
                } else {
                    PGLog.e("the tag of downloading task is error.");
                }
            }
        };

        // Listens for wifi state and connectivity changes on the context passed in, for as long as
        // the receiver stays registered.
        DownloadNetworkReceiver downloadNetworkReceiver = new DownloadNetworkReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.wifi.STATE_CHANGE");
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        context.registerReceiver(downloadNetworkReceiver, intentFilter);
    }

    @Override
    public Flowable<DownloadResult> download(final Download download) {
        return Flowable.create(new FlowableOnSubscribe<DownloadResult>() {
            @Override
            public void subscribe(FlowableEmitter<DownloadResult> emitter) {
                try {
                    emitter.onNext(realDownloadFile(download));
                    emitter.onComplete();
                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        }, BackpressureStrategy.DROP);
    }

    @Override
    public Flowable<? extends List<? extends DownloadResult>> download(final Download[] downloads) {
        return Flowable.create(new FlowableOnSubscribe<List<DownloadResult>>() {
            @Override
            public void subscribe(FlowableEmitter<List<DownloadResult>> emitter) {
                try {
                    emitter.onNext(realDownloadFiles(downloads));
                    emitter.onComplete();
                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        }, BackpressureStrategy.DROP);
    }

    @Override
    public Flowable<DownloadResult> query(final String id) {
        return Flowable.create(new FlowableOnSubscribe<DownloadResult>() {
            @Override
            public void subscribe(FlowableEmitter<DownloadResult> emitter) {
                try {
                    emitter.onNext(realQueryFile(id));
                    emitter.onComplete();
                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        }, BackpressureStrategy.DROP);
    }

    @Override
    public Flowable<? extends List<? extends DownloadResult>> query(final String[] ids) {
        return Flowable.create(new FlowableOnSubscribe<List<DownloadResult>>() {
            @Override
            public void subscribe(FlowableEmitter<List<DownloadResult>> emitter) {
                try {
                    emitter.onNext(realQueryFiles(ids));
                    emitter.onComplete();
                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        }, BackpressureStrategy.DROP);
    }

    @Override
    protected void check(Runnable r) {
        FileDownloader.getImpl().bindService(r);
    }

    @Override
    protected Flowable<? extends List<? extends DownloadResult>> pause(final String[] ids) {
        return Flowable.create(new FlowableOnSubscribe<List<DownloadResult>>() {
            @Override
            public void subscribe(FlowableEmitter<List<DownloadResult>> emitter) {
                try {
                    emitter.onNext(realPause(ids));
                    emitter.onComplete();
                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        }, BackpressureStrategy.DROP);
    }

    @Override
    protected Flowable<? extends List<? extends DownloadResult>> delete(final String[] ids) {
        return Flowable.create(new FlowableOnSubscribe<List<DownloadResult>>() {
            @Override
            public void subscribe(FlowableEmitter<List<DownloadResult>> emitter) {
                try {
                    emitter.onNext(realDelete(ids));
                    emitter.onComplete();
                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        }, BackpressureStrategy.DROP);
    }

    private DownloadResult realDownloadFile(Download download) {
        // Drops any failed-task record for this download first, so a restarted download is not
        // also held as failed.
        FailedTasksManager.removeTasks(new Download[]{ download });

        // Validated before the task or row is created, so an invalid dest throws before anything
        // is stored or started.
        String path = resolvePath(download.getDest());
        // The path is a file, not a directory. There are 300 progress callbacks, two automatic
        // retries, wifi is required when mobileNetwork is 0, and the Download is kept as the tag
        // for the error handler.
        BaseDownloadTask task = FileDownloader.getImpl()
                .create(download.getUrl())
                .setPath(path, false) // Whether the target file path is a directory path
                .setCallbackProgressTimes(300)
                .setSyncCallback(true)
                .setWifiRequired(download.getMobileNetwork() == 0 ? true : false)
                .setListener(fileDownloadListener)
                .setAutoRetryTimes(2)
                .setTag(download);
        int downloadId = task.getId();

        DownloadInfo downloadInfo = new DownloadInfo();
        downloadInfo.cpId = download.getId();
        downloadInfo.url = download.getUrl();
        downloadInfo.dest = download.getDest();
        downloadInfo.downloadId = downloadId;
        // Insert-or-replace keyed on the caller's data, so downloading the same cpId again
        // overwrites its earlier mapping.
        downloadDao.insertOrReplace(downloadInfo);

        // BEGIN is queued before task.start(), so on the main looper it is handled before any END
        // that the completed callback posts for the same id.
        Message msg = Message.obtain(handler, 1, downloadId, 0);
        msg.sendToTarget();
        task.start();

        DownloadResult downloadResult = new DownloadResult();
        // ret 0 and status 0 confirm only that the task was queued; completion is learned later
        // through query.
        downloadResult.setRet(0);
        downloadResult.setCpId(download.getId());
        downloadResult.setPath(path);
        downloadResult.setUrl(download.getUrl());

        // Text after the last "/": "/games/a.apk" gives "a.apk", and a dest with no "/" yields the
        // whole string.
        String name = download.getDest().substring(download.getDest().lastIndexOf("/") + 1);
        downloadResult.setName(name);
        downloadResult.setStatus(0);
        return downloadResult;
    }

    private List<DownloadResult> realDownloadFiles(Download[] downloads) {
        // All paths are resolved before any task or row is made, so one bad dest rejects the whole
        // batch with nothing written.
        FailedTasksManager.removeTasks(downloads);

        String[] paths = new String[downloads.length];
        for (int i = 0; i < downloads.length; i++) {
            paths[i] = resolvePath(downloads[i].getDest());
        }

        List<DownloadResult> downloadResults = new ArrayList<>(downloads.length);
        FileDownloadQueueSet queueSet = new FileDownloadQueueSet(fileDownloadListener);
        List<BaseDownloadTask> tasks = new ArrayList<>();

        for (int i = 0; i < downloads.length; i++) {
            Download download = downloads[i];
            String path = paths[i];

            // Unlike the single-download path, no listener or retry count is set per task; both
            // come from the queue set below.
            tasks.add(FileDownloader.getImpl().create(download.getUrl())
                    .setPath(path)
                    .setCallbackProgressTimes(300)
                    .setSyncCallback(true)
                    .setWifiRequired(download.getMobileNetwork() == 0 ? true : false)
                    .setTag(download));

            DownloadInfo downloadInfo = new DownloadInfo();
            downloadInfo.cpId = download.getId();
            downloadInfo.url = download.getUrl();
            downloadInfo.dest = download.getDest();
            // The id is derived from url and path, matching the task created above, so later
            // getStatus, getTotal and pause calls with the stored id target this task.
            int downloadId = FileDownloadUtils.generateId(download.getUrl(), path);
            downloadInfo.downloadId = downloadId;
            downloadDao.insertOrReplace(downloadInfo);

            Message msg = Message.obtain(handler, 1, downloadId, 0);
            msg.sendToTarget();

            // ret is not set here, unlike in realDownloadFile.
            DownloadResult downloadResult = new DownloadResult();
            downloadResult.setCpId(download.getId());
            downloadResult.setPath(path);
            downloadResult.setUrl(download.getUrl());

            String name = download.getDest().substring(download.getDest().lastIndexOf("/") + 1);
            downloadResult.setName(name);
            downloadResult.setStatus(0);
            downloadResults.add(downloadResult);
        }

        queueSet.setAutoRetryTimes(2);
        // Runs the tasks in parallel. start() comes after every row and BEGIN message is in place.
        queueSet.downloadTogether(tasks);
        queueSet.start();

        return downloadResults;
    }

    /**
     * Builds the path by plain concatenation without resolvePath, because dest was already
     * validated when the download was stored.
     */
    private DownloadResult realQueryFile(String cpId) {
        DownloadInfo downloadInfo = downloadDao.getByCpId(cpId);

        DownloadResult queryResult = new DownloadResult();
        if (downloadInfo != null) {
            String path = defaultRootFile.getAbsolutePath() + downloadInfo.dest;

            queryResult.setRet(0);
            queryResult.setCpId(cpId);
            queryResult.setPath(path);
            queryResult.setUrl(downloadInfo.url);

            String name = downloadInfo.dest.substring(downloadInfo.dest.lastIndexOf("/") + 1);
            queryResult.setName(name);

            File file = new File(path);
            File tempFile = new File(path + ".temp");

            // With neither the final file nor its ".temp" partial on disk, the result is status 0
            // "unknown", and the sizes and progress keep their defaults.
            if (!file.exists() && !tempFile.exists()) {
                queryResult.setStatus(0);
                queryResult.setMessage("unknown");
            } else {
                queryResult.setFileSize(FileDownloader.getImpl().getTotal((int) downloadInfo.downloadId));
                queryResult.setDownloadedSize(FileDownloader.getImpl().getSoFar((int) downloadInfo.downloadId));
                // Percent is computed in long arithmetic: 30 MB done of 120 MB gives 30*100/120 =
                // 25. A total of 0 skips the division and leaves progress unset.
                if (queryResult.getFileSize() != 0) {
                    queryResult.setProgress(queryResult.getDownloadedSize() * 100L / queryResult.getFileSize());
                }
                int status = FileDownloader.getImpl().getStatus((int) downloadInfo.downloadId, path);
                // Sets status and message from the library state. A completed task also forces
                // progress to 100.
                convertStatus(status, queryResult);
            }
        } else {
            // No stored row: ret -1 and status 7, with no path or url.
            queryResult.setRet(-1);
            queryResult.setCpId(cpId);
            queryResult.setStatus(7);
            queryResult.setMessage("not found by id: " + cpId);
        }
        return queryResult;
    }

    private List<DownloadResult> realQueryFiles(String[] cpIds) {
        // Looks up rows in chunks of 500. Ids with no row are handled after the loop.
        List<DownloadInfo> downloadInfoList = getDownloadInfoListByCpIds(cpIds);

        List<DownloadResult> queryResults = new ArrayList<>(cpIds.length);
        // Records which cpIds had rows, so the second loop can report the rest as not found.
        Set<String> hasSet = new HashSet<>();

        if (downloadInfoList != null) {
            for (DownloadInfo downloadInfo : downloadInfoList) {
                hasSet.add(downloadInfo.cpId);

                String path = defaultRootFile.getAbsolutePath() + downloadInfo.dest;

                DownloadResult queryResult = new DownloadResult();
                // Found entries leave ret at its default, unlike realQueryFile, which sets 0.
                queryResult.setCpId(downloadInfo.cpId);
                queryResult.setPath(path);
                queryResult.setUrl(downloadInfo.url);

                String name = downloadInfo.dest.substring(downloadInfo.dest.lastIndexOf("/") + 1);
                queryResult.setName(name);

                File file = new File(path);
                File tempFile = new File(path + ".temp");

                if (!file.exists() && !tempFile.exists()) {
                    queryResult.setStatus(0);
                    queryResult.setMessage("unknown");
                } else {
                    queryResult.setFileSize(FileDownloader.getImpl().getTotal((int) downloadInfo.downloadId));
                    queryResult.setDownloadedSize(FileDownloader.getImpl().getSoFar((int) downloadInfo.downloadId));
                    if (queryResult.getFileSize() != 0) {
                        queryResult.setProgress(queryResult.getDownloadedSize() * 100L / queryResult.getFileSize());
                    }
                    int status = FileDownloader.getImpl().getStatus((int) downloadInfo.downloadId, path);
                    convertStatus(status, queryResult);
                }
                queryResults.add(queryResult);
            }
        }

        // Walks the input, not the set, so a missing id listed twice produces two not-found
        // entries.
        for (String cpId : cpIds) {
            if (!hasSet.contains(cpId)) {
                DownloadResult queryResult = new DownloadResult();
                queryResult.setRet(-1);
                queryResult.setCpId(cpId);
                queryResult.setStatus(7);
                queryResult.setMessage("not found by id: " + cpId);

                queryResults.add(queryResult);
            }
        }
        return queryResults;
    }

    private List<DownloadResult> realPause(String[] cpIds) {
        // Removes failed-task records for these ids, so the paused downloads are not picked up by
        // FailedTasksManager.
        FailedTasksManager.removeTasks(cpIds);

        List<DownloadInfo> downloadInfoList = getDownloadInfoListByCpIds(cpIds);

        List<DownloadResult> pauseResults = new ArrayList<>(cpIds.length);
        Set<String> hasSet = new HashSet<>();

        if (downloadInfoList != null) {
            for (DownloadInfo downloadInfo : downloadInfoList) {
                hasSet.add(downloadInfo.cpId);
                // Paused before status is read, so the result reflects the library's state after
                // the pause request.
                FileDownloader.getImpl().pause((int) downloadInfo.downloadId);

                String path = defaultRootFile.getAbsolutePath() + downloadInfo.dest;

                DownloadResult pauseResult = new DownloadResult();
                pauseResult.setCpId(downloadInfo.cpId);
                pauseResult.setPath(path);
                pauseResult.setUrl(downloadInfo.url);

                String name = downloadInfo.dest.substring(downloadInfo.dest.lastIndexOf("/") + 1);
                pauseResult.setName(name);

                File file = new File(path);
                File tempFile = new File(path + ".temp");

                if (!file.exists() && !tempFile.exists()) {
                    pauseResult.setStatus(0);
                    pauseResult.setMessage("unknown");
                } else {
                    pauseResult.setFileSize(FileDownloader.getImpl().getTotal((int) downloadInfo.downloadId));
                    pauseResult.setDownloadedSize(FileDownloader.getImpl().getSoFar((int) downloadInfo.downloadId));
                    if (pauseResult.getFileSize() != 0) {
                        pauseResult.setProgress(pauseResult.getDownloadedSize() * 100L / pauseResult.getFileSize());
                    }
                    int status = FileDownloader.getImpl().getStatus((int) downloadInfo.downloadId, path);
                    convertStatus(status, pauseResult);
                }

                pauseResults.add(pauseResult);
            }
        }

        for (String cpId : cpIds) {
            if (!hasSet.contains(cpId)) {
                DownloadResult pauseResult = new DownloadResult();
                pauseResult.setRet(-1);
                pauseResult.setCpId(cpId);
                pauseResult.setStatus(7);
                pauseResult.setMessage("not found by id: " + cpId);

                pauseResults.add(pauseResult);
            }
        }
        return pauseResults;
    }

    private List<DownloadResult> realDelete(String[] cpIds) {
        // Failed-task records go first, so a deleted download is not resumed from the failed
        // lists.
        FailedTasksManager.removeTasks(cpIds);

        List<DownloadInfo> downloadInfoList = getDownloadInfoListByCpIds(cpIds);

        List<DownloadResult> deleteResults = new ArrayList<>(cpIds.length);
        Set<String> hasSet = new HashSet<>();

        if (downloadInfoList != null) {
            for (DownloadInfo downloadInfo : downloadInfoList) {
                hasSet.add(downloadInfo.cpId);

                // Goes through resolvePath, which throws for a stored dest that now canonicalizes
                // outside the root. Results already built in this loop are then lost.
                String path = resolvePath(downloadInfo.dest);

                DownloadResult deleteResult = new DownloadResult();
                deleteResult.setCpId(downloadInfo.cpId);
                deleteResult.setPath(path);
                deleteResult.setUrl(downloadInfo.url);

                String name = downloadInfo.dest.substring(downloadInfo.dest.lastIndexOf("/") + 1);
                deleteResult.setName(name);

                // Sizes and progress are read before pausing and deleting, so the result reports
                // how far the download had got.
                deleteResult.setFileSize(FileDownloader.getImpl().getTotal((int) downloadInfo.downloadId));
                deleteResult.setDownloadedSize(FileDownloader.getImpl().getSoFar((int) downloadInfo.downloadId));
                if (deleteResult.getFileSize() != 0) {
                    deleteResult.setProgress(deleteResult.getDownloadedSize() * 100L / deleteResult.getFileSize());
                }

                // The task is paused before its files are removed, then the row is deleted, so a
                // later query for this cpId reports not found.
                FileDownloader.getImpl().pause((int) downloadInfo.downloadId);
                downloadDao.delete(downloadInfo);

                // Both the finished file and the ".temp" partial are removed, whichever exists.
                File file = new File(path);
                if (file.exists()) {
                    file.delete();
                }

                File tempFile = new File(path + ".temp");
                if (tempFile.exists()) {
                    tempFile.delete();
                }

                deleteResult.setStatus(6);
                deleteResult.setMessage("deleted");

                deleteResults.add(deleteResult);
            }
        }

        for (String cpId : cpIds) {
            if (!hasSet.contains(cpId)) {
                DownloadResult pauseResult = new DownloadResult();
                pauseResult.setRet(-1);
                pauseResult.setCpId(cpId);
                pauseResult.setStatus(7);
                pauseResult.setMessage("not found by id: " + cpId);

                deleteResults.add(pauseResult);
            }
        }
        return deleteResults;
    }

    /**
     * Returns root + dest unchanged, after checking that its canonical form stays under the
     * canonical root. With root "/data/files", dest "/../x" canonicalizes to "/data/x" and is
     * rejected. Dest "games/a" gives "/data/filesgames/a", which also fails the separator check.
     */
    private String resolvePath(String dest) {
        String path = defaultRootFile.getAbsolutePath() + dest;
        try {
            String rootPath = defaultRootFile.getCanonicalPath();
            String filePath = new File(path).getCanonicalPath();
            if (!filePath.startsWith(rootPath + File.separator)) {
                throw new IllegalArgumentException("invalid dest: " + dest);
            }
        } catch (IOException e) {
            // An IOException during canonicalization is reported as the same
            // IllegalArgumentException, so callers handle one exception type.
            throw new IllegalArgumentException("invalid dest: " + dest, e);
        }
        return path;
    }

    /**
     * Maps library states to this API's codes: 1 paused, 2 running, 3 completed, 4 error, and 0
     * unknown for any other state, such as pending or connected. Codes 6 deleted and 7 not found
     * are set directly by the callers.
     */
    private static void convertStatus(int status, DownloadResult downloadResult) {
        switch (status) {
            case FileDownloadStatus.paused: {
                downloadResult.setStatus(1);
                downloadResult.setMessage("paused");
                break;
            }
            case FileDownloadStatus.progress: {
                downloadResult.setStatus(2);
                downloadResult.setMessage("running");
                break;
            }
            case FileDownloadStatus.error: {
                downloadResult.setStatus(4);
                downloadResult.setMessage("error");
                break;
            }
            case FileDownloadStatus.completed: {
                downloadResult.setStatus(3);
                downloadResult.setProgress(100L);
                downloadResult.setMessage("completed");
                break;
            }
            default: {
                downloadResult.setStatus(0);
                downloadResult.setMessage("unknown");
                break;
            }
        }
    }

    private List<DownloadInfo> getDownloadInfoListByCpIds(String[] cpIds) {
        // Each DAO call receives at most 500 ids. The remainder chunk is queried first, then full
        // pages.
        final int pageSize = 500;
        int totalCount = cpIds.length;
        int pageCount = totalCount / pageSize;
        int remainder = totalCount % pageSize;

        List<DownloadInfo> downloadInfos = new ArrayList<>(cpIds.length);

        // With 1203 ids, the remainder is 203 and pageCount is 2, giving calls for [0,203),
        // [203,703) and [703,1203). With 0 ids, or any exact multiple of 500, this call gets an
        // empty array.
        String[] cpIds_remaind = Arrays.copyOfRange(cpIds, 0, remainder);
        List<DownloadInfo> boundedList = downloadDao.getByCpIds(cpIds_remaind);
        if (boundedList != null && boundedList.size() > 0) {
            downloadInfos.addAll(boundedList);
        }

        if (pageCount > 0) {
            for (int i = 0; i < pageCount; i++) {
                String[] cpIds_page = Arrays.copyOfRange(cpIds, pageSize * i + remainder, pageSize * (i + 1) +  remainder);
                List<DownloadInfo> boundedList2 = downloadDao.getByCpIds(cpIds_page);
                if (boundedList2 != null && boundedList2.size() > 0) {
                    downloadInfos.addAll(boundedList2);
                }
            }
        }
        // Never null; an empty result is an empty list.
        return downloadInfos;
    }

    /**
     * Keeps task id to completed flag. BEGIN sets false and END sets true. Once every entry is
     * true, the map is cleared and one completion notification is posted, so the next batch starts
     * from empty.
     */
    private static class TaskListenerCallback implements Handler.Callback {
        private static final int BEGIN = 1;
        private static final int END = 2;

        private final Context context;
        private final Map<Integer, Boolean> taskStates;

        TaskListenerCallback(Context context) {
            this.context = context;
            taskStates = new HashMap<>();
        }

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case BEGIN:
                    // Starting the same id again resets its entry to false, even if it had already
                    // ended.
                    taskStates.put(msg.arg1, false);
                    break;
                case END:
                    // An END for an id never begun adds a true entry, which does not block
                    // completion.
                    taskStates.put(msg.arg1, true);
                    if (checkAllCompleted()) {
                        PGLog.d("All download tasks is completed.");

                        taskStates.clear();
                        DownloadNotificationUtils.notifyCompleted(context);
                    }
                    break;
            }
            return true;
        }

        /**
         * Returns true only when no entry is false. An empty map also gives true, but it is only
         * checked right after a put.
         */
        private boolean checkAllCompleted() {
            for (Map.Entry<Integer, Boolean> entry : taskStates.entrySet()) {
                if (!entry.getValue()) {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * No-op base for the library's abstract large-file listener, so the anonymous subclass
     * overrides only completed and error. Of the base callbacks, only paused does anything, by
     * logging.
     */
    private static class FileDownloadLargeFileListenerEmptyImpl extends FileDownloadLargeFileListener {

        @Override
        protected void pending(BaseDownloadTask task, long soFarBytes, long totalBytes) {
        }

        @Override
        protected void progress(BaseDownloadTask task, long soFarBytes, long totalBytes) {
        }

        @Override
        protected void paused(BaseDownloadTask task, long soFarBytes, long totalBytes) {
            PGLog.d("download paused: " + task.getUrl() + "  " + task.getPath());
        }

        @Override
        protected void completed(BaseDownloadTask task) {

        }

        @Override
        protected void warn(BaseDownloadTask task) {
        }

        @Override
        protected void error(BaseDownloadTask task, Throwable e) {

        }
    }
}
