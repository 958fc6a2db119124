/*
 * Single entry point that takes one event input and handles it.
 */
package com.dalmeto.android.echotracker.core.process;

import com.dalmeto.android.echotracker.core.model.EventInput;

public interface IEventProcessor {
    void process(EventInput eventInput);
}
