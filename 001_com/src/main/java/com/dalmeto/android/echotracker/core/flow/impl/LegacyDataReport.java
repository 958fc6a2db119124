/*
 * Applies the same send decision to legacy events as the business report does. An instant event
 * forces an instant flush; any other type counts unsent rows and asks for a message flush.
 */
package com.dalmeto.android.echotracker.core.flow.impl;

import com.dalmeto.android.echotracker.api.EventType;
import com.dalmeto.android.echotracker.core.MessageReporter;
import com.dalmeto.android.echotracker.core.context.ContextHolder;
import com.dalmeto.android.echotracker.core.flow.IDataReport;
import com.dalmeto.android.echotracker.core.model.LegacyEventOutput;
import com.dalmeto.android.echotracker.data.UriProvider;

public class LegacyDataReport implements IDataReport<LegacyEventOutput> {

    public ContextHolder mHolder;

    public LegacyDataReport(ContextHolder contextHolder) {
        mHolder = contextHolder;
    }
    /**
     * Example: with a batch size of 20, a count of 25 passes true to flushMessageEvent and a count
     * of 3 passes false. A count equal to the batch size also passes true.
     */
    @Override
    public void doReport(LegacyEventOutput processOut) {

        MessageReporter messageReporter = mHolder.getMessageReporter();

        //instant event
        if (processOut.getEventType() == EventType.INSTANT) {
            messageReporter.flushInstantEvent();
            //slow event
        } else {
            //statistics how many events unsent in the database
            int count = mHolder.getDataHandler().queryCount(UriProvider.getEventUri(), 2);
            //whether the unsent count reaches the flush batch size
            boolean exceeds = count >= mHolder.getConfig().getFlushBatchSize();
            //flush
            messageReporter.flushMessageEvent(exceeds);
        }

    }

}
