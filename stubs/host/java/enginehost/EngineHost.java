package enginehost;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.Manifest;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrivel.unreal.SdkNativeActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

/**
 * Engine stand-in: the native game engine is not in this tree. This host boots the app under
 * Robolectric from the project's manifest (UEApplication, then SdkNativeActivity), reads lines
 * {@code <route> <json>} from standard input, hands each to AndroidThunkJava_Router as the engine
 * would, runs the main looper until the answers are in, and prints each answer that reaches
 * nativeRouterCallback, one a line. HostRunner starts the game-server stand-in
 * (gameserver.GameServer) before the app boots.
 */
public class EngineHost {
    /** How long a route may take to answer. */
    private static final long ANSWER_WAIT_MS = Long.getLong("host.wait", 15000);
    /** After an answer, how long later answers of the same route are still gathered. */
    private static final long SETTLE_MS = 300;
    /** The start lets the app's own started activities run, as Android would (tests start them themselves). */
    private static boolean followActivities;
    private static final List<ActivityController<? extends Activity>> LAUNCHED = new ArrayList<>();
    /** The game's activity: it pauses while another app that the app opened is in front. */
    private static ActivityController<SdkNativeActivity> game;

    public static void main(String[] args) {
        // As on the Android host; Persistence.isAndroid() reads it.
        System.setProperty("java.vm.name", "Dalvik");
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = new JUnitCore().run(Run.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** The content of the first answer on this route beyond the first {@code seen}, waiting up to twenty seconds. */
    public static JSONObject answerOn(String route, int seen) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            awaitAnswers(seen, 100);
            for (int j = seen; j < ShadowSdkNativeActivity.ANSWERS.size(); j++) {
                JSONObject answer = JSON.parseObject(ShadowSdkNativeActivity.ANSWERS.get(j));
                if (route.equals(answer.getString("url"))) {
                    return JSON.parseObject(answer.getString("content"));
                }
            }
        }
        throw new AssertionError("no answer on " + route + ": " + ShadowSdkNativeActivity.ANSWERS);
    }

    /** Waits for an answer beyond the first {@code seen}, running the main looper meanwhile. */
    public static void awaitAnswers(int seen, long waitMs) throws InterruptedException {
        long deadline = System.currentTimeMillis() + waitMs;
        long settle = Long.MAX_VALUE;
        while (System.currentTimeMillis() < Math.min(deadline, settle)) {
            // The looper's clock follows the real one, so delayed posts run as on a device.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (followActivities) {
                followActivities();
            }
            if (settle == Long.MAX_VALUE && ShadowSdkNativeActivity.ANSWERS.size() > seen) {
                settle = System.currentTimeMillis() + SETTLE_MS;
            }
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * As Android would: creates the activities of this app that were started (to resumed), and
     * destroys those that have finished.
     */
    public static void followActivities() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            ActivityInfo info = intent.resolveActivityInfo(app.getPackageManager(), 0);
            if (info == null || !app.getPackageName().equals(info.packageName)) {
                // Another app (a share target, a browser): the user goes there and comes back.
                System.err.println("[host] another app opened " + intent + " " + intent.getExtras() + ", back");
                if (game != null) {
                    game.pause().resume();
                }
                continue;
            }
            try {
                Class<? extends Activity> type = Class.forName(info.name).asSubclass(Activity.class);
                LAUNCHED.add(Robolectric.buildActivity(type, intent).setup());
            } catch (ClassNotFoundException e) {
                System.err.println("no activity class " + info.name);
            }
        }
        LAUNCHED.removeIf(controller -> {
            if (!controller.get().isFinishing()) {
                return false;
            }
            controller.pause().stop().destroy();
            return true;
        });
    }

    /**
     * As a device has it: the normal permissions of the manifest granted at install, and a Wi-Fi
     * network up.
     */
    public static void deviceOnline() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.ACCESS_WIFI_STATE);
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), wifi);
    }

    /** Robolectric's settings (shadows, native packages) come from robolectric.properties. */
    @RunWith(HostRunner.class)
    public static class Run {
        @Test
        public void run() throws Exception {
            // The device's user allows the app's exact alarms (Settings, Alarms & reminders).
            ShadowAlarmManager.setCanScheduleExactAlarms(true);
            followActivities = true;
            deviceOnline();
            // -Dhost.apps=<package>,...: those apps are installed on the device, each with its launcher activity.
            IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
            launcher.addCategory(Intent.CATEGORY_LAUNCHER);
            for (String pkg : System.getProperty("host.apps", "").split(",")) {
                if (!pkg.isEmpty()) {
                    ComponentName main = new ComponentName(pkg, pkg + ".Main");
                    shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(main);
                    shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(main, launcher);
                }
            }
            // -Dhost.link=<uri>: the app is opened by that link, as from a deep link.
            Intent launch = new Intent(RuntimeEnvironment.getApplication(), SdkNativeActivity.class);
            if (System.getProperty("host.link") != null) {
                launch.setAction(Intent.ACTION_VIEW).setData(Uri.parse(System.getProperty("host.link")));
            }
            game = Robolectric.buildActivity(SdkNativeActivity.class, launch).setup();
            SdkNativeActivity activity = game.get();
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
            int printed = 0;
            String line;
            while ((line = in.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                int space = line.indexOf(' ');
                String route = space < 0 ? line : line.substring(0, space);
                String json = space < 0 ? "{}" : line.substring(space + 1).trim();
                activity.AndroidThunkJava_Router(route, json);
                awaitAnswers(printed, ANSWER_WAIT_MS);
                while (printed < ShadowSdkNativeActivity.ANSWERS.size()) {
                    System.out.println(ShadowSdkNativeActivity.ANSWERS.get(printed++));
                }
                System.out.flush();
            }
        }
    }
}
