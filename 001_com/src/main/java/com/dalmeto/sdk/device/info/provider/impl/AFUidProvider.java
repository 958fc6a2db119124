/*
 * Reports the AppsFlyer UID when the AppsFlyer SDK is on the classpath. The static initializer
 * probes for the library class once, and hasEnv() returns that result. onInitialize() hands
 * initAFUid() to the SDK executor. That task reaches the library singleton through reflection,
 * asks it for the UID with the application context, stores the formatted value and dispatches it
 * as APPSFLYER_ID. getValue() returns null until the task has finished, and stays null if any
 * reflective step fails.
 */
package com.dalmeto.sdk.device.info.provider.impl;

import android.content.Context;

import com.dalmeto.sdk.device.info.api.provider.IdType;
import com.dalmeto.sdk.device.info.provider.AbsProvider;
import com.dalmeto.sdk.device.info.provider.ProviderManager;
import com.dalmeto.sdk.device.info.util.DLog;
import com.dalmeto.sdk.device.info.util.SdkExecutors;
import com.dalmeto.sdk.device.info.util.Utils;
import com.dalmeto.sdk.util.Apps;

import java.lang.reflect.Method;

/**
 * Provides the AppsFlyer UID, read from the AppsFlyer SDK by reflection.
 */
public class AFUidProvider extends AbsProvider<String> {

    /**
     * The class for generating APPSFLYER ID.
     */
    private static final String APPS_FLYER_LIB = "com.appsflyer.AppsFlyerLib";

    /**
     * APPSFLYER ENV status.
     */
    private static volatile boolean sHasEnv = false;

    static {
        try {
            // The class is only looked up by name, so this provider loads whether or not the
            // library is bundled; a missing class just leaves sHasEnv false.
            Class.forName(APPS_FLYER_LIB);
            sHasEnv = true;
        } catch (ClassNotFoundException e) {
            DLog.w("ClassNotFoundException: " + e.getMessage());
            sHasEnv = false;
        }
    }

    /**
     * The APPSFLYER UID value.
     */
    private String mAFUid;

    @Override
    public void onInitialize() {
        super.onInitialize();
        // Runs off the calling thread, so getValue() called right after initialization can still
        // return null.
        SdkExecutors.getDefaultExecutorService().execute(() -> {
            initAFUid();
        });
    }

    @Override
    public boolean hasEnv() {
        return sHasEnv;
    }

    @Override
    public String getValue() {
        return mAFUid;
    }

    private void initAFUid() {
        try {
            Class<?> clazz = Class.forName(APPS_FLYER_LIB);
            Method getInstance = clazz.getDeclaredMethod("getInstance");
            // getInstance is static, so it is invoked with a null receiver.
            Object AppsFlyerLib = getInstance.invoke(null);

            Method getAppsFlyerUID = clazz.getDeclaredMethod("getAppsFlyerUID",
                    Context.class);

            Object uid = getAppsFlyerUID.invoke(AppsFlyerLib,
                    Apps.getApplication());
            mAFUid = Utils.formattedId(uid);

            ProviderManager.getInstance().dispatchId(IdType.APPSFLYER_ID, mAFUid);

        } catch (ClassNotFoundException e) {
            DLog.w("ClassNotFoundException: " + e.getMessage());
        } catch (Throwable e) {
            // Any other failure, such as a missing method or an exception thrown inside the
            // library, is only logged.
            DLog.w(e);
        }
    }
}
