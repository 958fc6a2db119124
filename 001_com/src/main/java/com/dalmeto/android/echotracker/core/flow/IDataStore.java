package com.dalmeto.android.echotracker.core.flow;

import com.dalmeto.android.echotracker.core.model.EventOutput;

/**
 * Store {@link com.dalmeto.android.echotracker.core.model.EventOutput} into the database
 *
 * @param <Out> which extends EventOutput
 */
public interface IDataStore<Out extends EventOutput> {

    /**
     * The shown implementations return the id reported by the data handler insert.
     */
    int doStore(Out eventOut);
}
