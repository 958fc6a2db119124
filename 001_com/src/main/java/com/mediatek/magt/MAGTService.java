package com.mediatek.magt;

import java.util.Timer;

/**
 * Client of the MAGT system service: the connection (ReportSource) and the reports it delivers.
 */
public final class MAGTService {
    public static boolean debug = false;
    public static boolean logEnabled = false;
    public static boolean traceEnabled = false;

    public Timer timer;
    private final ReportSource reportSource = new ReportSource();

    /**
     * The licence gate: 1 rejects. The licence verifier is not in this tree, so no licence can be
     * checked and every one is refused.
     */
    public static int checkLicense(byte[] license) {
        return 1;
    }

    public ReportSource getReportSource() {
        return reportSource;
    }

    /** Copies the latest report and its five summary indexes; -7 before the service connects. */
    public int getPerfReport(PerfReport report, SystemIndex[] indexes, int count) {
        ReportFetcher fetcher = reportSource.fetcher;
        if (fetcher == null) {
            return -7;
        }
        for (int i = 0; i < indexes.length; i++) {
            if (indexes[i] == null) {
                indexes[i] = new SystemIndex();
            }
        }
        return fetcher.fillSnapshot(report, indexes[0], indexes[1], indexes[2], indexes[3], indexes[4]);
    }

    /** Copies the first entry stored under the index id; -7 before the service connects, -2 when none. */
    public int querySystemIndex(int indexId, int sub, SystemIndex out) {
        ReportFetcher fetcher = reportSource.fetcher;
        if (fetcher == null) {
            return -7;
        }
        int n = fetcher.fillIndexes(indexId, new SystemIndex[]{out});
        return n < 0 ? n : 0;
    }

    public void disconnect(int token) {
        reportSource.disconnect(token);
    }
}
