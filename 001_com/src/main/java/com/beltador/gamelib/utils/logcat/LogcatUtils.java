/*
 * Connects SDK log capture to a floating entry point and a feedback upload. init registers
 * FloatingLifecycle once and shows the floating window on the current top activity. writeLocalLog
 * points Logcat at SdkLogRecoder's shared writer and starts it when recording is enabled.
 * SdkLogWriter appends lines to a per-app, per-day file, rolls over when the day changes, trims
 * the file to its tail once it grows large, and deletes files idle for over 24 hours. uploadLog
 * sends today's file together with app and device fields as a multipart request.
 */
package com.beltador.gamelib.utils.logcat;

import android.app.Application;
import android.content.Context;

import com.alibaba.fastjson.util.IOUtils;
import com.beltador.eki_library.log.PGLog;
import com.beltador.eki_library.model.networkTool.RetrofitClient;
import com.beltador.eki_library.model.networkTool.SimpleRequestPoster;
import com.beltador.gamelib.BuildConfig;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.utils.PcActivityManager;
import com.beltador.gamelib.utils.ToastUtils;
import com.beltador.gamelib.utils.tlog.TLogUtil;
import com.beltador.log.LogWriter;
import com.beltador.log.Logcat;

import io.reactivex.functions.Consumer;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class LogcatUtils {

    /**
     * Checked inside the synchronized init, so registration happens once and later init calls do
     * nothing.
     */
    private volatile static Application.ActivityLifecycleCallbacks sCallbacks;


    public static synchronized void init(Context context) {
        if (sCallbacks == null) {
            FloatingLifecycle callbacks = new FloatingLifecycle();
            DALREMEX.getInstance().getApplication().registerActivityLifecycleCallbacks(callbacks);
            sCallbacks = callbacks;
            // Lifecycle callbacks fire only for later events, so the activity already on screen
            // gets its window here.
            LogcatFloatingWindow.autoShow(PcActivityManager.getTopActivity());
        }
    }

    public static synchronized void writeLocalLog(Context ctx) {
        if (!SdkLogRecoder.getEnabled()) {
            return;
        }
        Logcat.getGlobalConfig().setWriter(SdkLogRecoder.newSharedLogWriter());
        Logcat.setMaxBufferSize(500);
        Logcat.start();
    }

    /**
     * getParams and getLogPart run on the calling thread while the request is built. The listener
     * may be null. On success the text carries result.getData().getId().
     */
    public static void uploadLog(uploadListener listener) {
        SimpleRequestPoster.commit(RetrofitClient.create(LogUploadApi.class)
                        .upload("https://feedback-test.example/api/external/userFeedback/addUserFeedback",
                                getParams(),
                                getLogPart()),
                new Consumer<LogResult>() {
                    @Override
                    public void accept(LogResult result) throws Exception {
                        if (null != listener) {
                            listener.finish(result.isSuccess() ? "工单号:" + result.getData().getId() : "上传失败");
                        }
                        ToastUtils.dzCenterToast(DALREMEX.getInstance().getActivity(),
                                result.isSuccess() ? "已上传" : result.getMsg());
                    }
                });
    }

    /**
     * Wraps every value as a form part. A null value becomes "", so the key is still sent; the ram
     * and rom figures are divided by 1024.
     */
    private static Map<String, RequestBody> getParams() {
        Map<String, String> params = new HashMap<>();

        params.put("clientid", String.valueOf(DALREMEX.getInstance().getAppId()));
        params.put("event_id", String.valueOf(DALREMEX.getInstance().getEventId()));
        params.put("plat_name", DALREMEX.getInstance().getChannel());
        params.put("plat_version", DALREMEX.getInstance().getChannelVersion());
        params.put("platform_sdk_version", BuildConfig.SDK_VERSION);
        params.put("env_url", RetrofitClient.baseUrl());
        params.put("env", "release");
        params.put("device_id", TLogUtil.Device.deviceId());
        params.put("device_type", TLogUtil.Device.os());
        params.put("os_version", TLogUtil.Device.systemVersion());
        params.put("ram", String.valueOf(TLogUtil.Memory.totalMemFormat() / 1024));
        params.put("rom", String.valueOf(TLogUtil.Disk.diskSizeFormat() / 1024));
        params.put("unuse_rom", String.valueOf(TLogUtil.Disk.diskFreeSizeFormat() / 1024));

        Map<String, RequestBody> requestBodyMap = new HashMap<>();

        for (String key : params.keySet()) {
            requestBodyMap.put(key, RequestBody.create(params.get(key) == null ? "" : params.get(key),
                    MediaType.parse("multipart/form-data")));
        }
        return requestBodyMap;
    }

    /**
     * Looks only at today's file name, so files from earlier days are not sent. Returns null when
     * today's file does not exist.
     */
    private static MultipartBody.Part getLogPart() {
        File log = SdkLogWriter.logFile(DALREMEX.getInstance().getApplication());
        PGLog.d("" + log.getPath());
        if (log.exists()) {
            RequestBody body = RequestBody.create(log, MediaType.parse("multipart/form-data"));
            return MultipartBody.Part.createFormData("logFile", log.getName(), body);
        }
        return null;
    }

    public interface uploadListener {
        void finish(String message);
    }


    public static class SdkLogWriter implements LogWriter {
        /**
         * 20 MiB, which is 20,971,520 bytes; with the default factor of 0.75, trimming starts at
         * 15,728,640 bytes.
         */
        private static final int MAX_LOG_SIZE = 1024 * 1024 * 20;
        private final File logcatDir;
        private File log;
        private final float factor;

        public static File logFile(Context ctx) {
            return logFile(ctx.getDir("sdk_logcat", Context.MODE_PRIVATE));
        }

        /**
         * The name is rebuilt on every call, so crossing into a new day yields a new file; app id
         * 1001 gives Log_1001_ followed by the yyyyMMdd day.
         */
        private static File logFile(File logcatDir) {
            final String today = new SimpleDateFormat("yyyyMMdd", Locale.CHINA)
                    .format(new Date());
            int appId = DALREMEX.getInstance().getAppId();

            return new File(logcatDir, String.format("Log_%s_%s.log", appId, today));
        }


        public SdkLogWriter(Context ctx) {
            this(ctx, 0.75f);
        }

        public SdkLogWriter(Context ctx, float factor) {
            // The factor must lie strictly between 0 and 1; it scales both the trim threshold and
            // the size of the tail that is kept.
            if (factor >= 1f || factor <= 0f) {
                throw new IllegalArgumentException("factor must in (0, 1), current: " + factor);
            }

            this.factor = factor;
            this.logcatDir = ctx.getDir("sdk_logcat", Context.MODE_PRIVATE);
            this.log = logFile(this.logcatDir);
        }

        private volatile BufferedWriter writer;

        /**
         * Runs on every write: rollover check, file creation, trimming (which may close the
         * writer), then reuse or reopen in append mode. Old files are swept only when a writer is
         * newly opened. If opening fails it returns null and the message is dropped.
         */
        private synchronized Writer getOutput() {
            File current = logFile(this.logcatDir);
            if (!current.equals(this.log)) {
                this.close();
                this.log = current;
            }
            if (!this.log.exists()) {
                try {
                    this.log.createNewFile();
                } catch (IOException ignored) {
                }
            }
            this.truncFile();
            if (this.writer != null) {
                return this.writer;
            }

            try {
                this.writer = new BufferedWriter(new FileWriter(this.log, true));
            } catch (IOException e) {
                e.printStackTrace();
            }

            File[] logs = this.logcatDir.listFiles();

            for (int i = 0; logs != null && i < logs.length; i++) {
                File log = logs[i];
                if (!log.isDirectory()) {
                    // Goes by lastModified, so any regular file in the directory idle for over 24
                    // hours is deleted, while the current, recently written file survives.
                    if (System.currentTimeMillis() - log.lastModified() > TimeUnit.HOURS.toMillis(24)) {
                        log.delete();
                    }
                }
            }

            return this.writer;
        }

        /**
         * With the default factor, a 16,000,000-byte file and enough free memory, avail is
         * 7,864,320: the code skips 8,135,680 bytes, reads the rest, and rewrites it from the
         * start. The writer is closed first, so the next getOutput reopens it to append after the
         * kept tail.
         */
        private void truncFile() {
            if (this.log.length() < (float) MAX_LOG_SIZE * factor) {
                return;
            }

            // keep only the tail of the file
            int avail = (int) Math.min(Runtime.getRuntime().freeMemory() / 2,
                    (int) ((float) MAX_LOG_SIZE * factor * 0.5));
            RandomAccessFile input = null;
            this.close();

            try {
                input = new RandomAccessFile(this.log, "rw");
                long skip = input.length() - avail;
                if (skip >= 0) {
                    input.seek(skip);
                    byte[] buffer = new byte[avail];
                    int bytes = input.read(buffer);
                    if (bytes < 0) {
                        return;
                    }

                    // setLength(0) also moves the file pointer back to 0, so the write lands at
                    // the start; only the bytes actually read are written.
                    input.setLength(0L);
                    input.write(buffer, 0, bytes);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                IOUtils.close(input);
            }
        }

        /**
         * Appends the message plus a newline through the buffer and flushes it to disk.
         */
        public void write(String msg) {
            Writer output = this.getOutput();

            if (output != null) {
                try {
                    output.write(msg);
                    output.write("\n");
                    output.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Clears the writer even if closing throws, so the next getOutput opens a new one.
         */
        public void close() {
            try {
                IOUtils.close(this.writer);
            } finally {
                this.writer = null;
            }
        }
    }

}
