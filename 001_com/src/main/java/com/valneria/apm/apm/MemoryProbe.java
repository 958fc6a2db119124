/*
 * Reads the process's memory figures and a coarse trim level from Android system services.
 * collectMemory caches the ActivityManager and pid in static fields on first use, fills a
 * MemorySnapshot with total PSS, graphics, a sum of two internal stats and swap, then stores the
 * snapshot in PerfMetrics before returning it. Any figure that cannot be read stays 0.
 */
package com.valneria.apm.apm;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;

import com.valneria.apm.bridge.Logger;

import java.lang.reflect.Field;

public class MemoryProbe {

    public static class MemorySnapshot {
        public int pss = 0;
        public int graphics = 0;
        public int other = 0;
        public int swap = 0;
    }

    private static ActivityManager activityManager;
    private static int myPid;
    /**
     * One shared instance is refilled by every getTrimLevel call instead of being allocated per
     * call.
     */
    private static ActivityManager.RunningAppProcessInfo runningAppInfo = new ActivityManager.RunningAppProcessInfo();

    // Reduces lastTrimLevel to a coarse level by dividing it by 5; 4 if the state can't be read
    public static int getTrimLevel() {
        int trimValue;

        try {
            ActivityManager.getMyMemoryState(runningAppInfo);
        } catch (Exception e) {
            return 4;
        }
        /***
         返回进程当前的内存状态，以允许系统在进程之间压力的基础上适当地分配资源。
         返回时，将填充传入的 ActivityManager.RunningAppProcessInfo 对象的 lastTrimLevel 字段，
         以便级别应为 ActivityManager.RunningAppProcessInfo#value 常量之一以指示其状态。
         通常仅用于进程本身的调试目的，使用此方法可以提供基于内存压力在应用程序内以不同的方式处理，而不是响应 Activity.onTrimMemory(int)。
         ***/
        // runningAppInfo，应用程序的内存状态信息，相当于Activity.onTrimMemory的回调参数level的扩展。
        // 1、进入后台前调用onTrimMemory(TRIM_MEMORY_UI_HIDDEN)。
        // 2、在后台运行时，系统往往资源紧张，并逐步杀掉后台应用。如果杀掉优先级更高的进程后，资源仍然不够，后台的进程也在内存管理中逐级调用onTrimMemory(level)。
        trimValue = (runningAppInfo.lastTrimLevel / 5);

        // Integer division: TRIM_MEMORY_UI_HIDDEN (20) gives 4, TRIM_MEMORY_RUNNING_CRITICAL (15)
        // gives 3 and no trim (0) gives 0, so a failed read returns the same value as UI hidden.
        return trimValue;
    }

    private static int getSwapKb(Debug.MemoryInfo memoryInfo) {
        String swap;
        int iSwap = 0;
        swap = memoryInfo.getMemoryStat("summary.total-swap");
        if (swap != null) {
            // A non-numeric value throws NumberFormatException, which the catch in collectMemory
            // absorbs, leaving swap at 0.
            iSwap = Integer.parseInt(swap);
        }

        return iSwap;
    }

    private static int getOtherStatsSum(int[] stats) {
        // The indexes are fixed array positions; an array shorter than 132 entries throws, and
        // collectMemory catches and logs it.
        return stats[131]
                + stats[129];
    }

    // When a collection occurs, the gfx parameter decides whether the otherStats sum
    // is read into the other field of the snapshot.
    public static MemorySnapshot collectMemory(Context context, boolean gfx) {
        MemorySnapshot memSnap = new MemorySnapshot();
        try {
            if (activityManager == null) {
                activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            }
            if (myPid == 0) {
                myPid = android.os.Process.myPid();
            }
            // These early returns skip PerfMetrics.setMemoryInfo, unlike the exception path below.
            if (activityManager == null) return memSnap;
            if (myPid == 0) return memSnap;
            Debug.MemoryInfo[] processMemInfo = activityManager.getProcessMemoryInfo(new int[]{myPid});
            if (processMemInfo != null && processMemInfo.length > 0) {
                memSnap.pss = processMemInfo[0].getTotalPss();
                String graphicsStr = processMemInfo[0].getMemoryStat("summary.graphics");

                if (graphicsStr != null)
                    memSnap.graphics = Integer.parseInt(graphicsStr);
                if (gfx) {
                    // otherStats is a private field of Debug.MemoryInfo, so it is read by
                    // reflection; if the lookup throws, the snapshot keeps what was filled so far,
                    // with swap still 0.
                    Field otherField = processMemInfo[0].getClass().getDeclaredField("otherStats");
                    otherField.setAccessible(true);
                    int[] otherStat = (int[]) otherField.get(processMemInfo[0]);
                    if (otherStat != null) {
                        memSnap.other = getOtherStatsSum(otherStat);
                    }
                }
                memSnap.swap = getSwapKb(processMemInfo[0]);
                Logger.logDebug("MemSz " + memSnap.pss + "  " + memSnap.graphics
                        + " " + memSnap.other + " " + memSnap.swap);


            }
        } catch (Exception error) {
            Logger.logError("PSS fetch error: " + error.getMessage());
        }
        // Also runs after a caught exception, so PerfMetrics may receive a partly filled snapshot.
        PerfMetrics.getInstance().setMemoryInfo(memSnap);
        return memSnap;
    }
}
