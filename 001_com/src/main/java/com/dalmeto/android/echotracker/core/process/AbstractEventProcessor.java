/*
 * Runs one event through a fixed collect, store, report pipeline. Subclasses choose the three
 * stage objects through factory methods that the constructor calls once, so each processor
 * instance reuses the same stages for every event. The collected output is stored first and
 * reported only when storing returns 0.
 */
package com.dalmeto.android.echotracker.core.process;

import com.dalmeto.android.echotracker.core.context.ContextHolder;
import com.dalmeto.android.echotracker.core.flow.IDataCollect;
import com.dalmeto.android.echotracker.core.flow.IDataReport;
import com.dalmeto.android.echotracker.core.flow.IDataStore;
import com.dalmeto.android.echotracker.core.model.EventInput;
import com.dalmeto.android.echotracker.core.model.EventOutput;

public abstract class AbstractEventProcessor implements IEventProcessor {
    private IDataCollect mCollect;
    private IDataStore mStore;
    private IDataReport mReport;
    protected ContextHolder mContextHolder;

    public AbstractEventProcessor(ContextHolder contextHolder) {
        // This must be assigned before the factory calls below. Subclass factories pass
        // mContextHolder into the stages they build, and moving this line later would hand those
        // stages null.
        this.mContextHolder = contextHolder;
        this.mCollect = createDataCollect();
        this.mStore = createDataStore();
        this.mReport = createDataReport();
    }

    @Override
    public void process(EventInput eventInput) {
        EventOutput eventOutPut = mCollect.doCollect(eventInput);
        //store the data
        int storeResult = mStore.doStore(eventOutPut);
        // Only a store result of 0 leads to reporting; any other value ends processing after the
        // store attempt.
        if (storeResult == 0) {
            mReport.doReport(eventOutPut);
        }
    }

    abstract IDataCollect createDataCollect();

    abstract IDataStore createDataStore();
    abstract IDataReport createDataReport();
}
