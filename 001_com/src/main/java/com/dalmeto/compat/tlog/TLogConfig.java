/*
 * Central constants for the tracking log: table names, field keys, scenes and result values. It
 * also holds API-dependent values that the static initialiser resolves once. The initialiser
 * checks for the new library class and picks a TLogConfigSpec: a proxy backed by
 * ConfigProxyHandler for the new API, or DefaultTLogConfig otherwise. It then copies the policy,
 * type, group and importance values and the related Class objects into static final fields. The
 * remaining static methods query the spec on each call, and TLogCompat reads useNewApi and
 * ClassLoader from here to build its proxies.
 */
package com.dalmeto.compat.tlog;

import com.beltador.eki_library.log.PGLog;
import com.dalmeto.compat.tlog.internal.ConfigProxyHandler;
import com.dalmeto.compat.tlog.internal.DefaultTLogConfig;
import com.dalmeto.compat.tlog.internal.TLogConfigSpec;

import java.lang.reflect.Proxy;
import java.util.Map;

public class TLogConfig {

    /**
     * These string constants are compile-time constants inlined into callers, so changing a value
     * means recompiling the code that uses it.
     */
    public static final String Table_PackageUpdate = "PackageUpdate";
    public static final String Table_Ping = "PingTrace";
    public static final String Table_QosLogin = "QOSLogin";
    public static final String Table_SdkRouterEvent = "SDKRouterEvent";
    public static final String Table_SDKRouterEventCustom = "SDKRouterEventCustom";
    public static final String Table_SDKRouterEventActive = "SDKRouterEventActive";
    public static final String KEY_EventType = "EventType";
    public static final String KEY_EventValue = "EventValue";
    public static final String KEY_EVENT_ID = "eventId";
    public static final String KEY_EventStatus = "EventStatus";
    public static final String SCENE_INIT = "Init";
    public static final String SCENE_LOGIN = "Login";
    public static final String SCENE_REGISTER = "Regitser";
    public static final String SCENE_Pay = "Pay";
    public static final String SCENE_AIHELP = "AIhelp";
    public static final String KEY_EVENT_RESULT = "eventResult";
    public static final String KEY_ROUTER_NAME = "routerName";
    public static final String KEY_RESP_TIME = "respTime";
    public static final String KEY_SEQ_ID = "seqId";
    public static final String KEY_EXTRA = "extra";
    public static final String KEY_VALUE1 = "eventValue1";
    public static final String KEY_VALUE2 = "eventValue2";
    public static final String KEY_VALUE3 = "eventValue3";
    public static final String KEY_VALUE4 = "eventValue4";
    public static final String KEY_VALUE5 = "eventValue5";
    public static final String KEY_VALUE6 = "eventValue6";
    public static final String KEY_VALUE7 = "eventValue7";
    public static final String KEY_VALUE8 = "eventValue8";
    public static final String KEY_VALUE9 = "eventValue9";
    public static final String KEY_VALUE10 = "eventValue10";
    public static final String RESULT_SUCCESS = "success";
    public static final String RESULT_FAIL = "fail";


    /**
     * Typed Object because their concrete types belong to whichever spec is selected. They are
     * filled once in the static block.
     */
    public static final Object CheckPolicy_NORMAL;
    public static final Object CheckPolicy_STRICT;

    public static final Object TLogType_SdkRouterEvent;
    public static final Object TLogType_QosLogin;
    public static final Object TLogType_Ping;
    public static final Object TLogType_PackageUpdate;

    public static final Object TLogGroup_COMMON;
    public static final Object TLogGroup_QOS;
    public static final Object TLogGroup_HighImportance;

    public static final Object Importance_NORMAL;
    public static final Object Importance_HIGH;

    /**
     * Class handles for the selected API's types, also taken from the spec when the class is
     * initialised.
     */
    public static final Class<?> Class_TLogReport;
    public static final Class<?> Class_TLogReport$Builder;
    public static final Class<?> Class_CheckPolicy;
    public static final Class<?> Class_TLogType;
    public static final Class<?> Class_Importance;
    public static final Class<?> Class_TLog;
    public static final Class<?> Class_TLog$Builder;
    public static final Class<?> Class_Converter;

    /**
     * TLogConfig's own class loader; TLogCompat.getApi defines its proxies in it.
     */
    public static final ClassLoader ClassLoader;

    /**
     * Not final. Reassigning config changes what getRequestHeader, getEncryptLogConverter,
     * getEnDecrypt and getImpl return, but not the constants already copied from the old spec.
     */
    public static TLogConfigSpec config;
    /**
     * Set exactly once in the static block and returned by isUseNewApi.
     */
    public static final boolean useNewApi;

    static {
        // Only the presence of com.dalmeto.tlog.TLog selects the new API. Exceptions are logged and
        // fall back to legacy, but Errors are not caught and fail class initialisation.
        boolean isNewApi = false;
        try {
            Class.forName("com.dalmeto.tlog.TLog");
            isNewApi = true;
        } catch (Exception exception) {
            PGLog.d(exception.toString());
        }
        useNewApi = isNewApi;
        if (useNewApi) {
            // Every TLogConfigSpec method called on this proxy is handled by ConfigProxyHandler,
            // and the proxy is defined in that handler's class loader.
            config = (TLogConfigSpec) Proxy.newProxyInstance(ConfigProxyHandler.class.getClassLoader(),
                    new Class<?>[]{TLogConfigSpec.class},
                    new ConfigProxyHandler());
        } else {
            config = new DefaultTLogConfig();
        }

        // These calls run after config is assigned and outside the try block. An exception from
        // the spec fails class initialisation, and later uses of TLogConfig then throw
        // NoClassDefFoundError.
        CheckPolicy_NORMAL = config.CheckPolicy_NORMAL();
        CheckPolicy_STRICT = config.CheckPolicy_STRICT();

        TLogType_SdkRouterEvent = config.TLogType_SdkRouterEvent();
        TLogType_QosLogin = config.TLogType_QosLogin();
        TLogType_Ping = config.TLogType_Ping();
        TLogType_PackageUpdate = config.TLogType_PackageUpdate();

        TLogGroup_COMMON = config.TLogGroup_COMMON();
        TLogGroup_QOS = config.TLogGroup_QOS();
        TLogGroup_HighImportance = config.TLogGroup_HighImportance();
        Importance_NORMAL = config.Importance_NORMAL();
        Importance_HIGH = config.Importance_HIGH();

        Class_TLogReport = config._class_TLogReport();
        Class_TLogReport$Builder = config._class_TLogReport$Builder();
        Class_CheckPolicy = config._class_CheckPolicy();
        Class_TLogType = config._class_TLogType();
        Class_Importance = config._class_Importance();
        Class_TLog = config._class_TLog();
        Class_TLog$Builder = config._class_TLog$Builder();
        Class_Converter = config._class_Converter();

        ClassLoader = TLogConfig.class.getClassLoader();
    }

    /**
     * 请求头
     */
    public static Map<String, String> getRequestHeader() {
        // Queries the current spec on each call; nothing is cached here.
        return config.getRequestHeader();
    }

    public static Object getEncryptLogConverter() {
        // Returns the spec's getLogConverter result.
        return config.getLogConverter();
    }

    public static Object getEnDecrypt() {
        return config.getEnDecrypt();
    }

    public static TLogConfigSpec getImpl() {
        return config;
    }

    public static boolean isUseNewApi() {
        return useNewApi;
    }
}
