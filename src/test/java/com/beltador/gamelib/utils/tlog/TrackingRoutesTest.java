/*
 * Drives the tracking and tlog routes through SdkNativeActivity's router, as the engine calls
 * them, and checks both the answers and what reaches TlogHandler in GameServer. Each test starts
 * the server, clears the recorded answers, marks the device online and builds a fresh activity.
 * route sends one call and parses the content of the answer that follows it. Log delivery runs in
 * the background, so server-side checks poll through waitFor, which also advances the main looper.
 * The tests cover track validation, the deeplink answer, the tlog formats, the failure cache with
 * its resend, and the AES converter round trip.
 */
package com.beltador.gamelib.utils.tlog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.beltador.gamelib.utils.ResUtils;
import com.beltador.gamelib.utils.tlog.converter.AES256Converter;
import com.beltador.gamelib.utils.tlog.secure.AES256_CBC_PKCS7Padding;
import com.dalmeto.ad.analytics.appsflyer.AppsFlyerAnalytics;
import com.dalmeto.ad.analytics.common.api.StartupParams;
import com.evrivel.unreal.SdkNativeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import enginehost.EngineHost;
import enginehost.HostRunner;
import enginehost.ShadowSdkNativeActivity;
import gameserver.GameServer;
import gameserver.TlogHandler;

/** The tracking routes as the engine calls them, and the logs they bring to the server stand-in. */
@RunWith(HostRunner.class)
public class TrackingRoutesTest {
    private SdkNativeActivity activity;

    @Before
    public void start() throws Exception {
        GameServer.start();
        // ANSWERS is static and outlives a test, so each test starts from an empty list.
        ShadowSdkNativeActivity.ANSWERS.clear();
        EngineHost.deviceOnline();
        activity = Robolectric.buildActivity(SdkNativeActivity.class).setup().get();
    }

    private JSONObject route(String route, String json) throws InterruptedException {
        // The answer to this call is the one at index seen, the size before the call, so earlier
        // answers are skipped. awaitAnswers gives it up to 10 seconds to arrive.
        int seen = ShadowSdkNativeActivity.ANSWERS.size();
        activity.AndroidThunkJava_Router(route, json);
        EngineHost.awaitAnswers(seen, 10000);
        // The answer carries its result as a JSON string under "content", hence the second parse.
        return JSON.parseObject(JSON.parseObject(ShadowSdkNativeActivity.ANSWERS.get(seen)).getString("content"));
    }

    private static boolean received(String text) {
        // A substring match over every log line the server has received so far.
        return TlogHandler.logs().stream().anyMatch(log -> log.contains(text));
    }

    @Test
    public void trackedLoginReachesTheTrackerAndTheServer() throws Exception {
        assertEquals(0, route("papersdk://api/game/init", GameServer.GAME_PARAMS).getIntValue("ret"));
        // An eventType of 100 with a JSON eventValue is accepted with ret 0.
        assertEquals(0, route("papersdk://api/track",
                "{\"eventName\":\"login\",\"eventValue\":\"{}\",\"eventType\":100}").getIntValue("ret"));
        // An eventTypes list holding a non-number such as "x", or a call with no event type at
        // all, is refused with ret -4.
        assertEquals(-4, route("papersdk://api/track", "{\"eventName\":\"login\",\"eventTypes\":\"1,x\"}").getIntValue("ret"));
        assertEquals(-4, route("papersdk://api/track", "{\"eventName\":\"login\"}").getIntValue("ret"));
        // The accepted login track reaches the server as a pipe-separated line starting
        // "UserLoginMessage|".
        waitFor(() -> TlogHandler.logs().stream().anyMatch(log -> log.startsWith("UserLoginMessage|")));
    }

    @Test
    public void deeplinkAnswersTheLinkThatOpenedTheApp() throws Exception {
        // Before the analytics plug-in has started and before any link has opened the app, the
        // route answers -1.
        assertEquals(-1, route("papersdk://api/track/appsflyer/deeplink", "{}").getIntValue("ret"));
        // The AppsFlyer plug-in as the app's start runs it (the analytics start-up runs once a process).
        Application app = RuntimeEnvironment.getApplication();
        // Starts the plug-in with the app key read from the resource config.
        new AppsFlyerAnalytics().startup(app, new StartupParams.Builder()
                .setAppsflyerAppKey(ResUtils.getStringConfig(app, "APPSFLYER_APP_KEY")).build());
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/open?deep_link_value=gift7"),
                app, SdkNativeActivity.class);
        // A new activity opened by the VIEW intent, so this link is the one that opened the app.
        activity = Robolectric.buildActivity(SdkNativeActivity.class, link).setup().get();
        JSONObject answer = route("papersdk://api/track/appsflyer/deeplink", "{}");
        assertEquals(0, answer.getIntValue("ret"));
        // data is itself a JSON string that carries the link's parameters, here deep_link_value
        // gift7.
        assertEquals("gift7", JSON.parseObject(answer.getString("data")).getString("deep_link_value"));
    }

    @Test
    public void tlogRoutesReachTheServerInTheirFormats() throws Exception {
        // join sends this event as a pipe-separated line, which the server sees as
        // "SDKRouterEvent|…".
        route("papersdk://api/tlog/join", "{\"name\":\"SDKRouterEvent\",\"parameters\":{\"eventValue7\":\"Init\",\"eventResult\":\"success\"}}");
        // Sent AES-encrypted with its key id; the server opens it with the same key.
        route("papersdk://api/tlog/join", "{\"name\":\"SDKRouterEventCustom\",\"parameters\":{\"EventStatus\":\"1\",\"EventType\":2,\"EventValue\":3}}");
        // With format json, the parameters string travels inside a JSON log whose part_event is
        // the event name, so "k":"v" shows up in the server's text.
        route("papersdk://internal/tlog", "{\"name\":\"InternalEvt\",\"format\":\"json\",\"app\":\"qos\",\"parameters\":\"{\\\"k\\\":\\\"v\\\"}\"}");
        // join/v2 and cross/tlog/join/v2 take parameters as an object; the server sees part_event
        // plus the level values 5 and 6.
        route("papersdk://api/tlog/join/v2", "{\"name\":\"JoinV2Evt\",\"app\":\"qos\",\"parameters\":{\"level\":5}}");
        route("papersdk://cross/tlog/join/v2", "{\"name\":\"CrossV2Evt\",\"app\":\"qos\",\"parameters\":{\"level\":6}}");
        // send passes the raw line on unchanged, so the later check asks for an exact equal line
        // rather than a substring.
        assertEquals(0, route("papersdk://api/tlog/send", "{\"parameters\":\"raw|line|1\"}").getIntValue("ret"));
        assertEquals("Android", route("papersdk://api/tlog/getdeviceinfo", "{}").getString("systemType"));
        // The checks are order-free, because the lines may arrive in any order.
        waitFor(() -> received("SDKRouterEvent|") && received("SDKRouterEventCustom|")
                && received("\"part_event\":\"InternalEvt\"") && received("\"part_event\":\"JoinV2Evt\"")
                && received("\"part_event\":\"CrossV2Evt\"") && TlogHandler.logs().contains("raw|line|1"));
        assertTrue(received("\"k\":\"v\"") && received("\"level\":5") && received("\"level\":6"));
    }

    @Test
    public void failedLogIsKeptAndSentAfterTheNextSuccess() throws Exception {
        // Init runs while the server is up, before it is stopped below.
        assertEquals(0, route("papersdk://api/game/init", GameServer.GAME_PARAMS).getIntValue("ret"));
        // The server is down: the log is written to the failure cache.
        GameServer.stop();
        route("papersdk://api/tlog/join", "{\"name\":\"SDKRouterEvent\",\"parameters\":{\"eventValue7\":\"Login\",\"eventResult\":\"kept1\"}}");
        // Failed uploads are kept as files in failure_log under the tlog context's cache
        // directory.
        File dir = new File(TLogUtil.getContext().getCacheDir(), "failure_log");
        // Polls until some cached file contains kept1, which proves the failed log was stored.
        waitFor(() -> cached(dir, "kept1"));
        // The server is back: the next log's success sends the kept one.
        GameServer.start();
        route("papersdk://api/tlog/join", "{\"name\":\"SDKRouterEvent\",\"parameters\":{\"eventValue7\":\"Login\",\"eventResult\":\"next2\"}}");
        // The resend is proven when the server holds both lines and no cached file still contains
        // kept1.
        waitFor(() -> received("|next2|") && received("|kept1|") && !cached(dir, "kept1"));
    }

    @Test
    public void aes256ConverterRoundTrip() {
        String log = "{\"event\":\"Login\",\"nid\":\"n1\"}";
        String sealed = new AES256Converter().apply(log);
        assertNotEquals(log, sealed);
        // Decrypting with AES256Converter.KEY restores the text, so apply encrypts with that same
        // key.
        assertEquals(log, new AES256_CBC_PKCS7Padding().decrypt(sealed, AES256Converter.KEY));
    }

    private static boolean cached(File dir, String text) {
        // listFiles returns null while the directory doesn't exist, before any failure has been
        // cached.
        File[] files = dir.listFiles();
        if (files == null) {
            return false;
        }
        for (File file : files) {
            try {
                // A resend can delete a file mid-read; the exception is swallowed and that file is
                // skipped.
                if (new String(Files.readAllBytes(file.toPath())).contains(text)) {
                    return true;
                }
            } catch (Exception ignored) {
                // deleted while read
            }
        }
        return false;
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // A 20-second deadline; on timeout, the error lists every log the server holds.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out; the server has " + TlogHandler.logs());
            }
            Thread.sleep(50);
            // The tracker's flush waits on the (simulated) uptime clock: let it run on.
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        }
    }
}
