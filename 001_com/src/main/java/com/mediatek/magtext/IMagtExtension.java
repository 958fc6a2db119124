/*
 * Gives client-side access to a remote extension interface. Stub.asInterface returns the local
 * object when the binder lives in this process and otherwise wraps the binder in Proxy. Each Proxy
 * method writes the interface token and its arguments, sends transaction FIRST_CALL_TRANSACTION
 * plus the method's index, rethrows any exception the remote side reported, and then reads an int
 * or binder result.
 */
package com.mediatek.magtext;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The MAGT service extension's remote interface, in AIDL's form: transaction codes follow the
 * method order, starting at IBinder.FIRST_CALL_TRANSACTION.
 */
public interface IMagtExtension extends IInterface {
    String DESCRIPTOR = "com.mediatek.magtext.IMagtExtension";

    int Release() throws RemoteException;

    void SendConfigData(String destination, String configData) throws RemoteException;

    IBinder GetEventReceiver(String key) throws RemoteException;

    int RegisterEventCallback(IAppEventCallback callback) throws RemoteException;

    int UnregisterEventCallback(IAppEventCallback callback) throws RemoteException;

    int RegisterEventService(String destination, IBinder service) throws RemoteException;

    int UnregisterEventService(String destination) throws RemoteException;

    /**
     * Stub holds only asInterface and does not extend Binder, so this code can call the interface
     * but cannot serve it.
     */
    abstract class Stub {
        public static IMagtExtension asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // queryLocalInterface finds an object only when the binder was created in this process
            // under this descriptor; otherwise every call crosses the process boundary through
            // Proxy.
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IMagtExtension ? (IMagtExtension) local : new Proxy(binder);
        }
    }

    final class Proxy implements IMagtExtension {
        private final IBinder remote;

        Proxy(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }

        /**
         * Returns the reply still open, for the caller to read and recycle. On failure call
         * recycles the reply itself before rethrowing, and the request parcel is recycled in every
         * case.
         */
        private Parcel call(int code, Object... args) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                for (Object a : args) {
                    // A null argument is written as a null string, even where a binder is
                    // expected. Any other value must be an IBinder or an IInterface, or the cast
                    // throws ClassCastException.
                    if (a instanceof String || a == null) {
                        data.writeString((String) a);
                    } else {
                        data.writeStrongBinder(a instanceof IInterface ? ((IInterface) a).asBinder() : (IBinder) a);
                    }
                }
                remote.transact(IBinder.FIRST_CALL_TRANSACTION + code, data, reply, 0);
                // readException throws the exception the remote side reported, so a result is read
                // only from a clean reply.
                reply.readException();
                return reply;
            } catch (RemoteException | RuntimeException e) {
                reply.recycle();
                throw e;
            } finally {
                data.recycle();
            }
        }

        private int callInt(int code, Object... args) throws RemoteException {
            Parcel reply = call(code, args);
            try {
                return reply.readInt();
            } finally {
                reply.recycle();
            }
        }

        @Override
        public int Release() throws RemoteException {
            return callInt(0);
        }

        @Override
        public void SendConfigData(String destination, String configData) throws RemoteException {
            // SendConfigData has no result, so its reply is recycled straight after the exception
            // check.
            call(1, destination, configData).recycle();
        }

        @Override
        public IBinder GetEventReceiver(String key) throws RemoteException {
            Parcel reply = call(2, key);
            try {
                return reply.readStrongBinder();
            } finally {
                reply.recycle();
            }
        }

        @Override
        public int RegisterEventCallback(IAppEventCallback callback) throws RemoteException {
            // asBinder is called on the callback directly, so a null callback throws
            // NullPointerException before anything is sent.
            return callInt(3, callback.asBinder());
        }

        @Override
        public int UnregisterEventCallback(IAppEventCallback callback) throws RemoteException {
            return callInt(4, callback.asBinder());
        }

        @Override
        public int RegisterEventService(String destination, IBinder service) throws RemoteException {
            return callInt(5, destination, service);
        }

        @Override
        public int UnregisterEventService(String destination) throws RemoteException {
            return callInt(6, destination);
        }
    }
}
