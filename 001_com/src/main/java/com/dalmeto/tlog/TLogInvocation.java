/*
 * Declares device, memory, disk, CPU, GPU, display, network, time and identifier queries as
 * interface methods with no bodies. Each method carries @InvokeStatic, which gives a static method
 * name in api and the class holding it in target. The interface computes nothing itself, so
 * results can only come from an implementation that acts on these annotations. Most targets are
 * nested classes of TLogUtil, such as Device, Memory, Disk, Net, Cpu, Gpu and Display. The
 * identifier queries near the end point at provider classes instead.
 */
package com.dalmeto.tlog;

import android.util.DisplayMetrics;

import com.beltador.gamelib.utils.tlog.TLogUtil;
import com.beltador.gamelib.utils.tlog.provider.AFUidProvider;
import com.beltador.gamelib.utils.tlog.provider.AidProvider;
import com.beltador.gamelib.utils.tlog.provider.BoxIdProvider;
import com.beltador.gamelib.utils.tlog.provider.ChannelIdProvider;
import com.beltador.gamelib.utils.tlog.provider.DeviceIdProvider;
import com.beltador.gamelib.utils.tlog.provider.GaidProvider;
import com.beltador.gamelib.utils.tlog.provider.OaidProvider;
import com.beltador.gamelib.utils.tlog.provider.RequestId;
import com.beltador.gamelib.utils.tlog.provider.SessionIdProvider;
import com.beltador.gamelib.utils.tlog.provider.SubPlatIdProvider;
import com.beltador.gamelib.utils.tlog.provider.UuidProvider;

/**
 * The api and target pair identifies each query, not the Java name, and the two names can differ.
 * For example, getGpuVendor names getVendor on TLogUtil.Gpu, and deviceId2 names getId on
 * DeviceIdProvider.
 */
public interface TLogInvocation {

    @InvokeStatic(api = "androidId", target = TLogUtil.Device.class)
    String androidId();

    @InvokeStatic(api = "appMem", target = TLogUtil.Memory.class)
    int appMem();

    @InvokeStatic(api = "appMemFormat", target = TLogUtil.Memory.class)
    long appMemFormat();

    @InvokeStatic(api = "availableMem", target = TLogUtil.Memory.class)
    long availableMem();

    @InvokeStatic(api = "availableMemFormat", target = TLogUtil.Memory.class)
    long availableMemFormat();

    @InvokeStatic(api = "brand", target = TLogUtil.Device.class)
    String brand();

    @InvokeStatic(api = "currentTime", target = TLogUtil.class)
    String currentTime();

    @InvokeStatic(api = "densityDpi", target = TLogUtil.Display.class)
    int densityDpi();

    @InvokeStatic(api = "deviceId", target = TLogUtil.Device.class)
    String deviceId();

    @InvokeStatic(api = "diskFreeSize", target = TLogUtil.Disk.class)
    long diskFreeSize();

    @InvokeStatic(api = "diskFreeSizeFormat", target = TLogUtil.Disk.class)
    long diskFreeSizeFormat();

    @InvokeStatic(api = "diskSize", target = TLogUtil.Disk.class)
    long diskSize();

    @InvokeStatic(api = "diskSizeFormat", target = TLogUtil.Disk.class)
    long diskSizeFormat();

    @InvokeStatic(api = "dns", target = TLogUtil.Net.class)
    String dns();

    /**
     * formatSize and readable are the only methods here with a parameter, a long size; every other
     * query takes none.
     */
    @InvokeStatic(api = "formatSize", target = TLogUtil.class)
    long formatSize(long size);

    @InvokeStatic(api = "getCpuCount", target = TLogUtil.Cpu.class)
    int getCpuCount();

    @InvokeStatic(api = "getCpuFamily", target = TLogUtil.Cpu.class)
    int getCpuFamily();

    @InvokeStatic(api = "getCpuFamilyName", target = TLogUtil.Cpu.class)
    String getCpuFamilyName();

    @InvokeStatic(api = "getCpuFreq", target = TLogUtil.Cpu.class)
    int getCpuFreq();

    @InvokeStatic(api = "getCpuFreqFormat", target = TLogUtil.Cpu.class)
    String getCpuFreqFormat();

    @InvokeStatic(api = "getDbm", target = TLogUtil.Net.class)
    int getDbm();

    /**
     * The four GPU queries add a Gpu prefix to their Java names, while api keeps the bare getter
     * names of TLogUtil.Gpu.
     */
    @InvokeStatic(api = "getExtensions", target = TLogUtil.Gpu.class)
    String getGpuExtensions();

    @InvokeStatic(api = "getRenderer", target = TLogUtil.Gpu.class)
    String getGpuRenderer();

    @InvokeStatic(api = "getVendor", target = TLogUtil.Gpu.class)
    String getGpuVendor();

    @InvokeStatic(api = "getVersion", target = TLogUtil.Gpu.class)
    String getGpuVersion();

    @InvokeStatic(api = "getIpv4", target = TLogUtil.Net.class)
    String getIpv4();

    @InvokeStatic(api = "getIpv6", target = TLogUtil.Net.class)
    String getIpv6();

    @InvokeStatic(api = "getMacAddress", target = TLogUtil.Net.class)
    String getMacAddress();

    /**
     * The only query returning a platform object, DisplayMetrics, rather than a primitive or
     * String.
     */
    @InvokeStatic(api = "getMetrics", target = TLogUtil.Display.class)
    DisplayMetrics getMetrics();

    @InvokeStatic(api = "getUtcTimeMillis", target = TLogUtil.class)
    long getUtcTimeMillis();

    @InvokeStatic(api = "getUtcTimeZone", target = TLogUtil.class)
    int getUtcTimeZone();

    @InvokeStatic(api = "height", target = TLogUtil.Display.class)
    int height();

    @InvokeStatic(api = "imei", target = TLogUtil.Device.class)
    String imei();

    @InvokeStatic(api = "isEmulator", target = TLogUtil.Device.class)
    boolean isEmulator();

    @InvokeStatic(api = "isUsingProxyIp", target = TLogUtil.Net.class)
    boolean isUsingProxyIp();

    @InvokeStatic(api = "isWifiConnect", target = TLogUtil.Net.class)
    boolean isWifiConnect();

    @InvokeStatic(api = "model", target = TLogUtil.Device.class)
    String model();

    @InvokeStatic(api = "networkStatus", target = TLogUtil.Net.class)
    int networkStatus();

    @InvokeStatic(api = "networkType", target = TLogUtil.Net.class)
    String networkType();

    @InvokeStatic(api = "os", target = TLogUtil.Device.class)
    String os();

    /**
     * proxy returns int while isUsingProxyIp returns boolean, even though both target
     * TLogUtil.Net.
     */
    @InvokeStatic(api = "proxy", target = TLogUtil.Net.class)
    int proxy();

    @InvokeStatic(api = "readable", target = TLogUtil.class)
    String readable(long size);

    @InvokeStatic(api = "serialId", target = TLogUtil.Device.class)
    String serialId();

    @InvokeStatic(api = "simOperator", target = TLogUtil.Net.class)
    String simOperator();

    @InvokeStatic(api = "systemVersion", target = TLogUtil.Device.class)
    String systemVersion();

    @InvokeStatic(api = "totalMem", target = TLogUtil.Memory.class)
    long totalMem();

    @InvokeStatic(api = "totalMemFormat", target = TLogUtil.Memory.class)
    long totalMemFormat();

    @InvokeStatic(api = "width", target = TLogUtil.Display.class)
    int width();

    @InvokeStatic(api = "wifiRssi", target = TLogUtil.Net.class)
    int wifiRssi();

    @InvokeStatic(api = "xg", target = TLogUtil.Net.class)
    String xg();

    /**
     * afid maps to AFUidProvider.getUid; from here on every target is a provider class rather than
     * TLogUtil.
     */
    @InvokeStatic(api = "getUid", target = AFUidProvider.class)
    String afid();

    @InvokeStatic(api = "getAid", target = AidProvider.class)
    String aid();

    /**
     * getId is the api of five providers here, so only target separates boxid, channelId,
     * deviceId2, sessionId and subPlatId.
     */
    @InvokeStatic(api = "getId", target = BoxIdProvider.class)
    String boxid();

    @InvokeStatic(api = "getId", target = ChannelIdProvider.class)
    String channelId();

    /**
     * Distinct from deviceId(): this one targets DeviceIdProvider.getId, not
     * TLogUtil.Device.deviceId.
     */
    @InvokeStatic(api = "getId", target = DeviceIdProvider.class)
    String deviceId2();

    @InvokeStatic(api = "getGaid", target = GaidProvider.class)
    String gaid();

    @InvokeStatic(api = "getOaid", target = OaidProvider.class)
    String oaid();

    @InvokeStatic(api = "getId", target = SessionIdProvider.class)
    String sessionId();

    /**
     * Returns int, unlike the other getId queries, which return String.
     */
    @InvokeStatic(api = "getId", target = SubPlatIdProvider.class)
    int subPlatId();

    @InvokeStatic(api = "newId", target = UuidProvider.class)
    String uuid();

    /**
     * Targets RequestId through getFirstActiveEventRequestId, the only RequestId query declared
     * here.
     */
    @InvokeStatic(api = "getFirstActiveEventRequestId", target = RequestId.class)
    String firstActiveEventRequestId();
}
