/*
 * Holds the single queue that tlog reports pass through. enqueue first fills any missing builder
 * defaults and gives an optional listener the chance to drop the report. It then runs a
 * ReportRunnable on the builder's executor, which builds the text, sends it through the report
 * policy, calls the callback and, on failure, caches the text. The Simple* and Retrofit* nested
 * classes are the defaults that checkBuilder installs or that callers may pass.
 */
package com.beltador.gamelib.utils.tlog;

import com.beltador.eki_library.log.PGLog;
import com.beltador.eki_library.model.networkTool.RetrofitClient;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.function.Converter;
import com.beltador.gamelib.model.api.TlogApi;
import com.beltador.gamelib.model.bean.Result;
import com.beltador.gamelib.utils.Results;
import com.beltador.gamelib.utils.tlog.api.IReportQueue;
import com.beltador.gamelib.utils.tlog.api.ITLogGenerator;
import com.beltador.gamelib.utils.tlog.cache.CacheLog;
import com.beltador.gamelib.utils.tlog.cache.TLogGroup;
import com.beltador.gamelib.utils.tlog.cache.TLogType;
import com.beltador.gamelib.utils.tlog.helper.LogTestHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Sends each report as its '|' text (getLog(), or the builder's tlogGenerator), passed through the
 * builder's logConverter. A failed report with cache set is written to its type's cache directory;
 * a success resends the cached ones.
 */
public class TLogReportQueue implements IReportQueue {
    /**
     * At most one worker, so reports go out in submission order.
     */
    public static final Executor defaultExecutor =
            new ThreadPoolExecutor(0, 1, 1, TimeUnit.MINUTES, new LinkedBlockingQueue<Runnable>(), new TLogThreadFactory("TLogReportQueue"));

    /**
     * Created eagerly; the private constructor keeps it the only instance.
     */
    private static final TLogReportQueue INSTANCE = new TLogReportQueue();

    /**
     * Volatile because it can be set from any thread while enqueue reads it without a lock.
     */
    private volatile EnqueueListener enqueueListener;

    private TLogReportQueue() {
    }

    public static TLogReportQueue getInstance() {
        return INSTANCE;
    }

    public void setEnqueueListener(EnqueueListener enqueueListener) {
        this.enqueueListener = enqueueListener;
    }

    /**
     * Sends the reports that wait in the failure caches.
     */
    public void startReportQueue() {
        // This is the same resend that runs after every successful report.
        TLogReport.checkCachedLog();
    }

    /**
     * The listener sees each report before it is queued, with whether a failure will be cached; false drops it.
     */
    @Override
    public void enqueue(TLogReport report) {
        TLogReport.Builder builder = report.builder;
        // Defaults are filled before the listener runs, so needCache already includes the caching
        // forced by HIGH importance.
        checkBuilder(builder);
        // Copied to a local variable, so a concurrent setEnqueueListener(null) can't clear it
        // between the check and the call.
        EnqueueListener listener = enqueueListener;
        if (listener != null && !listener.onDispatchEnqueue(builder.needCache, report)) {
            return;
        }
        // With the default executor, reports run one at a time on a single thread.
        builder.executor.execute(new ReportRunnable(report));
    }

    /**
     * Holds the class lock, so concurrent enqueues fill builder defaults one at a time.
     */
    private static synchronized void checkBuilder(TLogReport.Builder builder) {
        if (builder.executor == null) {
            builder.executor = defaultExecutor;
        }
        if (builder.reportPolicy == null) {
            builder.reportPolicy = new RetrofitReportPolicy();
        }
        if (builder.reportCallback == null) {
            builder.reportCallback = new SimpleReportCallback();
        }
        // HIGH replaces any type the caller chose and forces caching; NORMAL leaves type and cache
        // as the caller set them.
        if (builder.importance == Importance.HIGH) {
            builder.type = TLogGroup.HighImportance;
            builder.cache(true);
        }
    }

    public interface EnqueueListener {
        boolean onDispatchEnqueue(boolean isEnqueueToCache, TLogReport report);
    }

    private static class ReportRunnable implements Runnable {
        private final TLogReport report;

        ReportRunnable(TLogReport report) {
            this.report = report;
        }

        @Override
        public void run() {
            // This outer catch also covers the callback and cache steps, which run outside
            // doReport's own try.
            try {
                doReport();
            } catch (Throwable throwable) {
                PGLog.d(throwable.getMessage(), throwable);
            }
        }

        private void doReport() {
            final TLogReport.Builder builder = report.builder;
            final HashMap<String, String> header = builder.header;
            String logText = null;
            Result result = null;
            boolean fail = false;
            Throwable t = null;
            try {
                // A set tlogGenerator takes the place of getLog.
                logText = builder.tlogGenerator != null ? builder.tlogGenerator.create(report) : report.getLog();
                Converter<String, String> converter = builder.logConverter;
                if (converter != null) {
                    // The before and after hooks surround only the conversion, not the send.
                    converter.beforeTLog(report);
                    logText = converter.apply(logText);
                    converter.afterTLog(report);
                }
                // The test helper receives the text after conversion, exactly as it will be sent.
                LogTestHelper.sendTestLogJson(header, logText);
                result = builder.reportPolicy.doReport(header, logText);
                fail = Results.isError(result);
                // Cached logs are resent only after a success, so the caches drain once the server
                // answers again.
                if (Results.isSuccess(result)) {
                    TLogReport.checkCachedLog();
                }
            } catch (Throwable throwable) {
                PGLog.w(throwable);
                t = throwable;
                // An exception counts as failure and leaves result null.
                fail = true;
            }
            TLogReport.ReportCallback callback = builder.reportCallback;
            if (callback != null) {
                // The callback gets the result and a null throwable when the server answered, or a
                // null result and the throwable when something threw.
                callback.onResponse(result, t);
            }
            // If the generator threw, logText is still null, so nothing can be cached and the
            // report is lost.
            if (builder.needCache && fail && logText != null) {
                TLogType type = builder.type;
                // The type's router and the request headers are stored with the text, so a later
                // resend can rebuild the same request.
                CacheLog cacheLog = new CacheLog(type.router(), logText);
                cacheLog.setHeaders(header);
                TLogReport.cache(type, cacheLog);
            }
        }
    }

    /**
     * Passes the log text on unchanged.
     */
    public static class SimpleLogConverter<T> implements Converter<String, String> {
        @Override
        public String apply(String s) {
            return s;
        }
    }

    /**
     * Posts the text, as form field "tlog", to DALREMEX's tlog URL and waits for the answer.
     */
    public static class RetrofitReportPolicy implements TLogReport.ReportPolicy {
        @Override
        public Result doReport(Map<String, String> headers, String logText) {
            // blockingFirst holds the worker thread until the answer arrives; a failed call
            // rethrows here and so reaches doReport's catch, which caches the report.
            return RetrofitClient.create(TlogApi.class)
                    .post(headers, DALREMEX.getInstance().getTlogUrl(), logText)
                    .blockingFirst();
        }
    }

    public static class SimpleReportCallback implements TLogReport.ReportCallback {
        @Override
        public void onResponse(Result result, Throwable throwable) {
            // Prints the result as JSON when there is one; otherwise prints the throwable, which
            // may be "null".
            PGLog.d("tlog report: " + (result != null ? Results.toJson(result) : String.valueOf(throwable)));
        }
    }

    /**
     * The report's own '|' text.
     */
    public static class SimpleTlogGenerator implements ITLogGenerator {
        @Override
        public String create(TLogReport report) {
            return report.getLog();
        }
    }
}
