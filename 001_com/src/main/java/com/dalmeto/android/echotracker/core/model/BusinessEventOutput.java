/*
 * Business-event result that adds JSON properties, a channel and a completeness flag to the shared
 * output fields, and serializes itself by writing the inherited part event into its properties
 * object.
 */
package com.dalmeto.android.echotracker.core.model;

import com.dalmeto.android.echotracker.util.ETLog;

import org.json.JSONObject;

public class BusinessEventOutput extends EventOutput {
    private JSONObject properties;
    private String channel;
    private int complete = 1;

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

    /**
     * Returns the stored properties object itself after writing getPartEvent() into it under
     * "part_event". A null properties field is first replaced by an empty object, so the result is
     * never null, and repeated calls overwrite the same key.
     */
    public JSONObject toJSON() {
        if (properties == null) {
            properties = new JSONObject();
        }
        try {
            properties.put("part_event", getPartEvent());
        } catch (Exception e) {
            ETLog.printStackTrace(e);
        }
        return properties;
    }

}
