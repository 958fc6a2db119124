/*
 * Detects once, at class load, whether the AppsFlyer library class exists; only then does init
 * hand initId to DALREMEX.execute. initId reaches the SDK by reflection, stores the formatted UID
 * and dispatches it to TLogIdManager under "appsflyer". get and getUid just read that field, which
 * is null until initId succeeds.
 */
package com.beltador.gamelib.utils.tlog.provider;

import android.content.Context;

import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.utils.tlog.FieldProvider;
import com.beltador.gamelib.utils.tlog.api.TLogIdManager;

import java.lang.reflect.Method;

public class AFUidProvider extends FieldProvider.Provider<String> {

    /**
     * volatile, so a value written by whichever thread runs initId is visible to callers of
     * getUid.
     */
    private static volatile String UID;

    public static final String APPS_FLYER_LIB = "com.appsflyer.AppsFlyerLib";

    private static volatile boolean hasEnv;

    static {
        // hasEnv is written only in this static block, so the result of this check is fixed for
        // the life of the class.
        try {
            Class.forName(APPS_FLYER_LIB);
            hasEnv = true;
        } catch (ClassNotFoundException e) {
            PGLog.w("ClassNotFoundException: " + e.getMessage());
            hasEnv = false;
        }
    }

    public static boolean hasEnv() {
        return hasEnv;
    }

    @Override
    public String get() {
        return getUid();
    }

    /**
     * Does nothing without the library. Otherwise the lookup is handed to DALREMEX.execute.
     */
    public static void init() {
        if (hasEnv()) {
            DALREMEX.execute(AFUidProvider::initId);
        }
    }

    public static String getUid() {
        return UID;
    }

    private static void initId() {
        try {
            Class<?> clazz = Class.forName(APPS_FLYER_LIB);
            Method getInstance = clazz.getDeclaredMethod("getInstance");
            // getInstance is static, so it is invoked with a null receiver.
            Object afInstance = getInstance.invoke(null);
            Method getAppsFlyerUID = clazz.getDeclaredMethod("getAppsFlyerUID", Context.class);
            Object uid = getAppsFlyerUID.invoke(afInstance, DALREMEX.getInstance().getApplication());
            // Any exception thrown before this point is logged below, leaving UID null and nothing
            // dispatched.
            UID = formattedId(uid);
            TLogIdManager.getInstance().dispatch("appsflyer", UID);
        } catch (ClassNotFoundException e) {
            PGLog.w("ClassNotFoundException: " + e.getMessage());
        } catch (Throwable e) {
            PGLog.w(e);
        }
    }
}
