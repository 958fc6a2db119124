package com.dalmeto.android.echotracker.api;

/**
 * How an event is reported: NORMAL rows wait for the next batch, INSTANT rows are flushed at once.
 * The type is stored in the events table's is_instant_event column.
 */
public enum EventType {
    NORMAL(0),
    INSTANT(1);

    private final int type;

    EventType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
