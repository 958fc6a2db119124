/*
 * Probes a TCP connection to the NetSub's destination and port for telnet-type monitors, tags it
 * with the report ID and extension fields, and logs the result.
 */
package com.dalremex.aliyun_log.diagnosis;

import android.text.TextUtils;

import com.aliyun.sls.android.network_diagnosis.INetworkDiagnosis.TcpPingRequest;
import com.aliyun.sls.android.network_diagnosis.NetworkDiagnosis;
import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.model.bean.result.NetSub;

public class TcpNetworkDiagnosis extends AbstractNetworkDiagnosis {

    public TcpNetworkDiagnosis(String userReportId, NetSub netSub) {
        super(userReportId, netSub);
    }

    @Override
    public void start() {

        // Needs both a destination and a non-zero port; a destination with port 0, for example,
        // sends nothing.
        if (TextUtils.isEmpty(mNetSub.dest) || mNetSub.port == 0) {
            return;
        }

        TcpPingRequest tcpPingRequest = new TcpPingRequest();
        tcpPingRequest.domain = mNetSub.dest;
        tcpPingRequest.port = mNetSub.port;
        tcpPingRequest.context = mUserReportId;
        tcpPingRequest.extension = getDiagnosisExtension();
        NetworkDiagnosis.getInstance().tcpPing(tcpPingRequest, response ->
                PGLog.d(String.format("tcp ping result: %s", response.content)));
    }
}
