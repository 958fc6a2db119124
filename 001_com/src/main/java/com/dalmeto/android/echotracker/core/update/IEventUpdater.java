/*
 * Applies an event update to stored events that await completion.
 */
package com.dalmeto.android.echotracker.core.update;

public interface IEventUpdater {
    void update(EventUpdate eventUpdate);
}
