/*
 * Uploads the current day's SDK log for a logged-in user: start passes a chain of early-return
 * gates, then on a new thread asks for temporary storage details and records a feedback entry that
 * lists the returned URL. Once that chain ends, doFinally posts a copy of the log as multipart
 * form data to the returned address. The storage result sits in a static field that the flatMap
 * step writes and doFinally reads, and a static timestamp throttles calls.
 */
package com.dalmeto.feedbackv2;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.beltador.compat.DALREMEXCompat;
import com.beltador.compat.SdkVersion;
import com.beltador.eki_library.log.PGLog;
import com.beltador.eki_library.model.networkTool.SimpleRequestPoster;
import com.beltador.gamelib.Plugin.PCUser;
import com.beltador.gamelib.model.bean.ServerConfig;
import com.dalmeto.sdk.bff.Result;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class UploadLogFile {
    private static final String TAG = UploadLogFile.class.getSimpleName();
    /**
     * Wall-clock millis of the last call that got past the throttle; starting at 0 lets the first
     * call through.
     */
    private static long lastStartTimestamp;
    /**
     * Reset to null on each accepted call, so a failed storage request leaves nothing to upload.
     */
    private static StorageResult mLogResult = new StorageResult();


    public static void start(Context context, String deviceId, String oaid, String androidId, String gaid) {

        // This check and the next two log a reason and return without any request.
        if(PCUser.getInstance().getAuth() == null) {
            PGLog.d(TAG + " return because not login");
            return;
        }

        if (SdkVersion.lt("2.1.7")) {
            PGLog.d(TAG + " return because version is too low");
            return;
        }

        ServerConfig config = DALREMEXCompat.getServerConfig();
        // Only a createLogFile value of exactly 1 enables the upload.
        if (config.getCreateLogFile() != 1) {
            PGLog.d(TAG + " return because switch is not open");
            return;
        }

        // Eight-digit day stamp, used both to match today's log and to name the copy.
        String dateStr = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());

        File srcLogFile = null;
        File logDir = context.getDir("sdk_logcat", Context.MODE_PRIVATE);
        if (null != logDir && logDir.isDirectory()) {
            File[] files = logDir.listFiles();
            if (files != null) {
                for (File file : files) {
                    String fileName = file.getName();
                    // Takes the first name that starts with Log_ and ends in the stamp plus .log;
                    // listFiles gives no set order, so with several matches the pick is not fixed.
                    if (fileName.startsWith("Log_") && fileName.endsWith(dateStr + ".log")) {
                        srcLogFile = file;
                        break;
                    }
                }
            }
        }
        if (srcLogFile == null || !srcLogFile.exists()) {
            PGLog.d(TAG + " return because srcLogFile does not exists");
            return;
        }

        // The copy is what gets uploaded, and its name ends in _bak.log, so the search above never
        // picks it; it is made before the throttle check, so a throttled call still rewrites it.
        final File logCopyFile = new File(logDir, String.format("Log_%s_bak.log", dateStr));
        if (FileUtil.copyFile(srcLogFile, logCopyFile) && logCopyFile.exists()) {
        } else {
            PGLog.d(TAG + " return because logCopyFile error");
            return;
        }

        long currentTimeMills = System.currentTimeMillis();
        // Example: a call 3000 ms after the last accepted one returns here; one 5000 ms or more
        // later goes on.
        if (currentTimeMills - lastStartTimestamp < 5000) {
            PGLog.d(TAG + " return because time limit");
            return;
        }
        lastStartTimestamp = currentTimeMills;
        mLogResult = null;

        // Sent as the feedback content in place of user text.
        String deviceInfoStr = "deviceId=" + deviceId + " oaid=" + oaid + " androidId=" + androidId + " gaid=" + gaid;

        NetworkModule.createBff(UploadApi.class)
                .getTempStorage(PCUser.getInstance().getNid(), PCUser.getInstance().getToken(), "SDKLog",
                        "log", getExtension(logCopyFile.getPath()), deviceId)
                .flatMap(new Function<Result<StorageResult>, Flowable<Result<String>>>() {
                    @Override
                    public Flowable<Result<String>> apply(Result<StorageResult> result) throws Exception {
                        // Saved before the feedback call so doFinally can upload even if that call
                        // fails.
                        mLogResult = result.getData();
                        List<String> urlItemList = new ArrayList<>();
                        // The log field is a one-element JSON array holding the storage URL.
                        urlItemList.add(mLogResult.getUrl());
                        return NetworkModule.createBff(UploadApi.class)
                                .uploadFeedback(PCUser.getInstance().getNid(), PCUser.getInstance().getToken(), deviceInfoStr,
                                JSON.toJSONString(urlItemList));
                    }
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        // doFinally runs after completion, error or cancellation: if
                        // getTempStorage failed mLogResult is still null and nothing is uploaded,
                        // but if only uploadFeedback failed the file is still sent.
                        if (null == mLogResult) {
                            return;
                        }
                        if (null == mLogResult.getParams() || mLogResult.getParams().isEmpty()) {
                            return;
                        }
                        // Uses the plain Retrofit client against the full address from the storage
                        // result, with the params as text parts and the copy as the file part.
                        Flowable flowable = NetworkModule.create(UploadApi.class)
                                .uploadFile(mLogResult.getAddress(), generateRequestBody(mLogResult.getParams()), prepareFilePart("file", logCopyFile.getPath()));
                        SimpleRequestPoster.commit(flowable, new Consumer<Object>() {
                            @Override
                            public void accept(Object result) throws Exception {
                                PGLog.d(TAG + " uploadFile end");
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                throwable.printStackTrace();
                            }
                        });
                    }
                })
                .subscribe(new Consumer<Result<String>>() {
                    @Override
                    public void accept(Result<String> baseSvrResult) throws Exception {
                        PGLog.d(TAG + " success");

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();

                    }
                });
    }

    /**
     * Returns the text after the last dot, e.g. Log_X_bak.log gives log; a name without a dot
     * gives the whole name, since -1 + 1 is 0.
     */
    private static String getExtension(String filePath) {
        File file = new File(filePath);
        if (file.exists()) {

            String fileName = file.getName();
            String extension = fileName.substring(fileName.lastIndexOf(".") + 1);
            return extension;
        }

        return "log";
    }

    /**
     * Generate a request body map from a request data map.
     *
     * @param requestDataMap the request data map.
     * @return the request body map.
     **/
    private static Map<String, RequestBody> generateRequestBody(Map<String, String> requestDataMap) {
        Map<String, RequestBody> requestBodyMap = new HashMap<>();
        for (String key : requestDataMap.keySet()) {
            // A null value becomes an empty part rather than being skipped, so every key is sent.
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), requestDataMap.get(key) == null ? "" : requestDataMap.get(key));
            requestBodyMap.put(key, requestBody);
        }
        return requestBodyMap;
    }

    /**
     * Prepare a file part for uploading file in the same post.
     *
     * @param partName the part name need to identify the file.
     * @param fileUri  the file path.
     * @return the multipart body part for uploading file in the same post.
     **/
    private static MultipartBody.Part prepareFilePart(String partName, String fileUri) {
        File file = new File(fileUri);
        if (file != null && file.exists()) {
            RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            return MultipartBody.Part.createFormData(partName, file.getName(), requestFile);
        }
        // Returns null when the file no longer exists.
        return null;
    }
}
