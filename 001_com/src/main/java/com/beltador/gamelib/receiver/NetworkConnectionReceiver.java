/*
 * Tracks connectivity for a set of callbacks. registerCallbacks adds a callback and, on the first
 * one, registers a single receiver instance with the application; unregisterCallbacks drops a
 * callback and unregisters that receiver when the set empties. On each CONNECTIVITY_ACTION
 * broadcast, the receiver reads the active network and calls every callback with onAvailable or
 * onUnAvailable. The callback set and the receiver are static and shared by all callers, and both
 * register methods lock on the class.
 */
package com.beltador.gamelib.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dalmeto.sdk.util.Apps;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells the registered callbacks when the network comes and goes. The receiver is registered with
 * the application while at least one callback is (manifest receivers get no CONNECTIVITY_ACTION).
 */
public class NetworkConnectionReceiver extends BroadcastReceiver {

    public interface Callback {
        void onAvailable(NetworkInfo info);

        void onUnAvailable(NetworkInfo info);
    }

    private static final CopyOnWriteArrayList<Callback> callbacks = new CopyOnWriteArrayList<>();
    private static NetworkConnectionReceiver receiver;

    public static synchronized void registerCallbacks(Callback callback) {
        // Null and already present callbacks change nothing; a new callback registers the receiver
        // only when none is registered yet.
        if (callback == null || !callbacks.addIfAbsent(callback) || receiver != null) {
            return;
        }
        receiver = new NetworkConnectionReceiver();
        Apps.getApplication().registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static synchronized void unregisterCallbacks(Callback callback) {
        // Removing an absent callback returns false, so the receiver stays registered until the
        // last callback is removed.
        if (callbacks.remove(callback) && callbacks.isEmpty() && receiver != null) {
            Apps.getApplication().unregisterReceiver(receiver);
            receiver = null;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A missing connectivity service or no active network counts as unavailable, so
        // onUnAvailable may get a null info.
        boolean available = info != null && info.isConnected();
        for (Callback callback : callbacks) {
            if (available) {
                callback.onAvailable(info);
            } else {
                callback.onUnAvailable(info);
            }
        }
    }
}
