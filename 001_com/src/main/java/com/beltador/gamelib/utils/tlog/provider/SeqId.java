/*
 * Hands out process-wide sequence numbers starting at 0. Each get or getId atomically returns the
 * current value and increments it, and reset restarts the count.
 */
package com.beltador.gamelib.utils.tlog.provider;

import com.beltador.gamelib.utils.tlog.FieldProvider;

import java.util.concurrent.atomic.AtomicInteger;

public class SeqId extends FieldProvider.Provider<Integer> {
    private static final int INIT_VAL = 0;
    private static final AtomicInteger id = new AtomicInteger(INIT_VAL);

    @Override
    public Integer get() {
        return getId();
    }

    public static int getId() {
        return id.getAndIncrement();
    }

    static void reset() {
        id.set(INIT_VAL);
    }
}
