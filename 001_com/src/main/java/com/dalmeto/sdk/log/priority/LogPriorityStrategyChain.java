/*
 * Base link of a chain of priority strategies. It holds an optional next strategy and, unless
 * overridden, returns that strategy's priority, or null when there is none.
 */
package com.dalmeto.sdk.log.priority;

import com.dalmeto.sdk.log.LogPriorityStrategy;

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
        if (next != null) {
            return next.getPriority();
        } else {
            return null;
        }
    }
}
