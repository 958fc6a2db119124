/*
 * Stores log payloads that failed to send as JSON files in a cache directory for each type, then
 * posts them again later. cache writes one CacheLog per file. checkFailureLog, for every known
 * type or for a single type, queues a CheckFailureLogTask on one background thread. That task
 * sorts the type's files newest first, posts a capped number of them and deletes the files past
 * the type's cache limit. Each post reads the file back, appends the stored query to the
 * configured log URL and deletes the file only after a successful response.
 */
package com.beltador.gamelib.utils.tlog.cache;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.beltador.eki_library.log.PGLog;
import com.beltador.eki_library.model.networkTool.RetrofitClient;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.model.api.TlogApi;
import com.beltador.gamelib.model.bean.BaseSvrResult;
import com.beltador.gamelib.utils.tlog.TLogThreadFactory;
import com.beltador.gamelib.utils.tlog.TLogUtil;

import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;

import java.io.Closeable;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.LineNumberReader;
import java.util.Arrays;
import java.util.Comparator;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;

/**
 * 失败日志缓存及重发策略
 */
public class TLogFailurePolicy {

    /**
     * Upper bound on how many files are posted per check, applied even when a type allows a larger
     * cache.
     */
    private static final int MAX_POST_COUNT = 10;
    /**
     * One worker thread with an unbounded queue, so checks run one after another in submission
     * order. Because core timeout is enabled below, the thread ends after 10 idle seconds and a
     * new one starts for the next task.
     */
    private static final ThreadPoolExecutor errorExecutor = new ThreadPoolExecutor(
            1,
            1,
            10L,
            TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(),
            new TLogThreadFactory("QOS_Fail")
    );

    static {
        errorExecutor.allowCoreThreadTimeOut(true);
    }

    /**
     * Null or empty payloads are dropped, and a missing type falls back to the common group. The
     * type's URL query is recorded so a later post goes to the same endpoint. Any I/O or
     * serialization failure is printed, and the log is then not cached.
     */
    public static void cache(TLogType type, CacheLog log) {
        if (log == null || TextUtils.isEmpty(log.getLog())) return;
        if (type == null) type = TLogGroup.COMMON;
        log.setUrlQueries(type.urlQueries());

        FileWriter fileWriter = null;
        try {
            File dir = new File(TLogUtil.getContext().getCacheDir(), type.cacheDir());
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // Each log is one file in the type's cache directory, named by the write time in
            // milliseconds, with a counter suffix when that name is already taken.
            String baseName = String.valueOf(System.currentTimeMillis());
            File logFile = new File(dir, baseName);
            for (int n = 1; !logFile.createNewFile(); n++) {
                logFile = new File(dir, baseName + "_" + n);
            }
            fileWriter = new FileWriter(logFile);
            fileWriter.write(JSON.toJSONString(log));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(fileWriter);
        }
    }

    /**
     * 遍历已知的tlog类型并重发已缓存的tlog
     */
    public static void checkFailureLog() {
        for (TLogType type : TLogGroup.getTLogGroup()) {
            checkFailureLog(type);
        }
    }

    /**
     * 检测已缓存的tlog日志并进行重发
     * @param type 日志类型
     */
    public static void checkFailureLog(TLogType type) {
        // Types that may not report are skipped before a task is queued. Whether caching is
        // enabled is checked later, inside the task.
        if (!type.canReport()) return;
        errorExecutor.execute(new CheckFailureLogTask(type));
    }

    private static void delete(File file) {
        try {
            file.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void delete(File[] files) {
        for (File file : files) {
            delete(file);
        }
    }

    private static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Joins the file's lines without separators and parses them as a CacheLog. A missing file or
     * bad JSON returns null instead of throwing.
     */
    private static CacheLog readLog(File file) {
        LineNumberReader lineReader = null;
        try {
            lineReader = new LineNumberReader(new FileReader(file));
            String line;
            StringBuilder builder = new StringBuilder();
            while ((line = lineReader.readLine()) != null) {
                builder.append(line);
            }
            return JSON.parseObject(builder.toString(), new TypeReference<CacheLog>() {});
        } catch (Exception e) {
            return null;
        } finally {
            close(lineReader);
        }
    }

    /**
     * When no log URL is configured or the file cannot be read, nothing is sent and the file stays
     * for a later check.
     */
    private static void post(final File f) {
        String url = DALREMEX.getInstance().getTlogUrl();
        if (TextUtils.isEmpty(url)) return;

        CacheLog log = readLog(f);
        if (log == null) return;
        String logJson = log.getLog();
        String urlQueries = log.getUrlQueries();
        // Merges the stored query with any query already on the URL. For example, an existing a=1
        // and a stored b=2 give a=1&b=2. With no existing query, the stored one is used as is.
        if (urlQueries != null) {
            HttpUrl httpUrl = HttpUrl.parse(url);
            HttpUrl.Builder builder = httpUrl.newBuilder();
            if (httpUrl.query() == null) {
                builder.encodedQuery(urlQueries);
            } else {
                builder.encodedQuery(httpUrl.query() + "&" + urlQueries);
            }
            url = builder.build().toString();
        }

        RetrofitClient.create(TlogApi.class)
                .post(log.getHeaders(), url, logJson)
                .subscribe(new Consumer<BaseSvrResult>() {
                    @Override
                    public void accept(BaseSvrResult objectBaseSvrResult) {
                        // Only a successful response removes the cached file.
                        delete(f);
                    }
                }, Functions.<Throwable>emptyConsumer());
    }

    private static class CheckFailureLogTask implements Runnable {
        private final TLogType type;


        CheckFailureLogTask(TLogType type) {
            this.type = type;
        }

        @Override
        public void run() {
            // Files of a type with caching disabled are left untouched.
            if (type == null || !type.isCacheEnabled()) return;

            File dir = new File(TLogUtil.getContext().getCacheDir(), this.type.cacheDir());
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File[] files = dir.listFiles();
            if (files == null || files.length == 0) return;

            // Sorting newest first by modification time makes both the posting loop and the
            // deletion loop below favour recent logs.
            Arrays.sort(files, new FileComparator());
            PGLog.d("cache " + files.length + " tlog under " + this.type.cacheDir());
            int limit = this.type.cacheCount();
            // postCount never exceeds limit, so no file is both posted and deleted in one run. For
            // example, with 25 files and a cache count of 20, the 10 newest are posted and indexes
            // 20 to 24, the 5 oldest, are deleted. With a cache count of 5, five are posted and
            // the other 20 are deleted.
            int postCount = Math.min(MAX_POST_COUNT, limit);
            for (int i = 0; i < files.length && i < postCount; i++) {
                post(files[i]);
            }

            for (int i = limit; i < files.length; i++) {
                delete(files[i]);
            }
            PGLog.d(String.format("delete over cached tlog (%s-%s)=%s", files.length, limit, files.length - limit));
        }
    }

    private static class FileComparator implements Comparator<File> {

        @Override
        public int compare(File o1, File o2) {
            long t1 = o1.lastModified();
            long t2 = o2.lastModified();

            // The arguments are swapped to give descending order, so the file with the larger
            // lastModified value, the newer one, sorts first.
            return Long.compare(t2, t1);
        }
    }
}
