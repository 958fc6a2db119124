/*
 * Tests the permission and notification-setting routes on a fresh SdkNativeActivity for each test,
 * playing the user at the system prompt through Robolectric shadows. route sends a route and
 * collects every answer that arrived within its wait. answerPrompt takes the next
 * permission-request intent the activity started, grants, denies or cancels it, feeds the result
 * back and collects the answers that follow. Answers are counted from
 * ShadowSdkNativeActivity.ANSWERS, which start clears, so each helper sees only what came after
 * its call. A request answers nothing until its prompt is answered, so the request tests first
 * check for zero answers.
 */
package com.dalmeto.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.beltador.gamelib.DALREMEX;
import com.dalmeto.sdk.base.utils.AppUtil;
import com.dalmeto.sdk.scanlogin.permission.PermissionRequestActivity;
import com.dalmeto.sdk.scanlogin.permission.Permissions;
import com.dalmeto.sdk.scanlogin.xsdk.QrLoginPermissionRequestPolicy;
import com.evrivel.unreal.SdkNativeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.concurrent.atomic.AtomicInteger;

import enginehost.EngineHost;
import enginehost.HostRunner;
import enginehost.ShadowSdkNativeActivity;

/** The permission routes as the engine sends them; the test plays the user at the system prompt. */
@RunWith(HostRunner.class)
public class PermissionJobsTest {
    private static final String CAMERA = Manifest.permission.CAMERA;
    private static final String NOTIFY = Manifest.permission.POST_NOTIFICATIONS;
    /**
     * Kept so stop can take this test's activity through pause, stop and destroy.
     */
    private ActivityController<SdkNativeActivity> controller;
    private SdkNativeActivity activity;

    @Before
    public void start() {
        ShadowSdkNativeActivity.ANSWERS.clear();
        // As after a fresh start: no client id from an earlier game/init (the rationale file is
        // found by U8_APPID), and the game screen of an earlier test closed.
        AppUtil.setClientId(0);
        Activity old = DALREMEX.getInstance().getActivity();
        if (old != null) {
            old.finish();
        }
        controller = Robolectric.buildActivity(SdkNativeActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void stop() {
        controller.pause().stop().destroy();
    }

    /** Sends a route and returns the contents of the answers that came back. */
    private JSONObject[] route(String route, String json, long waitMs) throws InterruptedException {
        // Answers are appended in order, so the size before sending marks where this route's
        // answers begin.
        int seen = ShadowSdkNativeActivity.ANSWERS.size();
        activity.AndroidThunkJava_Router(route, json);
        // Waits up to waitMs. A route that answers later, or not at all, yields fewer answers,
        // possibly none.
        EngineHost.awaitAnswers(seen, waitMs);
        return contents(seen);
    }

    private static JSONObject[] contents(int from) {
        int n = ShadowSdkNativeActivity.ANSWERS.size() - from;
        JSONObject[] out = new JSONObject[n];
        for (int i = 0; i < n; i++) {
            // Each answer is a JSON envelope whose "content" field holds the route's JSON as a
            // string, hence the two parses.
            out[i] = JSON.parseObject(JSON.parseObject(ShadowSdkNativeActivity.ANSWERS.get(from + i)).getString("content"));
        }
        return out;
    }

    /** The user answers the system prompt that {@code on} opened; the answers that follow. */
    private JSONObject[] answerPrompt(Activity on, Boolean grant) throws InterruptedException {
        // Robolectric records the request-permissions intent the activity started for a result;
        // null means no prompt was opened.
        ShadowActivity.IntentForResult prompt = shadowOf(on).getNextStartedActivityForResult();
        assertNotNull("the host was asked", prompt);
        // The permission names come from the platform's request-permissions extra, so the result
        // can echo them back.
        String[] asked = prompt.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        Intent result = null;
        // null plays a cancelled prompt: RESULT_CANCELED with no result intent.
        if (grant != null) {
            if (grant) {
                // Granted at the application too, so later permission checks agree with the result
                // the activity is given.
                shadowOf(on.getApplication()).grantPermissions(asked);
            }
            // One result per asked permission, all the same choice.
            int[] results = new int[asked.length];
            java.util.Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
            result = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked)
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        }
        int seen = ShadowSdkNativeActivity.ANSWERS.size();
        // Delivers the result to the activity as the system prompt's return would.
        shadowOf(on).receiveResult(prompt.intent, grant == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, result);
        // Gives the result up to 2 seconds to produce answers.
        EngineHost.awaitAnswers(seen, 2000);
        return contents(seen);
    }

    @Test
    public void checkAnswersGrantAndWhetherItWasAsked() throws Exception {
        // Before any grant or request: response 0 and isRequested 0.
        JSONObject data = route("papersdk://api/permission/check", "{\"permission\":\"" + CAMERA + "\"}", 3000)[0];
        assertEquals(0, data.getIntValue("ret"));
        assertEquals(0, data.getIntValue("response"));
        assertEquals(0, data.getIntValue("isRequested"));

        shadowOf(activity.getApplication()).grantPermissions(CAMERA);
        data = route("papersdk://api/permission/check", "{\"permission\":\"" + CAMERA + "\"}", 3000)[0];
        // Once granted, response is 1.
        assertEquals(1, data.getIntValue("response"));
    }

    @Test
    public void requestAnswersOnceWithTheUsersChoice() throws Exception {
        // No answer within 1000 ms, because the prompt is still open.
        assertEquals(0, route("papersdk://api/permission/request", "{\"permission\":\"" + CAMERA + "\"}", 1000).length);
        JSONObject[] answers = answerPrompt(activity, false);
        assertEquals(1, answers.length);
        // A denial answers -1. androidOsSdkInt is 35 under this test configuration.
        assertEquals(-1, answers[0].getIntValue("ret"));
        assertEquals(35, answers[0].getIntValue("androidOsSdkInt"));

        route("papersdk://api/permission/request", "{\"permission\":\"" + CAMERA + "\"}", 1000);
        answers = answerPrompt(activity, true);
        assertEquals(1, answers.length);
        // A second request opens a new prompt; granting answers 0.
        assertEquals(0, answers[0].getIntValue("ret"));

        // A prompt that ends without permissions (cancelled) answers -2.
        route("papersdk://api/permission/request", "{\"permission\":\"" + CAMERA + "\"}", 1000);
        assertEquals(-2, answerPrompt(activity, null)[0].getIntValue("ret"));

        // An empty permission name fails at once with -4, without a prompt.
        assertEquals(-4, route("papersdk://api/permission/request", "{\"permission\":\"\"}", 1000)[0].getIntValue("ret"));
    }

    @Test
    public void legacyRequestTestAnswersWithTheUsersChoice() throws Exception {
        route("papersdk://api/permission/request/test", "{\"permission\":\"" + CAMERA + "\"}", 1000);
        JSONObject[] answers = answerPrompt(activity, true);
        assertEquals(1, answers.length);
        assertEquals(0, answers[0].getIntValue("ret"));
        // The legacy route answers 0 and returns the permission name in msg.
        assertEquals(CAMERA, answers[0].getString("msg"));
    }

    @Test
    public void complianceShowsTheRationaleThenAsksAndOffersTheConfirmDialogAfterARefusal() throws Exception {
        // The rationale comes from assets/rationale/<appId>.json.
        assertEquals(0, route("papersdk://api/permission/compliancerequest", "{\"permission\":\"" + NOTIFY + "\"}", 1500).length);
        // The rationale popup is up while the prompt is open, and the route has not answered yet.
        assertTrue(rationaleShown());

        // Refused, but not for good: the confirm dialog explains and asks again.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(NOTIFY, true);
        android.content.pm.PermissionInfo info = new android.content.pm.PermissionInfo();
        info.name = NOTIFY; // a device knows its framework's permissions
        shadowOf(activity.getPackageManager()).addPermissionInfo(info);
        // The denial gives no answer; the confirm dialog is shown instead.
        assertEquals(0, answerPrompt(activity, false).length);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Confirming opens a new system prompt, which is granted next.
        dialog.findViewById(com.dalmeto.lib.permission.R.id.btn_confirm_dialog_confirm).performClick();
        JSONObject[] answers = answerPrompt(activity, true);
        assertEquals(1, answers.length);
        // The grant answers once with response 1, and the rationale popup is gone.
        assertEquals(1, answers[0].getIntValue("response"));
        assertFalse(rationaleShown());
    }

    /** Whether the rationale popup is on the screen (a window holding the rationale view). */
    private boolean rationaleShown() {
        // The shadow of the window manager lists every view added as a window, which is how a
        // popup outside the activity's layout is found.
        ShadowWindowManagerImpl windows = Shadow.extract(activity.getWindowManager());
        for (View v : windows.getViews()) {
            if (v.findViewById(com.dalmeto.lib.permission.R.id.dalremex_permission_rationale) != null) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void settingsRoutesOpenTheirScreensAndNotificationStateIsRead() throws Exception {
        JSONObject data = route("papersdk://api/permission/shouldshowrationale", "{\"permission\":\"" + CAMERA + "\"}", 1000)[0];
        // No refusal has happened, so shouldShow is false for the camera.
        assertFalse(data.getBooleanValue("shouldShow"));

        route("papersdk://api/permission/opensettings", "{}", 1000);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.getAction());
        // Opens this app's details screen through a "package:" URI.
        assertEquals("package:" + activity.getPackageName(), started.getDataString());

        route("papersdk://api/notification/setting", "{}", 1000);
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        // 1 at first, then 0 once the shadow turns notifications off.
        assertEquals(1, route("papersdk://api/notification/isenabled", "{}", 1000)[0].getIntValue("response"));
        NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(nm).setNotificationsEnabled(false);
        assertEquals(0, route("papersdk://api/notification/isenabled", "{}", 1000)[0].getIntValue("response"));
    }

    @Test
    public void scanLoginRequestScreenAsksAndReportsBackOnce() throws Exception {
        AtomicInteger done = new AtomicInteger();
        // The callback counts how often the result is reported.
        Permissions.request(activity, CAMERA, 0x1234, new QrLoginPermissionRequestPolicy(), () -> {
            done.incrementAndGet();
            return kotlin.Unit.INSTANCE;
        });
        // Robolectric records but doesn't launch started activities, so the request screen is
        // built from the recorded intent.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        ActivityController<PermissionRequestActivity> screen =
                Robolectric.buildActivity(PermissionRequestActivity.class, intent).setup();
        // The screen hands over to the compliance request once it is gone.
        screen.destroy();
        // Gives the hand-over up to 1.5 seconds to open the system prompt, which is then granted.
        EngineHost.awaitAnswers(ShadowSdkNativeActivity.ANSWERS.size(), 1500);
        answerPrompt(activity, true);
        EngineHost.awaitAnswers(ShadowSdkNativeActivity.ANSWERS.size(), 500);
        // Exactly one callback, so the result is reported once.
        assertEquals(1, done.get());
    }
}
