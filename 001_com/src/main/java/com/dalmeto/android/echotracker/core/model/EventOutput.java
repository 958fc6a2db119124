/*
 * Base result produced by a collection stage and passed on to the store and report stages: the
 * event type, a part-event string and an encryption flag.
 */
package com.dalmeto.android.echotracker.core.model;

import com.dalmeto.android.echotracker.api.EventType;

public class EventOutput {
    private EventType eventType;
    private String partEvent;
    /**
     * Defaults to false until setEncryption is called.
     */
    private boolean encryption;

    public EventType getEventType() {
        return eventType;
    }

    public void setEventType(EventType eventType) {
        this.eventType = eventType;
    }

    public String getPartEvent() {
        return partEvent;
    }

    public void setPartEvent(String partEvent) {
        this.partEvent = partEvent;
    }

    public boolean isEncryption() {
        return encryption;
    }

    public void setEncryption(boolean encryption) {
        this.encryption = encryption;
    }
}
