/*
 * Holds the input for a business event. The constructor fixes the category to BUSINESS, which
 * MainEventProcessor uses to send it to BusinessEventProcessor; the fields carry JSON properties,
 * a channel and a completeness flag.
 */
package com.dalmeto.android.echotracker.core.model;

import org.json.JSONObject;

public class BusinessEventInput extends EventInput {
    private JSONObject properties;
    private String channel;
    /**
     * Starts at 1 and stays 1 unless setComplete changes it.
     */
    private int complete = 1;

    public BusinessEventInput(String type) {
        super(Type.BUSINESS, type);
    }

    public JSONObject getProperties() {
        return properties;
    }

    public void setProperties(JSONObject properties) {
        this.properties = properties;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public int getComplete() {
        return complete;
    }

    public void setComplete(int complete) {
        this.complete = complete;
    }
}
