/*
 * Remembers the first box id that passed Utils.isBoxId, storing it in SharedPreferUtils under the
 * FIRST_INS_BOX_ID key. The static initializer registers a BOX_ID listener with ProviderManager
 * when the class is initialized, and getValue() only reads the stored value.
 */
package com.dalmeto.sdk.device.info.provider.impl;

import com.dalmeto.sdk.device.info.api.provider.IdType;
import com.dalmeto.sdk.device.info.api.provider.LazyLoad;
import com.dalmeto.sdk.device.info.provider.AbsProvider;
import com.dalmeto.sdk.device.info.provider.ProviderManager;
import com.dalmeto.sdk.device.info.util.DLog;
import com.dalmeto.sdk.device.info.util.SharedPreferUtils;
import com.dalmeto.sdk.device.info.util.Utils;

/**
 * Keeps the first valid box id that was dispatched.
 */
@LazyLoad
public class FirstInsBoxIdProvider extends AbsProvider<String> {

    private static final String storeKey = IdType.FIRST_INS_BOX_ID.getType();

    static {
        ProviderManager.getInstance().register(IdType.BOX_ID, value -> {
            if (value != null) {
                // The cast picks the String.valueOf(Object) overload. A stored valid id is never
                // overwritten, so later box ids are dropped.
                String currentValue = String.valueOf((Object) value);
                String previousValue = SharedPreferUtils.getString(storeKey, null);
                if (!Utils.isBoxId(previousValue) && Utils.isBoxId(currentValue)) {
                    DLog.i(String.format("persistence %s = %s",
                            storeKey, currentValue));
                    SharedPreferUtils.putString(storeKey, currentValue);
                }
            }
        });
    }

    @Override
    public String getValue() {
        if (SharedPreferUtils.contains(storeKey)) {
            String boxId = SharedPreferUtils.getString(storeKey, null);
            // An invalid stored value is deleted so that a later valid box id can be saved, but it
            // is still returned on this call.
            if (!Utils.isBoxId(boxId)) {
                SharedPreferUtils.remove(storeKey);
            }
            return boxId;
        }
        return null;
    }
}
