/*
 * Completes stored events that were waiting for a business update. update selects rows with
 * is_complete 2 whose part_event equals eventUpdate.event and combines eventUpdate.properties with
 * each row's parsed JSON content through JSONUtils.mergeProperties. It writes the result back with
 * is_complete 1, the state EventsTableSender selects for upload. Afterwards it asks the message
 * reporter for a non-forced flush.
 */
package com.dalmeto.android.echotracker.core.update;

import android.content.ContentValues;
import android.database.Cursor;

import com.dalmeto.android.echotracker.core.context.ContextHolder;
import com.dalmeto.android.echotracker.core.sender.EventsDBModel;
import com.dalmeto.android.echotracker.data.UriProvider;
import com.dalmeto.android.echotracker.data.handle.DataHandler;
import com.dalmeto.android.echotracker.util.ETLog;
import com.dalmeto.android.echotracker.util.JSONUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BusinessEventUpdater implements IEventUpdater {
    private static final String TAG = "BusinessEventUpdater";
    private ContextHolder mContextHolder;

    public BusinessEventUpdater(ContextHolder contextHolder) {
        mContextHolder = contextHolder;
    }

    @Override
    public void update(EventUpdate eventUpdate) {
        DataHandler dataHandler = mContextHolder.getDataHandler();
        // Only _id and content are read, and rows come oldest first.
        Cursor cursor = dataHandler.query(UriProvider.getEventUri(), new String[] {"_id", "content"},
                "is_complete=2 AND part_event=?", new String[] {eventUpdate.event}, "created_at ASC");

        List<EventsDBModel> eventsDBModels = new ArrayList<>();
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    EventsDBModel model = new EventsDBModel();
                    model.id = cursor.getString(cursor.getColumnIndexOrThrow("_id"));
                    model.content = cursor.getString(cursor.getColumnIndexOrThrow("content"));
                    eventsDBModels.add(model);
                }
            } catch (Exception e) {
                ETLog.printStackTrace(e);
            } finally {
                cursor.close();
            }
        }

        if (eventsDBModels.isEmpty()) {
            return;
        }

        // Each row has its own try, so bad JSON in one row is logged and leaves that row at
        // is_complete 2 while the remaining rows are still updated.
        for (EventsDBModel model : eventsDBModels) {
            try {
                JSONObject event = new JSONObject(model.content);
                JSONUtils.mergeProperties(eventUpdate.properties, event);
                ContentValues cv = new ContentValues();
                cv.put("content", event.toString());
                cv.put("is_complete", Integer.valueOf(1));
                dataHandler.update(UriProvider.getEventUri(), model.id, cv);
            } catch (Exception e) {
                ETLog.printStackTrace(e);
            }
        }

        // Reached whenever at least one row matched, even if every update failed; with no matching
        // rows the method returns above without flushing.
        mContextHolder.getMessageReporter().flushMessageEvent(false);
    }

}
