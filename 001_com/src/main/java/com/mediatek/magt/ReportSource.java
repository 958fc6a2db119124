/*
 * Holds one binder to the MAGT service and routes three raw transactions through it. connect binds
 * on first use, waits up to three seconds for onServiceConnected when called off the main thread,
 * then registers a ReportFetcher whose handler's Messenger receives reports. The fetcher is kept
 * only if the service answers 0. disconnect sends the end token one-way, unbinds, and clears the
 * binder, fetcher and latch through onServiceDisconnected, so a later connect starts over.
 */
package com.mediatek.magt;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;
import android.os.Messenger;
import android.os.Parcel;
import android.util.Log;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The binding to a MAGT service. connect binds the named service, then hands it the client's
 * SystemInit and a Messenger for its reports (transaction 1; the service answers an int, 0 = accepted).
 * Transaction 2 asks for the extension binder, 3 ends the session. Answers -7 when the service
 * is not there.
 */
public final class ReportSource implements ServiceConnection {
    private static final String TAG = "MAGTReportSource";
    private volatile IBinder remote;
    private CountDownLatch bound = new CountDownLatch(1);
    private Context context;
    volatile ReportFetcher fetcher;

    public int connect(String packageName, String componentName, MAGTInitCache init) {
        try {
            // Binding is tried only while no binder is held. No Context is passed in, so the
            // application is reached by calling ActivityThread.currentApplication through
            // reflection.
            if (remote == null) {
                context = (Application) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
                Intent intent = new Intent().setClassName(packageName, componentName);
                if (context == null || !context.bindService(intent, this, Context.BIND_AUTO_CREATE)) {
                    Log.d(TAG, "service not found: " + componentName);
                    return -7;
                }
                // On the main thread the wait is skipped, because onServiceConnected is delivered
                // on that same thread and waiting would block it. connect then goes straight to
                // the null check below.
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    // A timeout is not treated as an error here: remote stays null and the check
                    // below answers -7.
                    bound.await(3, TimeUnit.SECONDS);
                }
            }
            IBinder binder = remote;
            if (binder == null) {
                return -7;
            }
            // On reconnect the registered fetcher is reused, so its handler and timer stay alive;
            // a new one is made only when none is registered.
            ReportFetcher f = fetcher != null ? fetcher : new ReportFetcher(this);
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                init.writeToParcel(data, 0);
                data.writeStrongBinder(new Messenger(f.handler).getBinder());
                binder.transact(1, data, reply, 0);
                int result = reply.readInt();
                // Only a 0 answer adopts the fresh fetcher. On a refusal or an exception, a
                // fetcher made in this call has its timer cancelled, while a reused one is left
                // running.
                if (result == 0) {
                    fetcher = f;
                } else if (f != fetcher) {
                    f.fetchTimer.cancel();
                }
                return result;
            } catch (Exception e) {
                if (f != fetcher) {
                    f.fetchTimer.cancel();
                }
                throw e;
            } finally {
                data.recycle();
                reply.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure ends here and becomes -6, whether from reflection, binding, waiting or
            // the rethrown transaction error.
            return -6;
        }
    }

    public IBinder getExtensionBinder(int flags) {
        IBinder binder = remote;
        if (binder == null) {
            return null;
        }
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInt(flags);
            binder.transact(2, data, reply, 0);
            // The reply is read with no exception header check. A null binder means the service
            // offered no extension.
            return reply.readStrongBinder();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            data.recycle();
            reply.recycle();
        }
    }

    void disconnect(int token) {
        IBinder binder = remote;
        if (binder != null) {
            Parcel data = Parcel.obtain();
            try {
                data.writeInt(token);
                // Sent one-way with no reply parcel, so disconnect does not wait on the service.
                binder.transact(3, data, null, IBinder.FLAG_ONEWAY);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                data.recycle();
            }
        }
        if (context != null) {
            context.unbindService(this);
            context = null;
        }
        // Calls the disconnect callback directly to reset state, because unbindService does not
        // invoke onServiceDisconnected.
        onServiceDisconnected(null);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        remote = service;
        bound.countDown();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        remote = null;
        // A fresh latch lets the next connect wait for a new connection, since the old latch has
        // already counted down.
        bound = new CountDownLatch(1);
        ReportFetcher f = fetcher;
        fetcher = null;
        if (f != null) {
            f.fetchTimer.cancel();
        }
    }
}
