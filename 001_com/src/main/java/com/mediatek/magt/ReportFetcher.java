/*
 * Holds the latest performance report, five system indexes and a map from key to lists of 64-bit
 * index entries, and copies them out into objects the caller supplies. storeIndexes merges an
 * incoming batch into the map in three places: under the call's key, under each entry's own id,
 * and under that id rounded down to a multiple of 100. The strategy code decides whether old
 * entries are cleared, overwritten from the start or appended to. The constructor preallocates
 * every buffer slot so readers can write into the slots directly.
 */
package com.mediatek.magt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Timer;

public final class ReportFetcher {
    public final SystemIndex[] indexes;
    public final Timer fetchTimer;
    public SystemIndex64[] recentIndexes;
    public SystemIndex64[] indexBuffer;
    public SystemIndex64[] scratchIndexes;
    public final PerfReport report;
    public int lastKey;
    public int pendingCount;
    public int status;
    public int generation;
    public boolean dirty;
    public final ReportSource source;
    /**
     * Holds lists for caller keys, for single index ids, and for groups of 100 ids, all in one
     * map.
     */
    public final HashMap<Integer, ArrayList<SystemIndex64>> listsByKey;
    public final ReportHandler handler;

    /**
     * Copies entries in list order into the caller's preallocated slots, cutting values to int. It
     * stops at the smaller of the list size and out.length, and returns -2 when the key has no
     * entries.
     */
    public final int fillIndexes(int key, SystemIndex[] out) {
        ArrayList<SystemIndex64> list = listsByKey.get(key);
        if (list != null && list.isEmpty() == false) {
            int i = 0;
            for (SystemIndex64 item : list) {
                if (i >= out.length)
                    break;
                SystemIndex slot = out[i];
                slot.indexId = item.indexId;
                slot.value0 = (int) item.value0;
                slot.value1 = (int) item.value1;
                i++;
            }
            return i;
        }
        return -2;
    }

    /**
     * Same copy as fillIndexes, but keeps the full 64-bit values.
     */
    public final int fillIndexes64(int key, SystemIndex64[] out) {
        ArrayList<SystemIndex64> list = listsByKey.get(key);
        if (list != null && list.isEmpty() == false) {
            int i = 0;
            for (SystemIndex64 item : list) {
                if (i >= out.length)
                    break;
                SystemIndex64 slot = out[i];
                slot.indexId = item.indexId;
                slot.value0 = item.value0;
                slot.value1 = item.value1;
                i++;
            }
            return i;
        }
        return -2;
    }

    /**
     * Copies each report field and all five stored indexes into the caller's objects, then returns
     * the stored status.
     */
    public final int fillSnapshot(
            PerfReport dest,
            SystemIndex idx0,
            SystemIndex idx1,
            SystemIndex idx2,
            SystemIndex idx3,
            SystemIndex idx4) {
        dest.cpuStatus = report.cpuStatus;
        dest.cpuPerfIndex = report.cpuPerfIndex;
        dest.cpuLoadIndex = report.cpuLoadIndex;
        dest.cpuFrameTime = report.cpuFrameTime;
        dest.gpuStatus = report.gpuStatus;
        dest.gpuPerfIndex = report.gpuPerfIndex;
        dest.gpuLoadIndex = report.gpuLoadIndex;
        dest.gpuFrameTime = report.gpuFrameTime;
        dest.frameId = report.frameId;
        dest.targetFps = report.targetFps;
        dest.curTemperature = report.curTemperature;
        dest.thermalStatus = report.thermalStatus;
        dest.thermalTempBudget = report.thermalTempBudget;
        dest.platformSupport = report.platformSupport;
        idx0.indexId = indexes[0].indexId;
        idx0.value0 = indexes[0].value0;
        idx0.value1 = indexes[0].value1;
        idx1.indexId = indexes[1].indexId;
        idx1.value0 = indexes[1].value0;
        idx1.value1 = indexes[1].value1;
        idx2.indexId = indexes[2].indexId;
        idx2.value0 = indexes[2].value0;
        idx2.value1 = indexes[2].value1;
        idx3.indexId = indexes[3].indexId;
        idx3.value0 = indexes[3].value0;
        idx3.value1 = indexes[3].value1;
        idx4.indexId = indexes[4].indexId;
        idx4.value0 = indexes[4].value0;
        idx4.value1 = indexes[4].value1;
        return status;
    }

    public static void storeIndexes(ReportFetcher self, int key, SystemIndex64[] incoming, int count, int strategy) {
        // Strategy 1 drops every list before merging, so only this batch remains.
        if (strategy == 1)
            self.listsByKey.clear();
        // A positive key also receives a copy of every entry, in order. Strategy 3 first empties
        // that one list.
        if (key > 0) {
            ArrayList<SystemIndex64> arr = self.listsByKey.get(key);
            if (arr == null) {
                arr = new ArrayList<SystemIndex64>();
                self.listsByKey.put(key, arr);
            }
            if (strategy == 3)
                arr.clear();
            int i = 0;
            while (i < count) {
                SystemIndex64 src = incoming[i];
                SystemIndex64 item = new SystemIndex64();
                item.indexId = src.indexId;
                item.value0 = src.value0;
                item.value1 = src.value1;
                arr.add(item);
                i++;
            }
        }
        int prevKeyA = 0;
        int posA = 0;
        HashSet<Integer> seenA = new HashSet<Integer>();
        int lookedUpKeyB = -1;
        int prevKeyB = -1;
        ArrayList<SystemIndex64> listB = null;
        int posB = 0;
        // Each entry goes to its own id's list and to the list of its hundred-group id
        for (int j = 0; j < count; j++) {
            SystemIndex64 src = incoming[j];
            int indexId = src.indexId;
            if (indexId > 0) {
                boolean firstVisitA = seenA.add(indexId);
                ArrayList<SystemIndex64> arr = self.listsByKey.get(indexId);
                if (arr == null) {
                    arr = new ArrayList<SystemIndex64>();
                    self.listsByKey.put(src.indexId, arr);
                    prevKeyA = src.indexId;
                    posA = 0;
                } else if (prevKeyA != src.indexId) {
                    switch (strategy) {
                        case 1:
                            if (firstVisitA)
                                arr.clear();
                            prevKeyA = src.indexId;
                            posA = firstVisitA ? 0 : arr.size();
                            break;
                        case 2:
                            posA = arr.size();
                            prevKeyA = src.indexId;
                            break;
                        case 3:
                            if (firstVisitA)
                                arr.clear();
                            prevKeyA = src.indexId;
                            posA = firstVisitA ? 0 : arr.size();
                            break;
                        default:
                            prevKeyA = src.indexId;
                            break;
                    }
                }
                // Each write overwrites the slot at the running position if it exists, otherwise
                // appends. Consecutive entries with the same id therefore fill successive slots.
                if (arr.size() > posA) {
                    SystemIndex64 dst = arr.get(posA);
                    dst.indexId = src.indexId;
                    dst.value0 = src.value0;
                    dst.value1 = src.value1;
                } else {
                    SystemIndex64 item = new SystemIndex64();
                    item.indexId = src.indexId;
                    item.value0 = src.value0;
                    item.value1 = src.value1;
                    arr.add(item);
                }
                posA++;
                int grouped = (src.indexId / 100) * 100;
                // Entries whose group equals the key are skipped here because the key's list
                // already received them above.
                if (grouped != key) {
                    // The group list lookup is cached, so runs of entries in the same group reuse
                    // it.
                    if (lookedUpKeyB != grouped) {
                        listB = self.listsByKey.get(grouped);
                        lookedUpKeyB = grouped;
                    }
                    if (listB == null) {
                        listB = new ArrayList<SystemIndex64>();
                        self.listsByKey.put(grouped, listB);
                        prevKeyB = grouped;
                        posB = 0;
                    } else if (prevKeyB != grouped) {
                        // Strategies 1 and 3 overwrite the group list from index 0 without
                        // clearing it, so entries beyond those written stay. Strategy 2 appends.
                        switch (strategy) {
                            case 1:
                                prevKeyB = grouped;
                                posB = 0;
                                break;
                            case 2:
                                posB = listB.size();
                                prevKeyB = grouped;
                                break;
                            case 3:
                                prevKeyB = grouped;
                                posB = 0;
                                break;
                            default:
                                prevKeyB = grouped;
                                break;
                        }
                    }
                    if (listB.size() > posB) {
                        SystemIndex64 dst = listB.get(posB);
                        dst.indexId = src.indexId;
                        dst.value0 = src.value0;
                        dst.value1 = src.value1;
                    } else {
                        SystemIndex64 item = new SystemIndex64();
                        item.indexId = src.indexId;
                        item.value0 = src.value0;
                        item.value1 = src.value1;
                        listB.add(item);
                    }
                    posB++;
                }
            }
        }
    }

    public ReportFetcher(ReportSource source) {
        int i;
        PerfReport report = new PerfReport();
        boolean daemon = false;
        // The fetch timer's thread is not a daemon thread.
        fetchTimer = new Timer("MAGTReportFetch", daemon);
        this.report = report;
        status = 0;
        indexes = new SystemIndex[]{
                new SystemIndex(), new SystemIndex(), new SystemIndex(),
                new SystemIndex(), new SystemIndex()};
        recentIndexes = null;
        indexBuffer = null;
        scratchIndexes = null;
        lastKey = 0;
        pendingCount = 0;
        generation = 0;
        dirty = false;
        listsByKey = new HashMap<Integer, ArrayList<SystemIndex64>>();
        handler = new ReportHandler(this);
        this.source = source;
        // Every slot is filled with an empty entry so later copies can write into slots without
        // creating objects.
        indexBuffer = new SystemIndex64[100];
        recentIndexes = new SystemIndex64[20];
        scratchIndexes = new SystemIndex64[20];
        for (i = 0; i < indexBuffer.length; i++)
            indexBuffer[i] = new SystemIndex64();
        for (i = 0; i < recentIndexes.length; i++)
            recentIndexes[i] = new SystemIndex64();
        for (i = 0; i < scratchIndexes.length; i++)
            scratchIndexes[i] = new SystemIndex64();
    }
}
