package com.beltador.gamelib.model.bean;

import java.util.Map;

/**
 * One network monitor of the server config: a probe of dest, of the given type, run every
 * timeinterval seconds while now lies in [starttime, endtime] (epoch seconds; 0 leaves that side
 * open), switched on for rate/1000 of the starts.
 */
public class NetworkMonitor {
    public boolean enable;
    public int rate;
    public long timeinterval;
    public int type;
    public String dest;
    public String method;
    public Map<String, String> params;
    public long starttime;
    public long endtime;

    public boolean inTime() {
        long now = System.currentTimeMillis() / 1000;
        return (starttime <= 0 || now >= starttime) && (endtime <= 0 || now <= endtime);
    }

    public enum MonitorType {
        PING(1), MTR(2), CDN(3), TELNET(4);

        public final int value;

        MonitorType(int value) {
            this.value = value;
        }

        public static MonitorType of(int value) {
            for (MonitorType type : values()) {
                if (type.value == value) {
                    return type;
                }
            }
            return null;
        }
    }

    /** The HTTP method of a CDN probe; its name is the request method. */
    public enum CdnMethod {
        GET, POST;

        public static CdnMethod of(String method) {
            for (CdnMethod m : values()) {
                if (m.name().equalsIgnoreCase(method)) {
                    return m;
                }
            }
            return null;
        }
    }
}
