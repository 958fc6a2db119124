package com.mediatek.magt;

/** Frame-pacing state of one vsync callback chain (times in nanoseconds). */
public final class VSyncState {
    public long baseTime;
    public long prevTick;
    public long lastTick;
    public long nextTick;
    public long nextTick2;
    public long tickPeriod;
    public int stepIndex;
    public int vsyncSteps;
    public int appFps;
    public boolean started;
    public boolean skipEnabled;
    public boolean skipPending;
}
