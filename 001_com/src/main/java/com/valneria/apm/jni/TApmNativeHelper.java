/*
 * Declares the Java side of a JNI bridge to the native library "apm", which the static initializer
 * loads the first time the class is initialized. Every method is a static native declaration with
 * no Java body, so behavior lives entirely in the library. The methods fall into setup calls
 * (device info, session, cloud-control strategy and service, monitoring start), typed key lookups
 * with caller-supplied defaults, many post/set calls that push metrics or settings into native
 * code, and report-event calls keyed by a long. createReportEvent returns a long, the same type
 * that addSS, addIS, addIL, report and destroyReportEvent take as their event id.
 */
package com.valneria.apm.jni;

import com.valneria.apm.apm.EngineMetaInfoHandler;
import com.valneria.apm.cloudcontrol.APMCCStrategy;

/**
 * Final, with only static members, so it is used purely through the class name; renaming it or
 * moving its package changes the JNI names the library must match.
 */
public final class TApmNativeHelper
{
    /**
     * Runs once per class loader, before the first native call, so no method here can be reached
     * without the library.
     */
    static
    {
        // On Android the name "apm" maps to libapm.so; if it cannot be found or linked, the
        // UnsatisfiedLinkError escapes class initialization and later uses of the class fail with
        // NoClassDefFoundError.
        System.loadLibrary( "apm" );
    }
    /**
     * Arguments are matched by position, and many neighbors share the types String or int, so a
     * reordering at a call site still compiles but feeds the native side the wrong values.
     */
    public static native void initNativeDeviceInfo(String brand, String model, String manufacturer, String device,
                                                   String board, String hardware, String product, String fingerprint,
                                                   int defaultCpuCoresMin, int defaultCpuCoresMax, int cpuCount, int cpuHwCores,
                                                   int screenRatio, String cpuAbi, String cpuExtra, String cpuFeatures,
                                                   int cpuArchMajor, int cpuCodeValue, int verMajor, int verMinor, String verPatch,
                                                   String settingsVal4, String settingsVal5, String packageNameHashed,
                                                   String deviceExtra, String deviceFeatures, int verNum, int screenDensity,
                                                   int totalRam, float refreshRate, float apiLevelPlus, boolean enabledFlag,
                                                   int targetFrameRateType, String extraConfig);
    /**
     * Mixes int and long sizes that the native signature must mirror exactly; changing a Java type
     * here without changing the library yields UnsatisfiedLinkError at the first call, not at
     * compile time.
     */
    public static native void initNativeSession(String sessionIdStr, int sessionId, String appPkgName, String appVersion,
                                                int versionCodeLong, int privacyPolicy, int pid, int osVersionAppVer,
                                                String customizedMarkType, String platformId, String userId,
                                                long lifecycleStatus, long userIdLen, int userAge);
    /**
     * Passes a Java object, so the native side reads the strategy through JNI field or method
     * lookups that depend on APMCCStrategy's member names.
     */
    public static native void initNativeCCStrategy(APMCCStrategy ccStrategy);
    /**
     * Each typed getter takes a default value, which the caller supplies so a result is available
     * when the key has no stored value.
     */
    public static native String getStringByCCService(String key, String defValue);
    public static native double getDoubleByCCService(String key, double defValue);
    public static native int getIntByCCService(String key, int defValue);
    public static native boolean getBoolByCCService(String key, boolean defValue);
    public static native long getLongByCCService(String key, long defValue);
    public static native void initNativeCCService();
    public static native void startNativeMonitoring();
    public static native void enableDebugMode();
    public static native void enableVerboseMode();
    public static native void enableStandaloneReport();
    public static native String getPlatformInfo();
    public static native void nativeLogger(int level, String msg);
    public static native void readLowMemInfoMmap();
    public static native void nativeDaemonInit(String version, String pkgHash, String pkgHash2, String model);
    public static native void postBatterySaveMode(boolean isEnable);
    public static native void nativeSetGfxInfo(String gfx_override_renderer, String agp_version, String third_platform);
    public static native void packetAndSendByTDM(String from, int proto, int dontUseServerIp, int oraServer,
                                                 String patchChecksum, int batchBody, long hasOverlaySend,
                                                 int bridgeType, int type, boolean crc32Value, String fileName,
                                                 boolean fileSize, String md5);
    public static native void setGameActivity(String cmd);
    public static native void postBatteryInfo(int batteryPercent, int temperatureInCelsius, int ACCharge,
                                              int USBCharge, int WIRELESSCharge, int VOLTAGECharge,
                                              int CURRENTCharge, int AVERAGECurrentCharge);
    public static native void postCoordinates(float x1, float y1, float z1, float x2, float y2, float z2);
    public static native void postRemoteValue(String xcInt, int gameStreamTime);
    public static native void syncServerTime(long serverTime, long timeInSec, int timeBeginPhase);
    public static native void postEvent(int firstParam, String eventMsg);
    public static native void report(long eventKey);
    public static native void destroyReportEvent(long eventKey);
    public static native void setTargetFramerate(int targetFramerate);
    public static native void postLowMemoryStatus(int isSystemLowMemory, int availMem, int thresholdMem);
    /**
     * Returns an int result code, while both strings are inputs passed to native code.
     */
    public static native int checkEmulator(String bbdeviceinfo, String failreason);
    public static native void setQuality(int quality, int majorGpuLevel);
    public static native void SetCsDeviceId(String deviceId);
    public static native void postNTL(int su2Result);
    public static native void levelControl(int level, int timeInterval, int lowMemoryDeltaThreshold, String cpuMonitorName, String cpuMonitorMode);
    public static native void postOomMemFactor(int factor);
    /**
     * The returned long identifies the event in the later add, report and destroy calls, so
     * callers must keep it until destroyReportEvent.
     */
    public static native long createReportEvent(String reportName);
    public static native void postPssValue(int pssKb, int rssKb, int pid, int memType);
    public static native void postThermalStatus(int level);
    public static native void setOpenId(String openId);
    public static native void postStartUpTime(long appStartTimeMs, long appLoadEndTimeMs, boolean is_cold_launch);
    public static native void postNetworkState(int networkType, boolean isCold);
    public static native void postNetTraffic(int networkType, long deltaRx, long deltaTx, long sessionRxKB, long sessionTxKB);
    public static native void setLocalStrategy(int collectOnline, boolean precisionMode);
    public static native void postWifiHosts(int devices);
    public static native void postWifiInfo(String channel, int dbM, int dbMMode, int connectedStatus, int socketTimeMs, int maxSpeedMbps);
    public static native void postFreshRate(int displayRefreshRateHz);
    public static native void postFbStatus(int normalFeedBackRequestedCount, String singleFbscreenshot, String doubleFbScreenshot);
    public static native void TApmOnFpsNotify(String s);
    public static native void TApmOnSetQuality(String s);
    public static native void TApmOnLog(String trace);
    public static native void TApmOnMarkLevelLoad(String result);
    public static native void postFunctionStatus(String functionName, String tssPosition, int isLoad, int abuseVibrate, String noValidUrlPortNumber, int TPlusInt);

    /**
     * The native side must construct and return an instance of the nested GpuInfo class, so that
     * class's constructor and fields form part of the JNI contract.
     */
    public static native EngineMetaInfoHandler.GpuInfo getGpuInfoByVulkan();
    public static native int getNativeFrames();
    public static native void setDeviceClass(int deviceClass);
    public static native int getNativeBatteryTemp();
    public static native void setRevisedVersion(String revisedVersion);
    /**
     * addSS names its id eventId while addIS and addIL name it eventKey; all three take a long.
     */
    public static native void addSS(long eventId, String key, String value);
    public static native void addIS(long eventKey, int key, String value);
    public static native void addIL(long eventKey, int key, long value);
    
    /**
     * Nine positional values, several ints in a row, so argument order at the call site is the
     * only check that jarSize, buildVersion, cpuType, minOsVersion and businessType land
     * correctly.
     */
    public static native void nativeSetEngineInfo(
            String jarSha1,
            String jarSha1Slice,
            String buildType,
            String buildTypeSlice,
            int jarSize,
            int buildVersion,
            int cpuType,
            int minOsVersion,
            int businessType
    );
}
