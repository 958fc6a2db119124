package com.dalmeto.oss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.sls.android.network_diagnosis.NetworkDiagnosis;
import com.beltador.feedbackv2.CheckListAdapter;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.model.bean.result.NetSub;
import com.beltador.gamelib.utils.logcat.AppInfoActivity;
import com.beltador.gamelib.utils.tlog.TLogUtil;
import androidx.recyclerview.widget.RecyclerView;
import com.evrivel.unreal.SdkNativeActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import enginehost.EngineHost;
import enginehost.HostRunner;
import enginehost.ShadowSdkNativeActivity;
import gameserver.GameServer;
import gameserver.Request;

/**
 * The service routes (OSS, operations, game config, cross, debug and network UI),
 * after game/init against the game-server stand-in.
 */
@RunWith(HostRunner.class)
public class ServiceRoutesTest {
    private SdkNativeActivity activity;

    @Before
    public void start() throws Exception {
        GameServer.start();
        ShadowSdkNativeActivity.ANSWERS.clear();
        activity = Robolectric.buildActivity(SdkNativeActivity.class).setup().get();
        // The init answer is discarded; the tests only need the parameters it stores.
        route("papersdk://api/game/init", "{\"clientId\":\"12\",\"appId\":\"1001\",\"appKey\":\"k3y\","
                + "\"bffEncryptionKey\":\"a1b2c3d4e5f6a7b8c9d0e1f2a3b4c5d6\",\"apiServer\":\"http://127.0.0.1:8765\"}");
    }

    @After
    public void stop() {
        // Pairs with GameServer.start() in start(), once per test.
        GameServer.stop();
    }

    private JSONObject route(String route, String json) throws InterruptedException {
        // Answers before this index come from earlier calls.
        int seen = ShadowSdkNativeActivity.ANSWERS.size();
        activity.AndroidThunkJava_Router(route, json);
        EngineHost.awaitAnswers(seen, 10000);
        // Takes the first new answer whatever its url, then parses its content string a second
        // time; throws if nothing arrived within 10 seconds.
        return JSON.parseObject(JSON.parseObject(ShadowSdkNativeActivity.ANSWERS.get(seen)).getString("content"));
    }

    private static long count(String path) {
        // Counts every recorded request with exactly this path since the server started for this
        // test.
        return GameServer.requests().stream().filter(r -> r.path.equals(path)).count();
    }

    private static String upload(File file, String category, int limitMb) {
        // sizelimited is a limit in megabytes: the tests pass 3 and 1 for a 2 MB file.
        return "{\"filepath\":\"" + file.getPath() + "\",\"filename\":\"" + file.getName()
                + "\",\"category\":\"" + category + "\",\"ext\":\"txt\",\"sizelimited\":" + limitMb + "}";
    }

    @Test
    public void ossUploadsAfterAcquireRefusesTooLargeAndRetriesAFailureOnce() throws Exception {
        File file = File.createTempFile("log", ".txt");
        // 2 * 1024 * 1024 = 2,097,152 zero bytes, above a 1 MB limit and below a 3 MB one.
        Files.write(file.toPath(), new byte[2 * 1024 * 1024]);
        JSONObject done = route("papersdk://api/oss/upload", upload(file, "fb", 3));
        // With the 3 MB limit the upload succeeds after one acquire call and one object upload.
        assertEquals(done.toString(), 0, done.getIntValue("ret"));
        assertEquals(1, count("/v1/user/oss/acquire"));
        assertEquals(1, count("/oss/object"));

        // With the 1 MB limit the route answers -18, and the acquire count stays 1, so the size is
        // checked before any server call.
        assertEquals(-18, route("papersdk://api/oss/upload", upload(file, "fb", 1)).getIntValue("ret"));
        assertEquals(1, count("/v1/user/oss/acquire"));

        // Category fail makes the upload fail; /oss/fail is hit twice, the first try and one
        // retry, before the route answers -1.
        assertEquals(-1, route("papersdk://api/oss/upload", upload(file, "fail", 3)).getIntValue("ret"));
        assertEquals(2, count("/oss/fail"));
    }

    @Test
    public void operationsResourceEntryPostsTheSceneInSnakeCase() throws Exception {
        // The engine sends entrySceneCode in camel case.
        JSONObject answer = route("papersdk://api/operations/resource_entry", "{\"entrySceneCode\":\"home\"}");
        assertEquals(answer.toString(), 0, answer.getIntValue("ret"));
        Request request = GameServer.requests().stream()
                .filter(r -> r.path.equals("/v1/user/resource_entry")).findFirst().get();
        // The server receives the same value under entry_scene_code.
        assertEquals("home", request.params.getString("entry_scene_code"));
    }

    @Test
    public void gameConfigCrossAndUserCommonRoutesAnswer() throws Exception {
        assertEquals(0, route("papersdk://api/gameconfig/cdn/getwhitekey", "{}").getIntValue("ret"));
        JSONObject patches = route("papersdk://api/gameconfig/patchlist", "{}");
        assertEquals(patches.toString(), 0, patches.getIntValue("ret"));
        // A cross request with a path, method and params answers 0; one with no fields at all
        // answers -4.
        JSONObject sent = route("papersdk://cross/http/request/send",
                "{\"path\":\"/v1/accessories/gameconfig/patchlist_v2\",\"method\":\"POST\",\"params\":{}}");
        assertEquals(sent.toString(), 0, sent.getIntValue("ret"));
        assertEquals(-4, route("papersdk://cross/http/request/send", "{}").getIntValue("ret"));
        assertEquals(0, route("papersdk://cross/userinfo/get", "{}").getIntValue("ret"));
    }

    @Test
    public void debugLogAndNetworkCheckOpenTheirWindows() throws Exception {
        // The openlog route answers 0; AppInfoActivity is then built directly to check the values
        // it shows.
        assertEquals(0, route("papersdk://api/debug/openlog", "{}").getIntValue("ret"));
        AppInfoActivity info = Robolectric.buildActivity(AppInfoActivity.class).setup().get();
        // game_id must show the app id set by init, and device_id the device id from TLogUtil.
        assertEquals(String.valueOf(DALREMEX.getInstance().getAppId()),
                ((TextView) info.findViewById(id("game_id"))).getText().toString());
        assertEquals(TLogUtil.Device.deviceId(), ((TextView) info.findViewById(id("device_id"))).getText().toString());
        // The network check route answers 0 and leaves a dialog showing.
        assertEquals(0, route("papersdk://api/monitor/network/checkUI", "{}").getIntValue("ret"));
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void feedbackV2RunsTheNetworkChecksAndAnswersCancelOnClose() throws Exception {
        int seen = ShadowSdkNativeActivity.ANSWERS.size();
        // The v2 report route opens a dialog and answers only when it is closed.
        activity.AndroidThunkJava_Router("papersdk://api/reportUI/v2", "{\"customerServiceLink\":\"http://127.0.0.1:8765\"}");
        // Runs the posted work that shows the dialog.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(id("start_check_button")).performClick();
        // The checks run one after another on the dialog's thread; the copy button shows once all are done.
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end
                && dialog.findViewById(id("copy_button")).getVisibility() != View.VISIBLE; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The results of the first check group, in run order.
        List<NetSub> checks = ((CheckListAdapter) ((RecyclerView) dialog.findViewById(id("check_rv"))).getAdapter())
                .getData().get(0).parentclass.subclass;
        // Signal, proxy, DNS, the HTTP request and the telnet to the game server pass; the ping has no device to send it.
        for (int i : new int[]{0, 1, 2, 4, 5}) {
            assertEquals(String.valueOf(checks.get(i).subtype), NetSub.OpState.SUCCESS, checks.get(i).opStatus);
        }
        // Index 3, the ping, fails.
        assertEquals(NetSub.OpState.FAILED, checks.get(3).opStatus);
        // Then the log service's diagnosis of the same checks starts.
        assertTrue(NetworkDiagnosis.RECORDED.contains("tcpPing 127.0.0.1"));
        // Closing the dialog answers ret -2.
        dialog.findViewById(id("close_cons")).performClick();
        EngineHost.awaitAnswers(seen, 10000);
        String answer = ShadowSdkNativeActivity.ANSWERS.get(seen);
        assertEquals(-2, JSON.parseObject(JSON.parseObject(answer).getString("content")).getIntValue("ret"));
    }

    private int id(String name) {
        // Looks up view ids by name at run time, as the other route tests do.
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }
}
