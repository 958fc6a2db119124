/*
 * Uploads stored events. doSend reads one batch of complete, unsent rows and splits it by format,
 * then splits JSON rows by channel, and splits every group by encryption flag. Each group is
 * posted as one newline-joined request. Before each request the group's rows are marked status 1;
 * the callback deletes them on success or resets them to status 0 on error, so a later doSend
 * retries a failed group. After dispatch, checkFlush asks the message reporter to schedule another
 * flush while rows remain. All database access goes through the ContextHolder's data handler on
 * the event URI.
 */
package com.dalmeto.android.echotracker.core.sender;

import android.database.Cursor;
import android.text.TextUtils;
import android.util.Pair;

import com.dalmeto.android.echotracker.core.context.ContextHolder;
import com.dalmeto.android.echotracker.core.secure.ReportEncrypt;
import com.dalmeto.android.echotracker.data.UriProvider;
import com.dalmeto.android.echotracker.data.db.Format;
import com.dalmeto.android.echotracker.util.CollectionUtils;
import com.dalmeto.android.echotracker.util.ETLog;
import com.dalmeto.android.echotracker.util.JSONUtils;
import com.dalmeto.android.echotracker.util.SystemUtils;
import com.dalmeto.echotracker.adapter.AdapterManager;
import com.dalmeto.echotracker.adapter.network.Callback;
import com.dalmeto.echotracker.adapter.network.Request;
import com.dalmeto.echotracker.adapter.network.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class EventsTableSender implements ISender {
    private static final String TAG = "EventsTableSender";
    private static final String QUERY_KEY_FORMAT = "format";
    private static final String QUERY_KEY_APP = "app";
    private static final String QUERY_KEY_INCOMPATIBLE = "incompatible";
    private static final String BODY_KEY_TLOG = "tlog";
    private static final String LINE_SEPARATOR = "\n";
    public static final String REPORT_API = "/v1/log/sendtlog";

    private ContextHolder mContextHolder;

    public EventsTableSender(ContextHolder contextHolder) {
        mContextHolder = contextHolder;
    }

    @Override
    public void doSend(boolean instant) {
        // Binds is_instant_event to "1" or "0", so instant and ordinary events are sent in
        // separate passes.
        String[] selectionArgs = new String[1];
        String instantValue = instant ? "1" : "0";
        selectionArgs[0] = instantValue;
        int flushSize = mContextHolder.getConfig().getFlushBatchSize();
        // The LIMIT rides on the sort-order argument, so one pass reads at most flushSize rows,
        // oldest first; e.g. a batch size of 50 with 120 ready rows sends the 50 oldest.
        Cursor cursor = mContextHolder.getDataHandler().query(UriProvider.getEventUri(), null,
                "is_complete=1 AND status=0 AND is_instant_event=?", selectionArgs, "created_at ASC LIMIT " + flushSize);

        List<EventsDBModel> eventsDBModels = new ArrayList<>();
        if (cursor != null) {
            try {
                // getColumnIndexOrThrow throws if a column is missing; the catch then ends the
                // loop but keeps the rows already read, and the finally closes the cursor either
                // way.
                while (cursor.moveToNext()) {
                    EventsDBModel model = new EventsDBModel();
                    model.id = cursor.getString(cursor.getColumnIndexOrThrow("_id"));
                    model.content = cursor.getString(cursor.getColumnIndexOrThrow("content"));
                    model.partEvent = cursor.getString(cursor.getColumnIndexOrThrow("part_event"));
                    model.format = cursor.getString(cursor.getColumnIndexOrThrow("format"));
                    model.channel = cursor.getString(cursor.getColumnIndexOrThrow("channel"));
                    model.isEncrypt = cursor.getInt(cursor.getColumnIndexOrThrow("is_encrypt")) == 1;
                    eventsDBModels.add(model);
                }
            } catch (Exception e) {
                ETLog.printStackTrace(e);
            } finally {
                cursor.close();
            }
        }

        // With nothing ready, the method returns before any request is built, and checkFlush does
        // not run.
        if (eventsDBModels.isEmpty()) {
            return;
        }

        List<EventsDBModel> csvEvents = new ArrayList<>();
        List<EventsDBModel> jsonEvents = new ArrayList<>();
        // Rows whose format is neither CSV nor JSON go to neither list, so no request is built for
        // them and their status stays 0.
        for (EventsDBModel model : eventsDBModels) {
            if (Format.CSV.getName().equals(model.format)) {
                csvEvents.add(model);
            } else if (Format.JSON.getName().equals(model.format)) {
                jsonEvents.add(model);
            }
        }

        if (!csvEvents.isEmpty()) {
            reportCsvData(csvEvents);
        }

        if (!jsonEvents.isEmpty()) {
            reportJsonData(jsonEvents);
        }

        // Runs right after the requests are started, without waiting for their callbacks.
        checkFlush();
    }

    private void checkFlush() {
        // The count comes from queryCount with argument 2 on the event URI; a count of zero skips
        // the reporter entirely.
        int count = mContextHolder.getDataHandler().queryCount(UriProvider.getEventUri(), 2);
        if (count > 0) {
            // flush is true only when at least a full batch remains; e.g. with batch size 50, a
            // count of 50 gives true and a count of 49 gives false.
            boolean flush = count >= mContextHolder.getConfig().getFlushBatchSize();
            mContextHolder.getMessageReporter().flushMessageEvent(flush);
        }
    }

    /**
     * Groups rows by channel and keeps their order within each group; e.g. channels a, b, a give
     * {a: [first, third], b: [second]}. A null channel is a valid HashMap key, so rows with no
     * channel form one group.
     */
    private Map<String, List<EventsDBModel>> sortByChannel(List<EventsDBModel> data) {
        Map<String, List<EventsDBModel>> sortData = new HashMap<>();
        if (CollectionUtils.isEmpty(data)) {
            return sortData;
        }
        for (EventsDBModel db : data) {
            String channel = db.channel;
            if (!sortData.containsKey(channel)) {
                List<EventsDBModel> channelList = new ArrayList<>();
                channelList.add(db);
                sortData.put(channel, channelList);
            } else {
                sortData.get(channel).add(db);
            }
        }
        return sortData;
    }

    /**
     * Deletes the given rows by id after a successful upload; a null or empty list makes no data
     * handler call.
     */
    private void cleanupEvents(List<EventsDBModel> processedEvents) {
        if (CollectionUtils.isEmpty(processedEvents)) {
            return;
        }

        mContextHolder.getDataHandler().delete(UriProvider.getEventUri(), buildIds(processedEvents));
    }

    /**
     * Sets the status column of the given rows by id: 1 while a request is pending, 0 to make the
     * rows selectable again.
     */
    private void updateEventStatus(List<EventsDBModel> events, int status) {
        if (CollectionUtils.isEmpty(events)) {
            return;
        }

        mContextHolder.getDataHandler().updateStatus(UriProvider.getEventUri(), buildIds(events), status);
    }

    /**
     * Collects row ids in list order and returns an empty list for null or empty input.
     */
    private List<String> buildIds(List<EventsDBModel> processedEvents) {
        List<String> ids = new ArrayList<>();
        if (CollectionUtils.isEmpty(processedEvents)) {
            return ids;
        }

        for (EventsDBModel model : processedEvents) {
            ids.add(model.id);
        }

        return ids;
    }

    /**
     * Plain concatenation, so a server URL that ends in a slash yields a double slash before the
     * API path.
     */
    private String getReportUrl() {
        return mContextHolder.getConfig().getServerUrl() + REPORT_API;
    }

    /**
     * Encrypted rows are sent first, then plain ones, each as its own request when non-empty.
     */
    private void reportCsvData(List<EventsDBModel> csvList) {
        Pair<List<EventsDBModel>, List<EventsDBModel>> listPair = sortByEncryption(csvList);
        if (!CollectionUtils.isEmpty(listPair.first)) {
            doCsvReport(listPair.first, true);
        }
        if (!CollectionUtils.isEmpty(listPair.second)) {
            doCsvReport(listPair.second, false);
        }
    }

    /**
     * Every CSV request carries the format and incompatible=1 query parameters. The tlog body
     * field holds either the joined text or its ReportEncrypt form, and the encrypted form also
     * gets the headers ReportEncrypt supplies.
     */
    private void doCsvReport(final List<EventsDBModel> csvList, boolean isEncrypt) {
        String url = getReportUrl();
        String reportContent = buildBatchString(csvList);
        Request.Builder builder = new Request.Builder(url).post()
                .addQueryParameter(QUERY_KEY_FORMAT, Format.CSV.getName())
                .addQueryParameter(QUERY_KEY_INCOMPATIBLE, "1");
        if (isEncrypt) {
            String encryptString = ReportEncrypt.encrypt(reportContent);
            ETLog.i("CSV encryptString = " + encryptString);
            builder.addRequestBody(BODY_KEY_TLOG, encryptString);
            builder.addHeaders(ReportEncrypt.getRequestHeader());
        } else {
            builder.addRequestBody(BODY_KEY_TLOG, reportContent);
        }
        // Marks the rows as in flight, before the request whose answer may come at once, so the
        // next doSend does not select them again.
        updateEventStatus(csvList, 1);
        // The callback captures csvList, so the same rows are deleted or reset however long the
        // request takes.
        AdapterManager.getNetworkAdapter().startRequest(builder.build(), new Callback() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                ETLog.e(TAG, "errorCode : " + errorCode + " errorMsg: " + errorMsg);
                // back to status 0 so the events are picked up again by the next send
                updateEventStatus(csvList, 0);
            }

            @Override
            public void onSuccess(Response response) {
                cleanupEvents(csvList);
            }
        });
    }

    /**
     * Issues up to two requests per channel; e.g. three channels that each hold encrypted and
     * plain rows produce six requests. Channels are visited in HashMap order, not by row age.
     */
    private void reportJsonData(List<EventsDBModel> jsonList) {
        Map<String, List<EventsDBModel>> jsonEvents = sortByChannel(jsonList);
        for (String channel : jsonEvents.keySet()) {
            Pair<List<EventsDBModel>, List<EventsDBModel>> listPair = sortByEncryption(jsonEvents.get(channel));
            if (!CollectionUtils.isEmpty(listPair.first)) {
                doJsonReport(listPair.first, channel, true);
            }
            if (!CollectionUtils.isEmpty(listPair.second)) {
                doJsonReport(listPair.second, channel, false);
            }
        }
    }

    /**
     * Unlike the CSV path, JSON requests send the channel as the app query parameter and carry no
     * incompatible parameter.
     */
    private void doJsonReport(final List<EventsDBModel> jsonList, String channel, boolean isEncrypt) {
        String url = getReportUrl();
        Request.Builder builder = new Request.Builder(url).post()
                .addQueryParameter(QUERY_KEY_FORMAT, Format.JSON.getName())
                .addQueryParameter(QUERY_KEY_APP, channel);
        String reportContent = buildBatchString(jsonList);
        if (isEncrypt) {
            String encryptString = ReportEncrypt.encrypt(reportContent);
            ETLog.i("JSON encryptString = " + encryptString);
            builder.addRequestBody(BODY_KEY_TLOG, encryptString);
            builder.addHeaders(ReportEncrypt.getRequestHeader());
        } else {
            builder.addRequestBody(BODY_KEY_TLOG, reportContent);
        }
        // Same in-flight marking as the CSV path: status 1 keeps these rows out of the next doSend
        // query until the callback resets them to 0 or deletes them.
        updateEventStatus(jsonList, 1);
        AdapterManager.getNetworkAdapter().startRequest(builder.build(), new Callback() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                ETLog.e(TAG, "errorCode : " + errorCode + " errorMsg: " + errorMsg);
                // back to status 0 so the events are picked up again by the next send
                updateEventStatus(jsonList, 0);
            }

            @Override
            public void onSuccess(Response response) {
                cleanupEvents(jsonList);
            }
        });
    }

    /**
     * Joins each event's upload text with newlines and skips null or empty text. The separator
     * goes only between kept entries, so texts x, null, y give x, a newline, then y.
     */
    private String buildBatchString(List<EventsDBModel> list) {
        StringBuilder builder = new StringBuilder();
        for (EventsDBModel event : list) {
            String text = buildContent(event);
            if(TextUtils.isEmpty(text)) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append(LINE_SEPARATOR);
            }
            builder.append(text);
        }

        String reportContent = builder.toString();
        ETLog.d("reportContent = " + reportContent);
        return reportContent;
    }
    
    /**
     * JSON rows are rebuilt with a flush time; any other format is sent as stored.
     */
    private String buildContent (EventsDBModel event) {
    	if (Format.JSON.getName().equals(event.format)) {
    		return buildJSONContent(event);
        }
        return event.content;
    }
    
    /**
     * Stamps each JSON event with flushTime in UTC milliseconds at build time and passes it
     * through JSONUtils.transform. If the content does not parse, the error is logged and the null
     * return makes buildBatchString drop the entry.
     */
    private String buildJSONContent(EventsDBModel event) {
    	String jsonString = event.content;
    	try {
    		JSONObject jsonObject = new JSONObject(jsonString);
    		jsonObject.put("flushTime", SystemUtils.getUtcTimeMillis());
    		return JSONUtils.transform(jsonObject).toString();
    	} catch (Exception e) {
			ETLog.printStackTrace(e);
		}
    	return null;
    }

    /**
     * Splits rows by isEncrypt and keeps their order: first holds the encrypted rows, second the
     * plain ones.
     */
    private Pair<List<EventsDBModel>, List<EventsDBModel>> sortByEncryption(List<EventsDBModel> data) {
        List<EventsDBModel> encryptData = new ArrayList<>();
        List<EventsDBModel> plainData = new ArrayList<>();
        for (EventsDBModel db : data) {
            if (db.isEncrypt) {
                encryptData.add(db);
            } else {
                plainData.add(db);
            }
        }
        return new Pair<>(encryptData, plainData);
    }
}
