/*
 * Maintains a persistent device id in PCPrefer under TLOG_DEVICEID. init uses the stored value if
 * it passes isEffectiveId; otherwise it computes a new one, saves it, and caches it in memory.
 * getId only reads, and returns null before init unless a stored value passes isEffectiveId.
 */
package com.beltador.gamelib.utils.tlog.provider;

import android.text.TextUtils;

import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.PCPrefer;
import com.beltador.gamelib.utils.tlog.FieldProvider;
import com.beltador.gamelib.utils.tlog.TLogUtil;

public class DeviceIdProvider extends FieldProvider.Provider<String> {

    private static volatile String deviceId;

    @Override
    public String get() {
        return getId();
    }

    public static String getId() {
        if (deviceId != null) {
            return deviceId;
        }
        // A stored value that fails isEffectiveId is not cached here, so getId keeps returning
        // null until init runs.
        String uid = PCPrefer.getString(PCPrefer.TLOG_DEVICEID, null);
        if (isEffectiveId(uid)) {
            deviceId = uid;
        }
        return deviceId;
    }

    public static synchronized void init() {
        String id = deviceId;
        if (id == null) {
            String uid = PCPrefer.getString(PCPrefer.TLOG_DEVICEID, null);
            if (!isEffectiveId(uid)) {
                uid = getNotCachedId();
                PCPrefer.setString(PCPrefer.TLOG_DEVICEID, uid);
            } else {
                PGLog.d("DeviceIdProvider getId from cache: " + uid);
            }
            PGLog.d("init deviceId: " + uid);
            deviceId = uid;
        }
    }

    public static String getNotCachedId() {
        // Fallback chain: IMEI if non-empty, else OAID, else Android ID, else PUID. The IMEI is
        // tested only for emptiness, the others with isEffectiveId. For example, an empty IMEI, an
        // unusable OAID and a usable Android ID yield the Android ID.
        String did = TLogUtil.Device.imei();
        if (TextUtils.isEmpty(did)) {
            did = OaidProvider.getOaid();
            if (!isEffectiveId(did)) {
                did = TLogUtil.Device.androidId();
                if (!isEffectiveId(did)) {
                    did = PUIDProvider.getId();
                }
            }
        }
        PGLog.d("DeviceIdProvider getNotCachedId: " + did);
        return did;
    }
}
