/*
 * Runs on the main looper and folds each service message into the shared ReportFetcher. Each
 * update is made under the fetcher's lock and bumps generation, so a reader can tell that a new
 * report arrived. A message whose obj is neither type is ignored.
 */
package com.mediatek.magt;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Receives the service's reports: a PerfReport (arg1 = status) or a run of SystemIndex64 entries
 * (what = key, arg1 = store strategy), and keeps them in the fetcher.
 */
public final class ReportHandler extends Handler {
    private final ReportFetcher fetcher;

    public ReportHandler(ReportFetcher fetcher) {
        super(Looper.getMainLooper());
        this.fetcher = fetcher;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.obj instanceof PerfReport) {
            PerfReport in = (PerfReport) msg.obj;
            // Report, status and generation change together under the fetcher's lock, so a reader
            // that also locks never sees a half-updated set.
            synchronized (fetcher) {
                copy(in, fetcher.report);
                fetcher.status = msg.arg1;
                fetcher.generation++;
            }
        } else if (msg.obj instanceof SystemIndex64[]) {
            SystemIndex64[] in = (SystemIndex64[]) msg.obj;
            synchronized (fetcher) {
                ReportFetcher.storeIndexes(fetcher, msg.what, in, in.length, msg.arg1);
                fetcher.lastKey = msg.what;
                fetcher.generation++;
            }
        }
    }

    /**
     * Copies by writing the source to a Parcel and reading it back into the existing target, so
     * the fetcher keeps its own PerfReport object. The parcel is recycled even if reading throws.
     */
    private static void copy(PerfReport from, PerfReport to) {
        android.os.Parcel p = android.os.Parcel.obtain();
        try {
            from.writeToParcel(p, 0);
            p.setDataPosition(0);
            to.readFromParcel(p);
        } finally {
            p.recycle();
        }
    }
}
