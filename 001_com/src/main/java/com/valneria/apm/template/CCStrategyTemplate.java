package com.valneria.apm.template;

import com.valneria.apm.jni.TApmNativeHelper;

/**
 * Base for a configuration strategy that says whether the APM module and individual features are
 * on. It defines the feature key strings and leaves checkModuleEnabled and isFeatureEnabled to
 * subclasses. It also provides final typed getters that read attributes through TApmNativeHelper's
 * CC-service lookups with a caller-supplied default. Because the getters are final, every subclass
 * reads attributes the same way and cannot redirect them.
 */
public abstract class CCStrategyTemplate {

    /* Feature */
    public static final String FEATURE_LAUNCHMSG = "LAUNCH_MSG";
    /**
     * Most feature key values are the constant name without the FEATURE_ prefix, so a caller
     * comparing raw strings uses INIT rather than FEATURE_INIT.
     */
    public static final String FEATURE_INIT = "INIT";
    public static final String FEATURE_POST_FRAME = "POST_FRAME";
    public static final String FEATURE_POST_EVENT = "POST_EVENT";
    public static final String FEATURE_POST_STEP_EVENT = "POST_STEP_EVENT";
    public static final String FEATURE_POST_TRACK_STATE = "POST_TRACK_STATE";
    public static final String FEATURE_POST_VALUE_XX = "POST_VALUE_XX";
    public static final String FEATURE_POST_NETWORK_LATENCY = "POST_NETWORK_LATENCY";
    public static final String FEATURE_SAVE_FPS = "SAVE_FPS";
    public static final String FEATURE_QUALCOMM_GFX = "QUALCOMM_GFX";
    public static final String FEATURE_TRACE_THREAD = "TRACE_THREAD";
    public static final String FEATURE_DETECH_IN_TIMEOUT = "DETECH_IN_TIMEOUT";
    public static final String FEATURE_BOARDCAST_RECEIVER = "BOARDCAST_RECEIVER";
    public static final String FEATURE_X86_OPEN_COLLECT = "X86_OPEN_COLLECT";
    public static final String FEATURE_LIFECYCLE = "LIFECYCLE";
    public static final String FEATURE_TAG_FUNC = "TAG_FUNC";
    public static final String FEATURE_THERMAL_STATUS_CHANGE = "THERMAL_STATUS_CHANGE";
    public static final String FEATURE_BATTERY_ENERGY = "BATTERY_ENERGY";
    public static final String FEATURE_ENABLED_DEBUG_MODE = "ENABLED_DEBUG_MODE";
    public static final String FEATURE_LOCAL_SETTLE = "LOCAL_SETTLE";
    public static final String FEATURE_MARK_LEVEL_LOAD = "MARK_LEVEL_LOAD";
    public static final String FEATURE_MARK_LEVEL_FIN = "MARK_LEVEL_FIN";
    public static final String FEATURE_MARK_LEVEL_LOAD_COMPLETED = "MARK_LEVEL_LOAD_COMPLETED";

    /**
     * These keys follow the same naming as the group above, except the one noted below.
     */
    public static final String FEATURE_BATTERY_SAVE_MODE = "BATTERY_SAVE_MODE";
    public static final String FEATURE_EXTERNAL_FLASH = "EXTERNAL_FLASH";
    public static final String FEATURE_EXT_TAG_FUNC = "EXT_TAG_FUNC";
    public static final String FEATURE_SET_QUALITY = "SET_QUALITY";
    public static final String FEATURE_PROCESS_ALIVE_MONITOR = "PROCESS_ALIVE_MONITOR";
    public static final String FEATURE_DEF_DCLS = "DEF_DCLS";
    public static final String FEATURE_LOW_MEM_STATE_REPORT = "LOW_MEM_STATE_REPORT";
    public static final String FEATURE_CHECK_DECLS_BY_QCC = "CHECK_DECLS_BY_QCC";
    /**
     * Unlike the other keys, this value keeps the FEATURE_ prefix, so code that builds or compares
     * the raw string must include it.
     */
    public static final String FEATURE_CHECK_DECLS_BY_STRING = "FEATURE_CHECK_DECLS_BY_STRING";
    public static final String FEATURE_SET_SERVERINFO = "SET_SERVERINFO";
    public static final String FEATURE_SET_OPENID = "SET_OPENID";
    public static final String FEATURE_SET_VERSION_IDEN = "SET_VERSION_IDEN";
    public static final String FEATURE_CHECK_DECLS_BY_QCC_SYNC = "CHECK_DECLS_BY_QCC_SYNC";


    /**
     * Subclasses decide whether the whole module is on; the base class never calls this itself.
     */
    public abstract boolean checkModuleEnabled();

    /**
     * Answers per key, and the constants above are the key strings this class defines.
     */
    public abstract boolean isFeatureEnabled(String featureKey);


    /**
     * Passes the key and default straight to the native helper, which decides when the default is
     * returned; the getters below work the same way for their types.
     */
    final public boolean getBool(String AttributeKey, final boolean defaultValue) {
        return TApmNativeHelper.getBoolByCCService(AttributeKey, defaultValue);
    }

    final public double getDouble(String attributeKey, final double defaultValue) {
        return TApmNativeHelper.getDoubleByCCService(attributeKey, defaultValue);
    }

    final public int getInt(String attributeKey, final int defaultValue) {
        return TApmNativeHelper.getIntByCCService(attributeKey, defaultValue);
    }

    final public long getLong(String attributeKey, final long defaultValue) {
        return TApmNativeHelper.getLongByCCService(attributeKey, defaultValue);
    }

    final public String getString(String attributeKey, String spaceName, final String defaultValue) {
        return TApmNativeHelper.getStringByCCService(attributeKey, defaultValue);
    }
}
