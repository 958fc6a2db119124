/*
 * Runs one background thread that samples memory, battery, network traffic, trim level and display
 * refresh rate about once a second and posts them through TApmNativeHelper. Each metric has its
 * own interval counted in loop passes, and an interval of 0 turns it off. The thread starts with
 * startRoutine and samples nothing until markLevelReady is called. onBackground and onForeground
 * park and wake it through backgroundSem, while markLevelReady and clearLevelMark gate it through
 * levelSem.
 */
package com.valneria.apm.apm;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.TrafficStats;
import android.os.Build;
import android.view.WindowManager;

import com.valneria.apm.battery.BatteryUtil;
import com.valneria.apm.bridge.Logger;
import com.valneria.apm.bridge.Pair2;
import com.valneria.apm.cloudcontrol.APMCCStrategy;
import com.valneria.apm.jni.TApmNativeHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;

// Periodic monitor tasks: memory, battery, network traffic, OOM level and refresh rate
public class RoutineMonitor implements Runnable, ApmComponent {

    private Context context;
    /**
     * Both semaphores exist for every instance and start with no permits.
     */
    private Semaphore backgroundSem = new Semaphore(0);
    /**
     * Released by markLevelReady; run checks levelMarked again after each wake-up, so leftover
     * permits from repeated marks are drained without letting the thread past while the flag is
     * false.
     */
    private Semaphore levelSem = new Semaphore(0);

    //two flag
    private volatile boolean inBackground;
    private volatile boolean levelMarked;
    /**
     * Reset to 0 when run starts and then raised to each larger PSS sample, so it holds the peak
     * PSS seen by this thread.
     */
    private volatile int refreshRate;

    // sampling intervals, counted in seconds of the routine loop
    private int pssIntervals;
    /**
     * A metric is sampled on passes where numSeconds % interval == 0; with an interval of 5 that
     * is passes 0, 5, 10 and so on, and pass 0 samples every enabled metric.
     */
    private int batteryIntervals;
    private int netTrafficIntervals;
    private int oomIntervals;
    private int freshRateIntervals;


    /**
     * Static, so frame counts carry over between instances; frameRates gets at most one
     * frames-per-second value per pass and is locked on itself when appended.
     */
    private static int lastFrames = 0;
    private static long lastFrameTime = 0;
    private static List<Float> frameRates = new ArrayList<>();

    private boolean paused = false;
    private boolean localSettleEnabled = false;

    private boolean batterySaveEnabled = false;
    /**
     * Stays -1 when the package lookup fails, which turns off per-app traffic reporting.
     */
    private int appUid = -1;
    private volatile boolean gfxEnabled = false;
    private String apmTag = "";

    /**
     * Created only on Android Q and later; null skips every thermal call.
     */
    private ThermalMonitor thermalMonitor = null;

    /**
     * Called on the first pass only, after both waits, so the first battery-save, thermal and
     * network reports are sent once the thread is released.
     */
    private void reportInitialState() {
        if (batterySaveEnabled) {
            TApmNativeHelper.postBatterySaveMode(BatteryUtil.getBatteryInfo(this.context, this.apmTag));
        }
        if (thermalMonitor != null) {
            thermalMonitor.reportThermalStatus();
        }
        Pair2<Integer, Boolean> netState = NetworkProbe.getNetworkState(this.context);
        TApmNativeHelper.postNetworkState(netState.getFirst(), netState.getSecond());
    }

    // We don't do any recording if we are in background state.
    @Override
    public void onBackground() {
        this.inBackground = true;
        if (thermalMonitor != null) {
            thermalMonitor.onBackground();
        }
    }

    /**
     * Read at each memory sample, so a change applies from the next sampling pass.
     */
    public void setGfxEnabled(boolean enabled) {
        this.gfxEnabled = enabled;
    }

    // When leaving the background we release the Semaphore object so that our
    // sampling thread can continue working.
    @Override
    public void onForeground() {
        // The flag is cleared before the release so the woken thread's loop sees false and exits;
        // if the app was not in the background, no permit is added.
        if (this.inBackground) {
            this.inBackground = false;
            this.backgroundSem.release();
            if (batterySaveEnabled) {
                TApmNativeHelper.postBatterySaveMode(BatteryUtil.getBatteryInfo(this.context, this.apmTag));
            }
        }
        if (thermalMonitor != null) {
            thermalMonitor.onForeground();
        }
    }

    /**
     * Sets the flag before releasing so the woken thread passes its loop check.
     */
    public void markLevelReady() {
        this.levelMarked = true;
        this.levelSem.release();
    }

    /**
     * Does not stop a pass in progress; the thread blocks on levelSem at the start of its next
     * pass.
     */
    public void clearLevelMark() {
        this.levelMarked = false;
    }

    public void startRoutine() {
        // Only these three intervals start the thread, so trim-level and refresh-rate intervals
        // alone do not; every call that passes the check starts another thread on this instance.
        if (pssIntervals != 0 || batteryIntervals != 0 || netTrafficIntervals != 0) {
            Thread mTh = new Thread(this);
            mTh.setName("APM-RoutineThread");
            mTh.start();

        }
    }

    @Override
    public void onDestroy() {
        // Only the thermal listener is released here; the routine thread keeps running.
        if (thermalMonitor != null) {
            thermalMonitor.onDestroy();
        }
    }

    public RoutineMonitor(Context context, APMCCStrategy strategy, String tag) {
        pssIntervals = strategy.getPssIntervals();
        batteryIntervals = strategy.getBatteryIntervals();
        netTrafficIntervals = strategy.getNetTrafficIntervals();
        oomIntervals = strategy.getOomMemFactorIntervals();
        freshRateIntervals = strategy.getFreshRateIntervals();
        gfxEnabled = strategy.isFeatureEnabled("QUALCOMM_GFX");
        batterySaveEnabled = strategy.isFeatureEnabled("BATTERY_ENERGY");
        batterySaveEnabled = strategy.isFeatureEnabled("BATTERY_SAVE_MODE");
        this.context = context;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            thermalMonitor = new ThermalMonitor(this.context, strategy);
        }
        apmTag = tag;
        if ((pssIntervals != 0 || batteryIntervals != 0)) {
            this.inBackground = false;
            this.levelMarked = false;
            this.refreshRate = 0;
            this.backgroundSem = new Semaphore(0);
            this.levelSem = new Semaphore(0);
        }

        {
            localSettleEnabled = strategy.isFeatureEnabled("LOCAL_SETTLE");
            if (localSettleEnabled) {
                Logger.logVerbose("local settlement enabled");
            } else {
                Logger.logVerbose("local settlement disabled");
            }
        }

        PackageManager pm = context.getPackageManager();
        if (pm != null) {
            try {
                appUid = pm.getPackageInfo(context.getPackageName(), 0).applicationInfo.uid;
            } catch (PackageManager.NameNotFoundException e) {
                Logger.logError("failed to get Uid");
            }
        }
    }

    @Override
    public void run() {
        int numSeconds = 0;
        // Holds the last refresh-rate reading, so passes between samples post it again, and it
        // stays 0 until a read succeeds.
        int freshRate = 0;
        MemoryProbe.MemorySnapshot memoryInfo = new MemoryProbe.MemorySnapshot();
        this.refreshRate = 0;
        while (true) {
            if (localSettleEnabled) {
                int currentFrames = TApmNativeHelper.getNativeFrames();
                long currentTime = System.currentTimeMillis();
                // Skips the first pass and any pass where the native frame counter did not rise.
                // Example: 120 more frames over 2000 ms gives 120 / 2.0 = 60 fps. Timestamps are
                // taken before the waits below, so time spent blocked is folded into the next
                // rate.
                if (lastFrames != 0 && currentFrames > lastFrames && lastFrameTime != 0 && currentTime > lastFrameTime) {
                    long dt_ms = currentTime - lastFrameTime;
                    int df = currentFrames - lastFrames;
                    float dt_s = dt_ms / 1000.0f;
                    float fps = df / dt_s;
                    synchronized (frameRates) {
                        frameRates.add(fps);
                    }
                }
                lastFrames = currentFrames;
                lastFrameTime = currentTime;
            }
            while (!this.levelMarked) {
                try {
                    Logger.logWarning("level is not mark, wait");
                    levelSem.acquire();
                    Logger.logWarning("level is marked, wakeup");
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            // 这里需要添加守卫代码，这样可以做到在背景的情况下，不必再定时唤醒线程去采样
            while (this.inBackground) {
                try {
                    Logger.logWarning("Routine current state is background, wait");
                    backgroundSem.acquire();
                    Logger.logWarning("Routine current state wakwup");
                } catch (InterruptedException e) {
                    Logger.logInfo("acquire mFbSem " + e.getMessage());
                }
            }

            // numSeconds is never reset, so returning from the background does not repeat the
            // initial report.
            if (numSeconds == 0) {
                this.reportInitialState();
            }

            if (pssIntervals != 0
                    && StrategyManager.getInstance().isMemEnabled()) {
                // Off-interval passes post the previous snapshot again, so native code still gets
                // a memory value every second; with pssIntervals 5, collection runs on passes 0, 5
                // and 10, and the passes in between resend the last figures.
                if (numSeconds % pssIntervals == 0) {
                    // Refresh our memory snapshot only when we are sampling.
                    memoryInfo = MemoryProbe.collectMemory(context, gfxEnabled);
                    TApmNativeHelper.postPssValue(
                            memoryInfo.pss,
                            memoryInfo.graphics,
                            memoryInfo.other,
                            memoryInfo.swap);
                    if (memoryInfo.pss > refreshRate) {
                        this.refreshRate = memoryInfo.pss;
                    }
                    Logger.logDebug("PSS SZ: " + memoryInfo.pss);
                } else {
                    TApmNativeHelper.postPssValue(
                            memoryInfo.pss,
                            memoryInfo.graphics,
                            memoryInfo.other,
                            memoryInfo.swap);
                }
            }

            if (batteryIntervals != 0
                    && numSeconds % batteryIntervals == 0
                    && StrategyManager.getInstance().isPowerEnabled()) {
                BatteryUtil.collectBattery(this.context, this.batterySaveEnabled);
            }

            if (netTrafficIntervals != 0
                    && numSeconds % netTrafficIntervals == 0
                    && StrategyManager.getInstance().isNetEnabled()) {
                try {
                    // Per-app counters (type 1) are posted only on Android P and later with a
                    // known uid; device-wide totals (type 2) are posted whenever traffic sampling
                    // runs, and a failure is only logged so the loop continues.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        if (appUid != -1) {
                            long appTxBytes = TrafficStats.getUidTxBytes(appUid);
                            long appTxPkg = TrafficStats.getUidTxPackets(appUid);
                            long appRxBytes = TrafficStats.getUidRxBytes(appUid);
                            long appRxPkg = TrafficStats.getUidRxPackets(appUid);
                            TApmNativeHelper.postNetTraffic(1, appTxBytes, appTxPkg, appRxBytes, appRxPkg);
                        }
                    }
                    long globalTxBytes = TrafficStats.getTotalTxBytes();
                    long globalTxPkg = TrafficStats.getTotalTxPackets();
                    long globalRxBytes = TrafficStats.getTotalRxBytes();
                    long globalRxpkg = TrafficStats.getTotalRxPackets();
                    TApmNativeHelper.postNetTraffic(2, globalTxBytes, globalTxPkg, globalRxBytes, globalRxpkg);
                } catch (Exception e) {
                    Logger.logError("System error while get traffic stats");
                }

            }

            if (oomIntervals != 0) {
                if (numSeconds % oomIntervals == 0) {
                    int level = MemoryProbe.getTrimLevel();
                    TApmNativeHelper.postOomMemFactor(level);
                }
            }

            if (freshRateIntervals != 0) {
                if (numSeconds % freshRateIntervals == 0) {
                    try {
                        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                        freshRate = (int) wm.getDefaultDisplay().getRefreshRate();
                    } catch (Exception e) {
                        Logger.logDebug(e.getMessage());
                    }
                }
                // Posted on every pass while enabled, not only when a new reading is taken.
                TApmNativeHelper.postFreshRate(freshRate);
            }


            numSeconds++;
            try {
                // The one-second pause comes after the work of the pass, so each pass takes
                // somewhat longer than a second and the intervals are approximate.
                Thread.sleep(1000);
            } catch (InterruptedException ignored) {
            }
        }

    }


}
