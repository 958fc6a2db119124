/*
 * Maps a legacy event input straight onto a LegacyEventOutput, with no context lookups.
 */
package com.dalmeto.android.echotracker.core.flow.impl;

import com.dalmeto.android.echotracker.core.flow.IDataCollect;
import com.dalmeto.android.echotracker.core.model.EventOutput;
import com.dalmeto.android.echotracker.core.model.LegacyEventInput;
import com.dalmeto.android.echotracker.core.model.LegacyEventOutput;

/**
 * Deal with {@link com.dalmeto.android.echotracker.core.model.LegacyEventInput}
 *
 */
public class LegacyDataCollect implements IDataCollect<LegacyEventInput> {

    @Override
    public EventOutput doCollect(LegacyEventInput legacyEventInput) {

        LegacyEventOutput eventOutput = new LegacyEventOutput();
        eventOutput.setPartEvent(legacyEventInput.getEventName());
        eventOutput.setEventType(legacyEventInput.getEventType());
        // Unlike the business path, the properties are passed through as given: no preset or super
        // properties are merged in, and no channel or completion flag is set.
        eventOutput.setProperties(legacyEventInput.getProperties());
        eventOutput.setEncryption(legacyEventInput.isEncryption());

        return eventOutput;
    }
}
