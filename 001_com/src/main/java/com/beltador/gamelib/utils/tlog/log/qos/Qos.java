/*
 * Accepts log requests tagged with a router string and sends each outcome back to that router
 * through DALREMEX.getInstance().sendCB2Unity. sendLog posts a raw message straight to the
 * configured tlog URL, while joinLog, internal and joinJson build TLogReport objects from JSON
 * that report themselves. sendLog and deviceLog do their work on a new thread wrapped by
 * RunnableHandler. postDirect's network call subscribes on the shared qosExecutor. Failed or
 * unconfigured direct sends are cached under TLogGroup.QOS, and a successful send calls
 * TLogReport.checkCachedLog. reportInitialized and reportActiveEvent emit fixed SDK events.
 */
package com.beltador.gamelib.utils.tlog.log.qos;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.beltador.eki_library.log.PGLog;
import com.beltador.eki_library.model.networkTool.RetrofitClient;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.echotracker.ETUtils;
import com.beltador.gamelib.exception.IException;
import com.beltador.gamelib.exception.SdkException;
import com.beltador.gamelib.model.api.TlogApi;
import com.beltador.gamelib.model.bean.BaseSvrResult;
import com.beltador.gamelib.model.bean.Result;
import com.beltador.gamelib.model.bean.ServerConfig;
import com.beltador.gamelib.model.bean.result.BaseResult;
import com.beltador.gamelib.utils.Results;
import com.beltador.gamelib.utils.tlog.ActiveEvent;
import com.beltador.gamelib.utils.tlog.TLogJson;
import com.beltador.gamelib.utils.tlog.TLogReport;
import com.beltador.gamelib.utils.tlog.TLogReportQueue;
import com.beltador.gamelib.utils.tlog.TLogThreadFactory;
import com.beltador.gamelib.utils.tlog.TLogUtil;
import com.beltador.gamelib.utils.tlog.cache.CacheLog;
import com.beltador.gamelib.utils.tlog.cache.TLogGroup;
import com.beltador.gamelib.utils.tlog.cache.TLogType;
import com.beltador.gamelib.utils.tlog.log.TLogDeviceInfo;
import com.beltador.gamelib.utils.tlog.log.TLogJsonCommon;
import com.beltador.gamelib.utils.tlog.log.impl.TlogIgnoreCaseJsonGenerator;
import com.beltador.gamelib.utils.tlog.secure.TlogEncrypt;
import com.dalmeto.android.echotracker.api.EchoTracker;
import com.dalmeto.android.echotracker.api.EventType;
import com.dalmeto.android.echotracker.api.params.TrackParams;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * qos接口
 */
public class Qos {
    /**
     * The pool has two core and two maximum threads over an unbounded queue, so at most two sends
     * run at once and extra tasks wait instead of being rejected.
     */
    private static final ThreadPoolExecutor qosExecutor = new ThreadPoolExecutor(2, 2, 20, TimeUnit.SECONDS
            , new LinkedBlockingQueue<Runnable>(), new TLogThreadFactory("QOS"));

    static {
        // Core threads may also time out after 20 idle seconds, so the pool keeps no threads while
        // idle.
        qosExecutor.allowCoreThreadTimeOut(true);
    }

    /**
     * These are keys read from incoming payloads: "name" is the report name and "parameters" holds
     * the message or the event fields.
     */
    private static final String KEY_TYPE = "type";
    private static final String KEY_NAME = "name";
    private static final String KEY_PARAMETERS = "parameters";

    /**
     * Passes the context to TLogUtil, whose helpers supply device, network, memory and disk values
     * elsewhere, for example in TLogPackageUpdate.init.
     */
    public static void init(Context context) {
        TLogUtil.init(context);
    }

    /**
     * 发送tlog上报
     */
    public static void sendLog(final String url, final String params) {
        // When the server config turns QoS tlog off, the caller gets an error on url and no thread
        // is started. A null config leaves sending enabled.
        if (disableSendTlog()) {
            DALREMEX.getInstance().sendCB2Unity(url, Results.defaultError("disable send tlog"));
            return;
        }

        // The parse and send run on a new thread. RunnableHandler turns anything thrown there into
        // a callback instead of letting it escape silently.
        post(new Runnable() {
            @Override
            public void run() {
                // Parsing happens on the worker thread. If params is not a JSON object, the error
                // goes back to url.
                final String message;
                try {
                    JSONObject json = (JSONObject) JSON.parse(params);
                    // Only the "parameters" value is forwarded. For {"parameters":"a,b"} the
                    // message is "a,b". A missing key gives a null message, which is still passed
                    // on.
                    message = json.getString(KEY_PARAMETERS);
                } catch (Exception e) {
                    DALREMEX.getInstance().sendCB2Unity(url, Results.defaultError(e));
                    return;
                }
                postDirect(message, url);
            }
        });
    }

    private static void post(Runnable runnable) {
        // Each call starts its own thread rather than using qosExecutor; only the later network
        // request goes through the pool.
        new Thread(RunnableHandler.proxy(runnable)).start();
    }

    private static boolean disableSendTlog() {
        ServerConfig tConfig = DALREMEX.getInstance().getServerConfig();
        // This is true only when a config exists and its flag is set.
        return null != tConfig && tConfig.disableQosTlog();
    }

    /**
     * Unlike sendLog, parsing happens on the caller's thread, so malformed JSON throws to the
     * caller instead of being reported on router.
     */
    public static void joinLog(final String router, final String json) {
        if (disableSendTlog()) {
            DALREMEX.getInstance().sendCB2Unity(router, Results.defaultError("disable send tlog"));
            return;
        }

        final JSONObject jsonObject = (JSONObject) JSON.parse(json);
        final String name = jsonObject.getString(KEY_NAME);
        final Object parameters = jsonObject.get(KEY_PARAMETERS);
        JSONObject jsonParams;
        // "parameters" may arrive as a JSON-encoded string or as an embedded object. Any other
        // type, or a missing key, leaves the report with null parameters.
        if (parameters instanceof String) {
            jsonParams = JSON.parseObject((String) parameters);
        } else if (parameters instanceof JSONObject) {
            jsonParams = (JSONObject) parameters;
        } else {
            jsonParams = null;
        }

        TLogReport.Builder builder = new TLogReport.Builder(name)
                .cache(true)
                .setCacheType(TLogGroup.QOS)
                .setParameter(jsonParams)
                .setReportCallback(new TlogRouterCallback(router));
        // Only the "SDKRouterEventCustom" report goes through TlogEncrypt's converter and carries
        // its request header; other names are sent as built.
        if ("SDKRouterEventCustom".equals(name)) {
            builder.setLogConverter(TlogEncrypt.getLogConverter());
            builder.addHeader(TlogEncrypt.getRequestHeader());
        }
        final TLogReport report = builder.create();
        // The outcome arrives later through TlogRouterCallback, not as a return value.
        report.reportTLog();
    }

    /**
     * Dispatches on format. "csv" re-parses the same json through joinLog, "json" builds a JSON
     * report here, and anything else answers router with code -16 and the offending format.
     */
    public static void internal(String router, String json) {
        QosJoinParams param = JSON.parseObject(json, QosJoinParams.class);
        String name = param.getName();
        String format = param.getFormat();
        if ("csv".equals(format)) {
            joinLog(router, json);
            return;
        }
        if ("json".equals(format)) {
            Object o = param.getParameters();
            JSONObject jsonParams;
            if (o instanceof String) {
                // OrderedField keeps the parameter keys in the order given in the string.
                jsonParams = JSON.parseObject((String) o, Feature.OrderedField);
            } else if (o instanceof JSONObject) {
                jsonParams = (JSONObject) o;
            } else {
                jsonParams = null;
            }
            if (jsonParams == null) {
                // new JSONObject(true) is an empty ordered object, so a missing parameters field
                // still produces a report.
                jsonParams = new JSONObject(true);
            }
            // Unlike joinJsonWithTLog, this path sets the part event, uses
            // TlogIgnoreCaseJsonGenerator and runs neither the duplicate-key check nor the
            // common-field check.
            new TLogReport.Builder(name)
                    .setPartEvent(param.getPartEvent())
                    .cache(true)
                    .setCacheType(new TLogJson.TlogQosCacheType(param, router))
                    .setParameter(jsonParams)
                    .setTlogGenerator(new TlogIgnoreCaseJsonGenerator())
                    .setReportQueue(TLogReportQueue.getInstance())
                    .setReportPolicy(new TLogJson.TlogReportPolicy(param))
                    .setReportCallback(new TLogJson.TlogReportOnce(router))
                    .create()
                    .reportTLog();
        } else {
            DALREMEX.getInstance().sendCB2Unity(router, Results.defaultError(-16, "" + "format: " + format));
        }
    }

    /**
     * 规定了type
     */
    public static void joinJson(String router, String json) {
        // A type-1 event goes to EchoTracker when it is enabled; every other event goes through
        // the tlog pipeline in joinJsonWithTLog.
        final QosJoinParams param = JSON.parseObject(json, QosJoinParams.class);
        param.setFormat("json");
        //检测format
        String format = param.getFormat();
        if (!"json".equals(format)) {
            DALREMEX.getInstance().sendCB2Unity(router, Results.defaultError("format must specified with \"json\", current: \"" + format + "\""));
            return;
        }

        //检测正确性
        Object o = param.getParameters();
        JSONObject jsonParams;
        if (o instanceof String) {
            jsonParams = JSON.parseObject((String) o, Feature.OrderedField);
        } else if (o instanceof JSONObject) {
            jsonParams = (JSONObject) o;
        } else {
            jsonParams = null;
        }
        if (jsonParams == null) {
            jsonParams = new JSONObject(true);
        }
        Map<String, ArrayList<String>> d;
        // Groups keys by their lowercase form to find fields that differ only by case. For
        // example, "Level" and "level" both land under "level", that list has two entries, and the
        // call is rejected with "duplicate fields [Level, level]".
        d = new LinkedHashMap<>();
        Set<String> keys = jsonParams.keySet();
        for (String key : keys) {
            String lowerKey = key.toLowerCase();
            ArrayList<String> list = d.get(lowerKey);
            if (null == list) {
                list = new ArrayList<>();
                d.put(lowerKey, list);
            }
            list.add(key);
        }
        Set<Map.Entry<String, ArrayList<String>>> entrySet = d.entrySet();
        for (Map.Entry<String, ArrayList<String>> entry : entrySet) {
            ArrayList<String> list = entry.getValue();
            if (list.size() > 1) {
                DALREMEX.getInstance().sendCB2Unity(router, Results.defaultError("duplicate fields " + list + " in parameters"));
                return;
            }
        }

        // Success is reported to router at once; EchoTracker's own delivery result is not relayed.
        if (param.getType() == 1 && ETUtils.enableEchoTracker()) {
            TrackParams.Builder builder = new TrackParams.Builder()
                    .setChannel(param.getApp());
            // If converting to org.json fails, the error is only logged and the event is still
            // tracked without properties or event type.
            try {
                String attrs = jsonParams.toJSONString();
                builder.setProperties(new org.json.JSONObject(attrs));
                // isInstant 1 selects INSTANT; any other value, including 0, selects NORMAL.
                builder.setEventType(param.getIsInstant() == 1 ? EventType.INSTANT : EventType.NORMAL);
            } catch (Exception e) {
                PGLog.e("joinJson", e);
            }
            EchoTracker.getInstance().track(param.getName(), builder.build());
            DALREMEX.getInstance().sendCB2Unity(router, Results.success());
            return;
        }

        joinJsonWithTLog(router, param, jsonParams);
    }

    //使用tlog上报
    private static void joinJsonWithTLog(String router, final QosJoinParams param, JSONObject jsonParams) {
        // Builds the report and sends it only when it is the generic TLogJsonCommon type and no
        // parameter collides with an annotated common field. Each rejection is answered on router.
        TLogJson.TlogReportOnce callback = new TLogJson.TlogReportOnce(router);

        String name = param.getName();
        TLogReport report = new TLogReport.Builder(name)
                .cache(true)
                .setCacheType(new TLogJson.TlogQosCacheType(param, router))
                .setParameter(jsonParams)
                .setTlogGenerator(new TLogJson.TlogGenerator())
                .setReportQueue(TLogReportQueue.getInstance())
                .setReportPolicy(new TLogJson.TlogReportPolicy(param))
                .setReportCallback(callback)
                .create();
        // Any other report type means the name belongs to a table the SDK already defines, so the
        // caller cannot report to it.
        if (!(report instanceof TLogJsonCommon)) {
            String msg = String.format("table \"%s\" already defined in SDK, report reject", name);
            DALREMEX.getInstance().sendCB2Unity(router, Results.defaultError(msg));
            return;
        }

        // Annotated field names are compared in lowercase. If the report has a field named platId,
        // a parameter "PLATID" is rejected before anything is sent.
        Collection<Field> annotField = TLogJson.getAnnotatedFields(report);
        Collection<String> annotFieldNames = new LinkedHashSet<>();
        for (Field field : annotField) {
            annotFieldNames.add(field.getName().toLowerCase());
        }
        Set<String> joinJsonKeys = jsonParams.keySet();
        for (String key : joinJsonKeys) {
            if (annotFieldNames.contains(key.toLowerCase())) {
                String msg = String.format("parameters contains key \"%s\", already defined in common fields.", key);
                DALREMEX.getInstance().sendCB2Unity(router, Results.defaultError(msg));
                return;
            }
        }

        report.reportTLog();
    }

    public static void deviceLog() {
        // Collects local device parameters on a new thread and sends them to the fixed
        // getdeviceinfo route. Any Throwable becomes an error on that same route.
        post(new Runnable() {
            @Override
            public void run() {
                try {
                    // SortField writes the keys in sorted order, so the output order stays stable
                    // between calls.
                    String data = TLogDeviceInfo.getLocalParams().toString(SerializerFeature.SortField);
                    DALREMEX.getInstance().sendCB2Unity("papersdk://api/tlog/getdeviceinfo", data);
                } catch (Throwable e) {
                    DALREMEX.getInstance().sendCB2Unity("papersdk://api/tlog/getdeviceinfo", Results.defaultError(e));
                }
            }
        });
    }

    private static void postDirect(final String message, final String routerName) {
        // With no tlog URL, the message is cached under QOS before the caller is told, so it is
        // kept rather than dropped.
        if (TextUtils.isEmpty(DALREMEX.getInstance().getTlogUrl())) {
            TLogReport.cache(TLogGroup.QOS, new CacheLog(routerName, message));
            DALREMEX.getInstance().sendCB2Unity(routerName, Results.defaultError("tlog url not config!"));
            return;
        }
        // The request is subscribed on qosExecutor, which caps concurrent direct sends at two.
        RetrofitClient.create(TlogApi.class)
                .sendTlog(DALREMEX.getInstance().getTlogUrl(), message)
                .subscribeOn(Schedulers.from(qosExecutor))
                .subscribe(new Consumer<BaseSvrResult>() {
                    @Override
                    public void accept(BaseSvrResult result) throws Exception {
                        Log.e("Qos", String.format("result:{ret:%s, msg:%s}", result.getRet(), result.getMsg()));
                        // The server result goes to the router whatever its ret is. On success the
                        // cached logs are checked; on failure this message is cached.
                        DALREMEX.getInstance().sendCB2Unity(routerName, Results.toJson(result));
                        if (Results.isSuccess(result)) {
                            //成功
                            TLogReport.checkCachedLog();
                        } else {
                            //失败了，缓存起来
                            TLogReport.cache(TLogGroup.QOS, new CacheLog(routerName, message));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        //失败了，缓存起来
                        TLogReport.cache(TLogGroup.QOS, new CacheLog(routerName, message));
                        // A transport error caches the message before notifying the router.
                        DALREMEX.getInstance().sendCB2Unity(routerName, Results.defaultError(throwable));
                    }
                });
    }

    /**
     * Forwards a report outcome to router. Any non-null result is sent as JSON whether or not it
     * succeeded; a null result sends the throwable as a default error.
     */
    private static class TlogRouterCallback implements TLogReport.ReportCallback {
        final String router;

        public TlogRouterCallback(String router) {
            this.router = router;
        }

        @Override
        public void onResponse(Result result, Throwable e) {
            if (Results.isSuccess(result)) {
                DALREMEX.getInstance().sendCB2Unity(router, Results.toJson(result));
            } else {
                if (null != result) {
                    DALREMEX.getInstance().sendCB2Unity(router, Results.toJson(result));
                } else {
                    DALREMEX.getInstance().sendCB2Unity(router, Results.defaultError(e));
                }
            }
        }
    }

    public static void reportInitialized() {
        reportInitialized(null);
    }

    public static void reportInitialized(Object eventResult) {
        // Emits two reports: QOSLogin, with eventValue6 fixed at -1 and the raw eventResult, then
        // SDKRouterEvent tagged "Init". Only an Integer 0 counts as success: 0 gives "success"
        // with an empty extra, while 3 gives "fail" with extra 3, and null gives "fail" with extra
        // null.
        TLogReport.newBuilder("QOSLogin")
                .setFieldCheckPolicy(TLogReport.CheckPolicy.NORMAL)
                .setParameter("eventValue6", -1)
                .setParameter("eventResult", eventResult)
                .cache(true)
                .setCacheType(TLogType.QosLogin)
                .create()
                .reportTLog();

        //【初始化】
        TLogReport.newBuilder("SDKRouterEvent")
                .setParameter("eventResult", eventResult instanceof Integer && (int) eventResult == 0 ? "success" : "fail")
                .setParameter("eventValue7", "Init")
                .setParameter("extra", eventResult instanceof Integer && (int) eventResult == 0 ? "" : eventResult)
                .cache(true)
                .setCacheType(TLogType.SdkRouterEvent)
                .create()
                .reportTLog();
    }

    public static void reportActiveEvent() {
        reportActiveEvent(null);
    }

    public static void reportActiveEvent(Map<String, Object> customParams) {
        // The no-argument overload passes null, meaning no custom parameters.
        ActiveEvent.getInstance().parametersPrepared(customParams);
    }

    /**
     * 任意 runnable 的catchThrowable处理
     */
    private static class RunnableHandler implements InvocationHandler {
        private final Runnable runnable;

        public static Runnable proxy(Runnable object) {
            // The dynamic proxy routes every Runnable call, that is run(), through invoke below.
            return (Runnable) Proxy.newProxyInstance(
                    Thread.class.getClassLoader(),
                    new Class[]{Runnable.class},
                    new RunnableHandler(object));
        }

        public RunnableHandler(Runnable runnable) {
            this.runnable = runnable;
        }

        @Override
        public Object invoke(Object object, Method method, Object[] args) {
            try {
                // Method.invoke wraps anything run throws in an InvocationTargetException, so the
                // cause chain has to be walked below.
                return method.invoke(runnable, args);
            } catch (Throwable e) {
                e.printStackTrace();
                Throwable cause = e;
                // Walks causes until an IException is found. If none is found, cause ends at the
                // deepest cause in the chain.
                while (!(cause instanceof IException)) {
                    Throwable tCause = cause.getCause();
                    if (tCause == null) {
                        break;
                    }
                    cause = tCause;
                }
                // An SdkException is rethrown and ends the worker thread. Every other failure is
                // reported on the fixed tlog join route, whichever caller posted the task.
                if (cause instanceof SdkException) {
                    throw (SdkException) cause;
                } else {
                    DALREMEX.getInstance().sendCB2Unity("papersdk://api/tlog/join", BaseResult.error(cause.getMessage()).toJson());
                    return null;
                }
            }
        }
    }

}
