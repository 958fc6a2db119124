/*
 * Measures online time in segments and hands each segment, in whole seconds, to a subclass for
 * reporting. The timing state is static and guarded by one lock, so all instances share a single
 * running segment: a non-stopping run starts or restarts it, and a stopping run closes it. The
 * first run after the idle state calls doFetch instead of reporting. Later runs pass the elapsed
 * time to doReport, which carries sub-second remainders forward and calls doRetry when
 * onReportSuccess returns false.
 */
package com.beltador.gamelib.utils.youth.online;

import android.os.SystemClock;

/**
 * 在线时长定时周期上报, 主动停止计时
 */
public abstract class OnlineReportTask implements Runnable {

    private static final Object LOCK = new Object();
    /**
     * When mStartAt equals this value, no segment is running.
     */
    private static final long TIMING_START = 0L; // 开始计时
    private static long mStartAt = TIMING_START; // 起始计时点
    /**
     * Holds leftover milliseconds below one second. It is carried from one report to the next and
     * shared by all instances.
     */
    private static long mTotalMillis = 0; // 单次毫秒累计
    boolean stopTiming;

    /**
     * @param stopTiming true-停止计时并上报(游戏退出、APP退到后台、退出登录), false-继续计时并上报
     */
    public OnlineReportTask(boolean stopTiming) {
        this.stopTiming = stopTiming;
    }

    @Override
    public final void run() {
        boolean isFetch = false;
        boolean isReport = false;
        long duration = 0;

        // State changes happen under LOCK, but doFetch and doReport are called after the lock is
        // released, so subclass reporting never holds LOCK.
        synchronized (LOCK) {
            // A stopping run in the idle state changes nothing and reports nothing.
            if (mStartAt == TIMING_START) {
                if (!stopTiming) { // reset start point
                    mStartAt = SystemClock.elapsedRealtime();
                    isFetch = true;
                } else { // stop timing, do nothing
                }

            } else {
                long now = SystemClock.elapsedRealtime();
                duration = now - mStartAt;

                // Resetting to the sentinel closes the segment, so the next non-stopping run
                // starts fresh through doFetch and does not report the time spent stopped.
                if (stopTiming) { // end point - IMPORTANT
                    mStartAt = TIMING_START;
                } else { // reset start point
                    mStartAt = now;
                }

                isReport = true;
            }
        }

        // do nothing here, must outside synchronized - IMPORTANT

        if (isFetch) {
            doFetch();
        } else if (isReport) {
            doReport(duration);
        }
    }

    /**
     * 首次开始计时时调用
     */
    protected void doFetch() {

    }

    /**
     * 上报本次计时, 不足一秒的毫秒数累计到下次
     *
     * @param duration 成功计时的毫秒数
     */
    protected void doReport(long duration) {
        // Example: a duration of 2750 gives 2 s and 750 ms. With 400 ms already carried, the total
        // of 1150 adds 1 s and leaves 150 carried, so 3 s is reported.
        long second = duration / 1000;
        long millis = duration - second * 1000;
        log("online %ds %03dms", second, millis);

        synchronized (LOCK) {
            mTotalMillis += millis;
            long sec = mTotalMillis / 1000;
            if (sec > 0) {
                mTotalMillis -= sec * 1000;
                log("online 毫秒积累+%ds", sec);
                second += sec;
            }
        }

        boolean success = onReportSuccess(second);
        if (!success) {
            doRetry(second);
        }
    }

    /**
     * 上报失败时调用
     */
    protected void doRetry(long online) {

    }

    protected void log(String fmt, Object... args) {
    }

    /**
     * @return true - 上报成功
     */
    protected abstract boolean onReportSuccess(long onlineSecond);
}
