package com.dalmeto.android.echotracker.core.flow;

import com.dalmeto.android.echotracker.core.model.EventInput;
import com.dalmeto.android.echotracker.core.model.EventOutput;

/**
 * For each kind{@link com.dalmeto.android.echotracker.core.model.EventInput} has a {@link IDataCollect}
 * which deal with {@link com.dalmeto.android.echotracker.core.model.EventInput} and convert into {@link com.dalmeto.android.echotracker.core.model.EventOutput}
 *
 * @param <Input> which extends EventInput
 */
public interface IDataCollect<Input extends EventInput> {

    /**
     * Turns one input into one output. Which sources are merged into the output is up to each
     * implementation.
     */
    EventOutput doCollect(Input eventInput);
}
