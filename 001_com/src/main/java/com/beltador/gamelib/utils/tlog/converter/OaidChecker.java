/*
 * Holds a log report until an OAID is available, and caches an accepted OAID in preferences
 * afterwards. beforeTLog polls the provider up to fifteen times with waits of up to 200 ms, so a
 * report can be held for about three seconds; after that a static flag skips the polling for later
 * calls on any instance, whether or not an id was found. afterTLog saves the provider's id only
 * while preferences hold none and isEffectiveId accepts it.
 */
package com.beltador.gamelib.utils.tlog.converter;

import android.text.TextUtils;

import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.PCPrefer;
import com.beltador.gamelib.function.Converter;
import com.beltador.gamelib.utils.tlog.TLogReport;
import com.beltador.gamelib.utils.tlog.provider.OaidProvider;

import java.util.concurrent.CountDownLatch;

public class OaidChecker<T, R> implements Converter<T, R> {

    private volatile static boolean oaidCheckFinished;

    /**
     * Counts the remaining tries and doubles as the monitor for wait, which must be called while
     * holding it.
     */
    private final CountDownLatch latch = new CountDownLatch(15);

    @Override
    public void afterTLog(TLogReport report) {
        String id = PCPrefer.getString(PCPrefer.TLOG_OAID, null);
        if (TextUtils.isEmpty(id)) {
            id = OaidProvider.getOaid();
            if (OaidProvider.isEffectiveId(id)) {
                PGLog.d("OaidChecker save: " + id);
                PCPrefer.setString(PCPrefer.TLOG_OAID, id);
            }
        }
    }

    @Override
    public void beforeTLog(TLogReport report) {
        if (oaidCheckFinished) return;
        String id;
        while (true) {
            id = OaidProvider.getOaid();
            if (TextUtils.isEmpty(id)) {
                PGLog.d("get oaid fail: " + id + " count: " + latch.getCount());
                if (latch.getCount() > 0) {
                    synchronized (latch) {
                        try {
                            latch.wait(200);
                        } catch (InterruptedException e) {
                            PGLog.w(e);
                        } finally {
                            latch.countDown();
                        }
                    }
                } else {
                    break;
                }
            } else {
                break;
            }
        }
        PGLog.d("get oaid finish: " + id);
        oaidCheckFinished = true;
    }

    @Override
    public R apply(T t) {
        return null;
    }
}
