/*
 * Maps a ThreadLoad to four longs in the order tid, tidGroup, priority, preemptTime, and back
 * again. Every value is cast to int when read, so preemptTime also loses any bits above 32.
 */
package com.mediatek.magt;

/** Type 3: ThreadLoad (tid, tidGroup, priority, preemptTime). */
final class DataExchangeType3 extends RecordExchange {
    DataExchangeType3() {
        super(3, ThreadLoad.class, 4);
    }

    @Override
    void toValues(Object rec, long[] out) {
        ThreadLoad r = (ThreadLoad) rec;
        out[0] = r.tid;
        out[1] = r.tidGroup;
        out[2] = r.priority;
        out[3] = r.preemptTime;
    }

    @Override
    void fromValues(Object rec, long[] in) {
        ThreadLoad r = (ThreadLoad) rec;
        r.tid = (int) in[0];
        r.tidGroup = (int) in[1];
        r.priority = (int) in[2];
        r.preemptTime = (int) in[3];
    }
}
