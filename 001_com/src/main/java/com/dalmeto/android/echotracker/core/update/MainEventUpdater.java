/*
 * Routes each event update to one of three updaters according to its type, so callers need only
 * this one entry point. The constructor builds all three updaters once, and they share the same
 * context holder.
 */
package com.dalmeto.android.echotracker.core.update;

import com.dalmeto.android.echotracker.core.context.ContextHolder;

public class MainEventUpdater implements IEventUpdater {
    private IEventUpdater businessEventUpdater;
    private IEventUpdater systemEventUpdater;
    private IEventUpdater systemLegacyEventUpdater;

    public MainEventUpdater(ContextHolder ctxHolder) {
        this.businessEventUpdater = new BusinessEventUpdater(ctxHolder);
        this.systemEventUpdater = new SystemEventUpdater(ctxHolder);
        this.systemLegacyEventUpdater = new SystemLegacyEventUpdater(ctxHolder);
    }

    @Override
    public void update(EventUpdate eventUpdate) {
        // There is no default branch, so a type outside these three cases is dropped without any
        // update.
        switch (eventUpdate.getType()) {
            case BUSINESS:
                businessEventUpdater.update(eventUpdate);
                break;
            case SYSTEM:
                systemEventUpdater.update(eventUpdate);
                break;
            case SYSTEM_LEGACY:
                systemLegacyEventUpdater.update(eventUpdate);
                break;
        }
    }
}
