/*
 * Produces a new id from UuidProvider.newCompatId on every get. getFirstActiveEventRequestId
 * returns the id that TLogLazy kept for the first active event.
 */
package com.beltador.gamelib.utils.tlog.provider;

import com.beltador.gamelib.utils.tlog.FieldProvider;
import com.beltador.gamelib.utils.tlog.TLogLazy;

public class RequestId extends FieldProvider.Provider<String> {

    @Override
    public String get() {
        return newId();
    }

    public static String newId() {
        return UuidProvider.newCompatId();
    }

    public static String getFirstActiveEventRequestId() {
        return TLogLazy.getFirstActiveRequestId();
    }
}
