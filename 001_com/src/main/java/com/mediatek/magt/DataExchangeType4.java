/*
 * Copies a PerfReport's fourteen ints through an int array into out slots 0 to 13, widening each
 * to long, and reads them back in the same order.
 */
package com.mediatek.magt;

/** Type 4: PerfReport, its 14 ints in parcel order. */
final class DataExchangeType4 extends RecordExchange {
    DataExchangeType4() {
        super(4, PerfReport.class, 14);
    }

    @Override
    void toValues(Object rec, long[] out) {
        PerfReport r = (PerfReport) rec;
        // This order must match the indexes used in fromValues; reordering either side swaps
        // fields.
        int[] v = {r.cpuStatus, r.gpuStatus, r.targetFps, r.cpuPerfIndex, r.cpuLoadIndex, r.gpuPerfIndex,
                r.gpuLoadIndex, r.platformSupport, r.cpuFrameTime, r.gpuFrameTime, r.frameId, r.curTemperature,
                r.thermalStatus, r.thermalTempBudget};
        // out must hold at least 14 slots, or this throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < v.length; i++) {
            out[i] = v[i];
        }
    }

    @Override
    void fromValues(Object rec, long[] in) {
        PerfReport r = (PerfReport) rec;
        r.cpuStatus = (int) in[0];
        r.gpuStatus = (int) in[1];
        r.targetFps = (int) in[2];
        r.cpuPerfIndex = (int) in[3];
        r.cpuLoadIndex = (int) in[4];
        r.gpuPerfIndex = (int) in[5];
        r.gpuLoadIndex = (int) in[6];
        r.platformSupport = (int) in[7];
        r.cpuFrameTime = (int) in[8];
        r.gpuFrameTime = (int) in[9];
        r.frameId = (int) in[10];
        r.curTemperature = (int) in[11];
        r.thermalStatus = (int) in[12];
        r.thermalTempBudget = (int) in[13];
    }
}
