/*
 * Sends an HTTP check to the NetSub's destination through the diagnosis SDK and logs the response
 * content from its callback.
 */
package com.dalremex.aliyun_log.diagnosis;

import android.text.TextUtils;

import com.aliyun.sls.android.network_diagnosis.NetworkDiagnosis;
import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.model.bean.result.NetSub;

public class HttpNetworkDiagnosis extends AbstractNetworkDiagnosis {

    public HttpNetworkDiagnosis(String userReportId, NetSub netSub) {
        super(userReportId, netSub);
    }

    @Override
    public void start() {
        // An empty destination means there is nothing to probe, so no request is sent.
        if (TextUtils.isEmpty(mNetSub.dest)) {
            return;
        }

        com.aliyun.sls.android.network_diagnosis.INetworkDiagnosis.HttpRequest httpRequest = new com.aliyun.sls.android.network_diagnosis.INetworkDiagnosis.HttpRequest();
        httpRequest.context = mUserReportId;
        // Fetching headers only, with a 1024-byte download cap, keeps the probe small. The report
        // ID set as context and the extension built at start time travel with the request.
        httpRequest.headerOnly = true;
        httpRequest.downloadBytesLimit = 1024;
        httpRequest.domain = mNetSub.dest;
        httpRequest.extension = getDiagnosisExtension();
        NetworkDiagnosis.getInstance().http(httpRequest, response ->
                PGLog.d(String.format("http result: %s", response.content)));

    }
}
