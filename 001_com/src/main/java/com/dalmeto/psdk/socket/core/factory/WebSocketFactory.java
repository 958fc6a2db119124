/*
 * Creates the DuplexWebSocket by reflection from a globally configured class, falling back to
 * OKHttpWebSocket when none was set. setWebSocketClass affects only sockets made after it is
 * called.
 */
package com.dalmeto.psdk.socket.core.factory;

import com.dalmeto.psdk.socket.api.Settings;
import com.dalmeto.psdk.socket.core.protocol.DuplexWebSocket;
import com.dalmeto.psdk.socket.core.protocol.WebSocketListener;
import com.dalmeto.psdk.socket.core.util.DuplexLog;
import com.dalmeto.psdk.socket.websocket_okhttp.OKHttpWebSocket;

import java.lang.reflect.InvocationTargetException;

public class WebSocketFactory {

    private static Class<? extends DuplexWebSocket> sWebSocketClazz;

    public static void setWebSocketClass(Class<? extends DuplexWebSocket> webSocketClass) {
        sWebSocketClazz = webSocketClass;
    }

    public static DuplexWebSocket getWebSocket(Settings settings, WebSocketListener webSocketListener) {
        // Once defaulted, the field keeps OKHttpWebSocket until setWebSocketClass changes it;
        // passing null brings this default back.
        if (sWebSocketClazz == null) {
            sWebSocketClazz = OKHttpWebSocket.class;
        }

        try {
            // The class must declare a constructor taking exactly (Settings, WebSocketListener). A
            // missing, inaccessible or throwing constructor is logged below and ends in null, so
            // callers must handle a null result.
            java.lang.reflect.Constructor c = sWebSocketClazz.getDeclaredConstructor(Settings.class, WebSocketListener.class);
            return (DuplexWebSocket) c.newInstance(settings, webSocketListener);
        } catch (IllegalAccessException e) {
            DuplexLog.printStackTrace(e);
        } catch (InstantiationException e) {
            DuplexLog.printStackTrace(e);
        } catch (InvocationTargetException e) {
            DuplexLog.printStackTrace(e);
        } catch (NoSuchMethodException e) {
            DuplexLog.printStackTrace(e);
        }

        return null;
    }
}
