/*
 * Builds a flat JSON snapshot of device, app and session attributes for TLog events.
 * getLocalParams fills a fresh TLogDeviceInfo from SDK settings and provider classes, and adds
 * hardware-identifying and network values only once ActiveEvent reports activation. It then turns
 * every declared field into a key through reflection. Values a channel service supplies are merged
 * last and override same-named keys. Because serialization walks all declared fields, adding a
 * field here adds a key to every payload.
 */
package com.beltador.gamelib.utils.tlog.log;

import com.alibaba.fastjson.JSONObject;
import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.BuildConfig;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.annotation.Since;
import com.beltador.gamelib.utils.AppUtil;
import com.beltador.gamelib.utils.ReflectUtil;
import com.beltador.gamelib.utils.RomUtil;
import com.beltador.gamelib.utils.tlog.ActiveEvent;
import com.beltador.gamelib.utils.tlog.TLogLazy;
import com.beltador.gamelib.utils.tlog.TLogUtil;
import com.beltador.gamelib.utils.tlog.provider.AFUidProvider;
import com.beltador.gamelib.utils.tlog.provider.ActivityIdProvider;
import com.beltador.gamelib.utils.tlog.provider.BffAppIdProvider;
import com.beltador.gamelib.utils.tlog.provider.ChannelIdProvider;
import com.beltador.gamelib.utils.tlog.provider.DeviceIdProvider;
import com.beltador.gamelib.utils.tlog.provider.DoidProvider;
import com.beltador.gamelib.utils.tlog.provider.GaidProvider;
import com.beltador.gamelib.utils.tlog.provider.OaidProvider;
import com.dalmeto.ad.analytics.common.channel.IChannelInfo;
import com.dalmeto.sdk.core.XServiceManager;

import java.lang.reflect.Field;
import java.util.Map;

@SuppressWarnings("unused")
public class TLogDeviceInfo {
    /**
     * Uses the non-immediate IP lookups.
     */
    public static JSONObject getLocalParams() {
        return getLocalParams(false);
    }

    /**
     * artificialEntering only selects which IP lookup methods are called; it has no effect before
     * activation.
     */
    public static JSONObject getLocalParams(boolean artificialEntering) {
        TLogDeviceInfo deviceInfo = new TLogDeviceInfo();
        deviceInfo.ret = 0;
        deviceInfo.msg = "";
        deviceInfo.vGameAppId = String.valueOf(DALREMEX.getInstance().getAppId());
        deviceInfo.platId = DALREMEX.getInstance().getChannelInt();
        deviceInfo.subPlatId = DALREMEX.getInstance().getSubPlatId2();
        deviceInfo.idfa = ""; // Ios only
        deviceInfo.appMemory = (TLogUtil.Memory.appMemFormat());
        deviceInfo.allMemory = (TLogUtil.Memory.totalMemFormat());
        deviceInfo.allDisk = (TLogUtil.Disk.diskSizeFormat());
        deviceInfo.cpuModel = TLogUtil.Cpu.getCpuFamilyName();
        deviceInfo.cpuCore = TLogUtil.Cpu.getCpuCount();
        deviceInfo.cpuFreq = TLogUtil.Cpu.getCpuFreq();
        deviceInfo.mobileBrand = (TLogUtil.Device.brand());
        deviceInfo.mobileModel = (TLogUtil.Device.model());
        deviceInfo.screenWidth = (TLogUtil.Display.width());
        deviceInfo.screenHeight = (TLogUtil.Display.height());
        deviceInfo.density = (TLogUtil.Display.densityDpi());
        deviceInfo.oaid = (OaidProvider.getOaid());
        deviceInfo.gaid = (GaidProvider.getGaid());
        deviceInfo.eventValue3 = DeviceIdProvider.getId();
        deviceInfo.eventValue4 = (AFUidProvider.getUid());
        deviceInfo.TimeZone = (TLogUtil.getTimeZoneOffset());
        deviceInfo.EventTimeStamp = (TLogUtil.getUtcTimeMillis());
        deviceInfo.SystemLang = (TLogUtil.getSystemLang());
        // The lowercase copies repeat the capitalized ones, so both spellings go out as separate
        // keys with equal values, e.g. TimeZone and timeZone.
        deviceInfo.timeZone = deviceInfo.TimeZone;
        deviceInfo.eventTimeStamp = deviceInfo.EventTimeStamp;
        deviceInfo.systemLang = deviceInfo.SystemLang;
        deviceInfo.sdkVersion = BuildConfig.SDK_VERSION;
        deviceInfo.systemType = (TLogUtil.Device.os());
        deviceInfo.packageName = (AppUtil.getPackageName());
        deviceInfo.adplatId = ChannelIdProvider.getId();
        deviceInfo.requestId = (TLogLazy.getFirstActiveRequestId());
        deviceInfo.activityId = (ActivityIdProvider.getId());
        deviceInfo.sessionId = TLogLazy.getEventId().toString();
        deviceInfo.cpuHardware = TLogUtil.Cpu.cpuHardware();
        deviceInfo.memory = TLogUtil.Memory.appMemFormat();
        deviceInfo.systemSoftware = TLogUtil.Device.systemVersion();
        deviceInfo.systemDeviceType = TLogUtil.Device.brand() + " " + TLogUtil.Device.model();
        deviceInfo.doid = DoidProvider.getId();
        deviceInfo.appid = BffAppIdProvider.getId();

        // device and network details are only collected once activated
        if (ActiveEvent.getInstance().isActivated()) {
            deviceInfo.androidId = TLogUtil.Device.deviceId();
            deviceInfo.deviceId = TLogUtil.Device.deviceId();
            deviceInfo.isEmulator = TLogUtil.Device.isEmulator();
            deviceInfo.systemMachine = TLogUtil.Device.serialId();
            deviceInfo.osVersion = (RomUtil.getRom().version);
            deviceInfo.userAgent = TLogUtil.Device.userAgent();
            deviceInfo.phoneCompanies = TLogUtil.Net.simOperator();
            if (artificialEntering) {
                deviceInfo.ip = TLogUtil.Net.getIpv4Immediately();
                deviceInfo.ipv6 = TLogUtil.Net.getIpv6Immediately();
            } else {
                deviceInfo.ip = TLogUtil.Net.getIpv4();
                deviceInfo.ipv6 = TLogUtil.Net.getIpv6();
            }
            deviceInfo.network = TLogUtil.Net.networkType();
        }

        // Passing true makes fastjson keep insertion order, so keys follow the order in which
        // reflection returns the fields.
        JSONObject jsonObject = new JSONObject(true);
        Field[] fields = TLogDeviceInfo.class.getDeclaredFields();
        for (Field field : fields) {
            Object value = null;
            try {
                // All fields are public, so no setAccessible call is needed; a failed read is
                // logged and treated as null.
                value = field.get(deviceInfo);
            } catch (IllegalAccessException e) {
                PGLog.e(e.getMessage());
            }

            // Primitive fields are never null here; a null object field gets ReflectUtil's default
            // for its type and then an empty string, so no key maps to null.
            if (value == null) value = ReflectUtil.defaultValue(field.getType());
            if (value == null) value = "";
            jsonObject.put(field.getName(), value);
        }

        IChannelInfo iChannelInfo = XServiceManager.getServiceOrNull(IChannelInfo.class);
        if (iChannelInfo != null) {
            Map<String, Object> deviceInfoMap = iChannelInfo.getDeviceInfo();
            if (!deviceInfoMap.isEmpty()) {
                // Channel values override any same-named key, and a channel deviceId also replaces
                // eventValue3, which otherwise holds DeviceIdProvider's id.
                jsonObject.putAll(deviceInfoMap);
                if (deviceInfoMap.containsKey("deviceId")) {
                    jsonObject.put("eventValue3", deviceInfoMap.get("deviceId"));
                }
            }
        }

        return jsonObject;
    }

    @Since("2.0.0")
    public String packageName; // packageName

    @Since("2.0.0")
    public String adplatId; // adplatId from channel sdk

    @Since("2.0.0")
    public String sdkVersion; // sdk version

    @Since("2.0.0")
    public String systemType; // OS

    @Since("2.0.3")
    public String ip;

    @Since("2.0.3")
    public String osVersion;
    public String systemLang;
    public String deviceId;

    @Since("2.0.3")
    public String sessionId;

    @Since("2.0.3")
    public String requestId;

    @Since("2.0.3")
    public String activityId;

    /**
     * Capitalized twin of timeZone; getLocalParams writes both from the same value.
     */
    @Since("1.9.9")
    public int TimeZone;
    @Since("1.9.9")
    public long EventTimeStamp;
    @Since("1.9.9")
    public String SystemLang;
    /**
     * Set only after activation, from the same call as deviceId.
     */
    public String androidId;
    public String adsubchannelid;
    public boolean isEmulator;
    public String systeminf;
    /**
     * getLocalParams always sends ret as 0 and msg as an empty string.
     */
    public int ret;
    public String msg;
    public String vGameAppId;
    public int platId;
    public int subPlatId;
    /**
     * imei, gpuModel, eventValue1, 2 and 5, adsubchannelid, systeminf, dtEventTime, xg,
     * macAddress, ldns, idfv, paperDevice and the firstIns fields are never assigned here and go
     * out through the null fallback.
     */
    public String imei;
    public String idfa;
    public long appMemory;
    public long allMemory;
    public long allDisk;
    public String cpuModel;
    public int cpuCore;
    public int cpuFreq;
    public String gpuModel;
    public String mobileBrand;
    public String mobileModel;
    public int screenWidth;
    public int screenHeight;
    public int density;
    public String oaid;
    public String gaid;
    public String eventValue1;
    public String eventValue2;
    public String eventValue3;
    public String eventValue4;
    public String eventValue5;
    public int timeZone;
    public long eventTimeStamp;
    public String dtEventTime;
    @Since("2.1.7")
    public String appid;
    /**
     * WiFi signal strength, -999 = undetermined
     */
    public int wifiRssi = -999;
    /**
     * signal strength, -999 = undetermined
     */
    public int signalLevel = -999;
    /**
     * network status, -999 = undetermined
     */
    public int networkStatus = -999;
    public String phoneCompanies;
    @Since("2.0.3")
    public String network;
    /**
     * proxy, -999 = undetermined
     */
    public int proxy = -999;
    /**
     * Like the other fields that start at -999, getLocalParams never assigns this one, so every
     * snapshot carries -999.
     */
    public long residueDisk = -999;
    public String xg;
    public String macAddress;
    public String ldns;

    @Since("2.0.3")
    public String cpuHardware;

    @Since("2.0.3")
    public long memory;

    @Since("2.0.3")
    public String userAgent;

    @Since("2.0.3")
    public String firstInsAFID;

    @Since("2.0.3")
    public String firstInsOaid;

    @Since("2.0.3")
    public String firstInsIDFA;

    @Since("2.0.3")
    public String firstInsIDFV;

    @Since("2.0.3")
    public String firstInsGaid;

    @Since("2.0.3")
    public String firstInsAndroidId;

    @Since("2.0.3")
    public String firstInsFirebaseId;

    @Since("2.0.3")
    public String systemMachine;


    @Since("2.0.3")
    public String idfv;

    @Since("2.0.3")
    public String paperDevice;

    @Since("2.0.3")
    public String systemDeviceType;

    @Since("2.0.3")
    public String systemSoftware;

    @Since("2.1.7")
    public String doid;

    @Since("2.0.3")
    public String ipv6;
}
