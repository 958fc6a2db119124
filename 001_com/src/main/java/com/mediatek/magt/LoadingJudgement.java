/*
 * Periodically turns the service's performance report into a workload advice code and delivers it
 * to a registered callback or to the native library. run calls tick under a lock. Each tick
 * fetches the report and derives a thermal status from temperature thresholds. It then detects
 * CPU- or GPU-bound load. Every 10th tick it samples power into a three-entry window, and every 30
 * ticks it compares the window's average against a band scaled by thermal status. Any negative
 * service result stops the timer and becomes the advice, which ends the tick early.
 */
package com.mediatek.magt;

import android.util.Log;

import com.mediatek.magt.impl.NativeLibImpl;

import java.util.LinkedList;
import java.util.ListIterator;
import java.util.TimerTask;

public final class LoadingJudgement extends TimerTask {
    /**
     * Static handle set by the constructor, so it always refers to the most recently built
     * instance.
     */
    public static LoadingJudgement instance;
    public int tickCount = 0;
    public final Object lock = new Object();
    public final MAGTService service;
    /**
     * Advice codes: 0 means power is within the band, 1 CPU bound, 2 GPU bound, 3 both, 4 above
     * the band, 5 below it. A negative value is a service error code.
     */
    public int workloadAdvice = -1;
    /**
     * Set once the report's flag bits show a bound state. From then on, boundness is judged from
     * the report's load fields until neither side is bound.
     */
    public boolean throttled = false;
    public int cgBoundLevel = 0;
    public final LinkedList powerSamples = new LinkedList();
    public final SystemIndex powerIndex = new SystemIndex();
    public final SystemIndex advicePowerIndex = new SystemIndex();
    public final SystemIndex temperatureIndex = new SystemIndex();
    public int advicePowerUpper = 0;
    public int advicePowerLower = 0;
    public final PerfReport perfReport = new PerfReport();
    public final SystemIndex[] indexes = new SystemIndex[5];
    public MAGTServiceAPI.WorkloadAdviceCallback adviceCallback = null;
    public final int[] adviceData = new int[14];

    public LoadingJudgement(MAGTService service) {
        this.service = service;
        instance = this;
        // Starting below zero forces the threshold query on the first tick.
        this.temperatureIndex.indexId = -1;
    }

    /**
     * Cancels both this task and the service's whole timer, and clears the service's reference so
     * that timer is not reused.
     */
    public final void stopTimer() {
        cancel();
        if (this.service != null) {
            Log.d("MAGTServiceClient", "cancel timertask");
            if (this.service.timer != null) {
                this.service.timer.cancel();
            }
            this.service.timer = null;
        }
    }

    public final void tick() {
        int cpuStatus;
        int gpuStatus;
        this.tickCount++;
        int fetchResult;
        PerfReport perfReport = this.perfReport;
        SystemIndex[] indexes1 = this.indexes;
        if (service == null) {
            Log.e("MAGTLoadingJudgement", String.format("MAGTService is null, getPerfReport Fail, cancel timer"));
            stopTimer();
            fetchResult = -6;
        } else {
            // A negative result means failure. On success, bit 16384 marks CPU-bound and bit 32768
            // marks GPU-bound, which the non-throttled branch reads.
            fetchResult = service.getPerfReport(perfReport, indexes1, 3);
            if (fetchResult < 0) {
                Log.e("MAGTLoadingJudgement", String.format("getPerfReport ret = %d, cancel timer", Integer.valueOf(fetchResult)));
                stopTimer();
            } else if (perfReport.platformSupport == 1 || perfReport.platformSupport == 100) {
                // Thresholds are re-queried every 10th tick or while not yet known
                boolean includeRemaining = (this.temperatureIndex.indexId >= 0 && this.tickCount % 10 != 1)
                        || this.service.querySystemIndex(402, 0, this.temperatureIndex) >= 0;
                if (includeRemaining) {
                    // Status rises through fixed steps. Example with value0=80 and value1=90: a
                    // temperature of 92 gives 4, 85 gives 3, 60 gives 2 because (80+30)/2=55, 40
                    // gives 1, and 20 gives 0.
                    perfReport.thermalTempBudget = this.temperatureIndex.value1 - perfReport.curTemperature;
                    SystemIndex availIndex = this.temperatureIndex;
                    if (perfReport.curTemperature >= availIndex.value0)
                        if (perfReport.curTemperature >= availIndex.value1)
                            perfReport.thermalStatus = 4;
                        else
                            perfReport.thermalStatus = 3;
                    else if (perfReport.curTemperature >= (availIndex.value0 + 30) / 2)
                        perfReport.thermalStatus = 2;
                    else if (perfReport.curTemperature >= 30)
                        perfReport.thermalStatus = 1;
                    else
                        perfReport.thermalStatus = 0;
                }
            }
        }
        if (fetchResult < 0) {
            this.workloadAdvice = fetchResult;
            return;
        }
        PerfReport pr = this.perfReport;
        // While throttled, a side counts as bound only when its status is above 2 and its load is
        // at least 95.
        if (throttled) {
            if (pr.cpuStatus > 2 && pr.cpuLoadIndex >= 95) {
                cpuStatus = 1;
            } else {
                cpuStatus = 0;
            }
            if (pr.gpuStatus > 2 && pr.gpuLoadIndex >= 95) {
                gpuStatus = 1;
            } else {
                gpuStatus = 0;
            }
            if (cpuStatus != 0 && gpuStatus != 0) {
                cgBoundLevel = 3;
            } else if (cpuStatus != 0) {
                cgBoundLevel = 1;
            } else if (gpuStatus != 0) {
                cgBoundLevel = 2;
            } else {
                cgBoundLevel = 0;
            }
            if (cgBoundLevel > 0) {
                workloadAdvice = cgBoundLevel;
            } else {
                throttled = false;
                // Setting the count to 30 makes this same tick take a power sample and run the
                // band comparison, instead of waiting for the next 30-tick boundary.
                tickCount = 30;
            }
        } else {
            // When neither bit is set, the advice keeps its old value and only the bound level is
            // reset to 0.
            if ((fetchResult & 16384) == 16384 && (fetchResult & 32768) == 32768) {
                cgBoundLevel = 3;
            } else if ((fetchResult & 16384) == 16384) {
                cgBoundLevel = 1;
            } else if ((fetchResult & 32768) == 32768) {
                cgBoundLevel = 2;
            } else {
                cgBoundLevel = 0;
            }
            if (cgBoundLevel > 0) {
                throttled = true;
                workloadAdvice = cgBoundLevel;
            }
        }
        // cpuStatus is reused here as a scratch value: the sample is the negated value0, and only
        // non-negative samples enter the window. Any negative outcome is stored as the advice and
        // ends the tick.
        if (tickCount % 10 == 0) {
            if (service == null) {
                Log.e("MAGTLoadingJudgement", String.format("MAGTService is null, queryAvgPower Fail, cancel timer"));
                stopTimer();
                cpuStatus = -6;
            } else {
                cpuStatus = this.service.querySystemIndex(303, 0, powerIndex);
                if (cpuStatus < 0) {
                    Log.e("MAGTLoadingJudgement", String.format("querySystemIndex ret = %d, cancel timer", Integer.valueOf(cpuStatus)));
                    stopTimer();
                } else {
                    cpuStatus = -powerIndex.value0;
                }
            }
            if (cpuStatus >= 0) {
                this.powerSamples.offer(cpuStatus);
                // Offering first and then polling when the size passes 3 keeps only the three
                // newest samples.
                if (this.powerSamples.size() > 3) {
                    this.powerSamples.poll();
                }
            }
            if (cpuStatus < 0) {
                this.workloadAdvice = cpuStatus;
                return;
            }
        }
        boolean adviceChanged = false;
        // tickCount can only be exactly 30 here. The sample block above has already added a sample
        // or returned on that same tick, so the window is never empty at the division below.
        if (tickCount >= 30) {
            tickCount = 0;
            if (cgBoundLevel == 0) {
                PerfReport perfReport2 = this.perfReport;
                if (service == null) {
                    Log.e("MAGTLoadingJudgement", String.format("MAGTService is null, queryAdvicePower Fail, cancel timer"));
                    stopTimer();
                    cpuStatus = -6;
                } else {
                    cpuStatus = this.service.querySystemIndex(307, 0, this.advicePowerIndex);
                    if (cpuStatus < 0) {
                        Log.e("MAGTLoadingJudgement", String.format("queryAdvicePower ret = %d, cancel timer", Integer.valueOf(cpuStatus)));
                        stopTimer();
                    } else {
                        // The target power moves from value1 toward value0 as the temperature
                        // rises. Example with value0=900 and value1=1500: status 0 gives 1500,
                        // status 1 gives (900+3000)/3=1300, status 2 gives (1800+1500)/3=1100, and
                        // higher gives 900.
                        switch (perfReport2.thermalStatus) {
                            case 0:
                                cpuStatus = this.advicePowerIndex.value1;
                                break;
                            case 1:
                                cpuStatus = (this.advicePowerIndex.value0 + this.advicePowerIndex.value1 * 2) / 3;
                                break;
                            case 2:
                                cpuStatus = (this.advicePowerIndex.value0 * 2 + this.advicePowerIndex.value1) / 3;
                                break;
                            default:
                                cpuStatus = this.advicePowerIndex.value0;
                                break;
                        }
                    }
                }
                if (cpuStatus < 0) {
                    this.workloadAdvice = cpuStatus;
                    adviceChanged = true;
                } else {
                    int averagePower = 0;
                    ListIterator temps = this.powerSamples.listIterator();
                    while (temps.hasNext()) {
                        averagePower += (Integer) temps.next();
                    }
                    averagePower /= this.powerSamples.size();
                    // Hotter states narrow the band and lower its edges. Example: with status 0
                    // and a target of 1500, the upper bound is 1725 and the lower bound is 1425,
                    // so an average of 1800 gives advice 4.
                    switch (perfReport2.thermalStatus) {
                        case 0:
                            this.advicePowerUpper = (int) (cpuStatus * 1.15d);
                            this.advicePowerLower = (int) (cpuStatus * 0.95d);
                            break;
                        case 1:
                            this.advicePowerUpper = (int) (cpuStatus * 1.1d);
                            this.advicePowerLower = (int) (cpuStatus * 0.9d);
                            break;
                        case 2:
                            this.advicePowerUpper = (int) (cpuStatus * 1.05d);
                            this.advicePowerLower = (int) (cpuStatus * 0.85d);
                            break;
                        default:
                            this.advicePowerUpper = cpuStatus;
                            this.advicePowerLower = (int) (cpuStatus * 0.8d);
                            break;
                    }
                    if (MAGTService.debug) {
                        Log.d("MAGTLoadingJudgement",
                                String.format("Thermal Status = %d, AvgPower = %d, AdvicePowerLowerBound = %d, AdvicePowerUpperBound = %d",
                                        perfReport2.thermalStatus,
                                        averagePower,
                                        this.advicePowerLower,
                                        this.advicePowerUpper
                                )
                        );
                    }
                    if (averagePower > this.advicePowerUpper) {
                        this.workloadAdvice = 4;
                    } else if (averagePower < this.advicePowerLower) {
                        this.workloadAdvice = 5;
                    } else {
                        this.workloadAdvice = 0;
                    }
                    adviceChanged = true;
                }
            }
        } else if (this.cgBoundLevel > 0) {
            adviceChanged = true;
        }
        if (adviceChanged) {
            cpuStatus = this.workloadAdvice;
            PerfReport pr2 = this.perfReport;
            // A registered callback takes priority. Otherwise the report is exported into
            // adviceData and passed to the native library, if it is loaded.
            if (this.adviceCallback != null) {
                this.adviceCallback.handleAdviceChanged(cpuStatus, pr2);
            } else {
                MAGTDataExchange.Instance.ExportData(pr2, 4, this.adviceData, 0, 1);
                int[] adviceDataSnapshot = this.adviceData;
                NativeLibImpl lib = NativeLibHolder.nativeLib;
                if (lib != null) {
                    lib.onAdviceChanged(cpuStatus, adviceDataSnapshot);
                }
            }
            if (MAGTService.debug) {
                Log.d("MAGTLoadingJudgement",
                        String.format("[Workload Advice] Time Step = %d, CGBoundAware = %d, Workload Advice = %d",
                                this.tickCount,
                                this.cgBoundLevel,
                                this.workloadAdvice));
            }
        }
    }

    @Override
    public final void run() {
        // Taking the shared lock keeps a tick from overlapping other code that synchronizes on the
        // same object.
        synchronized (this.lock) {
            this.tick();
        }
    }
}
