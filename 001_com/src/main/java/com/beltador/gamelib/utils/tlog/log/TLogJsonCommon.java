/*
 * Produces the common header of JSON-formatted TLog reports as one JSON string. getLog calls init,
 * which first runs TLogReport's init and then refreshes every public field from the SDK, user,
 * provider and device utilities. Each call therefore yields current values and a new requestID.
 * The fields that TLogJson.getAnnotatedFields returns are written by field name after a part_event
 * key holding the event name. Network and hardware-identifying values are filled only after
 * ActiveEvent reports activation.
 */
package com.beltador.gamelib.utils.tlog.log;

import com.alibaba.fastjson.JSONObject;
import com.beltador.gamelib.BuildConfig;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.Plugin.PCUser;
import com.beltador.gamelib.annotation.Since;
import com.beltador.gamelib.utils.AppUtil;
import com.beltador.gamelib.utils.ReflectUtil;
import com.beltador.gamelib.utils.RomUtil;
import com.beltador.gamelib.utils.tlog.ActiveEvent;
import com.beltador.gamelib.utils.tlog.FieldOrder;
import com.beltador.gamelib.utils.tlog.TLogJson;
import com.beltador.gamelib.utils.tlog.TLogLazy;
import com.beltador.gamelib.utils.tlog.TLogReport;
import com.beltador.gamelib.utils.tlog.TLogUtil;
import com.beltador.gamelib.utils.tlog.provider.AFUidProvider;
import com.beltador.gamelib.utils.tlog.provider.ActivityIdProvider;
import com.beltador.gamelib.utils.tlog.provider.BffAppIdProvider;
import com.beltador.gamelib.utils.tlog.provider.ChannelIdProvider;
import com.beltador.gamelib.utils.tlog.provider.DeviceIdProvider;
import com.beltador.gamelib.utils.tlog.provider.DoidProvider;
import com.beltador.gamelib.utils.tlog.provider.FirebaseIdProvider;
import com.beltador.gamelib.utils.tlog.provider.GaidProvider;
import com.beltador.gamelib.utils.tlog.provider.OaidProvider;
import com.beltador.gamelib.utils.tlog.provider.PUIDProvider;
import com.beltador.gamelib.utils.tlog.provider.RequestId;

import java.lang.reflect.Field;
import java.util.Collection;

@Since("2.0.5")
public class TLogJsonCommon extends TLogReport {

    /**
     * Every field is a String, so init converts numeric and boolean sources with String.valueOf.
     */
    @FieldOrder(1)
    public String requestID;

    @FieldOrder(2)
    public String deviceID;

    @FieldOrder(3)
    public String sessionID;

    @FieldOrder(5)
    public String vopenID;

    @FieldOrder(6)
    public String vGameAppid;

    @FieldOrder(7)
    public String packageName;

    @FieldOrder(8)
    public String platID;

    @FieldOrder(9)
    public String subPlatID;

    @FieldOrder(10)
    public String adPlatID;

    @FieldOrder(11)
    public String sdkVersion;

    @FieldOrder(12)
    public String telecomOper;

    @FieldOrder(13)
    public String systemType;

    @FieldOrder(14)
    public String systemDeviceType;

    @FieldOrder(15)
    public String osVersion;

    @FieldOrder(16)
    public String macAddress;

    @FieldOrder(17)
    public String afID;

    @FieldOrder(18)
    public String firebaseID;

    /**
     * IDFA, IDFV and caid are never assigned by init and keep their empty-string initial values.
     */
    @FieldOrder(19)
    public String IDFA = "";

    @FieldOrder(20)
    public String IDFV = "";

    @FieldOrder(21)
    public String oaid;

    @FieldOrder(22)
    public String androidID;

    @FieldOrder(23)
    public String gaid;

    @FieldOrder(24)
    public String density;

    @FieldOrder(25)
    public String wifiRssi;

    @FieldOrder(26)
    public String signalLevel;

    @FieldOrder(27)
    public String networkStatus;

    @FieldOrder(28)
    public String proxy;

    @FieldOrder(29)
    public String allDisk;

    @FieldOrder(30)
    public String residueDisk;

    @FieldOrder(31)
    public String ldns;

    @FieldOrder(32)
    public String gpuModel;

    @FieldOrder(33)
    public String screenWidth;

    @FieldOrder(34)
    public String screenHeight;

    @FieldOrder(35)
    public String cpuModel;

    @FieldOrder(36)
    public String cpuCore;

    @FieldOrder(37)
    public String cpuFreq;

    @FieldOrder(38)
    public String appMemory;

    @FieldOrder(39)
    public String allMemory;

    @FieldOrder(40)
    public String xg;

    @FieldOrder(41)
    public String isEmulator;

    @FieldOrder(42)
    public String activityID;

    @FieldOrder(43)
    public String timeZone;

    @FieldOrder(44)
    public String ip;

    @FieldOrder(45)
    public String ipv6;

    @FieldOrder(47)
    public String userAgent;

    @FieldOrder(48)
    public String systemLang;

    @FieldOrder(50)
    public String paperDevice;

    @FieldOrder(51)
    public String SystemSoftware;

    @FieldOrder(52)
    public String Network;

    @FieldOrder(46)
    public String systemMachine;

    @FieldOrder(53)
    public String doid;

    @FieldOrder(54)
    public String appid;

    @FieldOrder(49)
    public String caid = "";

    public TLogJsonCommon(String name) {
        super(name);
    }

    @Override
    protected void init() {
        // super.init runs first, so the assignments below take precedence over anything it sets on
        // the same fields.
        super.init();
        vGameAppid = String.valueOf(DALREMEX.getInstance().getAppId());
        platID = DALREMEX.getInstance().getChannel();
        subPlatID = DALREMEX.getInstance().getSubPlatId();
        androidID = TLogUtil.Device.androidId;
        deviceID = DeviceIdProvider.getId();
        afID = AFUidProvider.getUid();
        oaid = OaidProvider.getOaid();
        gaid = GaidProvider.getGaid();
        paperDevice = PUIDProvider.getId();
        firebaseID = FirebaseIdProvider.getUid();
        vopenID = PCUser.getInstance().getNid();
        adPlatID = ChannelIdProvider.getId();
        // A new id is made on every init, so two getLog calls on one instance report different
        // requestIDs.
        requestID = RequestId.newId();
        activityID = ActivityIdProvider.getId();
        sessionID = String.valueOf(TLogLazy.getSessionId());

        // This block is skipped until activation, so on a fresh instance these fields stay null
        // and getLog writes fallbacks; an instance reused after activation keeps values already
        // set.
        if (ActiveEvent.getInstance().isActivated()) {
            macAddress = TLogUtil.Net.getMacAddressImm();
            xg = TLogUtil.Net.xg();
            wifiRssi = String.valueOf(TLogUtil.Net.wifiRssi());
            signalLevel = String.valueOf(TLogUtil.Net.getDbm());
            networkStatus = String.valueOf(TLogUtil.Net.networkStatus());
            telecomOper = TLogUtil.Net.simOperator();
            proxy = String.valueOf(TLogUtil.Net.proxy());
            ldns = TLogUtil.Net.dns();
            ip = TLogUtil.Net.getIpv4();
            ipv6 = TLogUtil.Net.getIpv6();
            Network = TLogUtil.Net.networkType();
            isEmulator = String.valueOf(TLogUtil.Device.isEmulator());
            osVersion = RomUtil.getRom().version;
            userAgent = TLogUtil.Device.userAgent();
        }
        systemType = TLogUtil.Device.os();
        // serialId and androidId are read here as fields, whereas TLogDeviceInfo calls serialId()
        // and deviceId().
        systemMachine = TLogUtil.Device.serialId;
        SystemSoftware =TLogUtil.Device.systemVersion();
        systemDeviceType = TLogUtil.Device.brand() + " " + TLogUtil.Device.model();
        appMemory = String.valueOf(TLogUtil.Memory.appMemFormat());
        allMemory = String.valueOf(TLogUtil.Memory.totalMemFormat());
        allDisk = String.valueOf(TLogUtil.Disk.diskSizeFormat());
        residueDisk = String.valueOf(TLogUtil.Disk.diskFreeSizeFormat());
        cpuModel= TLogUtil.Cpu.getCpuFamilyName();
        cpuCore = String.valueOf(TLogUtil.Cpu.getCpuCount());
        cpuFreq = String.valueOf(TLogUtil.Cpu.getCpuFreq());
        gpuModel = TLogUtil.Gpu.getVendor();
        screenWidth = String.valueOf(TLogUtil.Display.width());
        screenHeight = String.valueOf(TLogUtil.Display.height());
        density = String.valueOf(TLogUtil.Display.densityDpi());
        // Uses getUtcTimeZone, not the getTimeZoneOffset value that TLogDeviceInfo sends.
        timeZone = String.valueOf(TLogUtil.getUtcTimeZone());
        systemLang = TLogUtil.getSystemLang();
        sdkVersion = BuildConfig.SDK_VERSION;
        packageName = AppUtil.getPackageName();
        doid = DoidProvider.getId();
        appid = BffAppIdProvider.getId();
    }

    @Override
    public String getLog() {
        init();
        Collection<Field> fields = TLogJson.getAnnotatedFields(this);
        // The no-argument fastjson constructor does not keep insertion order, so key order in the
        // output follows neither field order nor FieldOrder.
        JSONObject jsonObject = new JSONObject();
        // part_event is written before the fields, so an annotated field named part_event would
        // replace it.
        jsonObject.put("part_event", name);
        for (Field field : fields) {
            Object v = null;
            try {
                // setAccessible lets non-public annotated fields be read; a failed read leaves v
                // null and it falls through to the defaults.
                field.setAccessible(true);
                v = field.get(this);
            } catch (IllegalAccessException ignored) {

            }
            // A null String gets ReflectUtil's default for its type and then an empty string, so
            // no key maps to null.
            if (v == null) v = ReflectUtil.defaultValue(field.getType());
            if (v == null) v = "";
            jsonObject.put(field.getName(), v);
        }
        return jsonObject.toJSONString();
    }
}
