/*
 * Creates PerfReport objects from a Parcel for Android's Parcelable machinery: it builds an empty
 * report, lets it read its own fields, and makes typed arrays.
 */
package com.mediatek.magt;

import android.os.Parcel;
import android.os.Parcelable;

public final class PerfReportCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int size) {
        return new PerfReport[size];
    }

    @Override
    public final Object createFromParcel(Parcel source) {
        PerfReport report = new PerfReport();
        report.readFromParcel(source);
        return report;
    }
}
