/*
 * Writes a BusinessEventOutput as one row through the DataHandler and returns the id that the
 * insert yields.
 */
package com.dalmeto.android.echotracker.core.flow.impl;

import android.content.ContentValues;
import android.text.TextUtils;

import com.dalmeto.android.echotracker.core.context.ContextHolder;
import com.dalmeto.android.echotracker.core.flow.IDataStore;
import com.dalmeto.android.echotracker.core.model.BusinessEventOutput;
import com.dalmeto.android.echotracker.data.UriProvider;
import com.dalmeto.android.echotracker.data.db.Format;
import com.dalmeto.android.echotracker.util.ETLog;

/**
 * Store{@link com.dalmeto.android.echotracker.core.model.BusinessEventOutput} into the database
 *
 */
public class BusinessDataStore implements IDataStore<BusinessEventOutput>{

    private static final String TAG = BusinessDataStore.class.getSimpleName();
    public ContextHolder mHolder;

    public BusinessDataStore(ContextHolder contextHolder) {
        mHolder = contextHolder;

    }
    @Override
    public int doStore(BusinessEventOutput eventOut) {

        ContentValues values = new ContentValues();
        // The whole output, serialized by toJSON, is the row's payload, which matches the JSON
        // format tag set below.
        values.put("content", eventOut.toJSON().toString());
        values.put("part_event", eventOut.getPartEvent());
        // Taken when the row is built here, in milliseconds since the epoch.
        values.put("created_at", System.currentTimeMillis());
        values.put("is_instant_event", eventOut.getEventType().getType());
        values.put("format", Format.JSON.getName());
        // A null or empty channel leaves the column out of the values instead of writing an empty
        // string.
        if (!TextUtils.isEmpty(eventOut.getChannel())) {
            values.put("channel", eventOut.getChannel());
        }
        values.put("is_complete", eventOut.getComplete());
        // The boolean is stored as 1 or 0.
        values.put("is_encrypt", eventOut.isEncryption() ? 1 : 0);

        ETLog.d("DataStore: " + values);
        // The int that the DataHandler's insert returns is passed back unchanged to the caller.
        int id = mHolder.getDataHandler().insert(UriProvider.getEventUri(), values);
        return id;
    }
}
