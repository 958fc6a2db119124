package com.evrivel.unreal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalmeto.sdk.base.utils.AppUtil;
import com.dalmeto.sdk.util.persis.XPref;
import com.zensalio.KeepAliveBackgroundService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.Locale;

import enginehost.EngineHost;
import enginehost.HostRunner;
import enginehost.ShadowSdkNativeActivity;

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
        XPref.INSTANCE.setLanguageType(5);
        activity = Robolectric.buildActivity(SdkNativeActivity.class).setup().get();
    }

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
        JSONObject answer = route("papersdk://api/nothing", "{\"_id\":7,\"a\":1}");
        assertEquals("papersdk://api/nothing", answer.getString("url"));
        assertEquals(7, answer.getIntValue("_id"));
        assertFalse(answer.containsKey("a"));
        assertEquals(-9, content(answer).getIntValue("ret"));
    }

    @Test
    public void jsonThatDoesNotParseAnswersRetMinus1() throws Exception {
        JSONObject answer = route("papersdk://api/x", "{bad");
        assertEquals("papersdk://api/x", answer.getString("url"));
        assertEquals(-1, content(answer).getIntValue("ret"));
    }

    @Test
    public void gameInitRunsTheInitTasksAndAnswersTheSecondCallAtOnce() throws Exception {
        JSONObject first = route("papersdk://api/game/init", "{\"clientId\":\"12\"}");
        assertEquals(0, content(first).getIntValue("ret"));
        // The application callback's init task took the client id from the route's params.
        assertEquals(12, AppUtil.getAppId());

        int seen = ShadowSdkNativeActivity.ANSWERS.size();
        activity.AndroidThunkJava_Router("papersdk://api/game/init", "{}");
        assertEquals(seen + 1, ShadowSdkNativeActivity.ANSWERS.size());
        assertEquals(content(first).getIntValue("ret"),
                content(JSON.parseObject(ShadowSdkNativeActivity.ANSWERS.get(seen))).getIntValue("ret"));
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
        KeepAliveBackgroundService service = Robolectric.buildService(KeepAliveBackgroundService.class)
                .create().startCommand(0, 1).get();
        Notification notification = Shadows.shadowOf(service).getLastForegroundNotification();
        assertEquals("example.keepalive", notification.getChannelId());
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(NotificationManager.IMPORTANCE_NONE,
                manager.getNotificationChannel("example.keepalive").getImportance());
    }
}
