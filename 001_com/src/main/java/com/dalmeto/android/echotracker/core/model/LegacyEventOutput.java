package com.dalmeto.android.echotracker.core.model;

/**
 * A legacy event ready to store: its properties are one CSV line.
 */
public class LegacyEventOutput extends EventOutput {
    private String properties;

    public String getProperties() {
        return properties;
    }

    public void setProperties(String properties) {
        this.properties = properties;
    }
}
