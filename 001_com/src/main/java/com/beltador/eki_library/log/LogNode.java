package com.beltador.eki_library.log;

/**
 * One output of the log chain.
 */
public interface LogNode {
    void println(int priority, String tag, String msg, Throwable tr);
}
