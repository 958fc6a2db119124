/*
 * Returns the push device id that PCPush holds, reading it on every call with no caching.
 */
package com.beltador.gamelib.utils.tlog.provider;

import com.beltador.gamelib.Plugin.PCPush;
import com.beltador.gamelib.utils.tlog.FieldProvider;

public class PushIdProvider extends FieldProvider.Provider<String> {
    @Override
    public String get() {
       return getPushToken();
    }

    public static String getPushToken() {
        return PCPush.getInstance().getDeviceId();
    }
}
