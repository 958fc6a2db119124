/*
 * Returns TLogLazy's current session id converted with toString on every call, without caching.
 */
package com.beltador.gamelib.utils.tlog.provider;

import com.beltador.gamelib.utils.tlog.FieldProvider;
import com.beltador.gamelib.utils.tlog.TLogLazy;

public class SessionIdProvider extends FieldProvider.Provider<String> {
    @Override
    public String get() {
       return getId();
    }

    public static String getId() {
        return TLogLazy.getSessionId().toString();
    }
}
