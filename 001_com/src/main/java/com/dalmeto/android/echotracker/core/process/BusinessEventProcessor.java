/*
 * Wires the shared pipeline to the business collect, store and report stages. The constructor
 * builds each stage with the context holder that the base constructor has already saved.
 */
package com.dalmeto.android.echotracker.core.process;

import com.dalmeto.android.echotracker.core.context.ContextHolder;
import com.dalmeto.android.echotracker.core.flow.IDataCollect;
import com.dalmeto.android.echotracker.core.flow.IDataReport;
import com.dalmeto.android.echotracker.core.flow.IDataStore;
import com.dalmeto.android.echotracker.core.flow.impl.BusinessDataCollect;
import com.dalmeto.android.echotracker.core.flow.impl.BusinessDataReport;
import com.dalmeto.android.echotracker.core.flow.impl.BusinessDataStore;

public class BusinessEventProcessor extends AbstractEventProcessor {

    public BusinessEventProcessor(ContextHolder contextHolder) {
        super(contextHolder);
    }

    @Override
    IDataCollect createDataCollect() {
        // Runs during the super constructor, where mContextHolder has already been set.
        return new BusinessDataCollect(mContextHolder);
    }

    @Override
    IDataStore createDataStore() {
        return new BusinessDataStore(mContextHolder);
    }

    @Override
    IDataReport createDataReport() {
        return new BusinessDataReport(mContextHolder);
    }
}
