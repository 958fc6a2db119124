/*
 * Contract for taking TLogReport objects in for later handling by an implementation.
 */
package com.beltador.gamelib.utils.tlog.api;

import com.beltador.gamelib.utils.tlog.TLogReport;

public interface IReportQueue {
    void enqueue(TLogReport report);
}
