package com.beltador.gamelib.utils;

import android.os.SystemClock;

import com.alibaba.fastjson.JSON;
import com.beltador.compat.util.MainThreadUtil;
import com.beltador.eki_library.log.PGLog;
import com.beltador.eki_library.model.networkTool.RetrofitClient;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.model.bean.ConfigResult;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import retrofit2.http.POST;

/**
 * Fetches the client config from the server and reports each step to a listener, in this order:
 * FETCH; then ORIGIN {raw json, whether to keep it}, SUCCESS {ConfigResult}, or FAILED {Throwable};
 * then FINISH {ServerConfig, or the Throwable}. A call while a fetch runs, or within the cool-down
 * after one, answers CD {the current ServerConfig} instead.
 */
public class FetchSdkConfig {

    public enum Status {
        FETCH, ORIGIN, SUCCESS, FAILED, FINISH, CD
    }

    public interface OnFetchListener {
        void onEvent(Status status, Object extra);
    }

    interface ConfigApi {
        @POST("/v1/client/config")
        Observable<String> config();
    }

    private static final long COOL_DOWN_MILLIS = 5000;

    private static boolean fetching;
    private static long lastFetchAt;

    public static void start(final OnFetchListener listener) {
        synchronized (FetchSdkConfig.class) {
            long now = SystemClock.elapsedRealtime();
            if (fetching || (lastFetchAt != 0 && now - lastFetchAt < COOL_DOWN_MILLIS)) {
                post(listener, Status.CD, DALREMEX.getInstance().getServerConfig());
                return;
            }
            fetching = true;
            lastFetchAt = now;
        }
        post(listener, Status.FETCH, null);
        RetrofitClient.create(ConfigApi.class)
                .config()
                .subscribeOn(Schedulers.io())
                .subscribe(raw -> {
                    ConfigResult result = JSON.parseObject(raw, ConfigResult.class);
                    boolean success = result != null && result.isSuccess();
                    post(listener, Status.ORIGIN, new Object[]{raw, success});
                    post(listener, Status.SUCCESS, result);
                    finish(listener, success ? result.getConfig() : null);
                }, e -> {
                    PGLog.e("fetch client config", e);
                    post(listener, Status.FAILED, e);
                    finish(listener, e);
                });
    }

    private static void finish(OnFetchListener listener, Object extra) {
        synchronized (FetchSdkConfig.class) {
            fetching = false;
        }
        post(listener, Status.FINISH, extra);
    }

    /**
     * Events reach the listener on the main thread, in the order they were posted.
     */
    private static void post(final OnFetchListener listener, final Status status, final Object extra) {
        MainThreadUtil.post(() -> listener.onEvent(status, extra));
    }
}
