/*
 * Parcelable record of fourteen int fields: CPU and GPU status, performance and load indexes,
 * frame times, target fps, platform support, frame id and thermal readings. writeToParcel puts the
 * total byte size in front of the fields. readFromParcel uses that size to read only as many
 * fields as were written and to skip any trailing ones it does not know, so both sides must keep
 * the same field order.
 */
package com.mediatek.magt;

import android.os.Parcel;
import android.os.Parcelable;

public class PerfReport implements Parcelable {
  public int cpuStatus;
  public int gpuStatus;
  public int targetFps;
  public int cpuPerfIndex;
  public int cpuLoadIndex;
  public int gpuPerfIndex;
  public int gpuLoadIndex;
  public int platformSupport;
  public int cpuFrameTime;
  public int gpuFrameTime;
  public int frameId;
  public int curTemperature;
  public int thermalStatus;
  public int thermalTempBudget;

  @Override
  public int describeContents() {
    return 0;
  }

  public final void readFromParcel(Parcel __p) {
    int _myPos = __p.dataPosition();
    // The size counts the 4-byte size field itself. A negative size returns at once with no fields
    // changed and the position left just after the size.
    int _mySize = __p.readInt();

    if (_mySize < 0) return;

    try {
      cpuStatus = __p.readInt();
      // Each check stops once the bytes consumed reach the declared size, leaving the later fields
      // at their current values.
      if (__p.dataPosition() - _myPos >= _mySize) return;

      gpuStatus = __p.readInt();
      if (__p.dataPosition() - _myPos >= _mySize) return;

      targetFps = __p.readInt();
      if (__p.dataPosition() - _myPos >= _mySize) return;

      cpuPerfIndex = __p.readInt();
      if (__p.dataPosition() - _myPos >= _mySize) return;

      cpuLoadIndex = __p.readInt();
      if (__p.dataPosition() - _myPos >= _mySize) return;

      gpuPerfIndex = __p.readInt();
      if (__p.dataPosition() - _myPos >= _mySize) return;

      gpuLoadIndex = __p.readInt();
      if (__p.dataPosition() - _myPos >= _mySize) return;

      platformSupport = __p.readInt();
      if (__p.dataPosition() - _myPos >= _mySize) return;

      cpuFrameTime = __p.readInt();
      if (__p.dataPosition() - _myPos >= _mySize) return;

      gpuFrameTime = __p.readInt();
      if (__p.dataPosition() - _myPos >= _mySize) return;

      frameId = __p.readInt();
      if (__p.dataPosition() - _myPos >= _mySize) return;

      curTemperature = __p.readInt();
      if (__p.dataPosition() - _myPos >= _mySize) return;

      thermalStatus = __p.readInt();
      if (__p.dataPosition() - _myPos >= _mySize) return;

      thermalTempBudget = __p.readInt();
      if (__p.dataPosition() - _myPos >= _mySize) return;
    } finally {
      // The position ends just past the declared block, whether reading stopped early, finished,
      // or threw.
      __p.setDataPosition(_myPos + _mySize);
    }
  }

  @Override
  public final void writeToParcel(Parcel __p, int __flags) {
    int _myPos = __p.dataPosition();

    // This placeholder size is patched once the length is known; for this record it becomes 4 + 14
    // * 4 = 60.
    __p.writeInt(0);

    __p.writeInt(cpuStatus);
    __p.writeInt(gpuStatus);
    __p.writeInt(targetFps);
    __p.writeInt(cpuPerfIndex);
    __p.writeInt(cpuLoadIndex);
    __p.writeInt(gpuPerfIndex);
    __p.writeInt(gpuLoadIndex);
    __p.writeInt(platformSupport);
    __p.writeInt(cpuFrameTime);
    __p.writeInt(gpuFrameTime);
    __p.writeInt(frameId);
    __p.writeInt(curTemperature);
    __p.writeInt(thermalStatus);
    __p.writeInt(thermalTempBudget);

    int _finalPos = __p.dataPosition();
    __p.setDataPosition(_myPos);

    __p.writeInt(_finalPos - _myPos);
    __p.setDataPosition(_finalPos);
  }

  public static final Creator<PerfReport> CREATOR = new PerfReportCreator();
}
