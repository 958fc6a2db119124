/*
 * Caches the value from Bff.getAppId() in a static field, and lets setId replace it.
 */
package com.beltador.gamelib.utils.tlog.provider;

import com.beltador.gamelib.utils.tlog.FieldProvider;
import com.dalmeto.sdk.bff.Bff;

/**
 * 用于获取 Bff 的 appId
 */
public class BffAppIdProvider extends FieldProvider.Provider<String> {

    private static String bffAppId;

    @Override
    public String get() {
        return getId();
    }

    public static String getId() {
        // A null from Bff is not cached, so the next call asks again. Likewise, setId(null) forces
        // a fresh read.
        if (bffAppId == null) {
            bffAppId = Bff.getAppId();
        }
        return bffAppId;
    }

    public static void setId(String id) {
        bffAppId = id;
    }
}
