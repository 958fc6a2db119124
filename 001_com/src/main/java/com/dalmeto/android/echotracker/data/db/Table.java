package com.dalmeto.android.echotracker.data.db;

/**
 * The tracker's tables; each name is also the path of its content uri.
 */
public enum Table {
    EVENTS("events"),
    MONITOR("monitor");

    private final String name;

    Table(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
