/*
 * Hands out one shared IDuplexEngine, created lazily on the first getEngine() call.
 */
package com.dalmeto.psdk.socket.api;

import com.dalmeto.psdk.socket.core.impl.DuplexEngineImpl;

public class Duplex {

    public static IDuplexEngine getEngine() {
        return SingleHolder.sDuplexEngine;
    }

    /**
     * JVM class initialization makes the creation thread-safe.
     */
    private static class SingleHolder {
        private static IDuplexEngine sDuplexEngine = new DuplexEngineImpl();
    }
}
