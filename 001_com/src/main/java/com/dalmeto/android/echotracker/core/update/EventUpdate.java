/*
 * Carries one pending change to stored events: its type selects which updater handles it, and it
 * holds an optional event name and the properties to merge in.
 */
package com.dalmeto.android.echotracker.core.update;

import org.json.JSONObject;

public class EventUpdate {
    public enum Type {
        SYSTEM,
        BUSINESS,
        SYSTEM_LEGACY,
    }

    public EventUpdate() {
        this.type = Type.BUSINESS;
    }

    public EventUpdate(Type eventType) {
        this.type = eventType;
    }

    private Type type;

    public String event;
    public JSONObject properties;

    public Type getType() {
        return type;
    }
}
