/*
 * Converts a Value into a Return, with optional hooks that receive a TLogReport before and after;
 * both hooks do nothing by default.
 */
package com.beltador.gamelib.function;

import com.beltador.gamelib.utils.tlog.TLogReport;

public interface Converter<Value, Return> {
    Return apply(Value value);
    default void beforeTLog(TLogReport report){

    }

    default void afterTLog(TLogReport report){

    }

}
