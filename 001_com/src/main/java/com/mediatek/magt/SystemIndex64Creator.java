/*
 * Creates SystemIndex64 objects from a Parcel for Android's Parcelable machinery: it builds an
 * empty instance and lets it read its own fields, and newArray returns correctly typed arrays.
 */
package com.mediatek.magt;

import android.os.Parcel;
import android.os.Parcelable;

public final class SystemIndex64Creator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int size) {
        return new SystemIndex64[size];
    }

    @Override
    public final Object createFromParcel(Parcel source) {
        SystemIndex64 index = new SystemIndex64();
        index.readFromParcel(source);
        return index;
    }
}
