/*
 * Binder interface written by hand, in the shape of AIDL output, under a fixed descriptor string.
 * Stub decodes incoming transactions: code 1 unmarshals six arguments in a fixed order and calls
 * recordValues, code 2 calls nextRandom and writes its int back, and INTERFACE_TRANSACTION answers
 * with the descriptor. A client must write arguments in the same order and with the same
 * descriptor token, or reads will be misaligned or rejected.
 */
package com.valneria.apm.daemon;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IMonitorService extends IInterface {

    void recordValues(int type, long timeStamp, boolean overwrite, float dt, double value, String eventKey);
    int nextRandom();
    public static abstract class Stub extends Binder implements IMonitorService {

        public Stub() {
            // Registering the descriptor lets queryLocalInterface return this object directly for
            // callers in the same process.
            attachInterface(this, "com.valneria.apm.service.IMonitorService");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString("com.valneria.apm.service.IMonitorService");
                    return true;
                }
                case 1: {
                    // Checks that the caller wrote the same descriptor as its interface token
                    // before any argument is read.
                    data.enforceInterface("com.valneria.apm.service.IMonitorService");
                    final int arg0 = data.readInt();
                    final long arg1 = data.readLong();
                    // The boolean travels as an int; any non-zero value reads as true.
                    final boolean _arg2 = 0 != data.readInt();
                    final float arg3 = data.readFloat();
                    final double arg4 = data.readDouble();
                    final String arg5 = data.readString();
                    this.recordValues(arg0, arg1, _arg2, arg3, arg4, arg5);
                    reply.writeNoException();
                    return true;
                }
                case 2: {
                    data.enforceInterface("com.valneria.apm.service.IMonitorService");
                    final int ret = this.nextRandom();
                    // The no-exception header must come before the result, since the reading side
                    // checks for an exception first.
                    reply.writeNoException();
                    reply.writeInt(ret);
                    return true;
                }
                default: {
                    // Unknown codes fall through to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }
    }
}
