/*
 * Persists a LegacyEventOutput as one row through the DataHandler, tagged with the CSV format, and
 * returns the id from the insert.
 */
package com.dalmeto.android.echotracker.core.flow.impl;

import android.content.ContentValues;

import com.dalmeto.android.echotracker.core.context.ContextHolder;
import com.dalmeto.android.echotracker.core.flow.IDataStore;
import com.dalmeto.android.echotracker.core.model.LegacyEventOutput;
import com.dalmeto.android.echotracker.data.UriProvider;
import com.dalmeto.android.echotracker.data.db.Format;
import com.dalmeto.android.echotracker.util.ETLog;

/**
 * Store {@link com.dalmeto.android.echotracker.core.model.LegacyEventOutput} into the database
 *
 */
public class LegacyDataStore implements  IDataStore<LegacyEventOutput> {

    private static final String TAG = LegacyDataStore.class.getSimpleName();
    private ContextHolder mHolder;

    public LegacyDataStore(ContextHolder contextHolder) {
        mHolder = contextHolder;
    }

    @Override
    public int doStore(LegacyEventOutput eventOut) {

        ContentValues values = new ContentValues();
        // The properties themselves are the payload, not a serialized output object as in the
        // business store.
        values.put("content", eventOut.getProperties());
        values.put("part_event", eventOut.getPartEvent());
        // Creation time is taken when the row is built, in milliseconds since the epoch.
        values.put("created_at", System.currentTimeMillis());
        values.put("is_instant_event", eventOut.getEventType().getType());
        // No channel or is_complete values are put, so those columns are absent from this insert.
        values.put("format",Format.CSV.getName());
        values.put("is_encrypt", eventOut.isEncryption() ? 1 : 0);

        ETLog.d("DataStore: " + values);
        int id = mHolder.getDataHandler().insert(UriProvider.getEventUri(), values);
        return id;
    }
}
