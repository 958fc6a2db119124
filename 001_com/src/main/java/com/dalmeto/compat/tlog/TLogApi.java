/*
 * Declares the values that the proxy handlers answer by reflection. ApiProxyHandler looks up the
 * invocation's public method with the same name and parameter types, and InvokeHandler looks up a
 * public static method in TLogUtil or its nested classes. Renaming a method or changing its
 * parameters therefore breaks the match without a compile error.
 */
package com.dalmeto.compat.tlog;

import android.util.DisplayMetrics;

/**
 * Device, network and id values for the logs. TLogCompat.getApi answers each method from the TLog
 * library's TLogInvocation method of the same name.
 */
public interface TLogApi {

    String androidId();

    /**
     * When InvokeHandler finds no matching legacy static method, ExecutorInvoke answers null, and
     * a proxy that returns null for a primitive return type such as int throws
     * NullPointerException.
     */
    int appMem();

    long appMemFormat();

    long availableMem();

    long availableMemFormat();

    String brand();

    String currentTime();

    int densityDpi();

    String deviceId();

    long diskFreeSize();

    long diskFreeSizeFormat();

    long diskSize();

    long diskSizeFormat();

    String dns();

    long formatSize(long size);

    int getCpuCount();

    int getCpuFamily();

    String getCpuFamilyName();

    int getCpuFreq();

    String getCpuFreqFormat();

    int getDbm();

    String getGpuExtensions();

    String getGpuRenderer();

    String getGpuVendor();

    String getGpuVersion();

    String getIpv4();

    String getIpv6();

    String getMacAddress();

    DisplayMetrics getMetrics();

    long getUtcTimeMillis();

    int getUtcTimeZone();

    int height();

    String imei();

    boolean isEmulator();

    boolean isUsingProxyIp();

    boolean isWifiConnect();

    String model();

    int networkStatus();

    String networkType();

    String os();

    int proxy();

    String readable(long size);

    String serialId();

    String simOperator();

    String systemVersion();

    long totalMem();

    long totalMemFormat();

    int width();

    int wifiRssi();

    String xg();

    String afid();

    String aid();

    String boxid();

    String channelId();

    String deviceId2();

    String gaid();

    String oaid();

    String sessionId();

    int subPlatId();

    String uuid();

    String firstActiveEventRequestId();
}
