/*
 * Holds the input for a legacy event, fixed to the LEGACY category so MainEventProcessor routes it
 * to LegacyEventProcessor, with properties kept as a raw string rather than JSON.
 */
package com.dalmeto.android.echotracker.core.model;

public class LegacyEventInput extends EventInput {
    private String properties;

    public LegacyEventInput(String type) {
        super(Type.LEGACY, type);
    }

    public String getProperties() {
        return properties;
    }

    public void setProperties(String properties) {
        this.properties = properties;
    }
}
