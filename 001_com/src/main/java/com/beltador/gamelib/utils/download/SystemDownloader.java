/*
 * Wraps Android's DownloadManager as a Downloader. download enqueues one request per Download,
 * saves the cpId-to-downloadId link through DownloadDao, and then reads that request's row back
 * into a DownloadResult. The query overloads go the other way: they look up the stored
 * DownloadInfo by cpId or by downloadId, then ask DownloadManager for the live row.
 * combineFieldsWithCursor is the shared step that turns a cursor row into a result, mapping
 * DownloadManager statuses onto 0 to 4 and reporting a missing row as NoRecordException. The
 * download and query streams fold failures into results with ret -1 and status 4 instead of
 * signalling onError.
 */
package com.beltador.gamelib.utils.download;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.beltador.gamelib.exception.ParametersException;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.HashMap;
import java.util.List;

@Deprecated
public class SystemDownloader extends Downloader {

    private static final String DOWNLOAD_DIR = null;
    /**
     * Volatile so that the double-checked locking in getInstance never hands out a partly
     * constructed instance.
     */
    private static volatile SystemDownloader downloader;
    private final Context context;
    private final DownloadManager manager;
    private final DownloadDao downloadDao;
    /**
     * Sentinel that notNull puts in place of a missing DAO row; readers compare it by identity,
     * skip the DownloadManager query, and so end in NoRecordException.
     */
    private static final DownloadInfo NOT_FOUND = new DownloadInfo();

    // DownloadManager status -> DownloadResult status
    private static final HashMap<Integer, Integer> STATUS_MAP = new HashMap<>();

    static {
        // Result statuses are 0 pending, 1 paused, 2 running, 3 successful, 4 failed. Every error
        // result built in this class uses 4, and an unmapped status falls back to 0.
        STATUS_MAP.put(DownloadManager.STATUS_PENDING, 0);
        STATUS_MAP.put(DownloadManager.STATUS_PAUSED, 1);
        STATUS_MAP.put(DownloadManager.STATUS_RUNNING, 2);
        STATUS_MAP.put(DownloadManager.STATUS_SUCCESSFUL, 3);
        STATUS_MAP.put(DownloadManager.STATUS_FAILED, 4);
    }


    /**
     * Only the first caller's context is used to build the instance, which lives for the whole
     * process; contexts passed on later calls are ignored.
     */
    public static SystemDownloader getInstance(Context context) {
        if (downloader == null) {
            synchronized (SystemDownloader.class) {
                if (downloader == null) {
                    downloader = new SystemDownloader(context.getApplicationContext());
                }
            }
        }
        return downloader;
    }

    private SystemDownloader(Context context) {
        this.context = context.getApplicationContext();
        this.manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        this.downloadDao = AppDatabase.getInstance(context).downloadDao();
    }

    @Override
    protected void check(Runnable success) {
        // No precondition is checked here; the callback runs at once on the calling thread.
        success.run();
    }

    @Override
    protected Flowable<DownloadResult> download(final Download download) {
        return Flowable.<DownloadResult>create(new FlowableOnSubscribe<DownloadResult>() {
            @Override
            public void subscribe(FlowableEmitter<DownloadResult> emitter) {
                try {
                    emitter.onNext(resultOnDownload(download));
                    emitter.onComplete();
                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        }, BackpressureStrategy.BUFFER).onErrorReturn(ERROR_DownloadResult);
    }

    @Override
    protected Flowable<? extends List<? extends DownloadResult>> download(final Download[] download) {
        return Flowable.fromArray(download)
                .map(new Function<Download, DownloadResult>() {
                    @Override
                    public DownloadResult apply(Download download) throws Exception {
                        try {
                            return resultOnDownload(download);
                        } catch (Exception e) {
                            return ERROR_DownloadResult.apply(e);
                        }
                    }
                })
                .toList()
                .toFlowable();
    }

    @Override
    protected Flowable<? extends List<? extends DownloadResult>> delete(String[] id) {
        return null;
    }

    @Override
    protected Flowable<DownloadResult> query(final String id) {
        return Flowable.<DownloadInfo>create(new FlowableOnSubscribe<DownloadInfo>() {
            @Override
            public void subscribe(FlowableEmitter<DownloadInfo> emitter) {
                if (TextUtils.isEmpty(id)) {
                    emitter.onError(new ParametersException("id must not null"));
                } else {
                    emitter.onNext(notNull(downloadDao.getByCpId(id)));
                    emitter.onComplete();
                }
            }
        }, BackpressureStrategy.BUFFER)
                .map(new ToDownloadResult(manager, "not found by id:" + id))
                .map(new Function<DownloadResult, DownloadResult>() {
                    @Override
                    public DownloadResult apply(DownloadResult downloadResult) throws Exception {
                        downloadResult.setCpId(id);
                        return downloadResult;
                    }
                })
                .onErrorReturn(ERROR_DownloadResult);
    }

    @Override
    protected Flowable<? extends List<? extends DownloadResult>> query(final String[] id) {
        return Flowable.fromArray(id)
                .map(new Function<String, DownloadResult>() {
                    @Override
                    public DownloadResult apply(String cpId) {
                        DownloadResult res = new DownloadResult();
                        res.setCpId(cpId);
                        try {
                            DownloadInfo info = downloadDao.getByCpId(cpId);
                            // Checks for null as well as NOT_FOUND because getByCpId is called
                            // directly here rather than through notNull.
                            Cursor cursor = info != null && info != NOT_FOUND ? query(manager, info.downloadId) : null;
                            try {
                                combineFieldsWithCursor(res, cursor);
                            } finally {
                                if (cursor != null) {
                                    cursor.close();
                                }
                            }
                        } catch (NoRecordException e) {
                            res.setRet(-1);
                            res.setStatus(4);
                            res.setMessage("not found by id:" + cpId);
                        } catch (Exception e) {
                            res.setRet(-1);
                            res.setStatus(4);
                            res.setMessage(e.getMessage());
                        }
                        return res;
                    }
                })
                .toList()
                .toFlowable();
    }

    @Override
    protected Flowable<? extends List<? extends DownloadResult>> pause(String[] id) {
        return null;
    }

    /**
     * Does not override cpId: it comes from the stored record, and stays unset when no record
     * matches and the "not found by download_id" message is used.
     */
    public Flowable<DownloadResult> query(final long downloadId) {
        return Flowable.<DownloadInfo>create(new FlowableOnSubscribe<DownloadInfo>() {
            @Override
            public void subscribe(FlowableEmitter<DownloadInfo> emitter) {
                emitter.onNext(notNull(downloadDao.getByDownloadId(downloadId)));
                emitter.onComplete();
            }
        }, BackpressureStrategy.BUFFER)
                .map(new ToDownloadResult(manager, "not found by download_id:" + downloadId))
                .onErrorReturn(ERROR_DownloadResult);
    }

    /**
     * Validates in this order: null, url, dest, id, throwing ParametersException at the first
     * failure. It then enqueues, stores the mapping and reads the row back. A row missing right
     * after enqueue becomes an error result rather than an exception.
     */
    private DownloadResult resultOnDownload(Download download) throws ParametersException {
        DownloadResult result = new DownloadResult();
        if (download == null) {
            throw new ParametersException("download params must not null");
        }

        String url = download.getUrl();

        String dest = download.getDest();

        String id = download.getId();

        if (TextUtils.isEmpty(url)) {
            throw new ParametersException("url must not null");
        }

        if (TextUtils.isEmpty(dest)) {
            throw new ParametersException("dest must not null");
        }

        if (TextUtils.isEmpty(id)) {
            throw new ParametersException("id must not null");
        }
        // Allows Wi-Fi only, unless enableMobileNetwork is true; in that case the mobile and Wi-Fi
        // flags are ORed together.
        int allowedNetworkTypes = download.enableMobileNetwork() ? DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI : DownloadManager.Request.NETWORK_WIFI;
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url))
                .setAllowedNetworkTypes(allowedNetworkTypes)
                .setDestinationInExternalFilesDir(context, DOWNLOAD_DIR, dest);
        long downloadId = manager.enqueue(request);
        DownloadInfo info = new DownloadInfo();
        info.cpId = id;
        info.downloadId = downloadId;
        info.url = url;
        info.dest = dest;
        // Saved after enqueue so the record holds the id that DownloadManager assigned; both query
        // paths depend on this record.
        downloadDao.insertOrReplace(info);
        Cursor cursor = query(manager, downloadId);
        try {
            combineFieldsWithCursor(result, cursor);
        } catch (NoRecordException e) {
            result.setRet(-1);
            result.setStatus(4);
            result.setMessage("not found by id:" + id);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        result.setCpId(id);
        return result;
    }


    /**
     * Returns null when the column is absent, so name and url can end up null.
     */
    private static String getString(Cursor cursor, String columnName) {
        int i = cursor.getColumnIndex(columnName);
        if (i >= 0) {
            return cursor.getString(i);
        }

        return null;
    }

    /**
     * Returns 0 when the column is absent or the read fails. A status read as 0 finds no map entry
     * and falls back to 0.
     */
    private static long getLong(Cursor cursor, String columnName) {
        int i = cursor.getColumnIndex(columnName);
        if (i < 0) {
            return 0;
        }
        try {
            return cursor.getLong(i);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Filtered by a single id, so the cursor holds at most one row.
     */
    private static Cursor query(DownloadManager manager, long downloadId) {
        return manager.query(new DownloadManager.Query().setFilterById(downloadId));
    }

    private static DownloadInfo notNull(DownloadInfo info) {
        return info == null ? NOT_FOUND : info;
    }

    public static void combineFieldsWithCursor(DownloadResult res, Cursor cursor) throws NoRecordException {
        // Because && binds tighter than ||, moveToNext runs only on a cursor still before its
        // first row. A null, empty or exhausted cursor throws.
        if (cursor == null || cursor.isBeforeFirst() && !cursor.moveToNext() || cursor.isAfterLast()) {
            throw new NoRecordException("record no found");
        }

        res.setDownloadedSize(getLong(cursor, DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
        res.setFileSize(getLong(cursor, DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
        res.updateProgress();
        res.setName(getString(cursor, DownloadManager.COLUMN_TITLE));
        res.setUrl(getString(cursor, DownloadManager.COLUMN_URI));
        String localUri = getString(cursor, DownloadManager.COLUMN_LOCAL_URI);

        // An empty or absent local URI leaves localUri null and sets path to "".
        Uri uri = TextUtils.isEmpty(localUri) ? null : Uri.parse(localUri);
        res.setLocalUri(uri);
        res.setPath(uri == null ? "" : uri.getPath());
        int status = (int) getLong(cursor, DownloadManager.COLUMN_STATUS);
        Integer value = STATUS_MAP.get(status);
        if (value == null)
            value = 0;

        // For a failure, the message is the numeric COLUMN_REASON as text; for example, a reason
        // of 404 gives "404".
        if (value == 4) {
            int idx = cursor.getColumnIndex(DownloadManager.COLUMN_REASON);
            String error = idx >= 0 ? String.valueOf(cursor.getLong(idx)) : null;
            res.setMessage(error == null ? "unknown error" : error);
        }

        // A download reported successful whose file is no longer on disk is reported as failed,
        // with "download file not found".
        if (value == 3 && !downloadedFileExists(uri)) {
            value = 4;
            res.setMessage("download file not found");
        }
        res.setStatus(value);
    }

    private static boolean downloadedFileExists(Uri uri) {
        // Returns false for a null uri or a null path before any file check is made.
        return uri != null && uri.getPath() != null &&
                (new File(uri.getPath())).exists();
    }


    /**
     * Mapper for the single-item queries. The caller builds errMsg so that each lookup reports its
     * own key.
     */
    private static class ToDownloadResult implements Function<DownloadInfo, DownloadResult> {

        DownloadManager manager;
        String errMsg;

        public ToDownloadResult(DownloadManager manager, String errMsg) {
            this.manager = manager;
            this.errMsg = errMsg;
        }

        @Override
        public DownloadResult apply(DownloadInfo downloadInfo) {
            DownloadResult result = new DownloadResult();
            Cursor cursor = null;
            // For NOT_FOUND or null no query runs; the cursor stays null, combine throws, and
            // errMsg fills both msg and message.
            if (downloadInfo != null && downloadInfo != NOT_FOUND) {
                result.setCpId(downloadInfo.cpId);
                cursor = query(manager, downloadInfo.downloadId);
            }
            try {
                combineFieldsWithCursor(result, cursor);
            } catch (NoRecordException e) {
                result.setRet(-1);
                result.setMsg(errMsg);
                result.setStatus(4);
                result.setMessage(errMsg);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return result;
        }
    }

    /**
     * Fallback for onErrorReturn and for batch failures. It prints the stack trace and returns ret
     * -1, status 4 and the exception's message, which may be null.
     */
    private static final Function<Throwable, DownloadResult> ERROR_DownloadResult = new Function<Throwable, DownloadResult>() {
        @Override
        public DownloadResult apply(final Throwable throwable) {
            throwable.printStackTrace();
            DownloadResult result = new DownloadResult();
            result.setRet(-1);
            result.setStatus(4);
            result.setMessage(throwable.getMessage());
            return result;

        }
    };


    /**
     * Checked signal that the cursor had no row. Every caller of combineFieldsWithCursor in this
     * class catches it to build a not-found result.
     */
    public static class NoRecordException extends Exception {
        public NoRecordException(String msg) {
            super(msg);
        }
    }
}
