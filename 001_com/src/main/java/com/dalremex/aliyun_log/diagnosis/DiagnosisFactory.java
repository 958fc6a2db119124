/*
 * Picks the diagnosis kind from the NetSub's monitor type. Ping gives a combined ping plus ICMP
 * route trace, CDN gives an HTTP check, and telnet gives a TCP ping. Any other type yields null,
 * which the caller skips.
 */
package com.dalremex.aliyun_log.diagnosis;

import com.beltador.gamelib.model.bean.NetworkMonitor;
import com.beltador.gamelib.model.bean.result.NetSub;

public class DiagnosisFactory {

    public static INetworkDiagnosis newInstance(String userReportId, NetSub netSub) {

        if (netSub.monitorType == NetworkMonitor.MonitorType.PING.value) {
            return new CombineNetworkDiagnosis()
                    .add(new PingNetworkDiagnosis(userReportId, netSub))
                    .add(new MtrNetworkDiagnosis(userReportId, netSub));

        } else if (netSub.monitorType == NetworkMonitor.MonitorType.CDN.value) {
            return new HttpNetworkDiagnosis(userReportId, netSub);

        } else if (netSub.monitorType == NetworkMonitor.MonitorType.TELNET.value) {
            return new TcpNetworkDiagnosis(userReportId, netSub);
        } else {
            return null;
        }
    }
}
