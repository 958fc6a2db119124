/*
 * Sends a ping to the NetSub's destination through the diagnosis SDK, tags it with the report ID
 * and extension fields, and logs the response content from the callback.
 */
package com.dalremex.aliyun_log.diagnosis;

import android.text.TextUtils;

import com.aliyun.sls.android.network_diagnosis.NetworkDiagnosis;
import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.model.bean.result.NetSub;

public class PingNetworkDiagnosis extends AbstractNetworkDiagnosis {

    public PingNetworkDiagnosis(String userReportId, NetSub netSub) {
        super(userReportId, netSub);
    }

    @Override
    public void start() {
        // With no destination there is nothing to ping, so it returns silently.
        if (TextUtils.isEmpty(mNetSub.dest)) {
            return;
        }

        com.aliyun.sls.android.network_diagnosis.INetworkDiagnosis.PingRequest networkDiagnosis = new com.aliyun.sls.android.network_diagnosis.INetworkDiagnosis.PingRequest();
        networkDiagnosis.domain = mNetSub.dest;
        networkDiagnosis.context = mUserReportId;
        networkDiagnosis.extension = getDiagnosisExtension();

        NetworkDiagnosis.getInstance().ping(networkDiagnosis,
                response -> PGLog.d(String.format("ping result: %s", response.content)));
    }
}
