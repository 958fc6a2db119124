package com.valneria.apm.portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;

import com.valneria.apm.reporter.RequestImp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The APM agent's metric query and its report post, with the native cloud control played by
 * TApmAgentLevelTest's shadow. Each test inits an agent of its own, as getInstance would make it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.valneria.apm"}, shadows = TApmAgentLevelTest.ShadowNative.class)
public class TApmAgentReportTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void apmInfoReadsTheDeviceOnceInitHasAContext() {
        shadowOf(app.getSystemService(BatteryManager.class)).setIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW, 512000);
        shadowOf(app.getSystemService(WifiManager.class)).setIs5GHzBandSupported(true);
        TApmAgent agent = new TApmAgent();
        assertEquals(-1, agent.getApmInfo(2, false));

        agent.initContext(app, "1", "1.0", false, 0);
        assertEquals(500, agent.getApmInfo(2, false)); // current in µA, >> 10
        assertEquals(1, agent.getApmInfo(8, false)); // 5 GHz Wi-Fi
        assertEquals(-2, agent.getApmInfo(6, false)); // CPU temperature: no such metric here
    }

    /** Points the agent at the server and inits it, as the manifest and getInstance would. */
    private void initWith(MockWebServer server) throws Exception {
        // The manifest's VALNERIA.REPORT_URL names the game-server stand-in; here, this server, given
        // as the full report url, whose path RequestImp cuts off.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo
                .metaData.putString("VALNERIA.REPORT_URL", server.url("/apmApi/android/perf").toString());
        // RequestImp is made once a process, with its context; each test here has a new one.
        Field once = RequestImp.class.getDeclaredField("instance");
        once.setAccessible(true);
        once.set(null, null);
        assertEquals(0, new TApmAgent().initContext(app, "1", "1.0", false, 0));
    }

    @Test
    public void reportFileIsPostedToTheManifestUrlAndDeleted() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse());
        server.start();
        try {
            initWith(server);
            try (FileOutputStream out = app.openFileOutput("valneria_report", 0)) {
                out.write("perf-data".getBytes());
            }
            assertTrue(RequestImp.reportByValneRia());

            RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
            assertEquals("POST /apmApi/android/perf", request.getMethod() + " " + request.getPath());
            assertEquals("perf-data", request.getBody().readUtf8());
            assertFalse(app.getFileStreamPath("valneria_report").exists());
        } finally {
            server.shutdown();
        }
    }

    @Test
    public void serverTimeIsReadFromTheCloudControlWhateverFieldFollowsIt() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{\"flushTime\":1700000000000,\"strategyMap\":{}}"));
        server.start();
        try {
            initWith(server);
            RequestImp.reportNetWorkByValneRia(true);
            assertEquals(1700000000000L, TApmAgentLevelTest.ShadowNative.serverTime);
        } finally {
            server.shutdown();
        }
    }
}
