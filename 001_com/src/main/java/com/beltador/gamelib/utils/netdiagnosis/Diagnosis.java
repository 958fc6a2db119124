package com.beltador.gamelib.utils.netdiagnosis;

import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.utils.tlog.TLogReport;
import com.beltador.gamelib.utils.tlog.cache.TLogType;

import java.util.Map;

/**
 * One probe of a network monitor. sendLog runs it and reports the outcome as a "PingTrace" log
 * (serverModel names the probe, serverIP/serverProt its target, ping the time in ms, pcount/plost
 * the packets sent and the loss in percent, eventValue1 the probe's own detail).
 */
public abstract class Diagnosis {
    protected final String dest;

    protected Diagnosis(String dest) {
        this.dest = dest;
    }

    /**
     * Runs the probe and puts its PingTrace fields into the map.
     */
    protected abstract void diagnose(Map<String, Object> fields) throws Exception;

    /**
     * Runs the probe on the calling thread and answers its PingTrace fields; a failed probe gives
     * plost 100 and the error in eventValue1.
     */
    public Map<String, Object> run() {
        Map<String, Object> fields = new java.util.LinkedHashMap<>();
        fields.put("eventId", TLogReport.createEventId());
        fields.put("serverIP", dest);
        fields.put("serverProt", "");
        try {
            diagnose(fields);
        } catch (Exception e) {
            fields.put("plost", 100);
            fields.put(TLogReport.KEY_VALUE1, String.valueOf(e));
        }
        return fields;
    }

    public void sendLog() {
        Map<String, Object> fields = run();
        log(getClass().getSimpleName() + " " + fields);
        TLogReport.builder(TLogReport.TLog_Ping)
                .setFieldCheckPolicy(TLogReport.CheckPolicy.NORMAL)
                .setParameter(fields)
                .cache(true)
                .setCacheType(TLogType.Ping)
                .create()
                .reportTLog();
    }

    public static void log(String msg) {
        PGLog.d("[NetworkDiagnosis] " + msg);
    }
}
