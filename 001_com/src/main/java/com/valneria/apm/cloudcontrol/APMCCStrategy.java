/*
 * Holds the on/off switches and sampling interval values that gate monitoring features, and
 * answers feature queries by name. The constructor first passes the new instance to
 * TApmNativeHelper.initNativeCCStrategy and only then, when showDebug is set, logs every declared
 * field by reflection, so the printed values are those in place after that native call. Callers
 * query isFeatureEnabled with a feature string, and each name maps to one flag, to a fixed true or
 * to a fixed false. Within this class only enableApmStepEvent and resetEnabledQualcommGfx change a
 * flag after construction.
 */
package com.valneria.apm.cloudcontrol;

import android.content.Context;

import com.valneria.apm.bridge.Logger;
import com.valneria.apm.jni.TApmNativeHelper;
import com.valneria.apm.template.CCStrategyTemplate;

import java.lang.reflect.Field;

public class APMCCStrategy extends CCStrategyTemplate {
    /**
     * All flags start false, so a feature stays off in isFeatureEnabled unless its flag is set
     * elsewhere or its case returns a fixed true.
     */
    private boolean mEnabledModule = false;
    private boolean mEnabledInitFunc = false;
    private boolean mEnabledLevelFunc = false;
    private boolean mEnabledDCLSFunc = false;
    private boolean mEnabledDyeingEventFunc = false;
    private boolean mEnabledStepEventFunc = false;
    private boolean mEnabledPostValueXXFunc = false;
    private boolean mEnabledTagFunc = false;
    private boolean mEnabledExtTagFunc = false;
    private boolean mEnabledPostFrameFunc = false;
    private boolean mEnabledDebugModeFunc = false;
    private boolean mEnabledExternalFlashFunc = false;
    private boolean mEnabledLifeCycle = false;
    private boolean mEnabledBroadcastReceiver = false;
    private boolean mEnabledLaunchMsg = false;
    private boolean mEnableLocalSettle = false;
    private boolean mExnableArchx86 = false;
    private boolean mEnabledLowMemStateReport = false;
    private boolean mEnabledProcessAliveMonitor = false;
    private boolean mEnabledThermalStatusChange = false;
    private boolean mEnabledQualcommGfx = false;
    private boolean mEnableJankStackTrace = false;
    private boolean mEnabledBatteryEnergy = false;
    private boolean mEnabledBatterySaveMode = false;

    /**
     * Kept apart from mEnabledStepEventFunc: POST_STEP_EVENT needs both to be true, and only
     * enableApmStepEvent sets this one.
     */
    private boolean mEnableStepEventFuncByApi = false;

    /**
     * Defaults returned by the getters below; the constructor's warning log prints only the pss,
     * battery and net traffic values.
     */
    private int mPssIntervals = 8;
    private int mBatteryIntervals = 2;
    private int mNetTrafficIntervals = 1;
    private int mOomMemFactorIntervals = 2;
    private int mFreshRateIntervals = 10;
    private int mScanInterval = 10;


    public APMCCStrategy(boolean showDebug, Context context) {
        TApmNativeHelper.initNativeCCStrategy(this);

        if (showDebug) {
            // getDeclaredFields includes private fields, and field.get needs no setAccessible here
            // because the access comes from inside this same class; every field is a primitive, so
            // the boxed value is never null when toString is called.
            Field[] fields = APMCCStrategy.class.getDeclaredFields();
            if (fields != null) {
                for (Field field : fields) {
                    try {
                        String name = field.getName();
                        Object o = field.get(this);
                        String value = o.toString();
                        Logger.logDebug("CC VLAUE: " + name + "  " + value);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        Logger.logWarning(String.format("intervals:  %d %d %d  ", mPssIntervals, mBatteryIntervals, mNetTrafficIntervals));

    }

    @Override
    public boolean checkModuleEnabled() {
        return mEnabledModule;
    }

    /**
     * Opt-in from the API side; nothing in this class clears the flag again.
     */
    public void enableApmStepEvent() {
        this.mEnableStepEventFuncByApi = true;
    }

    public int getBatteryIntervals() {
        return mBatteryIntervals;
    }

    public int getFreshRateIntervals() {
        return mFreshRateIntervals;
    }

    public int getNetTrafficIntervals() {
        return mNetTrafficIntervals;
    }

    public int getOomMemFactorIntervals() {
        return mOomMemFactorIntervals;
    }

    public int getPssIntervals() {
        return mPssIntervals;
    }

    public int getWifiScanInterval() {
        return mScanInterval;
    }

    @Override
    public boolean isFeatureEnabled(String featureName) {
        boolean enabled = false;
        switch (featureName) {
            case "INIT":
                enabled = mEnabledInitFunc;
                break;
            case "MARK_LEVEL_FIN":
            case "MARK_LEVEL_LOAD":
            case "MARK_LEVEL_LOAD_COMPLETED":
                enabled = mEnabledLevelFunc;
                break;
            case "FEATURE_CHECK_DECLS_BY_STRING":
            case "CHECK_DECLS_BY_QCC":
            case "CHECK_DECLS_BY_QCC_SYNC":
                enabled = mEnabledDCLSFunc;
                break;
            case "POST_TRACK_STATE":
            case "POST_NETWORK_LATENCY":
            case "SET_OPENID":
            case "SET_VERSION_IDEN":
            case "SET_QUALITY":
            case "DEF_DCLS":
                // These names are enabled whatever the flags hold.
                enabled = true;
                break;
            case "POST_STEP_EVENT":
                // Both flags must be true; for example mEnabledStepEventFunc true without a prior
                // enableApmStepEvent call gives true & false = false.
                enabled = mEnabledStepEventFunc & mEnableStepEventFuncByApi;
                break;
            case "POST_EVENT":
                enabled = mEnabledDyeingEventFunc;
                break;
            case "POST_VALUE_XX":
                enabled = mEnabledPostValueXXFunc;
                break;
            case "POST_FRAME":
                enabled = mEnabledPostFrameFunc;
                break;
            case "ENABLED_DEBUG_MODE":
                enabled = mEnabledDebugModeFunc;
                break;
            case "EXTERNAL_FLASH":
                enabled = mEnabledExternalFlashFunc;
                break;
            case "LIFECYCLE":
                enabled = mEnabledLifeCycle;
                break;
            case "EXT_TAG_FUNC":
                enabled = mEnabledExtTagFunc;
                break;
            case "BOARDCAST_RECEIVER":
                enabled = mEnabledBroadcastReceiver;
                break;
            case "LAUNCH_MSG":
                enabled = mEnabledLaunchMsg;
                break;
            case "LOCAL_SETTLE":
                enabled = mEnableLocalSettle;
                break;
            case "X86_OPEN_COLLECT":
                enabled = mExnableArchx86;
                break;
            // Hard-wired off, independent of any field.
            case "DETECH_IN_TIMEOUT":
                enabled = false;
                break;
            case "TAG_FUNC":
                enabled = mEnabledTagFunc;
                break;
            case "LOW_MEM_STATE_REPORT":
                enabled = mEnabledLowMemStateReport;
                break;
            case "PROCESS_ALIVE_MONITOR":
                enabled = mEnabledProcessAliveMonitor;
                break;
            case "SET_SERVERINFO":
                enabled = false;
                break;
            case "THERMAL_STATUS_CHANGE":
                enabled = mEnabledThermalStatusChange;
                break;
            case "QUALCOMM_GFX":
                enabled = mEnabledQualcommGfx;
                break;
            case "TRACE_THREAD":
                enabled = mEnableJankStackTrace;
                break;
            case "BATTERY_ENERGY":
                enabled = mEnabledBatteryEnergy;
                break;
            case "BATTERY_SAVE_MODE":
                enabled = mEnabledBatterySaveMode;
                break;
            default:
                enabled = false;
                Logger.logError("cannot find target rule: " + featureName);
                break;
        }
        return enabled;
    }

    /**
     * The AND-assign can only turn the flag off: true &= false gives false, and false &= true
     * stays false, so passing true never enables it.
     */
    public void resetEnabledQualcommGfx(boolean enable) {
        mEnabledQualcommGfx &= enable;
    }
}
