/*
 * Requests the advertising id through the Gaid helper and reports it as GAID. hasEnv() checks
 * Google Play services availability once and caches the answer. onInitialize() points Gaid at the
 * SDK executor before issuing the request, and the callback stores and dispatches the id;
 * getValue() returns null until a result arrives.
 */
package com.dalmeto.sdk.device.info.provider.impl;

import android.content.Context;

import com.dalmeto.gaid.Gaid;
import com.dalmeto.sdk.device.info.api.provider.IdType;
import com.dalmeto.sdk.device.info.provider.AbsProvider;
import com.dalmeto.sdk.device.info.provider.ProviderManager;
import com.dalmeto.sdk.device.info.util.DLog;
import com.dalmeto.sdk.device.info.util.SdkExecutors;
import com.dalmeto.sdk.util.Apps;

public class GaidProvider extends AbsProvider<String> {

    private volatile String mGaid;

    /**
     * GAID ENV status.
     */
    private volatile Boolean mHasEnv;

    @Override
    public boolean hasEnv() {
        if (mHasEnv == null) {
            Context context = Apps.getApplication();
            // 0 means Google Play services are available
            mHasEnv = Gaid.isGooglePlayServicesAvailable(context) == 0;
            if (mHasEnv == null) {
                mHasEnv = false;
            }
        }
        return mHasEnv;
    }

    @Override
    public void onInitialize() {
        super.onInitialize();
        Context context = Apps.getApplication();
        Gaid.setExecutor(SdkExecutors.getDefaultExecutorService());
        // On error only the stack trace is logged, so mGaid keeps its previous value, null on the
        // first run, and nothing is dispatched.
        Gaid.request(context, 5000L, new Gaid.Callback() {
            @Override
            public void onResult(String id) {
                mGaid = id;
                ProviderManager.getInstance()
                        .dispatchId(IdType.GAID, mGaid);
            }

            @Override
            public void onError(Throwable throwable) {
                DLog.printStackTrace(throwable);
            }
        });
    }

    @Override
    public String getValue() {
        return this.mGaid;
    }
}
