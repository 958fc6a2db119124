/*
 * Builds a back button above a scrolling text view, and from the constructor starts a worker
 * thread that walks the server config's network monitors. Each PING, MTR or CDN monitor becomes a
 * Diagnosis, and its run result is written as a line; other types are skipped. Lines reach the
 * text view only through append, which posts them to the main thread.
 */
package com.beltador.gamelib.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.model.bean.NetworkMonitor;
import com.beltador.gamelib.model.bean.ServerConfig;
import com.beltador.compat.util.MainThreadUtil;
import com.beltador.gamelib.utils.netdiagnosis.Cdn;
import com.beltador.gamelib.utils.netdiagnosis.Diagnosis;
import com.beltador.gamelib.utils.netdiagnosis.Mtr;
import com.beltador.gamelib.utils.netdiagnosis.Ping;

/**
 * Runs the network monitors of the server config once, one after the other, and lists each
 * outcome. {@link #back} closes the view's host.
 */
public class NetworkDiagnosisView extends LinearLayout {
    /**
     * Public so the host can attach the click handler that closes it.
     */
    public final View back;
    private final TextView output;

    public NetworkDiagnosisView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        Button backButton = new Button(context);
        backButton.setText("Back");
        back = backButton;
        addView(back, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        output = new TextView(context);
        output.setTextColor(Color.BLACK);
        ScrollView scroll = new ScrollView(context);
        scroll.addView(output);
        addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Diagnosis starts as soon as the view is built, on its own thread, so the network runs
        // stay off the UI thread.
        new Thread(this::diagnose, "network_diagnosis_view").start();
    }

    private void diagnose() {
        ServerConfig config = DALREMEX.getInstance().getServerConfig();
        NetworkMonitor[] monitors = config == null ? null : config.getNetworkMonitors();
        // A missing config or an empty monitor list ends with this one message and no "done" line.
        if (monitors == null || monitors.length == 0) {
            append("no network monitor configured");
            return;
        }
        for (NetworkMonitor monitor : monitors) {
            NetworkMonitor.MonitorType type = NetworkMonitor.MonitorType.of(monitor.type);
            Diagnosis diagnosis;
            if (type == NetworkMonitor.MonitorType.PING) {
                diagnosis = new Ping(monitor.dest);
            } else if (type == NetworkMonitor.MonitorType.MTR) {
                diagnosis = new Mtr(monitor.dest);
            } else if (type == NetworkMonitor.MonitorType.CDN) {
                diagnosis = new Cdn(monitor.dest, monitor.method, monitor.params);
            } else {
                // An unknown type gets no line at all.
                continue;
            }
            append(type + " " + monitor.dest + " ...");
            // The next monitor waits until this run returns; String.valueOf prints a null result
            // as "null".
            append(String.valueOf(diagnosis.run()));
        }
        append("done");
    }

    private void append(final String line) {
        // The TextView is changed only on the main thread, because the worker thread must not
        // touch views.
        MainThreadUtil.post(() -> output.append(line + "\n"));
    }
}
