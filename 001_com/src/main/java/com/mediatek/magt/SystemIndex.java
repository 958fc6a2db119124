/*
 * Parcelable id with two int values. It is written as a size-prefixed block, so a reader can stop
 * early on shorter data or skip trailing fields from longer data.
 */
package com.mediatek.magt;

import android.os.Parcel;
import android.os.Parcelable;

public class SystemIndex implements Parcelable {
  public int indexId;
  public int value0;
  public int value1;

  @Override
  public int describeContents() {
    return 0;
  }

  public final void readFromParcel(Parcel __p) {
    int _myPos = __p.dataPosition();
    int _mySize = __p.readInt();

    if (_mySize < 0) return;

    try {
      indexId = __p.readInt();
      if (__p.dataPosition() - _myPos >= _mySize) return;

      value0 = __p.readInt();
      if (__p.dataPosition() - _myPos >= _mySize) return;

      value1 = __p.readInt();
      if (__p.dataPosition() - _myPos >= _mySize) return;
    } finally {
      __p.setDataPosition(_myPos + _mySize);
    }
  }

  @Override
  public final void writeToParcel(Parcel __p, int __flags) {
    int _myPos = __p.dataPosition();

    // This size placeholder is rewritten below to 4 + 3 * 4 = 16 bytes, counting the size field
    // itself, and then the position returns to the end.
    __p.writeInt(0);

    __p.writeInt(indexId);
    __p.writeInt(value0);
    __p.writeInt(value1);

    int _finalPos = __p.dataPosition();
    __p.setDataPosition(_myPos);

    __p.writeInt(_finalPos - _myPos);
    __p.setDataPosition(_finalPos);
  }

  public static final Creator<SystemIndex> CREATOR = new SystemIndexCreator();
}
