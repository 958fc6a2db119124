/*
 * Completes stored events held for a system update. update selects every row with is_complete 3,
 * whatever its event name, and combines eventUpdate.properties with each row's parsed JSON
 * content. It writes the result back with is_complete 1 so EventsTableSender can upload it, then
 * sends a non-forced flush request to the message reporter.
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

public class SystemEventUpdater implements IEventUpdater {
    private static final String TAG = "SystemEventUpdater";
    private ContextHolder mContextHolder;

    public SystemEventUpdater(ContextHolder contextHolder) {
        mContextHolder = contextHolder;
    }

    @Override
    public void update(EventUpdate eventUpdate) {
        DataHandler dataHandler = mContextHolder.getDataHandler();
        // The filter is a constant, so no selection arguments are passed; rows come oldest first.
        Cursor cursor = dataHandler.query(UriProvider.getEventUri(), new String[] {"_id", "content"},
                "is_complete=3", null, "created_at ASC");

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

        // A row whose content fails to parse or update is logged and skipped; it keeps is_complete
        // 3, so a later update call picks it up again.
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

        // Reached only when at least one row matched, whether or not its update succeeded.
        mContextHolder.getMessageReporter().flushMessageEvent(false);
    }
    
}
