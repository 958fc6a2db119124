/*
 * Linked strategy node whose default getPriority() just asks the next strategy and returns null
 * without one; subclasses override it to supply a value.
 */
package com.beltador.eki_library.log.priority;

import com.beltador.eki_library.log.LogPriorityStrategy;

public class LogPriorityStrategyChain implements LogPriorityStrategy {
    LogPriorityStrategy next;

    public LogPriorityStrategy getNext() {
        return next;
    }

    public void setNext(LogPriorityStrategy next) {
        this.next = next;
    }

    @Override
    public String getPriority() {
        return null != next ? next.getPriority() : null;
    }

}
