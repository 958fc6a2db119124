/*
 * Process-wide registry that passes identifier values, each tagged with one of the type strings
 * below, to every registered IdDispatcher. Listeners can register or unregister from any thread
 * without locking because the concurrent queue allows it.
 */
package com.beltador.gamelib.utils.tlog.api;

import java.util.concurrent.ConcurrentLinkedQueue;

public class TLogIdManager {
    private static final TLogIdManager INSTANCE = new TLogIdManager();

    public static TLogIdManager getInstance() {
        return INSTANCE;
    }

    public static final String TYPE_GAID = "gaid";
    public static final String TYPE_CAID = "caid";
    public static final String TYPE_IDFA = "idfa";
    public static final String TYPE_FIREBASE = "firebase";
    public static final String TYPE_APPSFLYER = "appsflyer";
    public static final String TYPE_ANDROID = "android";
    public static final String TYPE_OAID = "oaid";
    public static final String TYPE_BOX = "box";

    private TLogIdManager() { /* 防止外部实例化 */ }

    private final ConcurrentLinkedQueue<IdDispatcher> queue = new ConcurrentLinkedQueue<>();

    public void register(IdDispatcher dispatcher) {
        queue.add(dispatcher);
    }

    public void unregister(IdDispatcher dispatcher) {
        queue.remove(dispatcher);
    }

    /**
     * Calls each listener on the caller's thread in registration order. The method is synchronized
     * so two dispatches never interleave, and iterating the concurrent queue tolerates listeners
     * added or removed during a dispatch.
     */
    public synchronized void dispatch(String type, String id) {
        for (IdDispatcher dispatcher : queue) {
            dispatcher.onIdReceived(type, id);
        }
    }

    public interface IdDispatcher {
        void onIdReceived(String type, String id);
    }
}
