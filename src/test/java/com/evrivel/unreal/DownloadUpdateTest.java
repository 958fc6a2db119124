/*
 * Sends download, keep-alive and app-update routes through the activity's router and checks the
 * answers together with their side effects: files on disk, the download notification and the
 * update dialogs. Every test starts its own HTTP server on a free local port that serves
 * DownloadUpdateHandler's files, and stops it afterwards. Progress is seen by polling: await idles
 * the main looper and retries a condition for up to 10 s, and the query route reports each
 * download's status. The update test runs the init route first, then makes the API server
 * unreachable to reach the retry path.
 */
package com.evrivel.unreal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.beltador.gamelib.utils.download.DownloadService;
import com.dalmeto.bffconfig.BffConfigService;
import com.dalmeto.uikit.dialog.VerticalTwoButtonDialog;
import com.dalmeto.update.dialog.ForceUpdateDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import enginehost.EngineHost;
import enginehost.HostRunner;
import enginehost.ShadowSdkNativeActivity;
import gameserver.DownloadUpdateHandler;
import gameserver.GameServer;

/**
 * Download and update routes as the engine hands them in, against the server stand-in's download
 * handler on a server of the test's own and its update check in the game-server stand-in.
 */
@RunWith(HostRunner.class)
public class DownloadUpdateTest {
    /**
     * The length that each fully downloaded file is expected to have, 65536 bytes.
     */
    private static final int SIZE = 64 * 1024;
    private HttpServer server;
    private String base;
    private SdkNativeActivity activity;

    @Before
    public void start() throws Exception {
        // Port 0 lets the system choose a free port; base is built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        DownloadUpdateHandler handler = new DownloadUpdateHandler();
        server.createContext(DownloadUpdateHandler.FILES, handler);
        // A cached thread pool serves requests side by side, so a slow download does not block
        // other requests to the server.
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        ShadowSdkNativeActivity.ANSWERS.clear();
        activity = Robolectric.buildActivity(SdkNativeActivity.class).setup().get();
    }

    @After
    public void stop() {
        // Stopping with no delay frees the port and its threads before the next test starts a new
        // server.
        server.stop(0);
    }

    /**
     * Unlike the share test's helper, this one assumes an answer came within 10 s: if none did,
     * get throws on the missing index.
     */
    private JSONObject route(String route, String json) throws InterruptedException {
        int seen = ShadowSdkNativeActivity.ANSWERS.size();
        activity.AndroidThunkJava_Router(route, json);
        EngineHost.awaitAnswers(seen, 10000);
        return JSON.parseObject(JSON.parseObject(ShadowSdkNativeActivity.ANSWERS.get(seen)).getString("content"));
    }

    /**
     * Each pass idles the main looper so that work posted to the main thread runs, then sleeps 20
     * ms. The final assert fails the test if the condition is still false after 10 s.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    private JSONObject query(String id) throws InterruptedException {
        return route("papersdk://api/download/query", "{\"id\":\"" + id + "\"}");
    }

    /**
     * The URL keeps any query, but the dest drops it. For example, s.bin?rate=8192 gives the URL
     * .../s.bin?rate=8192 and the dest /d/s.bin.
     */
    private String download(String id, String file) {
        return "{\"id\":\"" + id + "\",\"url\":\"" + base + DownloadUpdateHandler.FILES + file + "\",\"dest\":\"/d/" + file.replaceAll("\\?.*", "")
                + "\",\"mobileNetwork\":1}";
    }

    @Test
    public void downloadFetchesTheFileAndQueryTellsItCompleted() throws Exception {
        JSONObject started = route("papersdk://api/download/download", download("a", "a.bin"));
        assertEquals(0, started.getIntValue("ret"));
        // Status 3 is what query reports once the download has completed.
        await(() -> {
            try {
                return query("a").getIntValue("status") == 3;
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
        assertEquals(SIZE, new File(started.getString("path")).length());

        // The list parameter is a JSON array sent as a string, so the quotes of the inner object
        // are escaped to nest it as a string value.
        JSONObject list = route("papersdk://api/download/list/download",
                "{\"mobileNetwork\":\"1\",\"list\":\"[" + download("b", "b.bin").replace("\"", "\\\"") + "]\"}");
        // Each entry of the answer carries the caller's id back as cpId, together with the local
        // path.
        assertEquals("b", list.getJSONArray("list").getJSONObject(0).getString("cpId"));
        await(() -> new File(list.getJSONArray("list").getJSONObject(0).getString("path")).length() == SIZE);
        // A dest that climbs out with /../ is refused with -1.
        assertEquals(-1, route("papersdk://api/download/download",
                "{\"id\":\"c\",\"url\":\"" + base + DownloadUpdateHandler.FILES + "c\",\"dest\":\"/../c.bin\",\"mobileNetwork\":1}")
                .getIntValue("ret"));
    }

    @Test
    public void suspendPausesADownloadAndDeleteRemovesIt() throws Exception {
        String path = route("papersdk://api/download/download", download("s", "s.bin?rate=8192")).getString("path");
        // A non-empty .temp file shows that the download has started but not finished.
        await(() -> new File(path + ".temp").length() > 0);
        route("papersdk://api/download/list/suspend", "{\"list\":\"[\\\"s\\\"]\"}");
        // Status 1 is what query reports once the download is suspended.
        await(() -> {
            try {
                return query("s").getIntValue("status") == 1;
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
        // The delete route answers status 6 for the entry and removes the .temp file; a later
        // query gives 7.
        JSONObject deleted = route("papersdk://api/download/list/delete", "{\"list\":\"[\\\"s\\\"]\"}")
                .getJSONArray("list").getJSONObject(0);
        assertEquals(6, deleted.getIntValue("status"));
        assertFalse(new File(path + ".temp").exists());
        assertEquals(7, query("s").getIntValue("status"));
    }

    @Test
    public void keepAliveShowsTheProgressNotificationAndClearNotificationRemovesIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, route("papersdk://api/download/keepAlive", "{\"downloadingTitle\":\"T\"}").getIntValue("ret"));
        assertEquals(0, route("papersdk://api/download/keepAlive/test", "{\"progress\":42}").getIntValue("ret"));

        // Android runs the service that the route started; Robolectric only records the start.
        Intent started = shadowOf(app).getNextStartedService();
        // Skips other services started meanwhile until the DownloadService intent is found. If
        // none is left, getNextStartedService returns null and getComponent throws.
        while (!DownloadService.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(app).getNextStartedService();
        }
        // Flags 0 and start id 1; the created service posts the notification that the routes above
        // asked for.
        Robolectric.buildService(DownloadService.class, started).create().startCommand(0, 1);
        Notification notification = shadowOf(manager).getNotification(1001);
        assertEquals("T", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(42, notification.extras.getInt(Notification.EXTRA_PROGRESS));

        assertEquals(0, route("papersdk://api/download/clearNotification", "{}").getIntValue("ret"));
        // clearNotification removes the notification with id 1001.
        assertNull(shadowOf(manager).getNotification(1001));
    }

    @Test
    public void appUpdateAnswersNoUpdateShowsTheForceDialogOrTheRetryDialog() throws Exception {
        // The update check runs after init, using the game parameters.
        route("papersdk://api/game/init", GameServer.GAME_PARAMS);
        assertEquals(-4, route("papersdk://api/game/app/update", "{\"type\":1}").getIntValue("ret"));

        // A version equal to the handler's updateVersion answers 0 with forceUpdate false.
        JSONObject none = route("papersdk://api/game/app/update", "{\"type\":1,\"version\":\"" + DownloadUpdateHandler.updateVersion + "\"}");
        assertEquals(none.toString(), 0, none.getIntValue("ret"));
        assertFalse(none.getBooleanValue("forceUpdate"));

        // Called without route because an old version leads to a dialog, and the test waits for
        // that dialog instead of an answer.
        activity.AndroidThunkJava_Router("papersdk://api/game/app/update", "{\"type\":1,\"version\":\"1.0\"}");
        await(() -> ShadowDialog.getLatestDialog() instanceof ForceUpdateDialog);
        Dialog force = ShadowDialog.getLatestDialog();
        // The confirm button is found by its resource name in the activity's package.
        force.findViewById(force.getContext().getResources().getIdentifier("pppc_confirm", "id",
                activity.getPackageName())).performClick();
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(DownloadUpdateHandler.updateUrl, browser.getDataString());

        // The api server out of reach.
        server.stop(0);
        // Pointing the config service at the stopped server makes the update check fail, which
        // leads to the retry dialog.
        BffConfigService.init(base);
        activity.AndroidThunkJava_Router("papersdk://api/game/app/update", "{\"type\":1,\"version\":\"1.0\"}");
        await(() -> ShadowDialog.getLatestDialog() instanceof VerticalTwoButtonDialog);
    }
}
