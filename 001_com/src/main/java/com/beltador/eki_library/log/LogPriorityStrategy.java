package com.beltador.eki_library.log;

/**
 * Supplies the minimum log priority by name, matched against the field names of {@link Log}.
 */
public interface LogPriorityStrategy {
    String getPriority();
}
