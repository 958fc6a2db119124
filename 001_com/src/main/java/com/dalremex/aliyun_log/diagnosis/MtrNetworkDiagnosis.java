/*
 * Runs an ICMP route trace to the NetSub's destination through the diagnosis SDK and logs the
 * response content. For ping-type monitors the factory pairs it with a ping.
 */
package com.dalremex.aliyun_log.diagnosis;

import android.text.TextUtils;

import com.aliyun.sls.android.network_diagnosis.NetworkDiagnosis;
import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.model.bean.result.NetSub;

public class MtrNetworkDiagnosis extends AbstractNetworkDiagnosis {

    public MtrNetworkDiagnosis(String userReportId, NetSub netSub) {
        super(userReportId, netSub);
    }

    @Override
    public void start() {
        // An empty destination skips the trace entirely, with no log.
        if (TextUtils.isEmpty(mNetSub.dest)) {
            return;
        }

        com.aliyun.sls.android.network_diagnosis.INetworkDiagnosis.MtrRequest mtrRequest = new com.aliyun.sls.android.network_diagnosis.INetworkDiagnosis.MtrRequest();
        mtrRequest.domain = mNetSub.dest;
        mtrRequest.protocol = com.aliyun.sls.android.network_diagnosis.INetworkDiagnosis.MtrRequest.Protocol.ICMP;
        mtrRequest.context = mUserReportId;
        // The extension is built when start runs, carrying the common device fields plus the user
        // ID, channel and report ID.
        mtrRequest.extension = getDiagnosisExtension();

        NetworkDiagnosis.getInstance().mtr(mtrRequest, response ->
                PGLog.d(String.format("mtr result: %s", response.content)));
    }
}
