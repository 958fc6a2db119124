/*
 * Groups several diagnoses so that a single start call runs each of them in the order they were
 * added.
 */
package com.dalremex.aliyun_log.diagnosis;

import java.util.ArrayList;
import java.util.List;

public class CombineNetworkDiagnosis implements INetworkDiagnosis {

    private List<INetworkDiagnosis> mCombineList = new ArrayList<>();

    public CombineNetworkDiagnosis add(INetworkDiagnosis networkDiagnosis) {
        // A diagnosis equal to one already held is not added again, so it starts at most once per
        // start call.
        if (!mCombineList.contains(networkDiagnosis)) {
            mCombineList.add(networkDiagnosis);
        }
        return this;
    }

    @Override
    public void start() {
        for (INetworkDiagnosis networkDiagnosis : mCombineList) {
            networkDiagnosis.start();
        }
    }
}
