/*
 * Creates SystemInit objects from a Parcel for Android's Parcelable machinery: it builds an empty
 * instance, lets it read its own fields, and makes typed arrays.
 */
package com.mediatek.magt;

import android.os.Parcel;
import android.os.Parcelable;

public final class SystemInitCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int size) {
        return new SystemInit[size];
    }

    @Override
    public final Object createFromParcel(Parcel source) {
        SystemInit init = new SystemInit();
        init.readFromParcel(source);
        return init;
    }
}
