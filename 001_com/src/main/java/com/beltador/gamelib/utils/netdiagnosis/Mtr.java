package com.beltador.gamelib.utils.netdiagnosis;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Traces the route to dest by pinging with growing TTLs: each hop's address goes into
 * eventValue1 (comma-joined, "*" for a silent hop), ping is the time of the last hop.
 */
public class Mtr extends Diagnosis {
    private static final int MAX_HOPS = 30;
    private static final Pattern FROM = Pattern.compile("[Ff]rom ([^\\s:]+)");
    private static final Pattern TIME = Pattern.compile("time=([\\d.]+)");

    public Mtr(String dest) {
        super(dest);
    }

    @Override
    protected void diagnose(Map<String, Object> fields) throws Exception {
        StringBuilder hops = new StringBuilder();
        int time = -1;
        int ttl = 1;
        for (; ttl <= MAX_HOPS; ttl++) {
            String out = Ping.exec("ping", "-c", "1", "-W", "2", "-t", String.valueOf(ttl), dest);
            Matcher from = FROM.matcher(out);
            if (hops.length() > 0) hops.append(',');
            hops.append(from.find() ? from.group(1) : "*");
            Matcher t = TIME.matcher(out);
            if (t.find()) {
                // An echo reply (with a time) means dest itself answered.
                time = (int) Float.parseFloat(t.group(1));
                break;
            }
        }
        fields.put("serverModel", "mtr");
        fields.put("pcount", Math.min(ttl, MAX_HOPS));
        fields.put("plost", time < 0 ? 100 : 0);
        fields.put("ping", time);
        fields.put("eventValue1", hops.toString());
    }
}
