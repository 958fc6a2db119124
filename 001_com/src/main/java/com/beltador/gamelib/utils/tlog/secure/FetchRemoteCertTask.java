/*
 * Downloads an OAID certificate from the server into the app's files directory and serves it as a
 * CertReader. run marks a download as in progress and starts an asynchronous request that carries
 * the MD5 of the local certificate. The reply is written to disk only when it succeeds with a
 * different checksum and a non-empty certificate. read blocks on the shared isDownloading flag,
 * which the request's error and completion callbacks clear, and then reads whatever file is on
 * disk.
 */
package com.beltador.gamelib.utils.tlog.secure;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.beltador.eki_library.model.networkTool.RetrofitClient;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.model.bean.BaseSvrResult;
import com.beltador.gamelib.utils.AppUtil;
import com.beltador.gamelib.utils.EncryptUtils;
import com.beltador.gamelib.utils.FileUtil;
import com.beltador.gamelib.utils.Results;
import com.dalmeto.oaid.CertReader;
import com.dalmeto.oaid.Oaid;
import com.dalmeto.oaid.OaidLog;
import com.dalmeto.oaid.cert.FileCertReader;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 获取远端oaid证书任务
 */
public class FetchRemoteCertTask implements Runnable, CertReader {
    /**
     * Fixed file, latest.cert.pem under getFilesDir; downloadCert writes it and read reads it.
     */
    private final String certPathname;
    /**
     * Set by run before the request, and cleared only when the request errors or completes or when
     * downloadCert throws, so read waits out that span.
     */
    private final AtomicBoolean isDownloading = new AtomicBoolean();

    public FetchRemoteCertTask(Context context) {
        certPathname = new File(context.getFilesDir(), "latest.cert.pem").getAbsolutePath();
    }

    @Override
    public void run() {
        try {
            // Set before subscribing, because the request runs on an io thread and run returns
            // before the reply arrives.
            isDownloading.set(true);
            this.downloadCert();
        } catch (Exception ignore) {
            isDownloading.set(false);
        }
    }

    /**
     * 下载远端证书到本地
     */
    @SuppressLint("CheckResult")
    public void downloadCert() {
        // Stays null if the file is missing or unreadable, and Retrofit then leaves the checksum
        // query parameter out.
        String localChecksum = null;
        try {
            localChecksum = EncryptUtils.md5(FileUtil.readUtf(certPathname));
            OaidLog.i(String.format("local checksum=%s", localChecksum));
        } catch (Exception ex) {
            OaidLog.d(ex.getMessage());
        }

        final String finalLocalChecksum = localChecksum;

        RetrofitClient.create(OaidCert.class)
                .fetchCert(DALREMEX.getInstance().getAppId(), AppUtil.getPackageName(), localChecksum, Oaid.getVersion())
                .subscribeOn(Schedulers.io())
                .subscribe(
                        result -> {

                            String certificate = null;
                            // Example: when the local MD5 equals the server checksum, nothing is
                            // written. When the local checksum is null and the server sends a
                            // non-empty one, they differ, so the certificate is saved.
                            boolean is_need_dispatch = Results.isSuccess(result)
                                    && !Objects.equals(result.checksum, finalLocalChecksum)
                                    && !TextUtils.isEmpty(result.certificate);
                            if (is_need_dispatch) {
                                OaidLog.i(String.format("dispatched local checksum=%s, server checksum=%s", finalLocalChecksum, result.checksum));
                                certificate = result.certificate;
                            }
                            if (TextUtils.isEmpty(certificate) || !is_need_dispatch) {
                                OaidLog.i("fetch certificate/oaid/get finished");
                            } else {
                                try {
                                    // A write failure is only logged; the completion callback
                                    // still clears the flag afterwards.
                                    FileUtil.writeUtf(certPathname, certificate);
                                    OaidLog.i("save cert success");
                                } catch (Exception ex) {
                                    OaidLog.d("save cert error!", ex);
                                }
                            }
                        },
                        ex -> {
                            OaidLog.d("save cert error!", ex);
                            isDownloading.set(false);
                        },
                        () -> {
                            isDownloading.set(false);
                        }
                );
    }


    @Override
    public String read(Context context) {
        // 等待下载文件完成: 忙等
        while (isDownloading.get()) ;
        return new FileCertReader(certPathname).read(context);
    }

    /**
     * 证书接口服务
     */
    public interface OaidCert {
        /**
         * Called with the app id, the package name, the local checksum and the OAID library
         * version as query parameters.
         */
        @GET("/v1/certificate/oaid/get")
        Observable<CertResult> fetchCert(@Query("clientid") int clientid, @Query("package") String pkg, @Query("checksum") String checksum, @Query("oaidversion") String version);
    }

    /**
     * 证书结果
     */
    public static class CertResult extends BaseSvrResult {
        @JSONField(name = "certificate")
        public String certificate;
        @JSONField(name = "checksum")
        public String checksum;
    }
}
