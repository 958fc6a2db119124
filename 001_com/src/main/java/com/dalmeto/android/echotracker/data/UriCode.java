package com.dalmeto.android.echotracker.data;

/**
 * Codes returned by the provider's UriMatcher. They must stay distinct and differ from
 * UriMatcher.NO_MATCH (-1).
 */
public interface UriCode {
    /**
     * Events table uri code
     */
    int EVENTS = 1;
    /**
     * Monitor table uri code
     */
    int MONITOR = 2;
}
