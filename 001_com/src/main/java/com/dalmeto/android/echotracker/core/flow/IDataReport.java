package com.dalmeto.android.echotracker.core.flow;

import com.dalmeto.android.echotracker.core.model.EventOutput;

/**
 * Report the current {@link com.dalmeto.android.echotracker.core.model.EventOutput} to server
 * @param <Out> which extends EventOutput
 */
public interface IDataReport<Out extends EventOutput> {
    /**
     * The shown implementations use the output only for its event type and trigger a flush.
     */
    void doReport(Out processOut);
}
