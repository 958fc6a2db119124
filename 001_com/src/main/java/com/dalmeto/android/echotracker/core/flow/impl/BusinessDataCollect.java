/*
 * Turns a business event input into a BusinessEventOutput by copying its flags and names across
 * and building one property object from three sources. Every call reads the preset properties and
 * the stored super properties through the shared ContextHolder, so the output reflects their
 * values at collection time.
 */
package com.dalmeto.android.echotracker.core.flow.impl;

import com.dalmeto.android.echotracker.core.context.ContextHolder;
import com.dalmeto.android.echotracker.core.flow.IDataCollect;
import com.dalmeto.android.echotracker.core.model.BusinessEventInput;
import com.dalmeto.android.echotracker.core.model.BusinessEventOutput;
import com.dalmeto.android.echotracker.core.model.EventOutput;
import com.dalmeto.android.echotracker.util.JSONUtils;

import org.json.JSONObject;

/**
 * Deal with {@link com.dalmeto.android.echotracker.core.model.BusinessEventInput},
 *
 */
public class BusinessDataCollect implements IDataCollect<BusinessEventInput> {

    private ContextHolder mContextHolder;
    private static final String TAG = BusinessDataCollect.class.getSimpleName();

    public BusinessDataCollect(ContextHolder contextHolder) {
        mContextHolder = contextHolder;
    }
    /**
     * The collection contains means collect the input diverse source data into one, and
     * the data merge rules are defined here
     * @param businessEventInput the {@link com.dalmeto.android.echotracker.core.model.BusinessEventInput}
     * @return {@link com.dalmeto.android.echotracker.core.model.BusinessEventOutput}
     */
    @Override
    public EventOutput doCollect(BusinessEventInput businessEventInput) {

        // The output's completion flag, event name, type, channel and encryption flag come
        // straight from the input; only the properties are combined.
        BusinessEventOutput businessEventOutput = new BusinessEventOutput();
        businessEventOutput.setComplete(businessEventInput.getComplete());
        businessEventOutput.setPartEvent(businessEventInput.getEventName());
        businessEventOutput.setEventType(businessEventInput.getEventType());
        businessEventOutput.setChannel(businessEventInput.getChannel());
        businessEventOutput.setEncryption(businessEventInput.isEncryption());


        // Starts empty and is merged with the preset properties first, then the persisted super
        // properties, then the event's own properties. How a key present in more than one source
        // is resolved is decided by JSONUtils.mergeProperties, so changing this order can change
        // which value survives.
        JSONObject finalProperties = new JSONObject();
        JSONUtils.mergeProperties(mContextHolder.getPresetPropertiesGenerator().getPresetProperties(), finalProperties);
        JSONUtils.mergeProperties(mContextHolder.getPersistentCollections().getSuperProperties().get(), finalProperties);
        JSONUtils.mergeProperties(businessEventInput.getProperties(),finalProperties);

        businessEventOutput.setProperties(finalProperties);
        return businessEventOutput;
    }
}
