/*
 * Parcelable id with two long values, using the same size-prefixed block as the other records.
 * Fields beyond the declared size are not read, and unknown trailing ones are skipped.
 */
package com.mediatek.magt;

import android.os.Parcel;
import android.os.Parcelable;

public class SystemIndex64 implements Parcelable {
  public int indexId;
  public long value0;
  public long value1;

  @Override
  public int describeContents() {
    return 0;
  }

  public final void readFromParcel(Parcel __p) {
    int _myPos = __p.dataPosition();
    int _mySize = __p.readInt();

    // On a negative size, return with the fields untouched.
    if (_mySize < 0) return;

    try {
      indexId = __p.readInt();
      if (__p.dataPosition() - _myPos >= _mySize) return;

      value0 = __p.readLong();
      if (__p.dataPosition() - _myPos >= _mySize) return;

      value1 = __p.readLong();
      if (__p.dataPosition() - _myPos >= _mySize) return;
    } finally {
      __p.setDataPosition(_myPos + _mySize);
    }
  }

  @Override
  public final void writeToParcel(Parcel __p, int __flags) {
    int _myPos = __p.dataPosition();

    // For this placeholder size, the block becomes 4 + 4 + 2 * 8 = 24 bytes, since each long takes
    // eight.
    __p.writeInt(0);

    __p.writeInt(indexId);
    __p.writeLong(value0);
    __p.writeLong(value1);

    int _finalPos = __p.dataPosition();
    __p.setDataPosition(_myPos);

    __p.writeInt(_finalPos - _myPos);
    __p.setDataPosition(_finalPos);
  }

  public static final Creator<SystemIndex64> CREATOR = new SystemIndex64Creator();
}
