/*
 * Checks the tracker's delivery of an event tracked between EchoTracker.preInit and
 * EchoTracker.init. The event must be stored in the tracker's content-provider database and not be
 * uploaded before init, and it must be uploaded after init. It must stay in the database while
 * uploads fail and be removed once one succeeds. The Collector adapter stands in for the network:
 * it records every Request and answers from a new thread according to its up flag, which the test
 * switches from failing to succeeding. Rows are read through UriProvider.getEventUri(). waitFor
 * polls each condition while advancing the main looper, because the provider and the flush both
 * work asynchronously.
 */
package com.dalmeto.android.echotracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.dalmeto.android.echotracker.api.EchoTracker;
import com.dalmeto.android.echotracker.api.params.TrackParams;
import com.dalmeto.android.echotracker.config.Config;
import com.dalmeto.android.echotracker.data.UriProvider;
import com.dalmeto.echotracker.adapter.AdapterManager;
import com.dalmeto.echotracker.adapter.network.Callback;
import com.dalmeto.echotracker.adapter.network.NetworkAdapter;
import com.dalmeto.echotracker.adapter.network.Request;
import com.dalmeto.echotracker.adapter.network.Response;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class EchoTrackerDeliveryTest {

    /** The collector: takes each upload and answers from another thread, as a server would (an error while down). */
    private static class Collector implements NetworkAdapter {
        /**
         * Written by the tracker's upload calls and read and cleared by the test thread, hence a
         * copy-on-write list.
         */
        final List<Request> requests = new CopyOnWriteArrayList<>();
        /**
         * Volatile so that answer threads started after the test switches it see the new value.
         */
        volatile boolean up;

        @Override
        public void startRequest(Request request, Callback callback) {
            // Recorded before the answer, so failed uploads can be found by sentRequest too.
            requests.add(request);
            // The callback never runs inside startRequest; it comes later from its own thread.
            new Thread(() -> {
                if (up) {
                    callback.onSuccess(new Response());
                } else {
                    callback.onError(-1, "down");
                }
            }).start();
        }
    }

    @Before
    public void freshProcess() throws Exception {
        // A new process of the app: no tracker left from a test that initialised one before.
        Field tracker = EchoTracker.class.getDeclaredField("sEchoTracker");
        tracker.setAccessible(true);
        tracker.set(null, null);
    }

    @Test
    public void eventTrackedBeforeInitIsSentAfterInitKeptWhenUploadFailsAndDeletedOnceSent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Grants network-state access and reports the active network as Wi-Fi, so a network check
        // by the tracker finds a connection.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), wifi);
        Collector collector = new Collector();
        // Installed before preInit so that every upload the tracker makes goes to the collector.
        AdapterManager.setNetworkAdapter(collector);

        EchoTracker.preInit(app);
        EchoTracker.getInstance().track("before_init",
                new TrackParams.Builder().setProperties(new JSONObject().put("level", 3)).build());
        // The provider makes its database on first use; read it only once it is there.
        waitFor(() -> app.getDatabasePath("echoTrackerData").exists());
        // Exactly one row for the event, with is_complete=4, while the tracker is not yet
        // initialised.
        waitFor(() -> rows("part_event='before_init' AND is_complete=4") == 1);
        // Nothing may be sent before init.
        assertTrue(collector.requests.isEmpty());

        // The address is only compared in the request URL; the collector answers in place of a
        // connection. The flush interval is 5000 ms.
        EchoTracker.init("key", new Config("http://127.0.0.1:1").setFlushInterval(5000));

        // The upload fails: the event stays, and goes with a later flush.
        waitFor(() -> sentRequest(collector, "before_init") != null);
        // After the failed upload the event's row is still there, with status 0.
        waitFor(() -> rows("part_event='before_init' AND status=0") == 1);
        // Clears the list so that the next request found for the event comes from a later flush.
        collector.requests.clear();
        collector.up = true;
        waitFor(() -> sentRequest(collector, "before_init") != null);
        Request request = sentRequest(collector, "before_init");
        // The URL is the configured server plus /v1/log/sendtlog, the query has format=json, and
        // the tlog body carries the property level 3.
        assertEquals("http://127.0.0.1:1/v1/log/sendtlog", request.getUrl());
        assertEquals("json", request.getQueryParameter().get("format"));
        assertTrue(request.getRequestBody().get("tlog").contains("\"level\":3"));
        // Once an upload succeeds, the event's row is deleted.
        waitFor(() -> rows("part_event='before_init'") == 0);
    }

    private static Request sentRequest(Collector collector, String event) {
        // Returns the first recorded request whose tlog body contains the event name, or null if
        // there is none.
        for (Request request : collector.requests) {
            String body = request.getRequestBody().get("tlog");
            if (body != null && body.contains(event)) {
                return request;
            }
        }
        return null;
    }

    private static int rows(String selection) {
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver()
                .query(UriProvider.getEventUri(), null, selection, null, null)) {
            // Gives -1 when the provider returns no cursor, so a missing table is not mistaken for
            // zero rows.
            return cursor == null ? -1 : cursor.getCount();
        }
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Each condition gets 20 seconds of wall-clock time before an AssertionError.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // The sleep lets the collector's answer threads and the provider run between checks.
            Thread.sleep(50);
            // The tracker's flush waits on the (simulated) uptime clock: let it run on.
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        }
    }
}
