/*
 * Stand-in for Aliyun SLS's NetworkDiagnosis: the probes run inside the hosted service, which
 * isn't here, so each request is only logged and recorded (RECORDED), and gets no answer.
 */
package com.aliyun.sls.android.network_diagnosis;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class NetworkDiagnosis {
    private static final NetworkDiagnosis INSTANCE = new NetworkDiagnosis();
    /** The checks asked for, as "kind domain", oldest first. */
    public static final List<String> RECORDED = new CopyOnWriteArrayList<>();

    private NetworkDiagnosis() {
    }

    public static NetworkDiagnosis getInstance() {
        return INSTANCE;
    }

    public void http(INetworkDiagnosis.HttpRequest request, INetworkDiagnosis.Callback callback) {
        notSent("http", request);
    }

    public void mtr(INetworkDiagnosis.MtrRequest request, INetworkDiagnosis.Callback callback) {
        notSent("mtr", request);
    }

    public void ping(INetworkDiagnosis.PingRequest request, INetworkDiagnosis.Callback callback) {
        notSent("ping", request);
    }

    public void tcpPing(INetworkDiagnosis.TcpPingRequest request, INetworkDiagnosis.Callback callback) {
        notSent("tcpPing", request);
    }

    private void notSent(String kind, INetworkDiagnosis.Request request) {
        RECORDED.add(kind + " " + request.domain);
        Log.i("NetworkDiagnosis", kind + " " + request.domain + " for " + request.context
                + ": no diagnosis service here, not sent");
    }
}
