/*
 * Stand-in for Aliyun SLS's NetworkDiagnosis: the probes run inside the hosted service, which
 * isn't here, so each request is only logged and gets no answer.
 */
package com.aliyun.sls.android.network_diagnosis;

import android.util.Log;

public final class NetworkDiagnosis {
    private static final NetworkDiagnosis INSTANCE = new NetworkDiagnosis();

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
        Log.i("NetworkDiagnosis", kind + " " + request.domain + " for " + request.context
                + ": no diagnosis service here, not sent");
    }
}
