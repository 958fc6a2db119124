/*
 * Runs the platform ping command for the monitor and parses its summary text with two regexes.
 * exec starts the command, collects the merged stdout and stderr, and waits for it to end. Mtr
 * reuses exec for its single-packet probes.
 */
package com.beltador.gamelib.utils.netdiagnosis;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Pings dest with the system ping command: packets sent, loss and average round trip.
 */
public class Ping extends Diagnosis {
    static final int COUNT = 4;
    /**
     * "25% packet loss" gives 25; "33.3% packet loss" gives 33 after truncation.
     */
    private static final Pattern LOSS = Pattern.compile("(\\d+(?:\\.\\d+)?)% packet loss");
    /**
     * Captures the second number of the "min/avg/max" summary: "= 10.1/20.7/30.2/1.5 ms" gives 20.
     */
    private static final Pattern RTT = Pattern.compile("= [\\d.]+/([\\d.]+)/");

    public Ping(String dest) {
        super(dest);
    }

    @Override
    protected void diagnose(Map<String, Object> fields) throws Exception {
        String out = exec("ping", "-c", String.valueOf(COUNT), "-W", "2", dest);
        fields.put("serverModel", "ping");
        fields.put("pcount", COUNT);
        Matcher loss = LOSS.matcher(out);
        // No loss line, as when the command fails or prints something else, counts as 100% loss.
        fields.put("plost", loss.find() ? (int) Float.parseFloat(loss.group(1)) : 100);
        Matcher rtt = RTT.matcher(out);
        fields.put("ping", rtt.find() ? (int) Float.parseFloat(rtt.group(1)) : -1);
    }

    static String exec(String... command) throws Exception {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        StringBuilder sb = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
            String line;
            // The output is read to its end before waitFor, so a full pipe can't stall the child;
            // the exit code is not checked.
            while ((line = reader.readLine()) != null) {
                sb.append(line).append('\n');
            }
        }
        process.waitFor();
        return sb.toString();
    }
}
