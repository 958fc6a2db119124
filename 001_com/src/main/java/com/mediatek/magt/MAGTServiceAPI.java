package com.mediatek.magt;

import android.os.Process;

import java.util.HashMap;
import java.util.Map;

/** Process facts and the frame-pacing options that the client hands to the MAGT service. */
public final class MAGTServiceAPI {
    /** Told when the workload advice (0 keep, 1 cpu bound, 2 gpu bound, 3 both, 4 lower, 5 raise) changes. */
    public interface WorkloadAdviceCallback {
        void handleAdviceChanged(int advice, PerfReport report);
    }

    static final Map<Integer, Integer> options = new HashMap<>();

    public static int getThreadId() {
        return Process.myTid();
    }

    public static int getProcessId() {
        return Process.myPid();
    }

    /** Keeps the option (1003 app fps, 1004 frame skipping) for the service; returns 0. */
    public static int setOption(int key, int value) {
        synchronized (options) {
            options.put(key, value);
        }
        return 0;
    }
}
