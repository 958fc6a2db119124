/*
 * Fetches the advertising id asynchronously through the Gaid helper and caches it in sGaid, which
 * get and getGaid return; both give null until the callback fires. hasEnv checks once whether
 * Google Play services is available and caches the answer. init does not consult hasEnv itself.
 */
package com.beltador.gamelib.utils.tlog.provider;

import android.app.Application;

import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.internal.SdkExecutors;
import com.beltador.gamelib.utils.tlog.FieldProvider;
import com.beltador.gamelib.utils.tlog.api.TLogIdManager;
import com.dalmeto.gaid.Gaid;

public class GaidProvider extends FieldProvider.Provider<String> {

    private static volatile String sGaid;
    /**
     * Boxed so that null can mean "not checked yet"; the first hasEnv call fills it and later
     * calls reuse it.
     */
    private static volatile Boolean hasEnv;

    public static String getGaid() {
        return sGaid;
    }

    @Override
    public String get() {
        return sGaid;
    }

    public static synchronized boolean hasEnv() {
        if (hasEnv == null) {
            hasEnv = Gaid.isGooglePlayServicesAvailable(DALREMEX.getInstance().getApplication())
                    == 0;
            if (null == hasEnv) {
                hasEnv = false;
            }
        }
        return hasEnv;
    }


    public static void init() {
        Application context = DALREMEX.getInstance().getApplication();
        Gaid.setExecutor(SdkExecutors.getDefaultExecutorService());
        // The callback runs via the executor set just above. On success the id is cached and
        // dispatched as "gaid"; on error sGaid keeps its previous value, nothing is dispatched,
        // and only a debug log is written.
        Gaid.request(context, 5000L, new Gaid.Callback() {
            @Override
            public void onResult(String s) {
                sGaid = s;
                TLogIdManager.getInstance().dispatch("gaid", s);
            }

            @Override
            public void onError(Throwable throwable) {
                PGLog.d("", throwable);
            }
        });
    }

}
