/*
 * Reaches the CrashSight crash reporter only through reflection, so the app still runs when that
 * library is absent. One call reads its backend device id, and the other pushes trace, session and
 * match UUIDs into it. Every lookup or call failure is logged at debug level and swallowed.
 */
package com.valneria.apm.bridge;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * @brief CrashSight Bridge to communicate with CrashSight's CrashReport by reflection
 */
public class CrashSightBridge {

    public static String getDeviceId(){
        // The empty string is the result whenever the class or method cannot be found or the call
        // throws.
        String deviceId ="";
        try {
            Class<?> clazz = Class.forName("com.uqm.crashsight.crashreport.CrashReport");
            Method method = clazz.getMethod("getBackendDeviceId");
            deviceId = (String) method.invoke(null);
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            Logger.logDebug("GetCSDeviceId: " + e.getMessage());
            deviceId = "";
        }
        return deviceId;
    }

    public static void setUuids(String traceUuid, String sessionUuid, String matchUuid) {
        try {
            Class<?> clazz = Class.forName("com.uqm.crashsight.crashreport.CrashReport");
            Method setTraceMethod = clazz.getMethod("setTraceUUID", String.class);
            Method setSessionMethod = clazz.getMethod("setSessionUUID", String.class);
            // All three setters are resolved before any is invoked, so a missing setter means no
            // UUID is set; a failure inside one invoke can still leave earlier ones applied.
            Method setMatchUuidMethod = clazz.getMethod("setMatchUUID", String.class);

            setTraceMethod.invoke(null, traceUuid);
            setSessionMethod.invoke(null, sessionUuid);
            setMatchUuidMethod.invoke(null, matchUuid);
        } catch (ClassNotFoundException e) {
            Logger.logDebug("set uuid error: " + e.getMessage());
        } catch (NoSuchMethodException e) {
            Logger.logDebug("set uuid error: " + e.getMessage());
        } catch (IllegalAccessException e) {
            Logger.logDebug("set uuid error: " + e.getMessage());
        } catch (InvocationTargetException e) {
            Logger.logDebug("set uuid error: " + e.getMessage());
        }
    }
}
