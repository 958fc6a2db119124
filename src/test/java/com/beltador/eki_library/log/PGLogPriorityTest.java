/*
 * Checks how PGLog.init picks its level from LogUtil.PROP. A value in the global settings wins
 * over the system property, and the system property decides when no setting is present. Messages
 * below the chosen level never reach the "t" tag that ShadowLog records.
 */
package com.beltador.eki_library.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;

import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemProperties;

@RunWith(RobolectricTestRunner.class)
public class PGLogPriorityTest {

    @After
    public void tearDown() {
        // Overrides are static, so they are cleared after each test to keep one test's property
        // from deciding the next test's level.
        ShadowSystemProperties.reset();
    }

    private static void putSetting(String value) {
        Settings.Global.putString(RuntimeEnvironment.getApplication().getContentResolver(), LogUtil.PROP, value);
    }

    /**
     * Matches the exact message text under the tag "t", the tag both tests pass to init.
     */
    private static boolean logged(String msg) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("t")) {
            if (msg.equals(item.msg)) return true;
        }
        return false;
    }

    @Test
    public void settingAnswersBeforeSystemProperty() {
        // The setting says "debug" and the property says "error". A DEBUG level then shows that
        // the setting is read first.
        putSetting("debug");
        ShadowSystemProperties.override(LogUtil.PROP, "error");

        PGLog.init(false, "t", null);
        PGLog.d("shown");

        assertEquals(Log.DEBUG, LogUtil.LEVEL);
        assertTrue(logged("shown"));
    }

    @Test
    public void systemPropertyAnswersWhenSettingIsSilent() {
        ShadowSystemProperties.override(LogUtil.PROP, "warn");

        PGLog.init(false, "t", null);
        // At WARN, i falls below the level and is dropped, while w passes.
        PGLog.i("hidden");
        PGLog.w("shown");

        assertEquals(Log.WARN, LogUtil.LEVEL);
        assertFalse(logged("hidden"));
        assertTrue(logged("shown"));
    }
}
