/*
 * Stand-in for the FileDownloader library (an AAR that Maven leaves off the class path): a small
 * working downloader over HttpURLConnection. A task downloads its url into path + ".temp" (resuming
 * a temp file left by a pause with a Range request), then renames it to path. Tasks run on a small
 * pool in this process; a Wi-Fi-only task fails while the active network isn't Wi-Fi; a failed
 * attempt is retried setAutoRetryTimes times. Listener calls come on the download thread with
 * setSyncCallback(true), else on the main thread.
 */
package com.liulishuo.filedownloader;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Handler;
import android.os.Looper;

import com.liulishuo.filedownloader.connection.FileDownloadUrlConnection;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.liulishuo.filedownloader.services.ForegroundServiceConfig;
import com.liulishuo.filedownloader.util.FileDownloadUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FileDownloader {
    private static final FileDownloader INSTANCE = new FileDownloader();

    private final Map<Integer, Task> tasks = new ConcurrentHashMap<>();
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    private final Handler main = new Handler(Looper.getMainLooper());
    private Context context;
    private int connectTimeout = 15000;
    private int readTimeout = 15000;

    public static InitCustomMaker setupOnApplicationOnCreate(Application application) {
        INSTANCE.context = application;
        return new InitCustomMaker();
    }

    public static FileDownloader getImpl() {
        return INSTANCE;
    }

    public static class InitCustomMaker {
        public InitCustomMaker connectionCreator(FileDownloadUrlConnection.Creator creator) {
            INSTANCE.connectTimeout = creator.connectTimeout;
            INSTANCE.readTimeout = creator.readTimeout;
            return this;
        }

        public InitCustomMaker foregroundServiceConfig(ForegroundServiceConfig config) {
            return this;
        }

        public void commit() {
        }
    }

    public BaseDownloadTask create(String url) {
        return new Task(url);
    }

    /** There is no service to bind: the runnable runs at once. */
    public void bindService(Runnable runnable) {
        runnable.run();
    }

    public void pause(int id) {
        Task task = tasks.get(id);
        if (task != null) {
            task.pauseRequested = true;
        }
    }

    public long getTotal(int id) {
        Task task = tasks.get(id);
        return task == null ? 0 : task.total;
    }

    public long getSoFar(int id) {
        Task task = tasks.get(id);
        return task == null ? 0 : task.soFar;
    }

    /** A task of this process first; else what the files on disk tell. */
    public byte getStatus(int id, String path) {
        Task task = tasks.get(id);
        if (task != null) {
            return task.status;
        }
        if (path != null && new File(path).exists()) {
            return FileDownloadStatus.completed;
        }
        if (path != null && new File(path + ".temp").exists()) {
            return FileDownloadStatus.paused;
        }
        return FileDownloadStatus.INVALID_STATUS;
    }

    private boolean onWifi() {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = cm == null ? null : cm.getNetworkCapabilities(cm.getActiveNetwork());
        return caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
    }

    private class Task implements BaseDownloadTask, Runnable {
        final String url;
        String path;
        boolean sync;
        boolean wifiRequired;
        FileDownloadLargeFileListener listener;
        int autoRetryTimes;
        Object tag;
        volatile byte status = FileDownloadStatus.INVALID_STATUS;
        volatile long soFar;
        volatile long total;
        volatile boolean pauseRequested;

        Task(String url) {
            this.url = url;
        }

        @Override
        public BaseDownloadTask setPath(String path) {
            return setPath(path, false);
        }

        @Override
        public BaseDownloadTask setPath(String path, boolean pathAsDirectory) {
            this.path = pathAsDirectory ? new File(path, new File(url).getName()).getPath() : path;
            return this;
        }

        @Override
        public BaseDownloadTask setCallbackProgressTimes(int times) {
            // The count is ignored: progress is reported after each buffer of up to 8192 bytes is
            // written, whereas the library limits the progress calls to the given number of times.
            return this;
        }

        @Override
        public BaseDownloadTask setSyncCallback(boolean sync) {
            this.sync = sync;
            return this;
        }

        @Override
        public BaseDownloadTask setWifiRequired(boolean wifiRequired) {
            this.wifiRequired = wifiRequired;
            return this;
        }

        @Override
        public BaseDownloadTask setListener(FileDownloadListener listener) {
            // Any listener that is not a FileDownloadLargeFileListener throws ClassCastException
            // here, unlike the library, which takes any FileDownloadListener.
            this.listener = (FileDownloadLargeFileListener) listener;
            return this;
        }

        @Override
        public BaseDownloadTask setAutoRetryTimes(int times) {
            this.autoRetryTimes = times;
            return this;
        }

        @Override
        public BaseDownloadTask setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        @Override
        public int start() {
            int id = getId();
            Task running = tasks.get(id);
            // A task already pending or in progress under the same id makes start return that id
            // with no listener call, where the library calls the listener's warn for the
            // duplicate.
            if (running != null && (running.status == FileDownloadStatus.pending
                    || running.status == FileDownloadStatus.progress)) {
                return id;
            }
            tasks.put(id, this);
            status = FileDownloadStatus.pending;
            notify(() -> listener.pending(this, soFar, total));
            executor.execute(this);
            return id;
        }

        @Override
        public void run() {
            for (int attempt = 0; ; attempt++) {
                try {
                    if (wifiRequired && !onWifi()) {
                        throw new IOException("only allowed to download on wifi");
                    }
                    if (download()) {
                        status = FileDownloadStatus.completed;
                        notify(() -> listener.completed(this));
                    } else {
                        status = FileDownloadStatus.paused;
                        notify(() -> listener.paused(this, soFar, total));
                    }
                    return;
                } catch (Exception e) {
                    // A retry is not reported to the listener, unlike the library's retry
                    // callback, and the next attempt starts at once.
                    if (attempt >= autoRetryTimes || (wifiRequired && !onWifi())) {
                        status = FileDownloadStatus.error;
                        notify(() -> listener.error(this, e));
                        return;
                    }
                }
            }
        }

        /** Answers false when paused before the end. */
        private boolean download() throws IOException {
            File file = new File(path);
            File temp = new File(path + ".temp");
            File parent = file.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            long offset = temp.exists() ? temp.length() : 0;
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            try {
                conn.setConnectTimeout(connectTimeout);
                conn.setReadTimeout(readTimeout);
                if (offset > 0) {
                    conn.setRequestProperty("Range", "bytes=" + offset + "-");
                }
                int code = conn.getResponseCode();
                if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                    throw new IOException("http status " + code + " for " + url);
                }
                boolean append = code == HttpURLConnection.HTTP_PARTIAL;
                soFar = append ? offset : 0;
                long length = conn.getContentLengthLong();
                total = length < 0 ? -1 : soFar + length;
                // The listener only ever hears pending, progress, completed, paused and error; the
                // library's started, connected and blockComplete calls never come.
                status = FileDownloadStatus.progress;
                try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(temp, append)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        if (pauseRequested) {
                            pauseRequested = false;
                            return false;
                        }
                        out.write(buffer, 0, n);
                        soFar += n;
                        notify(() -> listener.progress(this, soFar, total));
                    }
                }
            } finally {
                conn.disconnect();
            }
            total = soFar;
            if (file.exists() && !file.delete() || !temp.renameTo(file)) {
                throw new IOException("can't move " + temp + " to " + file);
            }
            return true;
        }

        private void notify(Runnable call) {
            if (listener == null) {
                return;
            }
            if (sync) {
                call.run();
            } else {
                main.post(call);
            }
        }

        @Override
        public int getId() {
            return FileDownloadUtils.generateId(url, path);
        }

        @Override
        public String getUrl() {
            return url;
        }

        @Override
        public Object getTag() {
            return tag;
        }

        @Override
        public String getPath() {
            return path;
        }

        @Override
        public boolean isWifiRequired() {
            return wifiRequired;
        }
    }
}
