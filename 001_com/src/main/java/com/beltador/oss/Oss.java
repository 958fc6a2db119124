/*
 * Uploads a file in two blocking HTTP steps. First an acquire call to the backend returns signed
 * form fields, a result URL and a target address. Then the file is posted as multipart to that
 * address, and the outcome is returned in an UploadResult. On Android, a path that does not start
 * with "/" is treated as a URI and copied into the app's external files directory before upload.
 * The callback form reports through onNext or onError and then onComplete, and uploadAsync runs
 * that form on the RxJava io scheduler.
 */
package com.beltador.oss;

import android.app.Application;
import android.content.Context;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.beltador.compat.concurrent.SDKExecutorSupplier;
import com.beltador.oss.arg.UploadArgs;
import com.beltador.oss.callback.OssCallback;
import com.beltador.oss.io.BigFileRequestBody;
import com.beltador.oss.ret.AcquireResult;
import com.beltador.oss.ret.UploadResult;
import com.beltador.oss.util.LogUtil;
import com.beltador.oss.util.NetworkModule;
import com.dalmeto.compat.tlog.TLogApi;
import com.dalmeto.compat.tlog.TLogCompat;
import com.dalmeto.sdk.bff.Result;

import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class Oss {
    public static final String TAG = "Oss";
    /**
     * True only when the VM reports the name "Dalvik". It gates both the reflective Application
     * lookup and the copy of non-absolute paths.
     */
    public static final boolean ANDROID_PLATFORM = "Dalvik".equals(System.getProperty("java.vm.name"));
    public static final MediaType FORM_DATA = MediaType.parse("multipart/form-data");
    private static Application app;

    static {
        // currentApplication is a static method, so the target passed to invoke is ignored. Any
        // failure is rethrown as a RuntimeException, which fails class initialisation and makes
        // Oss unusable. Off Android, app stays null.
        if (ANDROID_PLATFORM) {
            try {
                Class<?> ActivityThread = Class.forName("android.app.ActivityThread");
                Method currentThread = ActivityThread.getDeclaredMethod("currentApplication");
                app = (Application) currentThread.invoke(ActivityThread);
            } catch (Throwable e) {
                throw new RuntimeException(e);
            }
        }
    }

    private static Application getApplication() {
        return app;
    }


    /**
     * Two synchronous calls: acquire returns signed form params and a target address, then the
     * file is posted there as multipart. The acquire body is assumed non-null on a 2xx status.
     */
    public static UploadResult upload(UploadArgs args) throws IOException {
        UploadResult uploadResult = new UploadResult();
        Call<Result<AcquireResult>> acquireCall = NetworkModule.createBff(OssApi.class)
                .acquire(args.getNid(), args.getToken(), args.getChannelId(), args.getCategory(), args.getFileExtension(), args.getFileName(), api.deviceId2());

        Response<Result<AcquireResult>> acquireResponse = acquireCall.execute();
        // An HTTP-level failure of acquire is rewrapped from its own error body and raw response.
        // The caller then reads it through the same UploadResult.getResponse path as a failed
        // post.
        if (!acquireResponse.isSuccessful()) {
            return uploadResult.setResponse(Response.error(acquireResponse.errorBody(), acquireResponse.raw()));
        }
        Result<AcquireResult> result = acquireResponse.body();
        // RetryUploadCallback recognises the acquire request path and parses this JSON body back
        // into a Result. 404 is not one of its retry codes, so business errors are never retried.
        // peekBody copies the body so the error response still carries readable content.
        if (result.getError()) {
            //业务错误时把Result作为响应体包装成404错误响应返回给调用方
            okhttp3.Response rawResponse = acquireResponse.raw().newBuilder()
                    .body(ResponseBody.create(JSON.toJSONString(result), null))
                    .code(404)
                    .message("NOT FOUND")
                    .build();
            return uploadResult.setResponse(Response.error(rawResponse.peekBody(Integer.MAX_VALUE), rawResponse));
        }

        // args is changed in place. A retry that reuses the same args gets the copied absolute
        // path, which starts with "/", so the file is not copied again.
        if (ANDROID_PLATFORM && !args.getFilePath().startsWith("/")) {
            args.setFilePath(copyToExternalFilesDir(args.getFilePath()));
        }

        AcquireResult acquireResult = result.getData();
        Map<String, String> dataMap = acquireResult.getParams();
        uploadResult.setUrl(acquireResult.getUrl());
        // Taken from the raw params before conversion, so it is null when the acquire result has
        // no "Expires" key.
        uploadResult.setExpires(dataMap.get("Expires"));
        Map<String, RequestBody> params = toRequestBody(dataMap);

        File uploadFile = new File(args.getFilePath());
        RequestBody fileBody;

        // The threshold is 10 MiB. A 10,485,760-byte file takes BigFileRequestBody with progress
        // logging, while a file one byte smaller takes the plain body.
        boolean isBigFileBody = uploadFile.length() >= SIZE_10M;
        if (isBigFileBody) {
            fileBody = new BigFileRequestBody(uploadFile, FORM_DATA, (current, total) -> uploadProgress(current, total));
        } else {
            fileBody = RequestBody.create(uploadFile, FORM_DATA
            );
        }
        // The part's file name comes from the File on disk, not from args.getFileName(), which
        // only goes to acquire.
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", uploadFile.getName(), fileBody);

        // The acquire address is passed as the @Url argument, so an absolute address replaces the
        // client's base URL for this post.
        Call<String> putObjectCall = NetworkModule.create(OssApi.class)
                .putObject(
                        acquireResult.getAddress(),
                        params,
                        part
                );
        // A non-2xx status from the post is returned inside the result rather than thrown. Only
        // IOException and runtime errors propagate.
        return uploadResult.setResponse(putObjectCall.execute());
    }

    /**
     * 将content等uri形式的文件复制到应用外部私有目录，返回复制后文件的绝对路径用于上传。
     *
     * @param uriFormPath 需要复制的待上传文件
     * @return 复制到应用私有目录后的绝对路径
     * @throws IOException 代表复制失败.
     */
    private static String copyToExternalFilesDir(String uriFormPath) throws IOException {
        // The URI's last path segment becomes the file name, and FileOutputStream overwrites any
        // existing file of that name.
        Uri uri = Uri.parse(uriFormPath);
        Context context = getApplication();
        File storagePath = new File(context.getExternalFilesDir(null), uri.getLastPathSegment());
        LogUtil.formatLog("copying %s to %s", uriFormPath, storagePath);
        MessageDigest digest = null;
        try {
            // The MD5 digest only feeds a debug log line. If the algorithm is unavailable, digest
            // stays null and the copy goes ahead.
            digest = MessageDigest.getInstance("md5");
        } catch (NoSuchAlgorithmException e) {
            LogUtil.log(e);
        }
        InputStream inputStream = context.getContentResolver().openInputStream(uri);
        try {
            FileOutputStream outputStream = new FileOutputStream(storagePath);
            try {
                byte buff[] = new byte[8096];
                int len;
                // read returns -1 at end of stream, so the loop ends there.
                while ((len = inputStream.read(buff)) > 0) {
                    outputStream.write(buff, 0, len);
                    //计算md5用于调试辅助
                    if (LogUtil.debugLog && digest != null) {
                        digest.update(buff, 0, len);
                    }
                }
            } catch (Throwable e) {
                try {
                    outputStream.close();
                } catch (Throwable ignored) {
                }
                throw e;
            }
            outputStream.close();
        } catch (Throwable e) {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Throwable ignored) {
                }
            }
            throw e;
        }
        if (inputStream != null) {
            inputStream.close();
        }
        if (digest != null) {
            // Signum 1 keeps the digest non-negative, so the hex string has no minus sign.
            String md5sum = new BigInteger(1, digest.digest()).toString(16);//is the md5 sum

            LogUtil.formatLog("%s md5: %s", storagePath, md5sum);
        }
        LogUtil.formatLog("copy success", uriFormPath, storagePath);
        return storagePath.getAbsolutePath();
    }

    private static void uploadProgress(long current, long total) {
        LogUtil.formatLog("upload progress %s/%s, %.2f%%", LogUtil.formatSize(current), LogUtil.formatSize(total), current * 100d / total);
    }

    private static final int SIZE_10M = 10 * 1024 * 1024;
    /**
     * Supplies deviceId2 for every acquire call.
     */
    static TLogApi api = TLogCompat.getApi(SDKExecutorSupplier.getInstance().forBackgroundTasks());


    /**
     * onComplete always runs last, after either onNext or onError. An exception thrown by the
     * caller's own onNext is also caught and delivered to onError.
     */
    public static void upload(UploadArgs args, OssCallback<UploadResult> callback) {
        try {
            callback.onNext(upload(args));
        } catch (Exception e) {
            LogUtil.log(e);
            callback.onError(e);
        } finally {
            callback.onComplete();
        }
    }

    public static void uploadAsync(UploadArgs args, OssCallback<UploadResult> callback) {
        // Returns at once, and every callback method runs on an io scheduler thread.
        Schedulers.io().scheduleDirect(() -> upload(args, callback));
    }

    /**
     * 将普通Map里的键值转成独立Body键值对，值为null的项跳过
     */
    static Map<String, RequestBody> toRequestBody(Map<String, String> requestDataMap) {
        Map<String, RequestBody> requestBodyMap = new HashMap<>();
        for (Map.Entry<String, String> entry : requestDataMap.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            if (value == null) {
                continue;
            }
            RequestBody requestBody = RequestBody.create(FORM_DATA, String.valueOf(value));
            requestBodyMap.put(key, requestBody);
        }
        return requestBodyMap;
    }

    public static void setDebug(boolean debug) {
        LogUtil.setDebugLog(debug);
    }

    /**
     * Throwing here also blocks instantiation through reflection.
     */
    private Oss() {
        throw new AssertionError("no instance");
    }
}
