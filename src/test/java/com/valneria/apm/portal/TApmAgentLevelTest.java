/*
 * Tests that TApmAgent inits once and tags each level with a rising id. ShadowNative replaces
 * TApmNativeHelper's native methods: cloud control switches on the module, init and level
 * functions, and each levelControl call is recorded as "level:step:name" in a static list. The
 * test runs a double init and a sequence of level marks on the singleton, then checks that list
 * and one error message. TApmAgentReportTest uses the same shadow and reads its serverTime.
 */
package com.valneria.apm.portal;

import static org.junit.Assert.assertEquals;

import com.valneria.apm.apm.EngineMetaInfoHandler;
import com.valneria.apm.cloudcontrol.APMCCStrategy;
import com.valneria.apm.jni.TApmNativeHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The APM agent's init and level marks. Its native library is absent: Robolectric instruments the
 * package (native calls do nothing), and a shadow plays the native cloud control, switching the
 * module, INIT and the level functions on, naming the GPU, and recording the level calls and the
 * server time.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.valneria.apm"}, shadows = TApmAgentLevelTest.ShadowNative.class)
public class TApmAgentLevelTest {

    @Implements(TApmNativeHelper.class)
    public static class ShadowNative {
        /**
         * Static and never cleared, so levelControl calls from every agent in the run add up here.
         */
        static final List<String> levels = new ArrayList<>();

        @Implementation
        protected static void initNativeCCStrategy(APMCCStrategy strategy) throws Exception {
            // Sets the three private flags by reflection; a renamed field makes getDeclaredField
            // throw NoSuchFieldException out of this shadow.
            for (String name : new String[]{"mEnabledModule", "mEnabledInitFunc", "mEnabledLevelFunc"}) {
                java.lang.reflect.Field field = APMCCStrategy.class.getDeclaredField(name);
                field.setAccessible(true);
                field.setBoolean(strategy, true);
            }
        }

        @Implementation
        protected static EngineMetaInfoHandler.GpuInfo getGpuInfoByVulkan() {
            return new EngineMetaInfoHandler.GpuInfo("ARM", "Mali-G76", "Vulkan 1.1");
        }

        @Implementation
        protected static void levelControl(int level, int step, int quality, String name, String extra) {
            levels.add(level + ":" + step + ":" + name);
        }

        /**
         * Written only by syncServerTime; TApmAgentReportTest reads it after a cloud-control
         * reply.
         */
        static long serverTime;

        @Implementation
        protected static void syncServerTime(long time, long timeInSec, int timeBeginPhase) {
            serverTime = time;
        }
    }

    @Test
    public void initOnceThenLevelsGetRisingIdsAndAnOpenLevelIsFinished() {
        TApmAgent agent = TApmAgent.getInstance();
        assertEquals(0, agent.initContext(RuntimeEnvironment.getApplication(), "1", "1.0", false, 0));
        // The second init on the same instance returns 10001, not 0.
        assertEquals(10001, agent.initContext(RuntimeEnvironment.getApplication(), "1", "1.0", false, 0));

        agent.markLevelLoad("Lobby");
        agent.markLevelLoad("Lobby");
        agent.markLevelLoadCompleted();
        agent.markLevelLoad("Stage");
        agent.markLevelFin();

        // Trace: Lobby gets id 30000 with step 1; marking Lobby again keeps 30000 and gives step
        // 2; markLevelLoadCompleted gives step 3. Stage takes the next id, 30001, at step 1.
        // markLevelFin while Stage is still open adds step 3 for it.
        assertEquals(Arrays.asList("30000:1:Lobby", "30000:2:Lobby", "30000:3:Lobby", "30001:1:Stage", "30001:3:Stage"),
                ShadowNative.levels);
        // Code 113 holds this text after the calls above.
        assertEquals("MarkLevelloadCompleted, current level is loaded", agent.getErrorMsg(113));
    }
}
