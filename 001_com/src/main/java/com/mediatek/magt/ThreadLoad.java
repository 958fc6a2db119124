/*
 * Parcelable per-thread entry holding a thread id, group, priority and preempt time as ints. It is
 * serialized in a size-prefixed block so that reader and writer can differ in field count.
 */
package com.mediatek.magt;

import android.os.Parcel;
import android.os.Parcelable;

public class ThreadLoad implements Parcelable {
  public int tid;
  public int tidGroup;
  public int priority;
  public int preemptTime;

  @Override
  public int describeContents() {
    return 0;
  }

  public final void readFromParcel(Parcel __p) {
    int _myPos = __p.dataPosition();
    // The size header is read first. With four ints the writer stores 4 + 4 * 4 = 20 here, and a
    // negative value aborts the read with the fields unchanged.
    int _mySize = __p.readInt();

    if (_mySize < 0) return;

    try {
      tid = __p.readInt();
      if (__p.dataPosition() - _myPos >= _mySize) return;

      tidGroup = __p.readInt();
      if (__p.dataPosition() - _myPos >= _mySize) return;

      priority = __p.readInt();
      if (__p.dataPosition() - _myPos >= _mySize) return;

      preemptTime = __p.readInt();
      if (__p.dataPosition() - _myPos >= _mySize) return;
    } finally {
      __p.setDataPosition(_myPos + _mySize);
    }
  }

  @Override
  public final void writeToParcel(Parcel __p, int __flags) {
    int _myPos = __p.dataPosition();

    __p.writeInt(0);

    __p.writeInt(tid);
    __p.writeInt(tidGroup);
    __p.writeInt(priority);
    __p.writeInt(preemptTime);

    int _finalPos = __p.dataPosition();
    __p.setDataPosition(_myPos);

    __p.writeInt(_finalPos - _myPos);
    // This restores the end position so that later writes follow this block.
    __p.setDataPosition(_finalPos);
  }

  public static final Creator<ThreadLoad> CREATOR = new ThreadLoadCreator();
}
