/*
 * A plain mutable holder for the fields of a join request, set and read only through its getters
 * and setters. Nothing here validates, converts or serializes the values.
 */
package com.beltador.gamelib.utils.tlog.log.qos;

/**
 * Parameters of a tlog join request: {name, partEvent, app, format, type, isInstant, parameters}.
 * parameters is a JSON object or its text.
 */
public class QosJoinParams {
    private String name;
    private String partEvent;
    private String app;
    private String format;
    private int type;
    /**
     * An int like type; an instance that never had it set reads 0 here, as type does.
     */
    private int isInstant;
    /**
     * Typed Object so it can hold either form; readers must check which one they got.
     */
    private Object parameters;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPartEvent() {
        return partEvent;
    }

    public void setPartEvent(String partEvent) {
        this.partEvent = partEvent;
    }

    public String getApp() {
        return app;
    }

    public void setApp(String app) {
        this.app = app;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIsInstant() {
        return isInstant;
    }

    public void setIsInstant(int isInstant) {
        this.isInstant = isInstant;
    }

    public Object getParameters() {
        return parameters;
    }

    public void setParameters(Object parameters) {
        this.parameters = parameters;
    }
}
