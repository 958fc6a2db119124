/*
 * Supplies the box id read from ShumeiRcProvider.INSTANCE, and is usable only when
 * ShumeiRcProvider reports it is integrated. Initialization reads the id on the SDK executor and
 * dispatches it as BOX_ID only if Utils.isBoxId accepts it.
 */
package com.dalmeto.sdk.device.info.provider.impl;

import com.dalmeto.sdk.device.info.api.provider.IdType;
import com.dalmeto.sdk.device.info.provider.AbsProvider;
import com.dalmeto.sdk.device.info.provider.ProviderManager;
import com.dalmeto.sdk.device.info.util.SdkExecutors;
import com.dalmeto.sdk.device.info.util.Utils;
import com.dalmeto.sdk.risk.internal.ShumeiRcProvider;

public class BoxIdProvider extends AbsProvider<String> {

    private String mBoxId;

    @Override
    public boolean hasEnv() {
        return ShumeiRcProvider.INSTANCE.getIntegrate();
    }

    @Override
    public void onInitialize() {
        super.onInitialize();
        SdkExecutors.getDefaultExecutorService().execute(() -> {
            mBoxId = ShumeiRcProvider.INSTANCE.getDeviceId();
            if (Utils.isBoxId(mBoxId)) {
                ProviderManager.getInstance().dispatchId(IdType.BOX_ID, mBoxId);
            }
        });
    }

    @Override
    public String getValue() {
        // mBoxId is null until the background read has run, so callers get null before that;
        // afterwards the id is read again, and the text "null" is returned when the fresh value
        // fails Utils.isBoxId.
        if (mBoxId == null) {
            return null;
        }
        String token = ShumeiRcProvider.INSTANCE.getDeviceId();
        // try to get boxid again
        if (Utils.isBoxId(token)) {
            return token;
        }
        return "null";
    }
}
