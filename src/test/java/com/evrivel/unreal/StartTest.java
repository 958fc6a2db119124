/*
 * Starts the program as the manifest does, with the application and the SdkNativeActivity built by
 * Robolectric, and checks what the startup wiring gives: routes answered through the router entry
 * point, init tasks reaching the server, lifecycle callbacks and services. route returns the raw
 * answer envelope with url, _id and content, and content parses its inner JSON. Init-dependent
 * checks poll the request and tlog records that GameServer and TlogHandler keep. One test empties
 * the legacy router's init guard by reflection and restores it in a finally block, because that
 * guard lives for the whole process.
 */
package com.evrivel.unreal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.beltador.gamelib.BuildConfig;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.router.interceptor.DependsInitInterceptor;
import com.beltador.gamelib.utils.RouterHelper;
import com.dalmeto.common.api.ICommonService;
import com.dalmeto.sdk.base.utils.AppUtil;
import com.dalmeto.sdk.core.XServiceManager;
import com.dalmeto.sdk.util.persis.XPref;
import com.zensalio.KeepAliveBackgroundService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import enginehost.EngineHost;
import enginehost.HostRunner;
import enginehost.ShadowSdkNativeActivity;
import gameserver.GameServer;
import gameserver.Request;
import gameserver.TlogHandler;

/**
 * The program as it starts: the manifest's application and activity, the SPI assets, and routes
 * handed in as the engine hands them.
 */
@RunWith(HostRunner.class)
public class StartTest {
    private SdkNativeActivity activity;

    @Before
    public void start() {
        ShadowSdkNativeActivity.ANSWERS.clear();
        // Saved before the activity is built, so the language applied on resume is type 5.
        XPref.INSTANCE.setLanguageType(5);
        activity = Robolectric.buildActivity(SdkNativeActivity.class).setup().get();
    }

    /**
     * Returns the whole envelope, because some tests check url and _id beside content. It reads
     * index seen without checking, so a route that never answers makes get throw.
     */
    private JSONObject route(String route, String json) throws InterruptedException {
        int seen = ShadowSdkNativeActivity.ANSWERS.size();
        activity.AndroidThunkJava_Router(route, json);
        EngineHost.awaitAnswers(seen, 10000);
        return JSON.parseObject(ShadowSdkNativeActivity.ANSWERS.get(seen));
    }

    private static JSONObject content(JSONObject answer) {
        return JSON.parseObject(answer.getString("content"));
    }

    @Test
    public void unknownRouteAnswersRetMinus9WithUnderscoreParams() throws Exception {
        // The underscore-prefixed _id is echoed in the envelope; the plain parameter a is not.
        JSONObject answer = route("papersdk://api/nothing", "{\"_id\":7,\"a\":1}");
        assertEquals("papersdk://api/nothing", answer.getString("url"));
        assertEquals(7, answer.getIntValue("_id"));
        assertFalse(answer.containsKey("a"));
        assertEquals(-9, content(answer).getIntValue("ret"));
    }

    @Test
    public void jsonThatDoesNotParseAnswersRetMinus1() throws Exception {
        // JSON that does not parse still gets an answer under its url, with ret -1.
        JSONObject answer = route("papersdk://api/x", "{bad");
        assertEquals("papersdk://api/x", answer.getString("url"));
        assertEquals(-1, content(answer).getIntValue("ret"));
    }

    /**
     * Keeps only the paths of requests marked signed, so unsigned calls do not count toward the
     * list below.
     */
    private static List<String> paths() {
        List<String> paths = new ArrayList<>();
        for (Request request : GameServer.requests()) {
            if (request.signed) paths.add(request.path);
        }
        return paths;
    }

    @Test
    public void gameInitRunsTheInitTasksAndAnswersTheSecondCallAtOnce() throws Exception {
        JSONObject first = content(route("papersdk://api/game/init", GameServer.GAME_PARAMS));
        assertEquals(0, first.getIntValue("ret"));
        assertEquals("2", first.getString("platId"));
        assertEquals("0", first.getString("subId"));
        // The application callback's init task took the client id from the route's params.
        assertEquals(12, AppUtil.getAppId());
        // The tasks reached the server, signed and encrypted as the BFF client does.
        List<String> calls = Arrays.asList("/v1/risk/biz/init", "/v1/risk/hd/get", "/v1/user/common/init",
                "/v1/payment/init", "/v1/accessories/init", "/v1/client/config", "/v1/common/ip/locate");
        // Polls up to 50 times, so about 5 s, until every listed path has been requested signed.
        for (int i = 0; i < 50 && !paths().containsAll(calls); i++) {
            EngineHost.awaitAnswers(Integer.MAX_VALUE, 100);
        }
        assertTrue(paths().toString(), paths().containsAll(calls));
        // An extra pause of about 300 ms gives the IP locate result time to be cached before it is
        // read.
        EngineHost.awaitAnswers(Integer.MAX_VALUE, 300);
        assertEquals("US", XServiceManager.getService(ICommonService.class).getCachedIPLocation().getCountryIsoCode());

        int seen = ShadowSdkNativeActivity.ANSWERS.size();
        // After a completed init, a second init answers during the call itself: the count is
        // checked with no wait.
        activity.AndroidThunkJava_Router("papersdk://api/game/init", "{}");
        assertEquals(seen + 1, ShadowSdkNativeActivity.ANSWERS.size());
        assertEquals(0, content(JSON.parseObject(ShadowSdkNativeActivity.ANSWERS.get(seen))).getIntValue("ret"));
    }

    @Test
    public void guardedRoutesAnswerMinus14BeforeInit() throws Exception {
        // As at a fresh start, whatever init an earlier test ran: the legacy router's guard has no init answer.
        Field chain = RouterHelper.class.getDeclaredField("deque");
        chain.setAccessible(true);
        Object guard = ((Collection<?>) chain.get(null)).stream().filter(DependsInitInterceptor.class::isInstance)
                .findFirst().get();
        Field result = DependsInitInterceptor.class.getDeclaredField("initResult");
        result.setAccessible(true);
        Object saved = result.get(guard);
        result.set(guard, null);
        try {
            for (String api : new String[]{"papersdk://api/account/login", "papersdk://api/game/exit"}) {
                assertEquals(api, -14, content(route(api, "{}")).getIntValue("ret"));
            }
        } finally {
            // Restored whatever the assertions did, since the guard is shared by the later tests
            // of this process.
            result.set(guard, saved);
        }
    }

    @Test
    public void smallLegacyRoutesAnswerAsTheirCodeSays() throws Exception {
        JSONObject info = content(route("papersdk://api/sdkInfo", "{}"));
        assertEquals(BuildConfig.SDK_VERSION, info.getString("sdkVersion"));
        assertEquals("2", info.getString("platId"));
        // The update route stores the region, which DALREMEX then reports.
        assertEquals(0, content(route("papersdk://api/game/update", "{\"region\":\"jp\"}")).getIntValue("ret"));
        assertEquals("jp", DALREMEX.getInstance().getRegion());
        route("papersdk://api/game/copystring", "{\"content\":\"hello\"}");
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("hello", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(0, content(route("papersdk://api/device/isEmulator", "{}")).getIntValue("isEmulator"));
        assertEquals(0, content(route("papersdk://api/test/logswitch", "{\"switch\":1}")).getIntValue("ret"));
        // The jsNotification route echoes its parameters as content and keeps _id in the envelope.
        JSONObject echo = route("papersdk://view/webview/jsNotification", "{\"a\":\"b\",\"_id\":4}");
        assertEquals(4, echo.getIntValue("_id"));
        assertEquals("b", content(echo).getString("a"));
        assertEquals(-9, content(route("papersdk://api/legacy/nothing", "{}")).getIntValue("ret"));
    }

    @Test
    public void activationAndDeviceTlogEventsReachTheServerAfterInit() throws Exception {
        route("papersdk://api/game/init", GameServer.GAME_PARAMS);
        // The activation event waits for its ids about five seconds, then goes out with the device one.
        List<String> events = TlogHandler.events();
        // Polls up to 200 times at 100 ms each, so about 20 s, to outlast the activation event's
        // wait of about five seconds for its ids.
        for (int i = 0; i < 200 && !events.contains("SDKRouterEventDeviceAddOn"); i++) {
            EngineHost.awaitAnswers(Integer.MAX_VALUE, 100);
        }
        assertTrue(events.toString(), events.containsAll(
                Arrays.asList("SDKRouterEventActive", "SDKRouterEventDeviceAddOn")));
    }

    @Test
    public void activityLifecycleReachesTheCallbacksOfTheAssets() {
        // LanguageActivityCallback applies the saved language (5, Japanese) when the activity resumes,
        // to the activity that the util's tracker reports as current.
        assertSame(activity, com.dalmeto.sdk.util.Apps.getActivity());
        assertEquals(Locale.JAPAN, activity.getResources().getConfiguration().getLocales().get(0));
    }

    @Test
    public void keepAliveServicePostsItsForegroundNotification() {
        // Builds and starts the service directly with flags 0 and start id 1, then reads the
        // foreground notification from its shadow.
        KeepAliveBackgroundService service = Robolectric.buildService(KeepAliveBackgroundService.class)
                .create().startCommand(0, 1).get();
        Notification notification = Shadows.shadowOf(service).getLastForegroundNotification();
        assertEquals("example.keepalive", notification.getChannelId());
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel is created with IMPORTANCE_NONE.
        assertEquals(NotificationManager.IMPORTANCE_NONE,
                manager.getNotificationChannel("example.keepalive").getImportance());
    }
}
