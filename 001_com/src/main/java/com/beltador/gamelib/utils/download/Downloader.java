/*
 * Bridges download commands from Unity to a downloader backend and sends each reply back through
 * sendCB2Unity under the same command string. Each static entry point parses its JSON params and
 * replies with error code -4 when the input is bad. Otherwise it runs the work inside the
 * backend's check callback, subscribing and observing on RxJava's single scheduler. Single-file
 * calls reply with the DownloadResult itself. List calls reply with a "list" field, both on
 * success and on stream errors. The abstract methods form the backend contract, and create always
 * returns the FileDownloaderWrapper instance whatever context it is given.
 */
package com.beltador.gamelib.utils.download;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.constant.JsonParams;
import com.beltador.gamelib.model.bean.result.BaseResult;
import com.beltador.gamelib.utils.Results;

import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.List;

public abstract class Downloader {

    public static Downloader create(final Context context) {
        return FileDownloaderWrapper.getInstance();
    }

    public static void init(Application ctx) {
        FileDownloaderWrapper.init(ctx);
    }

    /**
     * Every entry point puts all of its backend work inside run; when run is invoked is left to
     * the implementation.
     */
    protected abstract void check(Runnable run);

    /**
     * The entry points subscribe with onNext and onError handlers only, so each item a returned
     * Flowable emits produces one reply to Unity.
     */
    protected abstract Flowable<DownloadResult> query(String id);

    protected abstract Flowable<? extends List<? extends DownloadResult>> query(String[] idArray);

    protected abstract Flowable<DownloadResult> download(Download download);

    protected abstract Flowable<? extends List<? extends DownloadResult>> download(Download[] downloads);

    protected abstract Flowable<? extends List<? extends DownloadResult>> pause(String[] idArray);

    protected abstract Flowable<? extends List<? extends DownloadResult>> delete(String[] idArray);

    public static void downloadFile(final String command, String params) {
        // A null parse result or an empty id, url or dest is answered with -4 "params error".
        // mobileNetwork defaults to NETWORK_WIFI (0) when it is absent, while a value such as 2 is
        // rejected as "unsupported mobileNetwork:2".
        final Download download = JSON.parseObject(params, Download.class);
        if (download == null || TextUtils.isEmpty(download.id) ||
                TextUtils.isEmpty(download.url) ||
                TextUtils.isEmpty(download.dest)) {
            DALREMEX.getInstance().sendCB2Unity(command, Results.defaultError(-4, "params error"));
            return;
        }
        if (download != null && unsupportedNetworkType(download.getMobileNetwork())) {
            DALREMEX.getInstance().sendCB2Unity(command, Results.defaultError(-4, String.format("unsupported %s:%d", "mobileNetwork", download.getMobileNetwork())));
            return;
        }
        final Downloader downloader = Downloader.create(DALREMEX.getInstance().getContext());
        downloader.check(new Runnable() {
            @Override
            public void run() {
                // Subscribing and observing on the single scheduler runs the backend call and both
                // reply handlers on one shared background thread, in emission order.
                downloader.download(download).subscribeOn(Schedulers.single()).observeOn(Schedulers.single()).subscribe(new Consumer<DownloadResult>() {
                    @Override
                    public void accept(DownloadResult result) throws Exception {
                        DALREMEX.getInstance().sendCB2Unity(command, result);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On a stream error the reply is an empty DownloadResult combined with the
                        // throwable by Results.error.
                        DALREMEX.getInstance().sendCB2Unity(command, Results.error(new DownloadResult(), throwable));
                    }
                });
            }
        });
    }

    /**
     * Only 0 (NETWORK_WIFI) and 1 (NETWORK_MOBILE) are accepted. For example, 2 or -1 returns
     * true.
     */
    public static boolean unsupportedNetworkType(int mobileNetwork) {
        switch (mobileNetwork) {
            case Download.NETWORK_WIFI:
            case Download.NETWORK_MOBILE:
                return false;
            default:
                return true;
        }
    }

    public static void downloadFiles(final String command, String params) {
        JsonParams jsonParams = JsonParams.of(params);
        // Defaults to 1, which allows mobile, whenever reading or parsing mobileNetwork fails,
        // because the catch swallows any exception. A missing value therefore allows mobile here,
        // while downloadFile defaults to wifi.
        int mobileNetwork = 1;
        try {
            String value = jsonParams.getString("mobileNetwork");
            mobileNetwork = Integer.parseInt(value);
        } catch (Exception e) {

        }
        if (unsupportedNetworkType(mobileNetwork)) {
            // This error reply carries an empty list, while the "list is null" reply below carries
            // none.
            DALREMEX.getInstance().sendCB2Unity(command, Results.defaultError(-4, String.format("unsupported %s:%d", "mobileNetwork", mobileNetwork)).toJson("list", Collections.<String>emptyList()));
            return;
        }
        // A missing or empty list is answered with -4 before the backend is touched.
        Download[] downloads = JSON.parseObject(jsonParams.getString("list"), Download[].class);
        if (downloads == null || downloads.length == 0) {
            DALREMEX.getInstance().sendCB2Unity(command, Results.defaultError(-4, "list is null"));
            return;
        }
        // The single top-level mobileNetwork value overwrites whatever each item carried.
        for (Download d : downloads) {
            d.setMobileNetwork(mobileNetwork);
        }
        final Downloader downloader = Downloader.create(DALREMEX.getInstance().getContext());
        downloader.check(new Runnable() {
            @Override
            public void run() {
                downloader.download(downloads).subscribeOn(Schedulers.single()).observeOn(Schedulers.single()).subscribe(new Consumer<List<? extends DownloadResult>>() {
                    @Override
                    public void accept(List<? extends DownloadResult> downloadResults) throws Exception {
                        DALREMEX.getInstance().sendCB2Unity(command, Results.success().toJson("list", downloadResults));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        DALREMEX.getInstance().sendCB2Unity(command, Results.error(new BaseResult(), throwable).toJson("list", Collections.<String>emptyList()));

                    }
                });
            }
        });
    }

    public static void queryFile(final String command, String params) {
        // Null params or a missing id both end in -4 "id is null".
        final JSONObject object = JSON.parseObject(params);
        final String id = object == null ? null : object.getString("id");
        if (TextUtils.isEmpty(id)) {
            DALREMEX.getInstance().sendCB2Unity(command, Results.defaultError(-4, "id is null"));
            return;
        }
        final Downloader downloader = Downloader.create(DALREMEX.getInstance().getContext());
        downloader.check(new Runnable() {
            @Override
            public void run() {
                downloader.query(id).subscribeOn(Schedulers.single()).observeOn(Schedulers.single()).subscribe(new Consumer<DownloadResult>() {
                    @Override
                    public void accept(DownloadResult downloadResult) throws Exception {
                        DALREMEX.getInstance().sendCB2Unity(command, downloadResult);

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        DALREMEX.getInstance().sendCB2Unity(command, Results.error(new DownloadResult(), throwable));

                    }
                });
            }
        });
    }

    public static void queryFiles(final String command, String params) {
        // The list field is read as an array of download ids; null or empty input gets -4 with no
        // list field.
        String[] ids = JSON.parseObject(JsonParams.of(params).getString("list"), String[].class);
        if (ids == null || ids.length == 0) {
            DALREMEX.getInstance().sendCB2Unity(command, Results.defaultError(-4, "list is null"));
            return;
        }
        final Downloader downloader = Downloader.create(DALREMEX.getInstance().getContext());
        downloader.check(new Runnable() {
            @Override
            public void run() {
                downloader.query(ids).subscribeOn(Schedulers.single()).observeOn(Schedulers.single()).subscribe(new Consumer<List<? extends DownloadResult>>() {
                    @Override
                    public void accept(List<? extends DownloadResult> downloadResults) throws Exception {
                        DALREMEX.getInstance().sendCB2Unity(command, Results.success().toJson("list", downloadResults));

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        DALREMEX.getInstance().sendCB2Unity(command, Results.error(new BaseResult(), throwable).toJson("list", Collections.<String>emptyList()));

                    }
                });
            }
        });
    }

    /**
     * Follows the same pattern as queryFiles, but asks the backend to pause the listed ids.
     */
    public static void pause(final String command, String params) {
        String[] ids = JSON.parseObject(JsonParams.of(params).getString("list"), String[].class);
        if (ids == null || ids.length == 0) {
            DALREMEX.getInstance().sendCB2Unity(command, Results.defaultError(-4, "list is null"));
            return;
        }
        final Downloader downloader = Downloader.create(DALREMEX.getInstance().getContext());
        downloader.check(new Runnable() {
            @Override
            public void run() {
                downloader.pause(ids).subscribeOn(Schedulers.single()).observeOn(Schedulers.single()).subscribe(new Consumer<List<? extends DownloadResult>>() {
                    @Override
                    public void accept(List<? extends DownloadResult> downloadResults) throws Exception {
                        DALREMEX.getInstance().sendCB2Unity(command, Results.success().toJson("list", downloadResults));

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        DALREMEX.getInstance().sendCB2Unity(command, Results.error(new BaseResult(), throwable).toJson("list", Collections.<String>emptyList()));

                    }
                });
            }
        });
    }

    /**
     * Follows the same pattern as queryFiles, but asks the backend to delete the listed ids.
     */
    public static void delete(final String command, String params) {
        String[] ids = JSON.parseObject(JsonParams.of(params).getString("list"), String[].class);
        if (ids == null || ids.length == 0) {
            DALREMEX.getInstance().sendCB2Unity(command, Results.defaultError(-4, "list is null"));
            return;
        }
        final Downloader downloader = Downloader.create(DALREMEX.getInstance().getContext());
        downloader.check(new Runnable() {
            @Override
            public void run() {
                downloader.delete(ids).subscribeOn(Schedulers.single()).observeOn(Schedulers.single()).subscribe(new Consumer<List<? extends DownloadResult>>() {
                    @Override
                    public void accept(List<? extends DownloadResult> downloadResults) throws Exception {
                        DALREMEX.getInstance().sendCB2Unity(command, Results.success().toJson("list", downloadResults));

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        DALREMEX.getInstance().sendCB2Unity(command, Results.error(new BaseResult(), throwable).toJson("list", Collections.<String>emptyList()));

                    }
                });
            }
        });
    }

    /**
     * Describes one request; fastjson builds it from Unity JSON through the public no-argument
     * constructor.
     */
    public static class Download {

        /**
         * The only two values unsupportedNetworkType accepts: 0 allows wifi only and 1 also allows
         * mobile data.
         */
        public static final int NETWORK_WIFI = 0, NETWORK_MOBILE = 1;

        public Download() {
        }

        public Download(String id, String url, String dest) {
            this.id = id;
            this.url = url;
            this.dest = dest;
        }

        private String id; //id

        private String url; //remoteUrl

        private String dest; //dest

        private
        @JSONField(name = "mobileNetwork")
        int mobileNetwork = NETWORK_WIFI;

        public String getId() {
            return id;
        }

        public Download setId(String id) {
            this.id = id;
            return this;
        }

        public String getUrl() {
            return url;
        }

        public Download setUrl(String url) {
            this.url = url;
            return this;
        }

        public String getDest() {
            return dest;
        }

        public Download setDest(String dest) {
            this.dest = dest;
            return this;
        }

        public int getMobileNetwork() {
            return mobileNetwork;
        }

        public Download setMobileNetwork(int mobileNetwork) {
            this.mobileNetwork = mobileNetwork;
            return this;
        }

        /**
         * True only for 1, so an unsupported value such as 2 also reads as mobile disabled.
         */
        public boolean enableMobileNetwork() {
            return mobileNetwork == NETWORK_MOBILE;
        }
    }
}
