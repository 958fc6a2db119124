package com.valneria.apm.template;

import android.content.Context;

import com.valneria.apm.bridge.DeviceInfo2;
import com.valneria.apm.bridge.Logger;
import com.valneria.apm.portal.ApmSession;
import com.valneria.apm.report.MessageCallback;
import com.valneria.apm.report.ReportSender;
import com.valneria.apm.reporter.Reporter;

import java.util.Map;

/**
 * Base for APM module implementations. The constructor stores the key, channel, strategy,
 * reporter, session and device info, creates four ReportSender callbacks for mark-level-load,
 * set-quality, log and FPS-notify messages, and registers the log sender with Logger. Subclasses
 * must implement reportStringFlag, onInit, onMessage, onDestroy, onEvent and getStringByCode.
 * Every other hook has an empty body, and the int-returning ones return 0. context stays null
 * until attachContext is called.
 */
public abstract class BaseApmTemplate {

    protected CCStrategyTemplate strategy;
    protected Reporter reporter;
    public ApmSession portal;
    protected DeviceInfo2 basicInfo;
    protected String key;
    protected String channel;

    /**
     * These are protected so subclasses can send through them; within this class only logLog is
     * used, by registering it with Logger.
     */
    protected MessageCallback markLevelLoadLog;
    protected MessageCallback setQualityLog;
    protected MessageCallback logLog;
    protected MessageCallback fpsNotifyLog;

    /**
     * Holds the application context set by attachContext, and is null before that call.
     */
    public Context context;

    public BaseApmTemplate(String key, String channel, CCStrategyTemplate strategy, Reporter reporter, ApmSession portal, DeviceInfo2 monitor) {
        this.key = key;
        this.channel = channel;
        this.strategy = strategy;
        this.reporter = reporter;
        this.portal = portal;
        this.basicInfo = monitor;

        this.markLevelLoadLog = new ReportSender("TApmOnMarkLevelLoad", true);
        this.setQualityLog = new ReportSender("TApmOnSetQuality", true);
        this.logLog = new ReportSender("TApmOnLog", true);
        this.fpsNotifyLog = new ReportSender("TApmOnFpsNotify", true);
        // Logger gets this instance's log sender, and constructing another instance calls
        // setCallback again with its own sender.
        Logger.setCallback(this.logLog);
    }

    /**
     * The base versions of these two report nothing and return 0.
     */
    public int reportStringPair(String key, String value, String params) {return 0;}
    public int reportStringTriple(String key, String value, String extra, String params) {return 0;}
    public abstract int reportStringFlag(String key, String value, boolean isSuccess);
    public abstract void onInit();
    public abstract void onMessage(String json);
    public void onNotify(String key){}
    public void onStart() {}
    public void onPause() {}
    public void onResume() {}
    public void onStop() {}
    public abstract void onDestroy();
    /**
     * Does nothing here, so getKey keeps returning the constructor's key unless a subclass
     * overrides this.
     */
    public void setKey(String key) {}

    public void recordInt(int value) {}
    public void recordText(String text) {}

    public void recordKeyValue(String name, String value) {}
    public void recordKeyMap(String name, Map<String, String> value) {}
    public int recordStringTriple(String key, String value, String extra) { return 0; }

    public void updateInt(int data) {}
    public void updateText(String text) {}
    public void updateKeyValue(String name, String value) {}
    public void reportKeyValue(String name, String value) {}
    public void reportKeyMap(String name, Map<String, String> value) {}
    public void clearInt(int value) {}
    public void clearText(String text) {}
    public void flushText(String text) {}
    public void reportText(String text) {}
    public void reportTimestamp(long unix) {}
    public void reportCodeMessage(int code, String message) {}
    public void reportIntPair(int key, int value) {}
    public void reportSixFloats(float avgFps, float minFps, float maxFps, float p50, float p90, float p99) {}
    public void reportFrameStats(float averageFps, int bigDelayFrames, int slowFrames,
                                 int fps, int jankFrames, int totalFrames,
                                 int extraSlowFrames, int frozenFrames,
                                 int p50, int p90, String extraMessage) {}
    public void reportDetailedEvent(String eventType, int successCode, int failCode,
                                    int categoryCode, String stat, String file, boolean isVip, boolean isTv) {}
    public void reportMap(Map<String, String> map) {}
    public void setFlag(boolean isGood) {}
    public abstract void onEvent(String json);
    public void onRefresh() {}

    public void attachContext(Context ctx) {
        // Keeps the application context rather than ctx itself, so an Activity passed in is not
        // held by this field; a null ctx throws NullPointerException.
        this.context = ctx.getApplicationContext();
    }

    public String getKey(){
        return key;
    }
    public abstract String getStringByCode(int key);
    /**
     * Exposes the strategy passed to the constructor; this class itself never queries it.
     */
    public CCStrategyTemplate getStrategy() {
        return strategy;
    }
}
