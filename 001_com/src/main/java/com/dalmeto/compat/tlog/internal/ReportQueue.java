package com.dalmeto.compat.tlog.internal;

/**
 * Takes each log report that is to be sent.
 */
public interface ReportQueue {

    void enqueue(Object report);
}
