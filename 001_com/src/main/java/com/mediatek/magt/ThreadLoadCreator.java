/*
 * Creates ThreadLoad objects from a Parcel for Android's Parcelable machinery: it builds an empty
 * instance, lets it read its own fields, and makes typed arrays.
 */
package com.mediatek.magt;

import android.os.Parcel;
import android.os.Parcelable;

public final class ThreadLoadCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int size) {
        return new ThreadLoad[size];
    }

    @Override
    public final Object createFromParcel(Parcel source) {
        ThreadLoad load = new ThreadLoad();
        load.readFromParcel(source);
        return load;
    }
}
