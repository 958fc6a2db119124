/*
 * Launches the app with a NextLaunch application whose cached client config turns create_log_file
 * on. After game init, it checks that debug lines grow the local log file. It then checks that the
 * reportUI route answers with a ticket message and posts a feedback request whose body names that
 * file.
 */
package com.beltador.gamelib.utils.logcat;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.beltador.eki_library.log.PGLog;
import com.evrivel.unreal.SdkNativeActivity;
import com.evrivel.unreal.UEApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

import enginehost.EngineHost;
import enginehost.HostRunner;
import enginehost.ShadowSdkNativeActivity;
import gameserver.GameServer;

/** The local log file, which the app writes from the launch after the server config asked for it. */
@RunWith(HostRunner.class)
@Config(application = LogFileTest.NextLaunch.class)
public class LogFileTest {
    /** The app launched again with the config of the last launch cached: createLogFile 1. */
    public static class NextLaunch extends UEApplication {
        @Override
        public void attachBaseContext(Context base) {
            // Written before super.attachBaseContext, and with commit, which writes synchronously,
            // so the config is already stored when the application reads it at start.
            base.getSharedPreferences(base.getPackageName() + "_prefer", MODE_PRIVATE).edit()
                    .putString("client_config", "{\"config\":{\"create_log_file\":1}}").commit();
            super.attachBaseContext(base);
        }
    }

    @Test
    public void theLogFileGrowsAndReportUIUploadsIt() throws Exception {
        SdkNativeActivity activity = Robolectric.buildActivity(SdkNativeActivity.class).setup().get();
        // Answers are counted before the call, so answerOn looks only at answers arriving after
        // it.
        int seen = ShadowSdkNativeActivity.ANSWERS.size();
        activity.AndroidThunkJava_Router("papersdk://api/game/init", "{}");
        EngineHost.answerOn("papersdk://api/game/init", seen);
        // The starting length is read after init, so any growth comes from the 200 lines written
        // below.
        File log = LogcatUtils.SdkLogWriter.logFile(RuntimeEnvironment.getApplication());
        long before = log.length();
        for (int i = 0; i < 200; i++) {
            PGLog.d("a line for the log file " + i);
        }
        // No answer count reaches Integer.MAX_VALUE, so this serves as a pause of up to 1500 ms
        // that gives the writer time to reach the file.
        EngineHost.awaitAnswers(Integer.MAX_VALUE, 1500);
        assertTrue(log.length() + " after " + before, log.length() > before);

        seen = ShadowSdkNativeActivity.ANSWERS.size();
        activity.AndroidThunkJava_Router("papersdk://api/reportUI", "{}");
        JSONObject answer = EngineHost.answerOn("papersdk://api/reportUI", seen);
        // The answer's msg must begin with the ticket-number prefix, which is shown only on a
        // successful report.
        assertTrue(answer.toString(), answer.getString("msg").startsWith("工单号:"));
        // The upload is confirmed on the server side: some request to the feedback path must carry
        // the log file's name in its body.
        assertTrue(GameServer.requests().stream().anyMatch(r -> r.path.equals("/api/external/userFeedback/addUserFeedback")
                && r.body.contains(log.getName())));
    }
}
