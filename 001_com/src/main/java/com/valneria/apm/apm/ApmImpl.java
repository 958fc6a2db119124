/*
 * Runs the monitoring front end. reportStringFlag is a one-shot initializer: it reads the
 * cloud-control strategy, builds the scene, routine, low-memory and Wi-Fi components, registers
 * them for activity callbacks and starts native monitoring. Most other entry points pass through
 * checkFeature and then forward to TApmNativeHelper. Levels follow a load, load-completed, finish
 * cycle driven by onEvent, onRefresh and onDestroy, sharing sceneName, levelId and the
 * loaded/finished flags. Tags are pushed and popped on tagStack inside the current level. Gated
 * calls do nothing until reportStringFlag has succeeded, because checkFeature needs both strategy2
 * and initialized.
 */
package com.valneria.apm.apm;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.SystemClock;

import com.valneria.apm.bridge.ActivityUtil;
import com.valneria.apm.bridge.CrashSightBridge;
import com.valneria.apm.bridge.DeviceInfo2;
import com.valneria.apm.bridge.Logger;
import com.valneria.apm.bridge.PrefsHelper;
import com.valneria.apm.cloudcontrol.APMCCStrategy;
import com.valneria.apm.daemon.ProcessAliveMonitor;
import com.valneria.apm.qcc.QualityCacheManager;
import com.valneria.apm.jni.TApmNativeHelper;
import com.valneria.apm.portal.ApmSession;
import com.valneria.apm.reporter.Reporter;
import com.valneria.apm.reporter.RequestImp;
import com.valneria.apm.scene.SceneManager;
import com.valneria.apm.stepevent.StepEventPortal;
import com.valneria.apm.template.BaseApmTemplate;
import com.valneria.apm.template.CCStrategyTemplate;
import com.valneria.apm.wifiscan.WifiScanner;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.UUID;
import java.util.concurrent.Semaphore;

public class ApmImpl extends BaseApmTemplate {
    /**
     * Starts with zero permits and is released once, after a successful init, so a thread that
     * acquires it blocks until initialization has finished. All three statics are shared by every
     * instance.
     */
    static Semaphore initLatch = new Semaphore(0);
    /**
     * Zero means the startup moment has not been recorded yet; startUpFinish uses that to run only
     * once.
     */
    static long startupTime = 0;
    /**
     * Set during init from checkVersionChanged: true when the stored "versionName#buildNumber"
     * differs from the current one.
     */
    static boolean versionChanged = false;
    private String openId;
    /**
     * Set only in reportStringFlag, when the supplied strategy is an APMCCStrategy. While it is
     * null, checkFeature rejects every gated call.
     */
    private APMCCStrategy strategy2;

    /**
     * Level ids start at 30000. Each onEvent copies nextLevelId into levelId and then increments
     * it, so the first level gets 30000 and the second 30001.
     */
    private int nextLevelId;
    private int levelId;
    private String sceneName;
    /**
     * levelLoaded blocks a second onRefresh for the same level. levelFinished lets onEvent tell a
     * repeated load of an open scene apart from a new one.
     */
    private boolean levelLoaded;
    private boolean levelFinished;
    /**
     * The last first argument given to reportIntPair; it is sent along with each level start.
     */
    private int quality;

    private QualityCacheManager dclsChecker;
    /**
     * Makes the GPU query and the Qualcomm graphics decision in onEvent happen only once per
     * instance.
     */
    private boolean gfxInfoSet;
    /**
     * Names of open tags, innermost on top. It holds at most 8 entries and is cleared on every
     * level load.
     */
    private Stack<String> tagStack;

    private RoutineMonitor monitor2;
    private SceneManager sceneManager;

    private LowMemoryMonitor systemMonitor;
    private StepEventPortal stepEventPortal;

    /**
     * initialized becomes true only after the full init path succeeds. initStarted is set on the
     * first reportStringFlag call even if init then fails, so init is never retried.
     */
    private boolean initialized;
    private boolean initStarted;
    private boolean buglyInfoSaved;

    private long serverTime;
    private long syncTimestamp;

    private ProcessAliveMonitor frameStats;
    private long levelStartTime;
    private int levelLoadTime;

    private WifiScanner gameMonitor;

    /**
     * Stays empty until loadDeviceId obtains a non-empty id from CrashSightBridge.
     */
    String deviceId = "";

    public ApmImpl(String gameId, String channel, CCStrategyTemplate strategy, Reporter integratedHandler, ApmSession uuid, DeviceInfo2 basicInfo) {
        super(gameId, channel, strategy, integratedHandler, uuid, basicInfo);
        openId = null;
        strategy2 = null;

        nextLevelId = 30000;
        levelId = 30000;
        sceneName = null;
        levelLoaded = false;
        levelFinished = false;
        quality = 0;

        dclsChecker = null;
        gfxInfoSet = false;
        tagStack = new Stack<>();

        monitor2 = null;
        sceneManager = null;

        systemMonitor = null;
        stepEventPortal = null;

        initialized = false;
        initStarted = false;
        buglyInfoSaved = false;

        serverTime = 0;
        syncTimestamp = 0;

        // Created eagerly, but started only at the very end of a successful init.
        frameStats = new ProcessAliveMonitor();
        levelStartTime = 0;
        levelLoadTime = 0;

        gameMonitor = null;
    }

    /**
     * Returns true only when all four hold: the strategy exists, init completed, the feature named
     * by function is enabled, and the main switch is on. code is used only in log text. The null
     * check comes first, so isFeatureEnabled is never called on a null strategy.
     */
    private boolean checkFeature(String code, String function) {
        if (strategy2 == null) {
            Logger.logError("funcname: " + code + " cc is null");
            return false;
        }

        if (!initialized) {
            Logger.logError("APM module inited failed");
            return false;
        }

        if (!strategy2.isFeatureEnabled(function)) {
            Logger.logVerbose("funcname: " + code + " disabled by qcc");
            return false;
        } else if (!StrategyManager.getInstance().isMainEnabled()) {
            Logger.logInfo("APM module stop");
            return false;
        }

        return true;
    }

    /**
     * Records elapsedRealtime only on the first call; later calls return because startupTime is no
     * longer zero. StartUpTimeTask then runs on its own named thread.
     */
    public static void startUpFinish() {
        if (startupTime != 0) {
            return;
        }

        startupTime = SystemClock.elapsedRealtime();
        StartUpTimeTask task = new StartUpTimeTask();
        Thread thread = new Thread(task);
        thread.setName("APM-startUpFinishThread");
        thread.start();
    }

    /**
     * Keeps retrying on each call while the id is still empty. The id is pushed to native code
     * only once it is non-empty.
     */
    private void loadDeviceId() {
        if (deviceId.isEmpty()) {
            deviceId = CrashSightBridge.getDeviceId();
            if (!deviceId.isEmpty()) {
                TApmNativeHelper.SetCsDeviceId(deviceId);
            }
        }
    }

    /**
     * A stored value of "N/A" (the default) counts as absent. The fixed version string is written
     * only when the stored one is absent or different, and only then is buglyInfoSaved set.
     */
    private void saveBuglyVersion() {
        if (context == null) {
            return;
        }
        if (!buglyInfoSaved) {
            SharedPreferences sp = context.getSharedPreferences("BuglySdkInfos", Context.MODE_PRIVATE);
            if (sp != null) {
                String stored = sp.getString("b563002ef4", "N/A");
                String cached = "N/A".equals(stored) ? null : stored;
                if (cached == null || !cached.equals("8.0.25.2.2.17")){
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("b563002ef4", "8.0.25.2.2.17");
                    editor.commit();
                    buglyInfoSaved = true;
                }
            }
        }
    }

    /**
     * Builds "versionName#buildNumber", compares it with the stored value and then overwrites it
     * with the current one. On first run the stored default "N/A" never matches, so the result is
     * true. For example, current "1.2#34" against stored "1.2#33" gives true. Without a context
     * the result is false.
     */
    private boolean checkVersionChanged() {
        String currentVersion = basicInfo.versionName + "#" + basicInfo.buildNumber;

        boolean changed = false;
        String cachedVersion = "";
        if (context != null){
            SharedPreferences sp = context.getSharedPreferences("apm_cfg", Context.MODE_PRIVATE);
            if (sp != null) {
                cachedVersion = sp.getString("apm_version_check", "N/A");
                changed = !cachedVersion.equals(currentVersion);
                SharedPreferences.Editor editor = sp.edit();
                if (editor != null) {
                    editor.putString("apm_version_check", currentVersion);
                    editor.commit();
                }
            }
        }

        Logger.logDebug("currentVersion :" + currentVersion + " " + cachedVersion + " " + changed);
        return changed;
    }

    /**
     * Requires a non-null context. If openId is already set, it is persisted. Otherwise the last
     * stored name is loaded, falling back to "APM_HN", and handed to native code.
     */
    private void restoreOpenId(){
        if (openId != null) {
            SharedPreferences sp = context.getSharedPreferences("apm_cfg", Context.MODE_PRIVATE);
            if (sp != null) {
                SharedPreferences.Editor editor = sp.edit();
                if (editor != null) {
                    editor.putString("apm_user_name", openId);
                    editor.commit();
                }
            }
        }

        if (openId == null){
            SharedPreferences sp = context.getSharedPreferences("apm_cfg", Context.MODE_PRIVATE);
            if (sp != null){
                String name = sp.getString("apm_user_name", "APM_HN");
                Logger.logDebug("retrive last login name : " + name);
                openId = name;
                if (openId != null) {
                    TApmNativeHelper.setOpenId(openId);
                }
            }
        }
    }

    /**
     * Creates or truncates the private file "tri_init" (mode 0) and closes it at once, so only its
     * existence matters. Open or close failures are only printed.
     */
    private void createInitFile(){
        FileOutputStream fop;
        try{
            fop = context.openFileOutput("tri_init", 0);
            if (fop == null){
                return;
            }
        } catch (FileNotFoundException e){
            e.printStackTrace();
            return;
        }
        try{
            fop.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int reportStringPair(String first, String second, String target) {
        if (!checkFeature("checkDCLSByQcc", "DEF_DCLS")) {
            return -1;
        } else if (dclsChecker == null) {
            return -1;
        }
        return dclsChecker.judgeDeviceClass(first, second, target);
    }

    @Override
    public int reportStringTriple(String p1, String p2, String p3, String t2) {
        if (!checkFeature("checkDCLSByString", "DEF_DCLS")) {
            return -1;
        } else if (dclsChecker == null) {
            return -1;
        }

        return dclsChecker.judgeDeviceClassExtended(p1, p2, p3, t2);
    }

    @Override
    public int reportStringFlag(String p1, String p2, boolean isRound) {
        if (initStarted) {
            return -1;
        }

        saveBuglyVersion();
        initStarted = true;

        if (dclsChecker == null) {
            dclsChecker = new QualityCacheManager(context, p1, basicInfo);
        }

        if (isRound) {
            onInit();
        }

        createInitFile();

        // set graphic info
        EngineMetaInfoHandler.GpuInfo gfxInfo = EngineMetaInfoHandler.getGpuInfo(context, true);
        // Native GPU setup failures are caught and logged so that init can continue.
        try {
            TApmNativeHelper.nativeSetGfxInfo(gfxInfo.getVendor(), gfxInfo.getRender(), gfxInfo.getVersion());
        } catch (Exception e) {
            Logger.logError("NativeSetGfxInfo Error");
        }

        if (strategy instanceof APMCCStrategy) {
            strategy2 = (APMCCStrategy) strategy;
        }

        String message;
        // On x86 devices the whole init is skipped unless the strategy enables X86_OPEN_COLLECT.
        if (DeviceInfo2.isX86() && !strategy2.isFeatureEnabled("X86_OPEN_COLLECT")) {
            message = "x86 collection disabled by cc";
        } else {
            loadDeviceId();
            // The launch-message thread starts before the module check, so it runs even when init
            // then ends with 10003.
            if (strategy2.isFeatureEnabled("LAUNCH_MSG")) {
                BootMsgSender sender = new BootMsgSender(this);
                Thread thread = new Thread(sender);
                thread.setName("APM-startupThread");
                thread.start();
            }

            if (!strategy2.checkModuleEnabled()) {
                message = "disabled by CC Strategy, init failed";
            } else if (strategy2.isFeatureEnabled("INIT")) {
                Logger.logVerbose("APM SDK VERSION: " + "825");
                // Preferences and the restored openId are set up before RequestImp.initOnce, so
                // the request layer receives the restored user name.
                PrefsHelper.init(context);
                restoreOpenId();
                RequestImp.initOnce(context, channel, openId, basicInfo);

                // Components are built only if still null, so existing instances are reused.
                if (sceneManager == null) {
                    sceneManager = new SceneManager();
                    sceneManager.init(context);
                }

                if (monitor2 == null) {
                    monitor2 = new RoutineMonitor(context, strategy2, basicInfo.routineConfig);
                }

                if (systemMonitor == null){
                    systemMonitor = new LowMemoryMonitor(context, strategy2);
                }

                if (gameMonitor == null) {
                    gameMonitor = new WifiScanner(context, strategy2);
                }

                TApmNativeHelper.setGameActivity(ActivityUtil.getMainActivity());
                List<ApmComponent> callbacks = new ArrayList<>();
                callbacks.add(monitor2);
                callbacks.add(sceneManager);
                callbacks.add(systemMonitor);
                callbacks.add(gameMonitor);

                // These four components receive activity lifecycle callbacks from here on.
                ActivityTracker.registerCallbacks(context, callbacks);

                monitor2.startRoutine();
                TApmNativeHelper.startNativeMonitoring();
                Logger.logWarning("ValneRia INIT SUCCESSED");
                // initialized is set before the latch is released, so a thread woken by initLatch
                // passes the init check in checkFeature.
                initialized = true;
                versionChanged = checkVersionChanged();
                ApmImpl.initLatch.release();

                frameStats.start(context, strategy2);

                return 0;
            } else {
                message = "init disabled by CC strategy, init failed";
            }
        }

        Logger.logError(message);
        return 10003;
    }

    @Override
    public String getStringByCode(int value) {
        switch (value){
            case 0:
                return "";
            case 100:
                return "MarkLevelLoad, AppId is null";
            case 101:
                return "MarkLevelLoad, context is null";
            case 102:
                return "MarkLevelLoad, SceneName is null";
            case 103:
                return "MarkLevelLoad, CC disabled";
            case 104:
                return "MarkLevelLoad, Same scene name";

            case 110:
                return "MarkLevelLoadCompleted, AppId is null";
            case 111:
                return "MarkLevelLoadCompleted, apm disabled";
            case 112:
                return "MarkLevelloadCompleted, no scene set";
            case 113:
                return "MarkLevelloadCompleted, current level is loaded";

            case 120:
                return "MarkLevelFin, appid is null";
            case 121:
                return "MarkLevelFin, apm disabled";
            case 122:
                return "MarkLevelFin, no scene set";
            case 123:
                return "MarkLevelFin, context is null";

            case 130:
                return "InitContext, init more than once";
            case 131:
                return "InitContext, context is null";
            case 132:
                return "InitContext, CC disabled";
            case 133:
                return "InitContext, exception occurred";
        }
        return "unknown error: " + value;
    }

    @Override
    public void onStart() {
        if (gameMonitor != null) {
            gameMonitor.onScanResults();
        }
    }

    @Override
    public void reportSixFloats(float p1, float p2, float p3, float p4, float p5, float p6) {
        if (!checkFeature("postCoordinates", "POST_TRACK_STATE")) {
            return;
        }
        TApmNativeHelper.postCoordinates(p1, p2, p3, p4, p5, p6);
    }

    @Override
    public void reportIntPair(int p1, int p2) {
        // Not gated: the first value is stored as the quality sent with later level starts, and
        // both values go to native code.
        quality = p1;
        TApmNativeHelper.setQuality(p1, p2);
    }

    @Override
    public void reportCodeMessage(int code, String msg) {
        if (!checkFeature("postDyeingEvent", "POST_EVENT")) {
            return;
        }
        // Null, blank or whitespace-only messages, and the literal "NA", are sent as null.
        msg = (msg == null || msg.trim().length() == 0 || "NA".equals(msg)) ? null : msg;
        TApmNativeHelper.postEvent(code, msg);
    }

    @Override
    public void reportTimestamp(long timestamp) {
        // Pairs the server time with local epoch seconds taken at the moment of the call. For
        // example, 1,700,000,000,123 ms becomes 1,700,000,000 s.
        serverTime = timestamp;
        syncTimestamp = System.currentTimeMillis() / 1000L;
        TApmNativeHelper.syncServerTime(serverTime, syncTimestamp, 1);
    }

    @Override
    public void reportDetailedEvent(String name, int level, int timeMs, int type, String p1, String p2, boolean posting, boolean saving) {
        if (!checkFeature("postStepEvent", "POST_STEP_EVENT")) {
            return;
        }
        if (stepEventPortal == null) {
            stepEventPortal = new StepEventPortal(context, portal);
        }
        stepEventPortal.postStepEvent(name, level, timeMs, type, p1, p2);
    }

    @Override
    public void setFlag(boolean flag) {
        // Passing false while a scene is open closes it through onDestroy; passing true has no
        // effect.
        if(!flag && sceneName != null) {
            onDestroy();
        }
    }

    @Override
    public int recordStringTriple(String p1, String p2, String p3) {
        if (!checkFeature("checkDCLSByQccSync", "DEF_DCLS")) {
            return -1;
        } else if (dclsChecker == null) {
            return -1;
        }
        return dclsChecker.syncConfig(p1, p2, p3);
    }

    @Override
    public void recordText(String p1) {
        if (!checkFeature("beginExtTag", "EXT_TAG_FUNC")) {
            return;
        }

        if (sceneName == null) {
            Logger.logError("beginExtTag error, there's no scene been marked");
            return;
        }

        if (p1 == null) {
            Logger.logError("AddTag ERROR, TagName is null");
            return;
        }

        TApmNativeHelper.levelControl(levelId, 15, 0, p1, "");
        Logger.logWarning("beginExtTag: " + p1 + " in Level " + sceneName);
    }

    @Override
    public void recordKeyMap(String tag, Map<String, String> map) {
    }

    @Override
    public void onInit() {
        Logger.enable();
        TApmNativeHelper.enableDebugMode();
    }

    @Override
    public void updateInt(int target) {
        TApmNativeHelper.setDeviceClass(target);
    }

    @Override
    public void updateText(String p1) {
        if (!checkFeature("beginTag", "TAG_FUNC")) {
            return;
        }

        if (sceneName != null) {
            if (p1 != null) {
                int size = tagStack.size();
                if (size >= 8){
                    Logger.logError("AddTag ERROR, reaches max limit 8, return");
                    if (Logger.isEnabled()) {
                        Logger.logWithCode(-1, "AddTag ERROR, reaches max limit 8");
                    }
                } else if (size == 0 || !tagStack.peek().equals(p1)) {
                    tagStack.push(p1);
                    TApmNativeHelper.levelControl(levelId, 11, 0, p1, "");
                    Logger.logWarning("BeginTag: " + p1 + " in Level " + sceneName);
                    if (Logger.isEnabled()) {
                        Logger.logWithCode(0, "BeginTag: " + p1);
                    }
                } else {
                    Logger.logError("AddTag ERROR, equals the last TagName : " + p1);
                    if (Logger.isEnabled()) {
                        Logger.logWithCode(-1, "AddTag ERROR, equals the last TagName : " + p1);
                    }
                }
            } else {
                Logger.logError("AddTag ERROR, TagName is null");
            }
        } else {
            Logger.logError("AddTag ERROR, no current scene marked");
            if (Logger.isEnabled()) {
                Logger.logWithCode(-1, "beginTagError, no scene marked");
            }
        }
    }

    @Override
    public void updateKeyValue(String key, String value) {
    }

    @Override
    public void onPause() {
        if (!initialized) {
            Logger.logError("APM module inited failed");
            return;
        }
        if (strategy2 == null) {
            return;
        }
        strategy2.enableApmStepEvent();
    }

    @Override
    public void clearInt(int target) {
        TApmNativeHelper.setTargetFramerate(target);
    }

    @Override
    public void clearText(String p1) {
        if (!checkFeature("endExtTag", "EXT_TAG_FUNC")) {
            return;
        }

        String message;
        if (sceneName == null) {
            message = "endExtTag error, there's no scene been marked";
        } else if (p1 != null) {
            TApmNativeHelper.levelControl(levelId, 16, 0, p1, "");
            if (Logger.isEnabled()) {
                Logger.logWithCode(0, "endTag");
            }
            return;
        } else {
            message = "endExtTag ERROR, TagName is null";
        }

        Logger.logError(message);
    }

    @Override
    public void onResume(){
        if (!checkFeature("endTag", "TAG_FUNC")) {
            return;
        }

        if (tagStack.size() != 0) {
            String tagPop = tagStack.pop();
            TApmNativeHelper.levelControl(levelId, 13, 0, tagPop, "");
            if (Logger.isEnabled()) {
                Logger.logWithCode(0, "endTag");
            }
        } else {
            Logger.logError("EndTag ERROR, there's no tag marked");
            if (Logger.isEnabled()) {
                Logger.logWithCode(-1, "EndTag ERROR, there's no tag marked");
            }
        }
    }

    @Override
    public void flushText(String text) {
        if (!checkFeature("linkStepEventSession", "POST_STEP_EVENT")) {
            return;
        }
        if (stepEventPortal == null) {
            stepEventPortal = new StepEventPortal(context, portal);
        }

        if (stepEventPortal != null) {
            stepEventPortal.linkSession(text);
        } else {
            Logger.logError("linkStepEventSession error, portal is null");
        }
    }

    @Override
    public void onEvent(String event) {
        if (!checkFeature("markLevelLoad", "MARK_LEVEL_LOAD")) {
            return;
        }

        UUID levelUuid = UUID.randomUUID();
        CrashSightBridge.setUuids(portal.getUuidString(), portal.getSessionId(), levelUuid.toString());
        loadDeviceId();

        if (tagStack != null) {
            tagStack.clear();
        }

        if (!gfxInfoSet) {
            EngineMetaInfoHandler.GpuInfo gfxInfo = EngineMetaInfoHandler.getGpuInfo(context, false);

            TApmNativeHelper.nativeSetGfxInfo(gfxInfo.getVendor(), gfxInfo.getRender(), gfxInfo.getVersion());

            Logger.logDebug(gfxInfo.getVendor() + " " + gfxInfo.getRender() + "  " + gfxInfo.getVersion());

            // Qualcomm graphics is enabled only on API 29 or higher with a vendor of "qualcomm",
            // ignoring case. The routine monitor then follows the resulting feature flag.
            strategy2.resetEnabledQualcommGfx(Build.VERSION.SDK_INT >= 29 && "qualcomm".equalsIgnoreCase(gfxInfo.getVendor()));
            monitor2.setGfxEnabled(strategy2.isFeatureEnabled("QUALCOMM_GFX"));
            gfxInfoSet = true;
        }

        if (event == null) {
            Logger.logError("MarkLevelLoad: scene name is null");
            Logger.logWithCode(-1, "markLevelLoad error, scene name is null");
            return;
        }

        // A repeated load of the same scene while it is still open is rejected, and the level id
        // is not advanced.
        if (sceneName != null &&
                event.equals(sceneName) &&
                !levelFinished) {
            Logger.logError("MarkLevelLoad: scene name is the same, sceneName : " + sceneName);
            Logger.logWithCode(-1, "markLevelLoad repeated: " + event + ", filtered");
            return;
        }

        // Auto-finishes the previous level. If MARK_LEVEL_FIN is gated off, onDestroy returns
        // early and the old name is simply overwritten below.
        if (sceneName != null) {
            onDestroy();
            Logger.logWithCode(0, "markLevelLoad without markLevelFin: " + event + " , auto markLevelFin");
        }

        levelFinished = false;
        levelLoaded = false;
        sceneName = event.length() != 0 ? event : "A_DEF_NULL_";
        sceneManager.setScene(sceneName);

        levelId = nextLevelId;
        nextLevelId ++;

        String mainActivity = ActivityUtil.getMainActivity();
        Logger.logDebug(" main activity :" + mainActivity);
        TApmNativeHelper.setGameActivity(mainActivity);

        // Control code 1 marks the level start and is the only level call that carries quality and
        // the UUID.
        TApmNativeHelper.levelControl(
                levelId, 1, quality,
                sceneName, levelUuid.toString());

        if (strategy2 != null && strategy2.isFeatureEnabled("LOW_MEM_STATE_REPORT")) {
            TApmNativeHelper.readLowMemInfoMmap();
        }

        Logger.logWarning("MarkLevelLoad, Level : " + sceneName);

        if (monitor2 != null) {
            monitor2.markLevelReady();
        }

        // Start time that onRefresh uses to measure load duration.
        levelStartTime = System.currentTimeMillis();
        Logger.logWithCode(0, "markLevelLoad: " + sceneName);
    }

    @Override
    public void onDestroy() {
        if (!checkFeature("markLevelFin", "MARK_LEVEL_FIN")) {
            return;
        }

        String message;
        int code;
        if (sceneName == null) {
            message = "markLevelFin, no scene marked";
            Logger.logError(message);
            code = -1;
        } else {
            levelFinished = true;
            levelLoaded = false;

            TApmNativeHelper.levelControl(
                    levelId, 3, 0,
                    sceneName, "");
            Logger.logWarning("markLevelFin, Level : " + sceneName);

            // The name is kept for the log message because sceneName is cleared just below.
            final String sTemp = sceneName;
            sceneName = null;
            sceneManager.setScene(null);

            if (monitor2 != null) {
                monitor2.clearLevelMark();
            }

            message = "markLevelFin, sceneName: " + sTemp;
            code = 0;
        }

        Logger.logWithCode(code, message);
    }

    @Override
    public void onMessage(String message) {
        if (message == null) {
            return;
        }

        openId = message;

        if (context != null){
            SharedPreferences sp = context.getSharedPreferences("apm_cfg", Context.MODE_PRIVATE);
            if (sp != null){
                SharedPreferences.Editor editor = sp.edit();
                if (editor != null){
                    editor.putString("apm_user_name", openId);
                    editor.commit();
                }
            }
        }

        TApmNativeHelper.setOpenId(message);

        if (Logger.isEnabled()) {
            Logger.logWithCode(0, "setOpenId: " + message);
        }
    }

    @Override
    public void onRefresh() {
        if (!checkFeature("markLevelLoadCompleted", "MARK_LEVEL_LOAD_COMPLETED")) {
            return;
        }

        if (sceneName == null) {
            Logger.logError("MarkLevelloadCompleted:  no current scene marked");
            if (Logger.isEnabled()) {
                Logger.logWithCode(-1, "MarkLevelloadCompleted:  no current scene marked");
            }
            return;
        }

        if (levelLoaded) {
            Logger.logError("MarkLevelloadCompleted:  the current level is loaded, " + sceneName);
            if (Logger.isEnabled()) {
                Logger.logWithCode(-1, "MarkLevelloadCompleted:  the current level is loaded, " + sceneName);
            }
            return;
        }
        levelLoaded = true;

        TApmNativeHelper.levelControl(
                levelId, 2, 0,
                sceneName, "");

        levelLoadTime = (int) (System.currentTimeMillis() - levelStartTime);
        Logger.logWarning("scene loaded time: " + sceneName + " " + levelLoadTime);

        if (Logger.isEnabled()) {
            Logger.logWithCode(0, "MarkLevelloadCompleted:  " + sceneName);
        }
    }

    @Override
    public void onNotify(String versionName) {
        if (versionName == null || versionName.isEmpty()) {
            Logger.logError("VersionName is NULL or is empty");
        }
        TApmNativeHelper.setRevisedVersion(versionName);
    }
}
