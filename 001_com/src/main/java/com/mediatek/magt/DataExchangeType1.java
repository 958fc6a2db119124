/*
 * Maps a SystemIndex to three longs in the order indexId, value0, value1, and back again. Reading
 * narrows each long with an int cast, so 2^31 comes back as -2^31.
 */
package com.mediatek.magt;

/** Type 1: SystemIndex (indexId, value0, value1). */
final class DataExchangeType1 extends RecordExchange {
    DataExchangeType1() {
        super(1, SystemIndex.class, 3);
    }

    @Override
    void toValues(Object rec, long[] out) {
        SystemIndex r = (SystemIndex) rec;
        out[0] = r.indexId;
        out[1] = r.value0;
        out[2] = r.value1;
    }

    @Override
    void fromValues(Object rec, long[] in) {
        SystemIndex r = (SystemIndex) rec;
        r.indexId = (int) in[0];
        r.value0 = (int) in[1];
        r.value1 = (int) in[2];
    }
}
