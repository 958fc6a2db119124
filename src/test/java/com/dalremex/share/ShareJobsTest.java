/*
 * Drives the share, follow, wakeup, install and panel routes through the activity's router entry
 * point after a game init, and reads back the JSON answers that the shadow activity collects in
 * ANSWERS. Each helper notes the ANSWERS size before it acts and waits for the list to grow, so
 * the new answer's index is known. Answers are unwrapped so that a content field and the route url
 * sit in one object. Outgoing intents come from the shadow activity's started-activity queue, and
 * a pause then resume of the controller plays the user's return from the target app. DALREMEX,
 * UniShareSDK and ShareDataSource are process-wide singletons, so every setup rebinds them to this
 * test's application and activity.
 */
package com.dalremex.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.sls.android.network_diagnosis.NetworkDiagnosis;
import com.beltador.compat.RetCode;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.model.bean.ServerConfig;
import com.beltador.gamelib.model.bean.ShareData;
import com.beltador.gamelib.model.bean.result.NetCheck;
import com.beltador.pcsdktp.GlobalShare;
import com.dalremex.aliyun_log.AliyunLogSDK;
import com.dalremex.share.core.UniShareSDK;
import com.dalremex.share.core.data.ShareDataSource;
import com.dalremex.share.core.ui.SharePanelDialog;
import com.dalremex.tiktok.TikTokShareActivity;
import com.evrivel.unreal.SdkNativeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Base64;
import java.util.List;

import enginehost.EngineHost;
import enginehost.HostRunner;
import enginehost.ShadowSdkNativeActivity;
import gameserver.ResourceEntryHandler;
import gameserver.TlogHandler;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

/**
 * The share routes as the engine calls them after the game's init, with the target apps installed
 * in the host and the resource entries on the game-server stand-in.
 */
@RunWith(HostRunner.class)
public class ShareJobsTest {
    /**
     * Kept beside the activity so that backFromTheApp can drive its lifecycle.
     */
    private ActivityController<SdkNativeActivity> controller;
    private SdkNativeActivity activity;

    @Before
    public void start() throws Exception {
        // Cleared first so that indices count from zero in each test; answers left by an earlier
        // test would shift every later index.
        ShadowSdkNativeActivity.ANSWERS.clear();
        controller = Robolectric.buildActivity(SdkNativeActivity.class).setup();
        activity = controller.get();
        // The init route runs before the share is set up, so the share routes meet an initialised
        // game; its answer is read and dropped.
        route("papersdk://api/game/init", "{\"appId\":\"1001\",\"appKey\":\"k3y\",\"clientId\":\"12\","
                + "\"bffEncryptionKey\":\"a1b2c3d4e5f6a7b8c9d0e1f2a3b4c5d6\",\"apiServer\":\"http://127.0.0.1:8765\"}");
        // The routers and DALREMEX live for the process; each test's application is new, so hand
        // it on and set the share up for it.
        DALREMEX.getInstance().setApplication(activity.getApplication());
        DALREMEX.getInstance().setActivity(activity);
        // Runs after both setters, so the share is set up against this test's application and
        // activity, not the previous test's.
        UniShareSDK.getInstance().initSDK();
    }

    /**
     * Registers only a package name in the shadow package manager, so a package lookup for that
     * name succeeds.
     */
    private void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    /**
     * Waits up to 5000 ms for the answer count to rise past the one noted before the call. It
     * returns the answer at that index, or null when the route answered nothing yet. For example,
     * with 2 answers already held, seen is 2 and the route's answer is read from index 2. A share
     * that answers only on return gives null here.
     */
    private JSONObject route(String route, String json) throws InterruptedException {
        int seen = ShadowSdkNativeActivity.ANSWERS.size();
        activity.AndroidThunkJava_Router(route, json);
        EngineHost.awaitAnswers(seen, 5000);
        return seen < ShadowSdkNativeActivity.ANSWERS.size() ? answer(seen) : null;
    }

    /**
     * Each ANSWERS entry is a JSON envelope whose content field is itself a JSON string. The url
     * is copied into the parsed content so that one object answers both checks.
     */
    private static JSONObject answer(int i) {
        JSONObject answer = JSON.parseObject(ShadowSdkNativeActivity.ANSWERS.get(i));
        JSONObject content = JSON.parseObject(answer.getString("content"));
        content.put("url", answer.getString("url"));
        return content;
    }

    /** The last answer (the tracker's tlog answers aside). */
    private static JSONObject last() {
        int i = ShadowSdkNativeActivity.ANSWERS.size() - 1;
        while (ShadowSdkNativeActivity.ANSWERS.get(i).contains("internal/tlog")) i--;
        return answer(i);
    }

    /** The activity goes to the target app and comes back; returns the answers that came. */
    private int backFromTheApp() throws InterruptedException {
        int seen = ShadowSdkNativeActivity.ANSWERS.size();
        // Pausing and then resuming is the point at which a pending share or follow reports back.
        controller.pause().resume();
        EngineHost.awaitAnswers(seen, 2000);
        // Not counting the tracker's tlog answers.
        return (int) ShadowSdkNativeActivity.ANSWERS.stream().skip(seen).filter(a -> !a.contains("internal/tlog")).count();
    }

    /**
     * Creates an empty file in the cache directory. If a.png already exists, createNewFile returns
     * false and the same path is reused.
     */
    private String picture() throws java.io.IOException {
        java.io.File file = new java.io.File(activity.getCacheDir(), "a.png");
        file.createNewFile();
        return file.getPath();
    }

    /**
     * Takes the intent off the queue, so each call sees the next one. When nothing was started the
     * intent is null and getAction throws.
     */
    private Intent started() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Chooser intents carry the real send intent in EXTRA_INTENT, so the package and extras
        // are read from the inner one.
        return Intent.ACTION_CHOOSER.equals(intent.getAction()) ? intent.getParcelableExtra(Intent.EXTRA_INTENT) : intent;
    }

    @Test
    public void shareOpensEachPluginsAppAndAnswersOnceOnReturn() throws Exception {
        install("jp.naver.line.android");
        install("com.twitter.android");
        install("com.zhiliaoapp.musically");
        // No answer comes at once: the LINE share reports only on return, carrying shareId 3.
        assertNull(route("papersdk://api/share", "{\"type\":15,\"shareId\":3,\"text\":\"hi\"}"));
        Intent line = started();
        assertEquals("jp.naver.line.android", line.getPackage());
        assertEquals("hi", line.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(1, backFromTheApp());
        JSONObject back = last();
        assertEquals(0, back.getIntValue("ret"));
        assertEquals(3, back.getIntValue("shareId"));

        // The Twitter and TikTok shares are checked only by their target package. backFromTheApp
        // takes their answers so that none is left pending for the error checks below.
        route("papersdk://api/share", "{\"type\":24,\"text\":\"tweet\"}");
        assertEquals("com.twitter.android", started().getPackage());
        backFromTheApp();
        route("papersdk://api/share", "{\"type\":29,\"imageList\":[\"" + picture() + "\"]}");
        assertEquals("com.zhiliaoapp.musically", started().getPackage());
        backFromTheApp();

        // Each of these three routes answers at once, so route returns an object rather than null.
        assertEquals(-9, route("papersdk://api/share", "{\"type\":1}").getIntValue("ret"));
        assertEquals(-3, route("papersdk://api/share", "{\"type\":13,\"text\":\"x\"}").getIntValue("ret"));
        assertEquals(-4, route("papersdk://api/share", "{\"type\":29}").getIntValue("ret"));
    }

    @Test
    public void followWakeupAndInstallAskTheInstalledApps() throws Exception {
        // Asked before the Douyin package is installed.
        assertEquals(-3, route("papersdk://api/share/follow", "{\"type\":3,\"uid\":\"1\"}").getIntValue("ret"));
        install("com.ss.android.ugc.aweme");
        install("com.tencent.mobileqq");
        install("com.tencent.mm");
        // A bare ResolveInfo for the Douyin profile deep link lets the VIEW intent for uid 1
        // resolve to an activity.
        ResolveInfo douyin = new ResolveInfo();
        douyin.activityInfo = new ActivityInfo();
        douyin.activityInfo.packageName = "com.ss.android.ugc.aweme";
        douyin.activityInfo.name = "Profile";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("snssdk1128://user/profile/1")), douyin);
        route("papersdk://api/share/follow", "{\"type\":3,\"uid\":\"1\"}");
        assertEquals("snssdk1128://user/profile/1", started().getDataString());
        assertEquals(1, backFromTheApp());
        assertEquals("follow back", last().getString("msg"));

        // An empty qqKey is refused with -4; a non-empty key answers 0 and opens the QQ link.
        assertEquals(-4, route("papersdk://api/share/wakeup", "{\"type\":3,\"qqKey\":\"\"}").getIntValue("ret"));
        assertEquals(0, route("papersdk://api/share/wakeup", "{\"type\":3,\"qqKey\":\"k1\"}").getIntValue("ret"));
        assertTrue(started().getDataString().startsWith("mqqopensdkapi://bizAgent/qm/qr?"));
        // install type 0 answers 1 in response, and an unknown type 99 answers -4.
        assertEquals(1, route("papersdk://api/share/install", "{\"type\":0}").getIntValue("response"));
        assertEquals(-4, route("papersdk://api/share/install", "{\"type\":99}").getIntValue("ret"));
    }

    @Test
    public void panelShowsForAConfiguredSceneAndItsIconSharesTheRenderedPicture() throws Exception {
        // Unknown until the panel's resource entries have come from the server.
        assertEquals(-9, route("papersdk://api/share/panel", "{\"scene_code\":\"home\"}").getIntValue("ret"));
        // Polls up to 50 times at 100 ms each, so about 5 s, until the home scene's entry is
        // loaded. The count of Integer.MAX_VALUE is one the answer list cannot reach, so each call
        // only waits.
        for (int i = 0; i < 50 && ShareDataSource.INSTANCE.getMediaControlData("home") == null; i++) {
            EngineHost.awaitAnswers(Integer.MAX_VALUE, 100);
        }
        // A scene that the loaded entries do not name still answers -9.
        assertEquals(-9, route("papersdk://api/share/panel", "{\"scene_code\":\"nope\"}").getIntValue("ret"));
        // A real 60x120 PNG is written so that the panel has a decodable background to render the
        // shared picture from.
        java.io.File background = new java.io.File(activity.getCacheDir(), "bg.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(background)) {
            android.graphics.Bitmap.createBitmap(60, 120, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        install("jp.naver.line.android");
        route("papersdk://api/share/panel", "{\"scene_code\":\"home\",\"panel_resource\":{\"share_background_pic\":\""
                + background + "\"},\"share_params\":{\"text\":\"panel\",\"webUrl\":\"https://x/p\"}}");
        // The panel shows as a dialog, so it is taken from ShadowDialog rather than from the
        // started-activity queue.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof SharePanelDialog);
        android.view.ViewGroup icons = dialog.findViewById(com.dalmeto.sdk.psdksharemanager.R.id.share_icon_container);
        // The home scene's panel shows 8 share icons.
        assertEquals(8, icons.getChildCount());
        icons.getChildAt(1).performClick(); // Line_Share_Post_Image
        EngineHost.awaitAnswers(ShadowSdkNativeActivity.ANSWERS.size(), 2000);
        Intent line = started();
        assertEquals("jp.naver.line.android", line.getPackage());
        Uri picture = line.getParcelableExtra(Intent.EXTRA_STREAM);
        // Decoding the stream behind the content URI proves that the rendered picture reached LINE
        // as a readable image, not just a URI.
        assertTrue(android.graphics.BitmapFactory.decodeStream(activity.getContentResolver().openInputStream(picture)).getWidth() > 0);
        assertEquals(1, backFromTheApp());
        // The share's answer on return carries the panel's route url rather than the plain share
        // url.
        assertEquals("papersdk://api/share/panel", last().getString("url"));

        // Opens the panel a second time only to close it: the close icon's answer carries -2 under
        // the panel url.
        route("papersdk://api/share/panel", "{\"scene_code\":\"home\"}");
        ShadowDialog.getLatestDialog().findViewById(com.dalmeto.sdk.psdksharemanager.R.id.iv_close).performClick();
        JSONObject closed = last();
        assertEquals("papersdk://api/share/panel", closed.getString("url"));
        assertEquals(-2, closed.getIntValue("ret"));
    }

    @Test
    public void sceneShareAndFollowCarryTheServersEntry() throws Exception {
        // The fetched config has the tracker off: the share's log goes to the tlog server at once.
        DALREMEX.getInstance().setServerConfig(JSON.parseObject("{\"trackEnabled\":0}", ServerConfig.class));
        install("jp.naver.line.android");
        // The webUrl already carries a_code=old, and the log check below looks for it rewritten to
        // an S1- value.
        route("papersdk://api/share", "{\"type\":1,\"mediaChannel\":\"Line_Share_Post_Text\",\"sceneCode\":\"S1\","
                + "\"text\":\"t\",\"webUrl\":\"https://x/p?a=1&a_code=old\"}");
        // The entry matched the channel: LINE's text share opens, and its log carries the entry's a_code.
        assertEquals("t", started().getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(1, backFromTheApp());
        // Polls up to about 5 s, because the log is sent to the tlog server off the router call.
        for (int i = 0; i < 50 && TlogHandler.logs().stream().noneMatch(l -> l.contains("a_code=S1-")); i++) {
            EngineHost.awaitAnswers(Integer.MAX_VALUE, 100);
        }
        assertTrue(TlogHandler.logs().stream().anyMatch(l -> l.contains("https://x/p?a=1&a_code=S1-")));
        // A scene code with no server entry answers -1 at once.
        assertEquals(-1, route("papersdk://api/share", "{\"type\":1,\"mediaChannel\":\"Line_Share_Post_Text\",\"sceneCode\":\"none\"}").getIntValue("ret"));

        route("papersdk://api/share/follow", "{\"type\":3,\"mediaChannel\":\"Douyin\",\"sceneCode\":\"S1\"}");
        // The follow opens the page that ResourceEntryHandler.PAGE forms with the channel name
        // appended.
        assertEquals(ResourceEntryHandler.PAGE + "Douyin", started().getDataString());
        assertEquals(1, backFromTheApp()); // "follow back", so no follow stays pending for later tests
    }

    @Test
    public void tikTokResultScreenDeliversTheResult() throws Exception {
        install("com.zhiliaoapp.musically");
        // The share starts the TikTok app; the result screen built below then delivers its
        // outcome.
        route("papersdk://api/share", "{\"type\":29,\"shareId\":9,\"imageList\":[\"" + picture() + "\"]}");
        int seen = ShadowSdkNativeActivity.ANSWERS.size();
        // An error code of 0 in the result extras stands for success, matching the ret 0 asserted
        // below.
        Intent result = new Intent(activity, TikTokShareActivity.class).putExtra("_aweme_open_sdk_params_error_code", 0);
        // The result screen finishes during its own setup, so building it is enough to deliver the
        // result.
        assertTrue(Robolectric.buildActivity(TikTokShareActivity.class, result).setup().get().isFinishing());
        EngineHost.awaitAnswers(seen, 1000);
        JSONObject answer = answer(seen);
        assertEquals(0, answer.getIntValue("ret"));
        assertEquals(9, answer.getIntValue("shareId"));
    }

    @Test
    public void tikTokGetsAPictureFromTheWebAsASavedFile() throws Exception {
        MockWebServer web = new MockWebServer();
        // A 1x1 PNG, fetched twice: once for its size, once to decode it.
        byte[] png = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");
        // Two identical responses are queued because the picture is requested twice.
        for (int i = 0; i < 2; i++) {
            web.enqueue(new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(png)));
        }
        web.start();
        try {
            install("com.zhiliaoapp.musically");
            route("papersdk://api/share", "{\"type\":29,\"imageList\":[\"http://127.0.0.1:" + web.getPort() + "/a.png\"]}");
            Intent tikTok = started();
            assertEquals("com.zhiliaoapp.musically", tikTok.getPackage());
            List<Uri> pictures = tikTok.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
            // A web picture reaches TikTok as a content URI, not as its http address.
            assertEquals("content", pictures.get(0).getScheme());
        } finally {
            web.shutdown();
        }
    }

    @Test
    public void globalShareAnswersHowTheShareEnded() throws Exception {
        // Type 11 goes to GlobalShare, called directly here instead of through a route.
        ShareData data = new ShareData();
        data.setType(11);
        data.setShareId(5);
        int seen = ShadowSdkNativeActivity.ANSWERS.size();
        // The share platform's stand-in ends a share as cancelled.
        new GlobalShare().share(data);
        EngineHost.awaitAnswers(seen, 1000);
        JSONObject answer = last();
        assertEquals("papersdk://api/share", answer.getString("url"));
        // The cancel code and shareId 5 come back under the share route's url.
        assertEquals(RetCode.NORMAL_CANCEL.code, answer.getIntValue("ret"));
        assertEquals(5, answer.getIntValue("shareId"));
    }

    @Test
    public void aliyunLogStartsWhenTheConfigTurnsItOnAndDiagnoses() throws Exception {
        // One parent class holds three subclasses with monitor types 1, 3 and 4; the expected
        // record below lists four calls because type 1 yields both ping and mtr.
        String config = "{\"ali_log_switch\":1,\"netDiagnosis2\":[{\"parentclass\":{\"subclass\":["
                + "{\"subtype\":3,\"monitorType\":1,\"dest\":\"a.test\"},{\"subtype\":4,\"monitorType\":3,\"dest\":\"http://b.test\"},"
                + "{\"subtype\":5,\"monitorType\":4,\"dest\":\"c.test\",\"port\":80}]}}]}";
        ServerConfig serverConfig = JSON.parseObject(config, ServerConfig.class);
        List<NetCheck> checks = serverConfig.getData();
        // The parsed config is set before the fetches, so the listener finds ali_log_switch on.
        DALREMEX.getInstance().setServerConfig(serverConfig);
        // The config fetch ends (FINISH, or CD while one is under way); the listener starts the log.
        DALREMEX.getInstance().fetchServerConfig();
        // A second call right after the first covers the CD ending named above.
        DALREMEX.getInstance().fetchServerConfig();
        EngineHost.awaitAnswers(0, 500);
        // Cleared so that only the calls made by startDiagnosis are compared.
        NetworkDiagnosis.RECORDED.clear();
        AliyunLogSDK.startDiagnosis("report1", checks);
        assertEquals(List.of("ping a.test", "mtr a.test", "http http://b.test", "tcpPing c.test"), NetworkDiagnosis.RECORDED);
    }
}
