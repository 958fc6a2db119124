/*
 * Fans each fetch event out to every registered OnFetchListener, in registration order. Every
 * method locks on this object, so registration and dispatch never interleave, and listeners run
 * while the lock is held.
 */
package com.beltador.gamelib.internal;

import com.beltador.gamelib.utils.FetchSdkConfig.OnFetchListener;
import com.beltador.gamelib.utils.FetchSdkConfig.Status;

import java.util.ArrayList;
import java.util.Iterator;

public class OnFetchSdkConfigEventListener implements OnFetchListener {

    private final ArrayList<OnFetchListener> onFetchListeners = new ArrayList<OnFetchListener>();

    @Override
    public synchronized void onEvent(Status status, Object result) {
        Iterator<OnFetchListener> iterator = onFetchListeners.iterator();
        while (iterator.hasNext()) {
            OnFetchListener listener = iterator.next();
            if (listener == null) {
                iterator.remove();
                continue;
            }
            listener.onEvent(status,result);
        }
    }

    /**
     * Null is ignored and duplicates are kept, so a listener added twice hears each event twice.
     */
    public synchronized void add(OnFetchListener listener) {
        if (listener != null) {
            onFetchListeners.add(listener);
        }
    }

    /**
     * Matches by reference (==), not by equals.
     */
    public synchronized boolean contains(OnFetchListener listener) {
        for (OnFetchListener onFetchListener : onFetchListeners) {
            if (onFetchListener == listener) return true;
        }
        return false;
    }

    /**
     * Matches only the exact runtime class; instances of subclasses of clazz do not count.
     */
    public synchronized boolean contains(Class<? extends OnFetchListener> clazz) {
        for (OnFetchListener onFetchListener : onFetchListeners) {
            if (onFetchListener != null && onFetchListener.getClass() == clazz) return true;
        }
        return false;
    }

}
