/*
 * Acts as the single entry point of a performance-monitoring SDK: a lazily created singleton that
 * holds a list of monitoring kits and forwards each public call to them. Most forwarding methods
 * check two gates in turn: first the agent's own default cloud-control strategy, then each kit's
 * own strategy. A kit is called only when both enable the named feature. Until initContext
 * succeeds the kit list is empty, so forwarding calls do nothing. initContext also sets up the
 * shared session, device info, verbose logging and the native layer that the static initializer
 * loads.
 */
package com.valneria.apm.portal;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.valneria.apm.apm.ApmImpl;
import com.valneria.apm.apm.EngineMetaInfoHandler;
import com.valneria.apm.apm.PerfMetrics;
import com.valneria.apm.apm.StrategyManager;
import com.valneria.apm.bridge.CrashSightBridge;
import com.valneria.apm.bridge.DeviceInfo2;
import com.valneria.apm.bridge.Logger;
import com.valneria.apm.cloudcontrol.APMCCStrategy;
import com.valneria.apm.jni.TApmNativeHelper;
import com.valneria.apm.reporter.RequestImp;
import com.valneria.apm.reporter.Reporter;
import com.valneria.apm.standalonecc.StandaloneCCLoader;
import com.valneria.apm.template.BaseApmTemplate;
import com.valneria.apm.template.CCStrategyTemplate;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TApmAgent {

    /**
     * Only the ordinal of each constant is used, as a bit mask in initContext:
     * TApmComponentDisableAPM has ordinal 1, so bit 0 of disableMask controls whether the APM kit
     * is created.
     */
    enum DisableComponent {
        TApmComponentDisableNone,
        TApmComponentDisableAPM,
        TApmComponentDisableGEM;
    }

    /**
     * Filled by initContext or disableDomCDNDomain from the ApmSession singleton; stays null until
     * one of them runs.
     */
    private ApmSession mSessionState = null;

    /**
     * Kits that receive forwarded calls. Entries are added only inside initContext, after
     * mIsInitContext is set, and that flag is never reset, so the list is filled at most once and
     * holds at most the one APM kit.
     */
    private List<BaseApmTemplate> mSDKKitList = new ArrayList();

    /**
     * Outer gate for the forwarding methods; it is fixed at construction and never replaced, so
     * every isFeatureEnabled check on it asks the same default strategy.
     */
    private CCStrategyTemplate mCCStrategy = new com.valneria.apm.cloudcontrol.DefaultCCStrategy();

    /**
     * Passed to the APM kit's constructor in initContext as its reporter.
     */
    private Reporter mTdmReporterExecStatusHelper = Reporter.getInstance();
    /**
     * Set to true as soon as initContext passes its checks, so a second call returns 10001 instead
     * of creating another kit.
     */
    private boolean mIsInitContext = false;
    /**
     * Holds the application context taken in initContext; null before that, which makes
     * getApmInfo, getDiskStorageAvailableSizeInKiB and getSDKDefinedDeviceID return their fallback
     * values.
     */
    private Context mContext;
    private DeviceInfo2 mDeviceInfoHelper;
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built agent to
     * other threads.
     */
    private static volatile TApmAgent sInstance;

    private static Application mApplication;//获取全局context

    static {
        // Runs when the class is first loaded, so the native library is in place before any
        // TApmNativeHelper call made through this class; if it cannot be found, class loading
        // throws an UnsatisfiedLinkError.
        System.loadLibrary("apm");
    }

    /**
     * Static and independent of initContext, so the upload URL can be set before the agent is
     * created.
     */
    public static void SetValneRiaUploadURL(String url) {
        RequestImp.SetUploadURL(url);
    }

    /**
     * Fallback check on a fixed device-wide path; verbose mode turns on only if that file exists.
     */
    private static void checkVerboseMode() {
        File checkForVerbose = new File("/data/local/tmp/__apmtmode");
        if (checkForVerbose.exists()) {
            manualOpenVerboseMode();
        }
    }

    /**
     * Checks the app-private flag file first and uses the device-wide path only when that file is
     * missing or null; either file alone is enough to turn verbose mode on.
     */
    private void doCheckVerboseMode(Context context) {
        File verboseFlagFile = context.getFileStreamPath("__apmtmode");
        if (verboseFlagFile == null || !verboseFlagFile.exists()) {
            TApmAgent.checkVerboseMode();
        } else {
            TApmAgent.manualOpenVerboseMode();
        }
    }

    /**
     * Resolves the application through reflection on android.app.ActivityThread when none is
     * cached. Each failure type is logged and swallowed, so the caller receives null and must
     * handle it, as initContext does with result 10002. A found value is cached in the static
     * field, and later calls skip the reflection.
     */
    public static Application getApplication() {
        Logger.logError("begin to call get  context");
        // Not synchronized; two threads racing here each run the reflection and store the same
        // application object.
        if (mApplication == null) {
            try {
                Class activityThreadClass = Class.forName("android.app.ActivityThread");
                Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null, new Object[0]);
                Object application = activityThreadClass.getMethod("getApplication").invoke(activityThread, new Object[0]);

                mApplication = (Application) application;
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                Logger.logError("begin to call get  context " + e.getMessage());
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                Logger.logError("begin to call get  context " + e.getMessage());
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                Logger.logError("begin to call get  context " + e.getMessage());
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                Logger.logError("begin to call get  context " + e.getMessage());
            } catch (InvocationTargetException e) {
                e.printStackTrace();
                Logger.logError("begin to call get  context " + e.getMessage());
            }
        }
        return mApplication;
    }

    /**
     * Double-checked locking: the unsynchronized first check keeps later calls lock-free, and the
     * second check inside the lock stops two racing threads from each creating an agent.
     */
    public static TApmAgent getInstance() {
        if (sInstance == null) {
            synchronized (TApmAgent.class) {
                if (sInstance == null) {
                    sInstance = new TApmAgent();
                }
            }
        }
        return sInstance;
    }

    /**
     * Records this SDK's version string, the same one getSDKVersion returns, in a private
     * preferences file under a fixed key. It writes only when the stored value is missing ("N/A"
     * default) or differs, so repeated initialisations of the same version cause no write.
     */
    private void initBuglyShareReport() {
        String storedVersion;
        // Only reachable after initContext has set mContext; the guard keeps a call made without a
        // context from throwing.
        if (this.mContext == null) {
            Logger.logError("Init Bugly failed");
            return;
        }
        SharedPreferences sharedPreferences = this.mContext.getSharedPreferences("BuglySdkInfos", 0);
        if (sharedPreferences != null) {
            storedVersion = sharedPreferences.getString("b563002ef4", "N/A");

            if (storedVersion == null || (storedVersion.equals("N/A")) || !(storedVersion.equals("8.0.25.2.2.17"))) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("b563002ef4", "8.0.25.2.2.17");
                // commit writes synchronously on the calling thread, so the value is on disk
                // before initContext continues.
                editor.commit();
            }
        }
    }

    /**
     * Turns on Java-side logging and debug output and switches the native layer into debug and
     * verbose mode; called only from the verbose flag-file checks.
     */
    private static void manualOpenVerboseMode() {
        Logger.logVerbose("verbose mode");
        Logger.enable();
        Logger.enableDebug();
        TApmNativeHelper.enableDebugMode();
        TApmNativeHelper.enableVerboseMode();
    }

    public static void startUpFinish() {
        ApmImpl.startUpFinish();
    }

    /**
     * For the main strategy type, each kit's flag is set first and the value is then stored in
     * StrategyManager. Other types only update StrategyManager. With no kits yet, only
     * StrategyManager changes.
     */
    public void SetLocalStrategy(int strategyType, boolean enabled) {

        if (strategyType == StrategyManager.StrategyType.kMain.ordinal()) {
            Iterator iterator = this.mSDKKitList.iterator();
            while (iterator.hasNext()) {
                ((BaseApmTemplate) iterator.next()).setFlag(enabled);
            }
        }

        StrategyManager.getInstance().setLocalStrategy(strategyType, enabled);
    }

    /**
     * Gated by MARK_LEVEL_FIN, the same feature as markLevelFin. Passes the text to every kit
     * whose own strategy enables it and logs an error for each kit that does not.
     */
    public void addCustomParamsInGame(String params) {

        if (!(this.mCCStrategy.isFeatureEnabled("MARK_LEVEL_FIN"))) {
            return;
        }
        Iterator iterator = this.mSDKKitList.iterator();
        while ((iterator.hasNext())) {
            BaseApmTemplate kit = (BaseApmTemplate) iterator.next();
            if (kit.getStrategy().isFeatureEnabled("MARK_LEVEL_FIN")) {
                kit.reportText(params);
            } else {
                Logger.logError("addCustomParamsInGame ignored by " + kit.getKey());
            }
        }
    }

    /**
     * Map form of the string overload above, with the same MARK_LEVEL_FIN gating; the map goes to
     * reportMap unchanged.
     */
    public void addCustomParamsInGame(Map<String, String> params) {

        if (!(this.mCCStrategy.isFeatureEnabled("MARK_LEVEL_FIN"))) {
            return;
        }
        Iterator iterator = this.mSDKKitList.iterator();
        while ((iterator.hasNext())) {
            BaseApmTemplate kit = (BaseApmTemplate) iterator.next();
            if (kit.getStrategy().isFeatureEnabled("MARK_LEVEL_FIN")) {
                kit.reportMap(params);
            } else {
                Logger.logError("addCustomParamsInGame ignored by " + kit.getKey());
            }
        }
    }

    /**
     * Gated by POST_STEP_EVENT, like postStepEvent and linkStepEventSession, so turning that
     * feature off silences all three.
     */
    public void addCustomParamsInStepEvent(String eventName, String params) {

        if (!(this.mCCStrategy.isFeatureEnabled("POST_STEP_EVENT"))) {
            return;
        }

        Iterator iterator = this.mSDKKitList.iterator();

        while (iterator.hasNext()) {

            BaseApmTemplate kit = (BaseApmTemplate) iterator.next();
            if (kit.getStrategy().isFeatureEnabled("POST_STEP_EVENT")) {
                kit.reportKeyValue(eventName, params);
            }else{
                Logger.logError("addCustomParamsInStepEvent ignored by " + kit.getKey());

            }
        }
    }

    /**
     * Map form of the string overload above, under the same POST_STEP_EVENT gating.
     */
    public void addCustomParamsInStepEvent(String eventName, Map<String, String> params) {
        if (!(this.mCCStrategy.isFeatureEnabled("POST_STEP_EVENT"))) {
            return;
        }

        Iterator iterator = this.mSDKKitList.iterator();
        while ((iterator.hasNext())) {
            BaseApmTemplate kit = (BaseApmTemplate) iterator.next();
            if (kit.getStrategy().isFeatureEnabled("POST_STEP_EVENT")) {
                kit.reportKeyMap(eventName, params);
            } else {
                Logger.logError("addCustomParamsInStepEvent ignored by " + kit.getKey());

            }
        }
    }

    /**
     * Pairs with endExtTag: both are gated by EXT_TAG_FUNC, so disabling it suppresses both the
     * start and the end of a tag.
     */
    public void beginExtTag(String tag) {

        if (!(this.mCCStrategy.isFeatureEnabled("EXT_TAG_FUNC"))) {
            return;
        }
        Iterator iterator = this.mSDKKitList.iterator();
        while ((iterator.hasNext())) {
            BaseApmTemplate kit = (BaseApmTemplate) iterator.next();
            if (kit.getStrategy().isFeatureEnabled("EXT_TAG_FUNC")) {
                kit.recordText(tag);
            } else {
                Logger.logDebug("beginExtTag ignored by " + kit.getKey());
            }
        }
    }

    /**
     * Pairs with endTag under TAG_FUNC; the tag name goes only to the start call, since endTag
     * takes no argument.
     */
    public void beginTag(String tag) {
        if (!(this.mCCStrategy.isFeatureEnabled("TAG_FUNC"))) {
            return;
        }

        Iterator iterator = this.mSDKKitList.iterator();
        while ((iterator.hasNext())) {
            BaseApmTemplate kit = (BaseApmTemplate) iterator.next();
            if (kit.getStrategy().isFeatureEnabled("TAG_FUNC")) {
                kit.updateText(tag);
            } else {
                Logger.logDebug("beginTag ignored by " + kit.getKey());
            }
        }
    }


    // Returns the result of the first kit that has the feature enabled.
    public int checkDCLSByQcc(String firstValue, String secondValue, String thirdValue) {

        // -1 means the feature is disabled globally or no kit enables it.
        int result = -1;
        if (!(this.mCCStrategy.isFeatureEnabled("CHECK_DECLS_BY_QCC"))) {
            return result;
        }

        Iterator iterator = this.mSDKKitList.iterator();
        while ((iterator.hasNext())) {
            BaseApmTemplate kit = (BaseApmTemplate) iterator.next();
            if (kit.getStrategy().isFeatureEnabled("CHECK_DECLS_BY_QCC")) {
                // Returns from inside the loop, so later kits are neither called nor logged.
                return kit.reportStringPair(firstValue, secondValue, thirdValue);
            } else {
                Logger.logDebug("checkDCLSByQcc ignored by " + kit.getKey());
            }
        }
        return result;
    }

    /**
     * Same first-enabled-kit rule as checkDCLSByQcc, but under its own feature name and calling
     * recordStringTriple; -1 again means no kit handled the call.
     */
    public int checkDCLSByQccSync(String firstValue, String secondValue, String thirdValue) {
        int result = -1;
        if (!(this.mCCStrategy.isFeatureEnabled("CHECK_DECLS_BY_QCC_SYNC"))) {
            return -1;
        }

        Iterator iterator = this.mSDKKitList.iterator();
        while ((iterator.hasNext())) {
            BaseApmTemplate kit = (BaseApmTemplate) iterator.next();
            if (kit.getStrategy().isFeatureEnabled("CHECK_DECLS_BY_QCC_SYNC")) {
                return kit.recordStringTriple(firstValue, secondValue, thirdValue);
            } else {
                Logger.logDebug("checkDCLSByQccSync ignored by " + kit.getKey());
            }
        }
        return result;
    }



    /**
     * Takes four strings and returns the first enabled kit's answer under
     * FEATURE_CHECK_DECLS_BY_STRING, or -1 when none is enabled.
     */
    public int checkDCLSByString(String firstValue, String secondValue, String thirdValue, String fourthValue) {

        int result = -1;
        if (!(this.mCCStrategy.isFeatureEnabled("FEATURE_CHECK_DECLS_BY_STRING"))) {
            return result;
        }

        Iterator iterator = this.mSDKKitList.iterator();

        while ((iterator.hasNext())) {
            BaseApmTemplate kit = (BaseApmTemplate) iterator.next();
            if (kit.getStrategy().isFeatureEnabled("FEATURE_CHECK_DECLS_BY_STRING")) {
                return kit.reportStringTriple(firstValue, secondValue, thirdValue, fourthValue);
            } else {
                Logger.logDebug("checkDCLSByString ignored by " + kit.getKey());
            }
        }
        return result;
    }

    /**
     * Unlike most forwarders, kits whose strategy disables the feature are skipped without a log
     * line.
     */
    public void detectInTimeout() {

        if (!(this.mCCStrategy.isFeatureEnabled("DETECH_IN_TIMEOUT"))) {
            return;
        }

        Iterator iterator = this.mSDKKitList.iterator();
        while ((iterator.hasNext())) {
            BaseApmTemplate kit = (BaseApmTemplate) iterator.next();
            if (kit.getStrategy().isFeatureEnabled("DETECH_IN_TIMEOUT")) {
                kit.onStop();
            }
        }
    }

    /**
     * Works without initContext: it fetches the session singleton itself, stores it in
     * mSessionState and marks it started.
     */
    public void disableDomCDNDomain() {
        this.mSessionState = ApmSession.getInstance();
        this.mSessionState.markStarted();
        Logger.logVerbose("Overseas URL");
    }

    /**
     * Not gated by any strategy: every kit in the list is called, and before initContext nothing
     * happens.
     */
    public void enableApmStepEvent() {
        Iterator iterator = this.mSDKKitList.iterator();
        while ((iterator.hasNext())) {
            ((BaseApmTemplate) iterator.next()).onPause();
        }
    }


    /**
     * Gated on ENABLED_DEBUG_MODE at both levels and calls onInit on each enabled kit. It does not
     * touch the native debug switch that initContext and verbose mode use.
     */
    public void enableDebugMode() {
        if (!(this.mCCStrategy.isFeatureEnabled("ENABLED_DEBUG_MODE"))) {
            return;
        }

        Iterator iterator = this.mSDKKitList.iterator();
        while ((iterator.hasNext())) {
            BaseApmTemplate kit = (BaseApmTemplate) iterator.next();
            if (kit.getStrategy().isFeatureEnabled("ENABLED_DEBUG_MODE")) {
                kit.onInit();
            }
        }
    }

    /**
     * Closes the tag opened by beginExtTag; the kit receives the tag name so it can match the two
     * calls.
     */
    public void endExtTag(String tag) {
        if (!(this.mCCStrategy.isFeatureEnabled("EXT_TAG_FUNC"))) {
            return;
        }

        Iterator iterator = this.mSDKKitList.iterator();
        while ((iterator.hasNext())) {
            BaseApmTemplate kit = (BaseApmTemplate) iterator.next();
            if (kit.getStrategy().isFeatureEnabled("EXT_TAG_FUNC")) {
                kit.clearText(tag);
            } else {
                Logger.logDebug("endExtTag ignored by " + kit.getKey());
            }
        }
    }

    /**
     * Closes the tag opened by beginTag under the same TAG_FUNC gate.
     */
    public void endTag() {

        if (!(this.mCCStrategy.isFeatureEnabled("TAG_FUNC"))) {
            return;
        }

        Iterator iterator = this.mSDKKitList.iterator();
        while ((iterator.hasNext())) {
            BaseApmTemplate kit = (BaseApmTemplate) iterator.next();
            if (kit.getStrategy().isFeatureEnabled("TAG_FUNC")) {
                kit.onResume();
            } else {
                Logger.logDebug("endTag ignored by " + kit.getKey());
            }
        }
    }


    /**
     * -1 before initContext; otherwise the PerfMetrics singleton supplies the value for the given
     * metric code, using the stored application context.
     */
    public int getApmInfo(int metricsCode, boolean isFullMetrics) {
        if (this.mContext == null) {
            return -1;
        }
        return PerfMetrics.getInstance().getMetric(this.mContext, metricsCode, isFullMetrics);
    }

    /**
     * Returns -1 without a context and -2 if reading storage info throws. Otherwise the available
     * size is narrowed to int and shifted left by 10. For example, an available size of 3 becomes
     * 3 << 10 = 3072.
     */
    public int getDiskStorageAvailableSizeInKiB() {
        int freeDiskSize;
        if (this.mContext == null) {
            freeDiskSize = -1;
        } else {
            try {
                freeDiskSize = ((Long) DeviceInfo2.getStorageInfo(this.mContext).getAvailableSize()).intValue() << 10;

                Logger.logDebug("FreeDisk size: " + freeDiskSize);
            } catch (Exception e) {
                Logger.logError("getDiskStorageAvailableSizeInKiB: " + e.getMessage());
                freeDiskSize = -2;
            }
        }
        return freeDiskSize;
    }

    /**
     * Only the first kit is asked to map the code. With an empty list, code 7 yields "unknow
     * error: 7".
     */
    public String getErrorMsg(int errorCode) {
        Iterator iterator = this.mSDKKitList.iterator();
        String errorMsg;

        if ((iterator.hasNext())) {
            errorMsg = ((BaseApmTemplate) iterator.next()).getStringByCode(errorCode);
        } else {
            errorMsg = "unknow error: " + errorCode;
        }

        return errorMsg;
    }

    /**
     * Returns an empty string before initContext; afterwards, the UUID from the session
     * initialised there.
     */
    public String getSDKDefinedDeviceID() {
        String uuidString = "";
        if (this.mContext == null) {
        } else {
            uuidString = ApmSession.getInstance().getUuidString();
        }
        return uuidString;
    }

    /**
     * Same string that initBuglyShareReport writes to preferences; change both together.
     */
    public String getSDKVersion() {
        Logger.logVerbose("GetSDKVersion");
        return "8.0.25.2.2.17";
    }


    /**
     * Return codes: 10003 when the global INIT feature is off (checked even before the repeat
     * guard), 10001 on any call after a successful one, and 10002 when no context is given and
     * none can be resolved. Otherwise the result is 0, or the value from the last kit that had
     * INIT enabled.
     */
    public int initContext(Context context, String appId, String appVersion, boolean debug, int disableMask) {

        int result = 0;
        int ignoredByCc = 10003;

        if (!(this.mCCStrategy.isFeatureEnabled("INIT"))) {
            Logger.logError("ignored by cc");

            return ignoredByCc;

        } else if (this.mIsInitContext) {
            Logger.logError("InitContext has benn invoked");
            result = 10001;

        }else {

            // A null context falls back to the application found through reflection; only if that
            // also fails does the call stop with 10002.
            if (context == null) {
                context = getApplication();

                if (context == null) {
                    Logger.logError("get Context is null");

                    result = 10002;

                }
            }

            if (result != 0) {
                return result;
            }
            // Set only after the context checks pass, so a failed call with no context can be
            // retried.
            this.mIsInitContext = true;
            // Keeps the application-wide context, so the singleton does not hold on to whatever
            // narrower context the caller passed.
            this.mContext = context.getApplicationContext();

            this.doCheckVerboseMode(this.mContext);

            this.initBuglyShareReport();

            // Must be built before the session, whose init reads this helper's deviceId,
            // deviceModel and osVersion fields.
            this.mDeviceInfoHelper = new DeviceInfo2(this.mContext, "1.0");

            this.mSessionState = ApmSession.getInstance();

            this.mSessionState.init(this.mContext, appId, this.mDeviceInfoHelper.deviceId, this.mDeviceInfoHelper.deviceModel, this.mDeviceInfoHelper.osVersion, appVersion);

            // Runs after session init, so the UUID and session id given to the crash bridge are
            // the values init produced.
            CrashSightBridge.setUuids(this.mSessionState.getUuidString(), this.mSessionState.getSessionId(), "");
            // Switches the native layer into debug mode without enabling Java-side logging;
            // verbose mode via the flag files does both.
            if (debug) {
                TApmNativeHelper.enableDebugMode();
            }

            // Bit 0 of disableMask suppresses the APM kit. A mask of 1 leaves the list empty and
            // every forwarding call becomes a no-op; 0 or 2 creates the kit.
            if ((DisableComponent.TApmComponentDisableAPM.ordinal() & disableMask) == 0) {
                // Runs before the APM kit and its strategy are constructed.
                new StandaloneCCLoader().load(this.mContext);
                ApmImpl apmSDK = new ApmImpl("APM", appId, new APMCCStrategy(debug, this.mContext), this.mTdmReporterExecStatusHelper, this.mSessionState, this.mDeviceInfoHelper);
                this.mSDKKitList.add(apmSDK);
            }
            DisableComponent.TApmComponentDisableGEM.ordinal();

            BaseApmTemplate baseSDK;
            // Each INIT-enabled kit gets the context attached before reportStringFlag is called.
            // result is overwritten on each pass, so only the last kit's return value reaches the
            // caller.
            for (Iterator it = this.mSDKKitList.iterator(); it.hasNext(); ) {
                baseSDK = (BaseApmTemplate) it.next();
                if (baseSDK.getStrategy().isFeatureEnabled("INIT")) {

                    baseSDK.attachContext(this.mContext);
                    result = baseSDK.reportStringFlag(appId, appVersion, debug);

                } else {
                    Logger.logError("initContext ignored by " + baseSDK.getKey());
                }
            }

        }
        return result;
    }


    public void initStepEventContext() {

    }

    /**
     * Forwards the session id to kits under POST_STEP_EVENT, the same feature as the other
     * step-event methods.
     */
    public void linkStepEventSession(String sessionId) {
        if (!(this.mCCStrategy.isFeatureEnabled("POST_STEP_EVENT"))) {
            return;
        }
        Iterator iterator = this.mSDKKitList.iterator();
        while ((iterator.hasNext())) {
            BaseApmTemplate kit = (BaseApmTemplate) iterator.next();
            if (kit.getStrategy().isFeatureEnabled("POST_STEP_EVENT")) {
                kit.flushText(sessionId);
            } else {
                Logger.logDebug("linkStepEventSession ignored by " + kit.getKey());
            }
        }
    }

    /**
     * Same MARK_LEVEL_FIN feature as addCustomParamsInGame; calls onDestroy on each enabled kit.
     */
    public void markLevelFin() {
        if (!(this.mCCStrategy.isFeatureEnabled("MARK_LEVEL_FIN"))) {
            return;
        }
        Logger.logVerbose("MarkLevelFin: ");

        Iterator iterator = this.mSDKKitList.iterator();
        while ((iterator.hasNext())) {
            BaseApmTemplate kit = (BaseApmTemplate) iterator.next();
            if (kit.getStrategy().isFeatureEnabled("MARK_LEVEL_FIN")) {
                kit.onDestroy();
            } else {
                Logger.logError("markLevelFin ignored by " + kit.getKey());
            }
        }
    }

    /**
     * Unlike its siblings, a disabled global feature is logged rather than skipped silently.
     */
    public void markLevelLoad(String levelName) {

        if (!(this.mCCStrategy.isFeatureEnabled("MARK_LEVEL_LOAD"))) {
            Logger.logError("MarkLevelLoad disabled by cc");

        } else {
            Logger.logVerbose("MarkLevelLoad: " + levelName);

            Iterator iterator = this.mSDKKitList.iterator();
            while ((iterator.hasNext())) {
                BaseApmTemplate kit = (BaseApmTemplate) iterator.next();
                if (kit.getStrategy().isFeatureEnabled("MARK_LEVEL_LOAD")) {
                    kit.onEvent(levelName);
                } else {
                    Logger.logError("MarkLevelLoad ignored by " + kit.getKey());
                }
            }

        }
    }

    /**
     * Gated by its own MARK_LEVEL_LOAD_COMPLETED feature, so it can stay on while MARK_LEVEL_LOAD
     * is off, or the reverse.
     */
    public void markLevelLoadCompleted() {
        if (!(this.mCCStrategy.isFeatureEnabled("MARK_LEVEL_LOAD_COMPLETED"))) {
            return;
        }
        Iterator iterator = this.mSDKKitList.iterator();
        while ((iterator.hasNext())) {
            BaseApmTemplate kit = (BaseApmTemplate) iterator.next();
            if (kit.getStrategy().isFeatureEnabled("MARK_LEVEL_LOAD_COMPLETED")) {
                kit.onRefresh();
            } else {
                Logger.logError("markLevelLoadCompleted ignored by " + kit.getKey());
            }
        }
    }

    /**
     * Passes position and orientation as six floats, in the order given, under POST_TRACK_STATE.
     */
    public void postCoordinates(float x, float y, float z, float pitch, float yaw, float roll) {
        if (!(this.mCCStrategy.isFeatureEnabled("POST_TRACK_STATE"))) {
            return;
        }
        Iterator iterator = this.mSDKKitList.iterator();
        while ((iterator.hasNext())) {
            BaseApmTemplate kit = (BaseApmTemplate) iterator.next();
            if (kit.getStrategy().isFeatureEnabled("POST_TRACK_STATE")) {
                kit.reportSixFloats(x, y, z, pitch, yaw, roll);
            } else {
                Logger.logDebug("postCoordinates ignored by " + kit.getKey());
            }
        }
    }


    /**
     * All three postEvent overloads share the POST_EVENT gate, so one switch controls the integer,
     * string and map forms.
     */
    public void postEvent(int key, String info) {
        if (!(this.mCCStrategy.isFeatureEnabled("POST_EVENT"))) {
            return;
        }
        Iterator iterator = this.mSDKKitList.iterator();
        while ((iterator.hasNext())) {
            BaseApmTemplate kit = (BaseApmTemplate) iterator.next();
            if (kit.getStrategy().isFeatureEnabled("POST_EVENT")) {
                kit.reportCodeMessage(key, info);
            } else {
                Logger.logDebug("postEvent is ignored by " + kit.getKey());
            }
        }
    }

    /**
     * Category and value go to recordKeyValue unchanged.
     */
    public void postEvent(String category, String value) {
        if (!(this.mCCStrategy.isFeatureEnabled("POST_EVENT"))) {
            return;
        }
        Iterator iterator = this.mSDKKitList.iterator();
        while ((iterator.hasNext())) {
            BaseApmTemplate kit = (BaseApmTemplate) iterator.next();
            if (kit.getStrategy().isFeatureEnabled("POST_EVENT")) {
                kit.recordKeyValue(category, value);
            } else {
                Logger.logDebug("postEvent ss ignored by " + kit.getKey());
            }
        }
    }

    /**
     * Map form; the map is passed to each enabled kit as given.
     */
    public void postEvent(String category, Map<String, String> params) {
        if (!(this.mCCStrategy.isFeatureEnabled("POST_EVENT"))) {
            return;
        }
        Iterator iterator = this.mSDKKitList.iterator();
        while ((iterator.hasNext())) {
            BaseApmTemplate kit = (BaseApmTemplate) iterator.next();
            if (kit.getStrategy().isFeatureEnabled("POST_EVENT")) {
                kit.recordKeyMap(category, params);
            } else {
                Logger.logDebug("postEvent map ignored by " + kit.getKey());
            }
        }
    }


    /**
     * Latency is forwarded unchanged under POST_NETWORK_LATENCY.
     */
    public void postNetLatency(int latency) {
        if (!(this.mCCStrategy.isFeatureEnabled("POST_NETWORK_LATENCY"))) {
            return;
        }
        Iterator iterator = this.mSDKKitList.iterator();
        while ((iterator.hasNext())) {
            BaseApmTemplate kit = (BaseApmTemplate) iterator.next();
            if (kit.getStrategy().isFeatureEnabled("POST_NETWORK_LATENCY")) {
                kit.recordInt(latency);
            } else {
                Logger.logDebug("postNetLatency ignored by " + kit.getKey());
            }
        }
    }

    /**
     * All eight arguments go to reportDetailedEvent in order; only the POST_STEP_EVENT gates
     * decide whether a kit receives them.
     */
    public void postStepEvent(String eventCategory, int stepId, int status, int code, String msg, String extraKey, boolean authorize, boolean finish) {
        if (!(this.mCCStrategy.isFeatureEnabled("POST_STEP_EVENT"))) {
            return;
        }
        Iterator iterator = this.mSDKKitList.iterator();
        while ((iterator.hasNext())) {
            BaseApmTemplate kit = (BaseApmTemplate) iterator.next();
            if (kit.getStrategy().isFeatureEnabled("POST_STEP_EVENT")) {
                kit.reportDetailedEvent(eventCategory, stepId, status, code, msg, extraKey, authorize, finish);
            } else {
                Logger.logDebug("postStepEvent ignored by " + kit.getKey());
            }
        }
    }

    public void releaseStepEventContext() {

    }


    /**
     * Logs the scene name before dispatch, so the verbose line appears even when every kit then
     * ignores the call.
     */
    public void saveFps(float fps, int frameCount, int jankCount, int bigJankCount, int minFps, int maxFps, int drawCalls, int triangles, int textureMemory,
                        int vertexCount, String sceneName) {
        if (!(this.mCCStrategy.isFeatureEnabled("SAVE_FPS"))) {
            return;
        }
        Logger.logVerbose("SaveFps: " + sceneName);
        Iterator iterator = this.mSDKKitList.iterator();
        while ((iterator.hasNext())) {
            BaseApmTemplate kit = (BaseApmTemplate) iterator.next();
            if (kit.getStrategy().isFeatureEnabled("SAVE_FPS")) {
                kit.reportFrameStats(fps, frameCount, jankCount, bigJankCount, minFps, maxFps, drawCalls, triangles, textureMemory, vertexCount, sceneName);

            } else {
                Logger.logInfo("saveFps ignored by " + kit.getKey());
            }
        }
    }


    /**
     * Gated on MARK_LEVEL_LOAD rather than a GPU-specific feature, so disabling level-load marking
     * also stops this call. The string is handed to each enabled kit through setKey.
     */
    public void saveGpuInfo(String gpuInfo) {
        if (!(this.mCCStrategy.isFeatureEnabled("MARK_LEVEL_LOAD"))) {
            return;
        }
        Logger.logWarning("SaveGpuInfo: " + gpuInfo);
        Iterator iterator = this.mSDKKitList.iterator();
        while ((iterator.hasNext())) {
            BaseApmTemplate kit = (BaseApmTemplate) iterator.next();
            if (kit.getStrategy().isFeatureEnabled("MARK_LEVEL_LOAD")) {
                kit.setKey(gpuInfo);
            } else {
                Logger.logWarning("saveFps ignored by " + kit.getKey());
            }
        }
    }

    /**
     * Not gated; calls onStart on every kit in the list.
     */
    public void scanWifiInfo() {
        Iterator iterator = this.mSDKKitList.iterator();
        while ((iterator.hasNext())) {
            ((BaseApmTemplate) iterator.next()).onStart();
        }
    }


    /**
     * Kits with DEF_DCLS disabled are skipped without logging.
     */
    public void setDefinedDeviceClass(int deviceClass) {
        if (!(this.mCCStrategy.isFeatureEnabled("DEF_DCLS"))) {
            return;
        }
        Iterator iterator = this.mSDKKitList.iterator();
        while ((iterator.hasNext())) {
            BaseApmTemplate kit = (BaseApmTemplate) iterator.next();
            if (kit.getStrategy().isFeatureEnabled("DEF_DCLS")) {
                kit.updateInt(deviceClass);
            }
        }
    }

    /**
     * Maps the integer engine code to an enum before storing the meta info: 1 becomes Unity, 2
     * becomes Unreal, and any other value, such as 0 or 3, becomes UnKnow. Unlike the forwarders,
     * this neither checks a strategy nor touches the kit list, so it works before initContext.
     */
    public void setEngineMetaInfo(int engineTypeCode, String engineVersion, int graphicsApiLevel, String gpuVendor, String gpuRenderer, String gpuVersion, int screenWidth,
                                  int screenHeight, int refreshRate, int threadCount) {
        EngineMetaInfoHandler.EngineType engineType;

        switch (engineTypeCode) {
            case 1: {
                engineType = EngineMetaInfoHandler.EngineType.Unity;
                break;
            }
            case 2: {
                engineType = EngineMetaInfoHandler.EngineType.Unreal;
                break;
            }
            default: {
                engineType = EngineMetaInfoHandler.EngineType.UnKnow;
                break;
            }
        }
        EngineMetaInfoHandler.getInstance();
        EngineMetaInfoHandler.setEngineInfo(engineType, engineVersion, graphicsApiLevel, gpuVendor, gpuRenderer, gpuVersion, screenWidth, screenHeight, refreshRate, threadCount);
    }

    /**
     * The id is passed to each kit with SET_OPENID enabled; disabled kits are skipped silently.
     */
    public void setOpenId(String openId) {
        if (!(this.mCCStrategy.isFeatureEnabled("SET_OPENID"))) {
            return;
        }
        Iterator iterator = this.mSDKKitList.iterator();
        while ((iterator.hasNext())) {
            BaseApmTemplate kit = (BaseApmTemplate) iterator.next();
            if (kit.getStrategy().isFeatureEnabled("SET_OPENID")) {
                kit.onMessage(openId);
            }
        }

    }

    /**
     * Both quality values are forwarded as a pair under SET_QUALITY; disabled kits are logged at
     * debug level.
     */
    public void setQulaity(int quality, int subQuality) {
        if (!(this.mCCStrategy.isFeatureEnabled("SET_QUALITY"))) {
            return;
        }
        Iterator iterator = this.mSDKKitList.iterator();
        while ((iterator.hasNext())) {
            BaseApmTemplate kit = (BaseApmTemplate) iterator.next();
            if (kit.getStrategy().isFeatureEnabled("SET_QUALITY")) {
                kit.reportIntPair(quality, subQuality);
            } else {
                Logger.logDebug("setQulaity ignored by " + kit.getKey());
            }
        }
    }

    /**
     * Zone and room reach each enabled kit together through updateKeyValue.
     */
    public void setServerInfo(String serverZone, String serverRoom) {
        if (!(this.mCCStrategy.isFeatureEnabled("SET_SERVERINFO"))) {
            return;
        }
        Iterator iterator = this.mSDKKitList.iterator();
        while ((iterator.hasNext())) {
            BaseApmTemplate kit = (BaseApmTemplate) iterator.next();
            if (kit.getStrategy().isFeatureEnabled("SET_SERVERINFO")) {
                kit.updateKeyValue(serverZone, serverRoom);
            }
        }
    }


    /**
     * Not gated; every kit receives the target rate through clearInt.
     */
    public void setTargetFramerate(int targetFramerate) {
        Iterator iterator = this.mSDKKitList.iterator();
        while ((iterator.hasNext())) {
            ((BaseApmTemplate) iterator.next()).clearInt(targetFramerate);
        }
    }

    /**
     * Forwards the identifier to kits under SET_VERSION_IDEN and skips disabled ones without
     * logging.
     */
    public void setVersionIden(String versionIden) {
        if (!(this.mCCStrategy.isFeatureEnabled("SET_VERSION_IDEN"))) {
            return;
        }
        Iterator iterator = this.mSDKKitList.iterator();
        while ((iterator.hasNext())) {
            BaseApmTemplate kit = (BaseApmTemplate) iterator.next();
            if (kit.getStrategy().isFeatureEnabled("SET_VERSION_IDEN")) {
                kit.onNotify(versionIden);
            }
        }
    }

    /**
     * Not gated; the server timestamp goes to every kit. Before initContext only the debug line is
     * logged.
     */
    public void syncServerTime(long serverTime) {
        Logger.logDebug("syncServerTime");
        Iterator iterator = this.mSDKKitList.iterator();
        while ((iterator.hasNext())) {
            ((BaseApmTemplate) iterator.next()).reportTimestamp(serverTime);
        }
    }
}
