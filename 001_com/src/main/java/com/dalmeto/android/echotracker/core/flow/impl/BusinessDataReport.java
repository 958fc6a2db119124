/*
 * After an event is stored, decides whether to send now. Instant events trigger an instant flush;
 * any other event triggers a message flush, whose argument says whether the unsent backlog has
 * reached the configured batch size.
 */
package com.dalmeto.android.echotracker.core.flow.impl;

import com.dalmeto.android.echotracker.api.EventType;
import com.dalmeto.android.echotracker.core.MessageReporter;
import com.dalmeto.android.echotracker.core.context.ContextHolder;
import com.dalmeto.android.echotracker.core.flow.IDataReport;
import com.dalmeto.android.echotracker.core.model.BusinessEventOutput;
import com.dalmeto.android.echotracker.data.UriProvider;

public class BusinessDataReport implements IDataReport<BusinessEventOutput> {

    private ContextHolder mContextHolder;

    public BusinessDataReport(ContextHolder contextHolder) {
        mContextHolder = contextHolder;
    }
    /**
     * Example: with a flush batch size of 50, a count of 50 or more passes true to
     * flushMessageEvent, and 49 passes false. The count is queried on every non-instant event, so
     * each such event costs one query.
     */
    @Override
    public void doReport(BusinessEventOutput processOut) {
        MessageReporter messageReporter = mContextHolder.getMessageReporter();
        //instant event
        if (processOut.getEventType() == EventType.INSTANT) {
            messageReporter.flushInstantEvent();
        //slow event
        } else {
            //statistics how many events unsent in the database
            int count = mContextHolder.getDataHandler().queryCount(UriProvider.getEventUri(), 2);
            //whether the unsent count reaches the flush batch size
            boolean exceeds = count >= mContextHolder.getConfig().getFlushBatchSize();
            //flush
            messageReporter.flushMessageEvent(exceeds);
        }
    }


}
