/*
 * Checks the box id before each log report and, while it is not valid, schedules one re-check
 * three seconds later on this instance's timer; the re-check sends the Qos active event only if
 * the id has become valid by then. A static flag shared by all instances ends further checks once
 * the id was seen valid or the re-check ran.
 */
package com.beltador.gamelib.utils.tlog.converter;

import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.function.Converter;
import com.beltador.gamelib.utils.tlog.TLogReport;
import com.beltador.gamelib.utils.tlog.log.qos.Qos;
import com.beltador.gamelib.utils.tlog.provider.BoxIdProvider;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

public class BoxIdChecker<T, R> extends TimerTask implements Converter<T, R> {

    private final Timer timer = new Timer();

    private final AtomicBoolean recheckScheduled = new AtomicBoolean();

    private volatile static boolean boxIdCheckFinished;

    @Override
    public void beforeTLog(TLogReport report) {
        if (boxIdCheckFinished) {
            timer.cancel();
            return;
        }
        String boxId = BoxIdProvider.getId();
        if (!BoxIdProvider.isBoxId(boxId)) {
            PGLog.d("boxid pattern fail: " + boxId);
            // compareAndSet lets only the first failing call schedule this task, since a TimerTask
            // can be scheduled just once.
            if (recheckScheduled.compareAndSet(false, true)) {
                timer.schedule(this, 3000);
            }
        } else {
            boxIdCheckFinished = true;
            timer.cancel();
        }
    }

    @Override
    public R apply(T t) {
        return null;
    }

    @Override
    public void run() {
        timer.cancel();
        if (boxIdCheckFinished) return;
        boxIdCheckFinished = true;
        String boxId = BoxIdProvider.getId();
        if (BoxIdProvider.isBoxId(boxId)) {
            Qos.reportActiveEvent();
        }
    }
}
