package com.dalmeto.android.echotracker.data.db;

/**
 * How a stored event is written, also sent as the upload's format query value.
 */
public enum Format {
    CSV("csv"),
    JSON("json");

    private final String name;

    Format(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
