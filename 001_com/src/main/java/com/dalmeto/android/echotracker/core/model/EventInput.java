/*
 * type and eventName are fixed when an event is constructed. eventType and the encryption flag can
 * be changed afterwards.
 */
package com.dalmeto.android.echotracker.core.model;

import com.dalmeto.android.echotracker.api.EventType;

/**
 * An event as handed to the processors; MainEventProcessor routes it by its type.
 */
public abstract class EventInput {

    /**
     * Type is the routing kind, separate from EventType, which controls how soon the event is
     * reported.
     */
    public enum Type {
        LEGACY,
        BUSINESS
    }

    private final Type type;
    private final String eventName;
    /**
     * Defaults to NORMAL, so an event waits for a batch unless a caller sets INSTANT.
     */
    private EventType eventType = EventType.NORMAL;
    /**
     * Defaults to false until setEncryption(true) is called.
     */
    private boolean encryption;

    protected EventInput(Type type, String eventName) {
        this.type = type;
        this.eventName = eventName;
    }

    public Type getType() {
        return type;
    }

    public String getEventName() {
        return eventName;
    }

    public EventType getEventType() {
        return eventType;
    }

    public void setEventType(EventType eventType) {
        this.eventType = eventType;
    }

    public boolean isEncryption() {
        return encryption;
    }

    public void setEncryption(boolean encryption) {
        this.encryption = encryption;
    }
}
