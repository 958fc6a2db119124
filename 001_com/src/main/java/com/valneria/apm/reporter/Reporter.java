package com.valneria.apm.reporter;

/** Process-wide report helper handed to each kit. */
public class Reporter {
    private static final Reporter INSTANCE = new Reporter();

    private Reporter() {
    }

    public static Reporter getInstance() {
        return INSTANCE;
    }
}
