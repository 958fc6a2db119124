/*
 * Completes events that were stored with the SYSTEM_INCOMPLETE_LEGACY code. It first reads the id
 * and content of every such row, oldest first. It then merges the update's properties into each
 * row's JSON content, marks the row complete and asks the message reporter to flush. The update's
 * event name is never read, so every flagged row is changed.
 */
package com.dalmeto.android.echotracker.core.update;

import android.content.ContentValues;
import android.database.Cursor;

import com.dalmeto.android.echotracker.core.context.ContextHolder;
import com.dalmeto.android.echotracker.core.sender.EventsDBModel;
import com.dalmeto.android.echotracker.data.UriProvider;
import com.dalmeto.android.echotracker.data.db.DbConstants;
import com.dalmeto.android.echotracker.data.db.DbConstants.Column;
import com.dalmeto.android.echotracker.data.handle.DataHandler;
import com.dalmeto.android.echotracker.util.ETLog;
import com.dalmeto.android.echotracker.util.JSONUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SystemLegacyEventUpdater implements IEventUpdater {
    private static final String TAG = "SystemLegacyEventUpdater";
    private ContextHolder mContextHolder;

    public SystemLegacyEventUpdater(ContextHolder contextHolder) {
        this.mContextHolder = contextHolder;
    }

    @Override
    public void update(EventUpdate eventUpdate) {
        DataHandler dataHandler = mContextHolder.getDataHandler();
        // The id and content of every match are copied into memory, and the cursor is closed
        // before any row is rewritten.
        Cursor cursor = dataHandler.query(
                UriProvider.getEventUri(),
                new String[]{Column.ID, Column.CONTENT},
                Column.IS_COMPLETE + "=" + DbConstants.SYSTEM_INCOMPLETE_LEGACY,
                null,
                Column.CREATE_AT + " ASC");

        List<EventsDBModel> events = new ArrayList<>();

        try {
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    EventsDBModel event = new EventsDBModel();
                    event.id = cursor.getString(cursor.getColumnIndexOrThrow(Column.ID));
                    event.content = cursor.getString(cursor.getColumnIndexOrThrow(Column.CONTENT));
                    events.add(event);
                }
            }
        } catch (Exception e) {
            ETLog.printStackTrace(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // When no rows are flagged, nothing is written and no flush is triggered.
        if (events.isEmpty()) {
            return;
        }

        for (EventsDBModel event : events) {
            // Each row has its own try block, so content that fails to parse leaves only that row
            // flagged and untouched while the others are still completed.
            try {
                JSONObject contentObject = new JSONObject(event.content);
                JSONUtils.mergeProperties(eventUpdate.properties, contentObject);
                ContentValues contentValues = new ContentValues();
                contentValues.put(Column.CONTENT, contentObject.toString());
                // Setting COMPLETE takes the row out of the query above, so a second call does not
                // merge into it again.
                contentValues.put(Column.IS_COMPLETE, DbConstants.COMPLETE);
                dataHandler.update(UriProvider.getEventUri(), event.id, contentValues);
            } catch (Exception e) {
                ETLog.printStackTrace(e);
            }
        }
        // The flush runs whenever rows were found, even if every row failed to update.
        mContextHolder.getMessageReporter().flushInstantEvent();
        mContextHolder.getMessageReporter().flushMessageEvent(false);
    }
}
