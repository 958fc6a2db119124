/*
 * Top-level dispatcher: it builds one legacy and one business processor up front, sharing a
 * context holder, and forwards each input to the one that matches its type.
 */
package com.dalmeto.android.echotracker.core.process;

import com.dalmeto.android.echotracker.core.context.ContextHolder;
import com.dalmeto.android.echotracker.core.model.EventInput;

public class MainEventProcessor implements IEventProcessor {
    private final IEventProcessor legacyEventProcessor;
    private final IEventProcessor businessEventProcessor;

    public MainEventProcessor(ContextHolder contextHolder) {
        legacyEventProcessor = new LegacyEventProcessor(contextHolder);
        businessEventProcessor = new BusinessEventProcessor(contextHolder);
    }

    @Override
    public void process(EventInput eventInput) {
        // A null input or null type throws NullPointerException here. Any type other than LEGACY
        // or BUSINESS falls to default and is dropped without processing.
        switch (eventInput.getType()) {
            case LEGACY:
                legacyEventProcessor.process(eventInput);
                break;
            case BUSINESS:
                businessEventProcessor.process(eventInput);
                break;
            default:
                break;
        }
    }
}
