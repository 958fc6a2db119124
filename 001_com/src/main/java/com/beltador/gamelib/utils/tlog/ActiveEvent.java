/*
 * Reports the app activation event once two preconditions are met, then re-reports it while some
 * registered device ids are still missing. eventPrepared and parametersPrepared may arrive in
 * either order; whichever comes second calls active, which starts this HandlerThread once. On its
 * looper the thread polls the IdFactory list for up to five seconds, then runs a message loop.
 * WHAT_CHECK polls about every second, WHAT_REPAY re-sends the event every five seconds, and
 * WHAT_QUIT stops the thread. Each report copies activeParams, blanks the fields of missing ids,
 * and goes to the analytics tracker or to a cached TLog report, depending on
 * ETUtils.enableEchoTracker.
 */
package com.beltador.gamelib.utils.tlog;

import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.PCPrefer;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.echotracker.ETInitializer;
import com.beltador.gamelib.echotracker.ETUtils;
import com.beltador.gamelib.model.bean.GameData;
import com.beltador.gamelib.utils.GameUtil;
import com.beltador.gamelib.utils.StringUtils;
import com.beltador.gamelib.utils.dlink.LinkDataManager;
import com.beltador.gamelib.utils.tlog.cache.TLogGroup;
import com.beltador.gamelib.utils.tlog.log.CommonLog;
import com.beltador.gamelib.utils.tlog.log.qos.QosJoinParams;
import com.beltador.gamelib.utils.tlog.provider.AFUidProvider;
import com.beltador.gamelib.utils.tlog.provider.BffAppIdProvider;
import com.beltador.gamelib.utils.tlog.provider.BoxIdProvider;
import com.beltador.gamelib.utils.tlog.provider.CampIdProvider;
import com.beltador.gamelib.utils.tlog.provider.ChannelIdProvider;
import com.beltador.gamelib.utils.tlog.provider.DeviceIdProvider;
import com.beltador.gamelib.utils.tlog.provider.DoidProvider;
import com.beltador.gamelib.utils.tlog.provider.FirebaseIdProvider;
import com.beltador.gamelib.utils.tlog.provider.PUIDProvider;
import com.beltador.gamelib.utils.tlog.provider.TlogPersistent;
import com.beltador.gamelib.utils.tlog.provider.UuidProvider;
import com.beltador.gamelib.utils.tlog.secure.TlogEncrypt;
import com.dalmeto.ad.analytics.common.api.PaperAdAnalytics;
import com.dalmeto.android.echotracker.util.SystemUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class ActiveEvent extends HandlerThread implements Handler.Callback {
    private static final int WHAT_CHECK = 1;
    private static final int WHAT_REPAY = 5;
    private static final int WHAT_QUIT = 20;
    /**
     * Delays are in milliseconds and are passed to sendMessageDelayed.
     */
    private static final int DELAY_CHECK = 1002;
    private static final int DELAY_REPORT = 5000;
    /**
     * Counted from the end of the five-second initial poll, so when ids stay missing the thread
     * lives about 25.5 s after it starts.
     */
    private static final int DELAY_QUIT = 20500;
    private static final ActiveEvent sInstance = new ActiveEvent();
    /**
     * Factories whose id is still missing. addIdFactory appends integrated ones, and handleMessage
     * removes each one on the looper thread as soon as its id is non-null.
     */
    private final ArrayList<IdFactory<?>> blackList = new ArrayList<>();
    /**
     * The two flags form a rendezvous: the call that sets its own flag second sees the other flag
     * set, triggers active, and resets both.
     */
    private final AtomicBoolean enableReportActive = new AtomicBoolean();
    private final AtomicBoolean paramsPrepared = new AtomicBoolean();
    /**
     * Guards active so start runs once; starting a Thread twice throws
     * IllegalThreadStateException.
     */
    private volatile boolean activated;
    /**
     * Only the first report uses the shared first-active request id and sends the device add-on
     * event. Later reports use fresh ids.
     */
    private volatile boolean firstActiveEvent = true;
    /**
     * Immutable snapshot read on the looper thread by every report.
     */
    private volatile Map<String, Object> activeParams;
    private Handler handler;
    /**
     * Only numbers messages in the log.
     */
    private int step;

    private ActiveEvent() {
        super("active_event_looper");
    }

    public static ActiveEvent getInstance() {
        return sInstance;
    }

    /**
     * 前期准备完成, 允许上报激活事件
     */
    public void eventPrepared() {
        PGLog.d("ActiveEvent: prepare report");
        enableReportActive.set(true);
        // Parameters already arrived, so this call is the second half of the rendezvous.
        if (paramsPrepared.get()) {
            active();
            paramsPrepared.set(false);
            enableReportActive.set(false);
        }
    }

    public void parametersPrepared(Map<String, Object> params) {
        PGLog.d("ActiveEvent: parameters prepared: " + params);
        if (null == params) {
            // Null becomes an empty map. A non-null map is copied and wrapped, so later changes by
            // the caller never reach the reports.
            activeParams = Collections.emptyMap();
        } else {
            activeParams = Collections.unmodifiableMap(new HashMap<>(params));
        }
        paramsPrepared.set(true);
        if (enableReportActive.get()) {
            active();
            paramsPrepared.set(false);
            enableReportActive.set(false);
        }
    }

    public boolean isActivated() {
        return activated;
    }

    public <T> void addIdFactory(IdFactory<T> idFactory) {
        // Factories for SDKs that are not integrated are never tracked, so they neither delay
        // quitting nor get blanked in reports.
        if (!idFactory.isIntegrated()) {
            // 未集成相关 sdk
            PGLog.d(String.format("ActiveEvent: no sdk integrated: %s", idFactory.tag()));
            return;
        }
        blackList.add(idFactory);
    }

    public void clearIdFactories() {
        blackList.clear();
    }

    private synchronized void active() {
        if (activated) return;
        activated = true;
        start();
        PGLog.d("ActiveEvent: start active");
    }

    @Override
    protected void onLooperPrepared() {
        handler = new Handler(getLooper(), this);
        step = 0;
        // Runs on the looper thread before any message is handled: up to five 1 s sleeps, each
        // followed by a check of every factory.
        for (int sec = 5; sec > 0; sec--) {
            try {
                sleep(1000);
            } catch (InterruptedException e) {
                PGLog.d(e.getMessage());
            }
            PGLog.d(String.format("ActiveEvent: checking %ds", sec));
            int allObtained = 1;
            for (IdFactory<?> idFactory : blackList) {
                // Bitwise AND stays 1 only if every id is non-null. An empty list also leaves it
                // 1.
                allObtained &= idFactory.getIdImmediately() != null ? 1 : 0;
            }
            if (allObtained != 0) {
                // 所有id已经获取到
                sendMessageDelay(WHAT_REPAY, 0L);
                sendMessageDelay(WHAT_QUIT, 200L);
                return;
            }
            StringBuilder obtained = new StringBuilder();
            for (IdFactory<?> idFactory : blackList) {
                if (idFactory.getIdImmediately() != null) {
                    if (obtained.length() != 0) obtained.append(',');
                    obtained.append(idFactory.tag());
                }
            }
            PGLog.d(String.format("ActiveEvent: checking %ds, obtained ids: %s", sec, obtained));
        }
        // 无法获取所有id
        sendMessageDelay(WHAT_REPAY, 0L);
        sendMessageDelay(WHAT_QUIT, DELAY_QUIT);
    }

    private void sendMessageDelay(int what, long delay) {
        handler.sendMessageDelayed(Message.obtain(handler, what), delay);
        PGLog.d(String.format("ActiveEvent: --> what=%d, delay=%d", what, delay));
    }

    private void removeMessages(int what) {
        handler.removeMessages(what);
    }

    @Override
    public boolean handleMessage(Message msg) {
        PGLog.d(String.format("ActiveEvent: <--%d msg=%s", step++, msg));
        int size = blackList.size();
        // Pruning runs before every message type, QUIT included.
        for (Iterator<IdFactory<?>> iterator = blackList.iterator(); iterator.hasNext(); ) {
            IdFactory<?> idFactory = iterator.next();
            if (idFactory.getIdImmediately() != null) {
                iterator.remove();
                PGLog.d(String.format("ActiveEvent: %s obtained, %s", idFactory.tag(), idFactory.getIdImmediately()));
            }
        }
        // QUIT is handled before the size check, so ids pruned in this last pass are dropped
        // without another report.
        if (WHAT_QUIT == msg.what) {
            this.quit();
            PGLog.d("ActiveEvent: [*] exit with blacklist:" + blackListView());
            return true;
        }
        // The list shrank, so new ids were obtained and the event is reported again with them
        // filled in.
        if (blackList.size() != size) {
            enqueueActiveEvent(activeParams);
            PGLog.d("ActiveEvent: [*] report active event because of new id obtained");
            if (blackList.isEmpty()) {
                this.quit();
                PGLog.d("ActiveEvent: all id obtained");
            } else {
                // Clears pending CHECK and REPAY before rescheduling, so that only one of each
                // stays queued. The five-second repeat window restarts from now. Example: an id
                // arrives 3 s into a cycle, is reported immediately, and the next forced report
                // comes 5 s later.
                removeMessages(WHAT_CHECK);
                removeMessages(WHAT_REPAY);

                sendMessageDelay(WHAT_CHECK, DELAY_CHECK);
                sendMessageDelay(WHAT_REPAY, DELAY_REPORT);
            }
            return true;
        }
        switch (msg.what) {
            case WHAT_CHECK:
                // CHECK only reschedules itself; the pruning above is what detects a new id, about
                // every 1002 ms.
                sendMessageDelay(WHAT_CHECK, DELAY_CHECK);
                break;
            case WHAT_REPAY:
                // 重复上报激活事件
                removeMessages(WHAT_CHECK);
                enqueueActiveEvent(activeParams);
                PGLog.d("ActiveEvent: [*] force report, blacklist:" + blackListView());

                sendMessageDelay(WHAT_CHECK, DELAY_CHECK);
                sendMessageDelay(WHAT_REPAY, DELAY_REPORT);
                break;
        }
        return true;
    }

    private String blackListView() {
        StringBuilder builder = new StringBuilder("[");
        for (int i = 0; i < blackList.size(); i++) {
            IdFactory<?> idFactory = blackList.get(i);
            if (i != 0) builder.append(',');
            builder.append(idFactory.tag());
        }
        return builder.append(']').toString();
    }

    private void enqueueActiveEvent(Map<String, Object> params) {
        Map<String, Object> map;
        if (params != null) {
            map = new HashMap<>(params);
        } else {
            map = new HashMap<>();
        }
        // This local builder shadows the field and collects the tags of missing ids, such as
        // "a,b".
        StringBuilder blackList = new StringBuilder();
        for (int i = 0; i < this.blackList.size(); i++) {
            if (i != 0) blackList.append(',');
            IdFactory<?> idFactory = this.blackList.get(i);
            blackList.append(idFactory.tag());
            // Each missing id's report field is sent as an empty string.
            map.put(idFactory.fieldName(), "");
        }
        map.put(StringUtils.lower("eventValue2"), blackList.toString());
        PGLog.d("ActiveEvent:" + map);
        // The first report and the add-on event both use firstActiveEventRequestId, which links
        // them. The flag is cleared only after both are enqueued.
        sendActiveEventJson(map, firstActiveEvent ? TLogLazy.firstActiveEventRequestId.getValue() : UuidProvider.newId());
        enqueueDeviceAddOnEvent(firstActiveEvent);
        firstActiveEvent = false;
        ETInitializer.init();
    }

    private void sendActiveEventJson(Map<String, Object> map, String requestId) {
        // A pending deep link takes priority. Otherwise clipboard content and then
        // push-notification extras supply the link fields, and isdeeplink and isfrompasteboard
        // record which case applied as 1 or 0.
        if (LinkDataManager.deeplinkUri != null) {
            map.putAll(LinkDataManager.resolveDeepLinkUriParams(DALREMEX.getInstance().getActivity()));
            map.put("isdeeplink", 1);
            map.put("isfrompasteboard", 0);
        } else {
            map.put("deeplinktype", "");
            map.put("isdeeplink", 0);
            Map<String, String> clips = LinkDataManager.resolveClipboardContent(DALREMEX.getInstance().getActivity());
            if (clips.isEmpty()) {
                map.put("isfrompasteboard", 0);
            } else {
                map.putAll(clips);
                map.put("isfrompasteboard", 1);
            }
            // Notification data is read only when there is no deep link. It can replace the empty
            // deeplinktype with "pushtoapp".
            map.putAll(parseNotificationData(DALREMEX.getInstance().getActivity().getIntent()));
        }
        // Every key in LOG_KEY_LIST is always present, as an empty string when unset.
        for (String k : LinkDataManager.LOG_KEY_LIST) {
            if (!map.containsKey(k)) {
                map.put(k, "");
            }
        }
        if (ETUtils.enableEchoTracker()) {
            DeviceIdProvider.init();
            map.put(StringUtils.lower("RequestID"), requestId);
            Map<String, Object> statsMap = getActiveBizProperties();
            // Entries from map replace business properties that have the same key.
            statsMap.putAll(map);
            PaperAdAnalytics.getInstance().track(100, "active", JSON.toJSONString(statsMap));
            TLogReportQueue.getInstance().startReportQueue();
        } else {
            // Otherwise the event goes through the cached TLog path with qos/json join params and
            // AES generation.
            QosJoinParams joinParams = new QosJoinParams();
            joinParams.setApp("qos");
            joinParams.setFormat("json");
            TLogJson.ActiveJsonCacheType cacheType =
                    new TLogJson.ActiveJsonCacheType(joinParams);
            TLogJson.TlogAESGenerator generator = new TLogJson.TlogAESGenerator();
            new TLogReport.Builder("SDKRouterEventActive")
                    .cache(true)
                    .setCacheType(cacheType)
                    .setParameter(map)
                    .setParameter(StringUtils.lower("RequestID"), requestId)
                    .setTlogGenerator(generator)
                    .addHeader(TlogEncrypt.getRequestHeader())
                    .setReportQueue(TLogReportQueue.getInstance())
                    .setReportPolicy(new TLogJson.TlogReportPolicy(joinParams))
                    .create()
                    .reportTLog();
        }
    }

    private Map<String, Object> getActiveBizProperties() {
        Map<String, Object> map = new HashMap<>();
        GameData data = GameUtil.getInstance().getGameData();
        // A missing GameData is replaced with a default instance, so the getters below need no
        // null checks.
        if (data == null) data = new GameData();
        long timeStamp = DALREMEX.getSdkTimeMillis();
        map.put("EventTimeStamp", timeStamp);
        map.put("eventtime", TLogUtil.formatTime(timeStamp));
        map.put("part_date", TLogUtil.formatDate(timeStamp));
        map.put("izoneareaid", data.getZoneIdInt());
        map.put("telecomoper", CommonLog.simOperator());

        map.put("mac", TLogUtil.Net.getMacAddress());
        map.put("cpuhardware", TLogUtil.Cpu.cpuHardware());
        map.put("memory", TLogUtil.Memory.appMemFormat());

        String boxId = BoxIdProvider.getId();
        map.put("boxid", boxId == null ? "" : boxId);
        TlogPersistent.Data pd = TlogPersistent.getData();
        map.put("isfirstins", pd.isFirstIns);
        map.put("firstinsdeviceid", pd.firstInsDeviceID);
        map.put("firstinsboxid", pd.firstInsBoxID);
        // isinstall defaults to 1 when unset and is cleared to 0 right after being read. Only the
        // first report after the flag is set carries 1.
        map.put("isinstall", PCPrefer.getInt(PCPrefer.IS_INSTALL, 1));
        PCPrefer.setInt(PCPrefer.IS_INSTALL, 0);
        map.put("eventvalue1", ChannelIdProvider.getId() == null ? "" : ChannelIdProvider.getId());
        map.put("eventvalue2", "");
        map.put("eventvalue3", PUIDProvider.getId() == null ? "" : PUIDProvider.getId());
        map.put("eventvalue4", AFUidProvider.getUid() == null ? "" : AFUidProvider.getUid());
        map.put("eventvalue5", FirebaseIdProvider.getUid() == null ? "" : FirebaseIdProvider.getUid());
        String campID = CampIdProvider.getId();
        map.put("campid", campID == null ? "" : campID);
        String doid = DoidProvider.getId();
        map.put("doid", doid == null ? "" : doid);
        String bffAppid = BffAppIdProvider.getId();
        map.put("appid", bffAppid == null ? "" : bffAppid);

        // 屏幕分辨率高度
        map.put("screenhight", SystemUtils.Display.height());
        return map;
    }

    private void enqueueDeviceAddOnEvent(boolean isFirstActive) {
        // The add-on event is sent only with the first active report.
        if (!isFirstActive) {
            return;
        }
        String requestId = TLogLazy.firstActiveEventRequestId.getValue();
        TLogReport.newBuilder("SDKRouterEventDeviceAddOn")
                .cache(true)
                .setImportance(Importance.HIGH)
                .setCacheType(TLogGroup.HighImportance)
                .setParameter("requestID2", requestId)
                .create()
                .reportTLog();
    }

    /* 解析推送通知携带的数据 */
    private static Map<String, String> parseNotificationData(Intent sourceIntent) {
        Map<String, String> params = new HashMap<>();
        if (sourceIntent != null) {
            String notificationID = sourceIntent.getStringExtra("notificationID");
            if (!TextUtils.isEmpty(notificationID)) {
                params.put("notificationID", notificationID);
                params.put("deeplinktype", "pushtoapp");
                // notification_extra may be null if the intent has no such extra.
                params.put("notification_extra", sourceIntent.getStringExtra("notification_extra"));
                PGLog.d("parseNotificationData:" + params);
            }
            try {
                String extraMap = sourceIntent.getStringExtra("extraMap");
                if (!TextUtils.isEmpty(extraMap)) {
                    JSONObject extraMapObj = JSON.parseObject(extraMap);
                    String _ALIYUN_NOTIFICATION_MSG_ID_ = extraMapObj.getString("_ALIYUN_NOTIFICATION_MSG_ID_");
                    if (!TextUtils.isEmpty(_ALIYUN_NOTIFICATION_MSG_ID_)) {
                        params.put("notificationID", _ALIYUN_NOTIFICATION_MSG_ID_);
                        params.put("deeplinktype", "pushtoapp");
                        params.put("notification_extra", extraMap);
                        PGLog.d("alicloudPush :" + params);
                    }
                }
            } catch (Exception e) {
                PGLog.e("alicloudPush", e);
            }
        }
        return params;
    }

    /**
     * isIntegrated decides whether the factory is tracked at all. A non-null getIdImmediately
     * counts as obtained and is polled without waiting. fieldName is the report key blanked while
     * the id is missing, and tag appears in logs and in eventValue2.
     */
    public interface IdFactory<T> {
        boolean isIntegrated();

        T getIdImmediately();

        String fieldName();

        String tag();
    }

}
