/*
 * Keeps one device id, preferring a value persisted in XPref and otherwise deriving one from other
 * ids. onInitialize() acts only while no id is held: it takes the cached id when
 * Utils.isEffectiveId accepts it, otherwise builds one with getNotCachedId() and writes it back,
 * then dispatches DEVICE_ID. getValue() never derives an id; it only adopts an effective cached
 * one. OaidProvider calls initialize() on this provider each time it dispatches an OAID.
 */
package com.dalmeto.sdk.device.info.provider.impl;

import com.dalmeto.sdk.device.info.api.provider.IdType;
import com.dalmeto.sdk.device.info.api.provider.LazyLoad;
import com.dalmeto.sdk.device.info.provider.AbsProvider;
import com.dalmeto.sdk.device.info.provider.ProviderManager;
import com.dalmeto.sdk.device.info.util.DLog;
import com.dalmeto.sdk.device.info.util.Utils;
import com.dalmeto.sdk.util.persis.XPref;

/**
 * The device id provider.
 */
@LazyLoad(autoInit = false)
public class DeviceIdProvider extends AbsProvider<String> {

    private volatile String deviceId;

    @Override
    public String getValue() {
        if (deviceId != null) {
            return deviceId;
        }
        String id = XPref.getDeviceId();
        if (Utils.isEffectiveId(id)) {
            deviceId = id;
        }
        return deviceId;
    }

    @Override
    public void onInitialize() {
        super.onInitialize();
        if (deviceId == null) {
            String id = XPref.getDeviceId();
            if (!Utils.isEffectiveId(id)) {
                id = getNotCachedId();
                XPref.setDeviceId(id);
            } else {
                DLog.d("DeviceIdProvider getId from cache: " + id);
            }
            DLog.d("init deviceId: " + id);
            deviceId = id;
            ProviderManager.getInstance().dispatchId(IdType.DEVICE_ID, deviceId);
        }
    }

    public String getNotCachedId() {
        // Fallback order is OAID, then ANDROID_ID, then PUID; the PUID result is returned even
        // when it is not effective.
        String id = (String) ProviderManager.getInstance().getIdByType(IdType.OAID);
        if (!Utils.isEffectiveId(id)) {
            id = (String) ProviderManager.getInstance().getIdByType(IdType.ANDROID_ID);
            if (!Utils.isEffectiveId(id)) {
                id = (String) ProviderManager.getInstance().getIdByType(IdType.PUID);
            }
        }
        DLog.d("DeviceIdProvider getNotCachedId: " + id);
        return id;
    }
}
