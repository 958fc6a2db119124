/*
 * Parcelable setup message carrying process and thread ids, package name, client and system
 * version strings, render thread id, signature and license bytes, a binder for death notification,
 * and two feature ints. Like the other records it is written as a size-prefixed block. A reader
 * fills fields in order until the declared size is used up, then jumps past the block.
 */
package com.mediatek.magt;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

public class SystemInit implements Parcelable {
  public int pid;
  public int tid;
  public String packageName;
  public String clientVersion;
  public String systemVersion;
  public int render_tid;
  public byte[] signature;
  public byte[] appLicense;
  public IBinder clientDeathListener;
  public int featureReq;
  public int featureInst;

  @Override
  public int describeContents() {
    return 0;
  }

  public final void readFromParcel(Parcel __p) {
    int _myPos = __p.dataPosition();
    int _mySize = __p.readInt();

    if (_mySize < 0) return;

    try {
      pid = __p.readInt();
      if (__p.dataPosition() - _myPos >= _mySize) return;

      tid = __p.readInt();
      if (__p.dataPosition() - _myPos >= _mySize) return;

      packageName = __p.readString();
      if (__p.dataPosition() - _myPos >= _mySize) return;

      clientVersion = __p.readString();
      if (__p.dataPosition() - _myPos >= _mySize) return;

      systemVersion = __p.readString();
      if (__p.dataPosition() - _myPos >= _mySize) return;

      render_tid = __p.readInt();
      if (__p.dataPosition() - _myPos >= _mySize) return;

      // createByteArray and readString return null when the writer wrote null, so these fields may
      // be null after reading.
      signature = __p.createByteArray();
      if (__p.dataPosition() - _myPos >= _mySize) return;

      appLicense = __p.createByteArray();
      if (__p.dataPosition() - _myPos >= _mySize) return;

      clientDeathListener = __p.readStrongBinder();
      if (__p.dataPosition() - _myPos >= _mySize) return;

      featureReq = __p.readInt();
      if (__p.dataPosition() - _myPos >= _mySize) return;

      featureInst = __p.readInt();
      if (__p.dataPosition() - _myPos >= _mySize) return;
    } finally {
      // This jumps past the whole block even when reading stopped early.
      __p.setDataPosition(_myPos + _mySize);
    }
  }

  @Override
  public final void writeToParcel(Parcel __p, int __flags) {
    int _myPos = __p.dataPosition();

    // Unlike the fixed records, the final size here depends on string and array lengths, so it is
    // only known after all fields are written.
    __p.writeInt(0);

    __p.writeInt(pid);
    __p.writeInt(tid);
    __p.writeString(packageName);
    __p.writeString(clientVersion);
    __p.writeString(systemVersion);
    __p.writeInt(render_tid);
    __p.writeByteArray(signature);
    __p.writeByteArray(appLicense);
    __p.writeStrongBinder(clientDeathListener);
    __p.writeInt(featureReq);
    __p.writeInt(featureInst);

    int _finalPos = __p.dataPosition();
    __p.setDataPosition(_myPos);

    __p.writeInt(_finalPos - _myPos);
    __p.setDataPosition(_finalPos);
  }

  public static final Creator<SystemInit> CREATOR = new SystemInitCreator();
}
