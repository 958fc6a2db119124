/*
 * Wires the shared pipeline to the legacy collect, store and report stages. The store and report
 * stages get the context holder; the collector is built without one.
 */
package com.dalmeto.android.echotracker.core.process;

import com.dalmeto.android.echotracker.core.context.ContextHolder;
import com.dalmeto.android.echotracker.core.flow.IDataCollect;
import com.dalmeto.android.echotracker.core.flow.IDataReport;
import com.dalmeto.android.echotracker.core.flow.IDataStore;
import com.dalmeto.android.echotracker.core.flow.impl.LegacyDataCollect;
import com.dalmeto.android.echotracker.core.flow.impl.LegacyDataReport;
import com.dalmeto.android.echotracker.core.flow.impl.LegacyDataStore;

public class LegacyEventProcessor extends AbstractEventProcessor {


    public LegacyEventProcessor(ContextHolder contextHolder) {
        super(contextHolder);
    }

    @Override
    IDataCollect createDataCollect() {
        // Unlike the other two stages, this collector is built without the context holder.
        return new LegacyDataCollect();
    }

    @Override
    IDataStore createDataStore() {
        return new LegacyDataStore(mContextHolder);
    }

    @Override
    IDataReport createDataReport() {
        return new LegacyDataReport(mContextHolder);
    }
}
