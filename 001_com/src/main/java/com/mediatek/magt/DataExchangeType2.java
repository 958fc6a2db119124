/*
 * Uses the same three-slot layout as type 1, but for SystemIndex64. On the way back only indexId
 * is narrowed to int; value0 and value1 keep all 64 bits.
 */
package com.mediatek.magt;

/** Type 2: SystemIndex64 (indexId, value0, value1). */
final class DataExchangeType2 extends RecordExchange {
    DataExchangeType2() {
        super(2, SystemIndex64.class, 3);
    }

    @Override
    void toValues(Object rec, long[] out) {
        SystemIndex64 r = (SystemIndex64) rec;
        out[0] = r.indexId;
        out[1] = r.value0;
        out[2] = r.value1;
    }

    @Override
    void fromValues(Object rec, long[] in) {
        SystemIndex64 r = (SystemIndex64) rec;
        r.indexId = (int) in[0];
        r.value0 = in[1];
        r.value1 = in[2];
    }
}
