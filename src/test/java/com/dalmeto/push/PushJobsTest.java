/*
 * Tests local notifications, remote push and the push setting routes, each sent through the
 * activity's router, with answers read from ShadowSdkNativeActivity.ANSWERS. Local notifications
 * are checked through Robolectric's alarm and notification shadows: register schedules an alarm,
 * firing it posts the notification, and the remove routes cancel alarms. The remote test reruns
 * the push start-up on the test's application, delivers a message to the messaging service and
 * follows its tap into the event store.
 */
package com.dalmeto.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.database.Cursor;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.beltador.gamelib.PCPrefer;
import com.beltador.gamelib.Plugin.PCPush;
import com.dalmeto.android.echotracker.data.UriProvider;
import com.dalmeto.bfflogin.api.bean.DevicePush;
import com.dalmeto.login.common.LoginBridge;
import com.dalmeto.push.firebase.DzFirebaseMessagingService;
import com.dalmeto.sdk.util.persis.PersistenceKt;
import com.evrivel.unreal.SdkNativeActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import enginehost.EngineHost;
import enginehost.HostRunner;
import enginehost.ShadowSdkNativeActivity;

/** Local notifications, remote push and the push settings, from the routes the engine sends. */
@RunWith(HostRunner.class)
public class PushJobsTest {
    private Application app;
    private SdkNativeActivity activity;

    @Before
    public void start() {
        ShadowSdkNativeActivity.ANSWERS.clear();
        // Exact alarms are allowed in every test, so scheduling isn't refused.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        app = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(SdkNativeActivity.class).setup().get();
    }

    private JSONObject route(String route, String json) throws InterruptedException {
        int seen = ShadowSdkNativeActivity.ANSWERS.size();
        activity.AndroidThunkJava_Router(route, json);
        EngineHost.awaitAnswers(seen, 10000);
        // The envelope is parsed first, then its content string.
        return JSON.parseObject(JSON.parseObject(ShadowSdkNativeActivity.ANSWERS.get(seen)).getString("content"));
    }

    private ShadowAlarmManager alarms() {
        return shadowOf(app.getSystemService(AlarmManager.class));
    }

    private List<Notification> posted() {
        return shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    /**
     * Title "t" and timeInterval 5 are fixed; a null body leaves the body field out entirely.
     */
    private JSONObject register(String body) throws InterruptedException {
        return route("papersdk://api/notification/register",
                "{\"title\":\"t\",\"timeInterval\":5" + (body == null ? "" : ",\"body\":\"" + body + "\"") + "}");
    }

    @Test
    public void registerSchedulesAnAlarmWhoseFiringPostsTheNotification() throws Exception {
        JSONObject answer = register("b");
        assertEquals(0, answer.getIntValue("ret"));
        assertFalse(answer.getString("requestId").isEmpty());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        // timeInterval 5 puts the trigger about 5 s ahead; checking against 4000 ms leaves room
        // for time passing before this line.
        assertTrue(alarm.getTriggerAtMs() >= System.currentTimeMillis() + 4000);

        alarms().fireAlarm(alarm);
        // Runs the work the fired alarm queued, so the notification is posted before it is read.
        ShadowLooper.idleMainLooper();
        assertEquals("b", posted().get(0).extras.getString(Notification.EXTRA_TEXT));
        assertNotNull(posted().get(0).getSmallIcon());

        JSONObject noBody = register(null);
        // Without a body the route answers -4 with msg "body is null".
        assertEquals(-4, noBody.getIntValue("ret"));
        assertEquals("body is null", noBody.getString("msg"));
    }

    @Test
    public void removeWithIdsAndRemoveAllCancelTheirAlarms() throws Exception {
        String first = register("1").getString("requestId");
        register("2");
        register("3");
        // Three registers give three alarms; removing the first id leaves 2, and removeAll leaves
        // none.
        assertEquals(3, alarms().getScheduledAlarms().size());

        assertEquals(0, route("papersdk://api/notification/removeWithIds", "{\"removeIds\":\"" + first + "\"}").getIntValue("ret"));
        assertEquals(2, alarms().getScheduledAlarms().size());
        assertEquals(0, route("papersdk://api/notification/removeAll", "{}").getIntValue("ret"));
        assertTrue(alarms().getScheduledAlarms().isEmpty());
    }

    @Test
    public void remotePushStoresTheTokenPostsAMessageAndReportsItsTap() throws Exception {
        // Sdk.onCreate runs once in the test JVM; this test's app gets the push step of the start again.
        PCPush.getInstance().onApplicationCreate(app);
        // Runs the queued main-thread work of the start-up, so the token is stored before it is
        // read.
        ShadowLooper.idleMainLooper();
        String token = PersistenceKt.findPersistence().getString("Firebase Token", "");
        assertFalse(token.isEmpty());
        DevicePush devicePush = LoginBridge.getDevicePush();
        assertEquals("firebase", devicePush.getVendor());
        // The same token is handed to login as a "firebase" device push.
        assertEquals(token, devicePush.getVendorDeviceId());

        Intent message = new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT)
                .putExtra(RemoteMessage.KEY_MESSAGE_ID, "m1")
                .putExtra(RemoteMessage.KEY_TITLE, "hello")
                .putExtra(RemoteMessage.KEY_BODY, "world");
        // Delivers the message the way the messaging service would receive it; the service posts a
        // notification with its title.
        Robolectric.buildService(DzFirebaseMessagingService.class, message).create().startCommand(0, 1);
        Notification notification = posted().get(0);
        assertEquals("hello", notification.extras.getString(Notification.EXTRA_TITLE));

        // The tap sends the content intent, which starts SdkNativeActivity; that activity is built
        // from the started intent, since Robolectric doesn't launch it.
        notification.contentIntent.send();
        Intent tap = shadowOf(app).getNextStartedActivity();
        Robolectric.buildActivity(SdkNativeActivity.class, tap).setup();
        long end = System.currentTimeMillis() + 20000;
        // Polls for up to 20 seconds, idling the main looper between checks, until the click event
        // is in the store.
        while (clicks() == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        }
        assertEquals(1, clicks());
    }

    private int clicks() {
        try (Cursor cursor = app.getContentResolver().query(UriProvider.getEventUri(), null,
                "part_event='ClientUIEvent' AND content LIKE '%click%' AND content LIKE '%m1%'", null, null)) {
            // A null cursor counts as zero events.
            return cursor == null ? 0 : cursor.getCount();
        }
    }

    @Test
    public void pushSettingRoutesAnswerAndKeepWhatTheySet() throws Exception {
        assertEquals(0, route("papersdk://api/push/switch", "{\"switch\":1}").getIntValue("ret"));
        // The switch value is read back from PCPrefer as true.
        assertTrue(PCPrefer.getBoolean(PCPrefer.PUSH_MASTER_SWITCH, false));
        assertEquals(0, route("papersdk://api/push/nightarea",
                "{\"switch\":1,\"nightTime\":\"22:00\",\"morningTime\":\"07:00\"}").getIntValue("ret"));
        assertTrue(PCPrefer.getBoolean(PCPrefer.PUSH_NIGHT_SWITCH, false));
        // The night window's morning time is kept as given.
        assertEquals("07:00", PCPrefer.getString(PCPrefer.PUSH_MORNING_TIME, ""));
        // Firebase has no tags: adding one fails; an unknown bind type is refused.
        assertEquals("not support", route("papersdk://api/cloudpush/tags", "{\"bindType\":1,\"tags\":\"a\"}").getString("msg"));
        assertEquals(-4, route("papersdk://api/cloudpush/tags", "{\"bindType\":3}").getIntValue("ret"));
    }
}
