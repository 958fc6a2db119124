/*
 * Builds one "QOSLogin" report with the same app, channel, device, network, memory, disk and
 * hardware snapshot as the ping report, plus login measurements: package size and count, login
 * state, result and login time. init fills the snapshot from DALREMEX and TLogUtil. eventValue1 to
 * eventValue5 name FieldProvider classes for GAID, OAID, device id, AppsFlyer UID and Firebase id.
 * The custom fields from gameSvrId on get no value in this class and keep 0 or null until
 * assigned.
 */
package com.beltador.gamelib.utils.tlog.log.qos;

import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.utils.tlog.FieldOrder;
import com.beltador.gamelib.utils.tlog.FieldProvider;
import com.beltador.gamelib.utils.tlog.TLogReport;
import com.beltador.gamelib.utils.tlog.TLogUtil;
import com.beltador.gamelib.utils.tlog.provider.AFUidProvider;
import com.beltador.gamelib.utils.tlog.provider.DeviceIdProvider;
import com.beltador.gamelib.utils.tlog.provider.FirebaseIdProvider;
import com.beltador.gamelib.utils.tlog.provider.GaidProvider;
import com.beltador.gamelib.utils.tlog.provider.OaidProvider;

/**
 * Numbers 1 to 49 are each used once, but declaration order differs in two places: idfa (5)
 * follows androidId and deviceId (6, 7), and eventId (34) comes before gameSvrId (33). Fields 45
 * to 49 are flagged ignored as well as custom.
 */
public class TLogQosLogin extends TLogReport {

    /**
     * Only the report name is set at construction. dtEventTime receives its value from its
     * initializer once this super call has returned.
     */
    public TLogQosLogin() {
        super("QOSLogin");
    }

    /*游戏APP ID*/
    @FieldOrder(1)
    public int vGameAppId;
    /*平台ID*/
    @FieldOrder(2)
    public int platId;
    /*分区ID*/
    @FieldOrder(3)
    public int subPlatId;
    /*IMEI*/
    @FieldOrder(4)
    public String imei;
    /*AndroidId*/
    @FieldOrder(6)
    public String androidId;
    /*设备ID*/
    @FieldOrder(7)
    public String deviceId;
    /*IDFA*/
    @FieldOrder(5)
    public String idfa;
    /*MAC*/
    @FieldOrder(8)
    public String macAddress;
    /*网络类型名称*/
    @FieldOrder(9)
    public String xg;
    /*Wifi信号强度*/
    @FieldOrder(10)
    public int wifiRssi;
    /*手机信号强度*/
    @FieldOrder(11)
    public int signalLevel;
    /*上报时间*/
    @FieldOrder(12)
    public String dtEventTime = TLogUtil.currentTime();
    /*网络状态*/
    @FieldOrder(13)
    public int networkStatus;
    /*运营商信息 */
    @FieldOrder(14)
    public String phoneCompanies;
    /*代理*/
    @FieldOrder(15)
    public int proxy;
    /*app已使用内存*/
    @FieldOrder(16)
    public long appMemory;
    /*总内存*/
    @FieldOrder(17)
    public long allMemory;
    /*总磁盘空间*/
    @FieldOrder(18)
    public long allDisk;
    /*剩余磁盘空间*/
    @FieldOrder(19)
    public long residueDisk;
    /* LDNS */
    @FieldOrder(20)
    public String ldns;
    /*CPU型号*/
    @FieldOrder(21)
    public String cpuModel;
    /*CPU核数*/
    @FieldOrder(22)
    public int cpuCore;
    /*CPU频率*/
    @FieldOrder(23)
    public int cpuFreq;
    /*芯片型号*/
    @FieldOrder(24)
    public String gpuModel;
    /*手机的品牌*/
    @FieldOrder(25)
    public String mobileBrand;
    /*手机的型号*/
    @FieldOrder(26)
    public String mobileModel;
    /*操作系统名,版本号,语言*/
    @FieldOrder(27)
    public String systeminf;
    /*GAID*/
    @FieldOrder(28)
    @FieldProvider(GaidProvider.class)
    public String eventValue1;
    /*OAID*/
    @FieldOrder(29)
    @FieldProvider(OaidProvider.class)
    public String eventValue2;
    /*设备ID*/
    @FieldOrder(30)
    @FieldProvider(DeviceIdProvider.class)
    public String eventValue3;
    /*AppsFlyerUID*/
    @FieldOrder(31)
    @FieldProvider(AFUidProvider.class)
    public String eventValue4;
    /*Firebase InstanceId*/
    @FieldOrder(32)
    @FieldProvider(FirebaseIdProvider.class)
    public String eventValue5;
    /*事件ID*/
    @FieldOrder(value = 34, custom = true)
    public long eventId;
    /*游戏大区ID*/
    @FieldOrder(value = 33, custom = true)
    public int gameSvrId;
    /*冷启动版本*/
    @FieldOrder(value = 35, custom = true)
    public String clientColderVersion;
    /*额外字段2*/
    @FieldOrder(value = 36, custom = true)
    public String clientHotVersion;
    /*额外字段3*/
    @FieldOrder(value = 37, custom = true)
    public String vopenId;
    /*额外字段4*/
    @FieldOrder(value = 38, custom = true)
    public String roleName;
    /*额外字段5*/
    @FieldOrder(value = 39, custom = true)
    public String vroleId;
    /*额外字段6*/
    @FieldOrder(value = 40, custom = true)
    public long packageSize;
    /*额外字段7*/
    @FieldOrder(value = 41, custom = true)
    public int packageNumber;
    /*额外字段8*/
    @FieldOrder(value = 42, custom = true)
    public int loginState;
    /*额外字段9*/
    @FieldOrder(value = 43, custom = true)
    public String eventResult;
    /*额外字段10*/
    @FieldOrder(value = 44, custom = true)
    public int loginTime;
    /*额外字段11*/
    @FieldOrder(value = 45, ignored = true, custom = true)
    public String eventValue6;
    /*额外字段12*/
    @FieldOrder(value = 46, ignored = true, custom = true)
    public String eventValue7;
    /*额外字段13*/
    @FieldOrder(value = 47, ignored = true, custom = true)
    public String eventValue8;
    /*额外字段14*/
    @FieldOrder(value = 48, ignored = true, custom = true)
    public String eventValue9;
    /*额外字段15*/
    @FieldOrder(value = 49, ignored = true, custom = true)
    public String eventValue10;

    /**
     * Refreshes the device and network snapshot every time it is called. Login metrics, idfa and
     * the provider-backed eventValue fields are not assigned here.
     */
    @Override
    protected void init() {
        super.init();
        // App id, channel and sub-platform come from the DALREMEX singleton, which must be
        // non-null at this point or init fails with NullPointerException.
        vGameAppId = DALREMEX.getInstance().getAppId();
        platId = DALREMEX.getInstance().getChannelInt();
        subPlatId = DALREMEX.getInstance().getSubPlatId2();
        // IMEI and the two device id fields are fetched fresh from TLogUtil.Device, with no
        // caching in this class.
        imei = TLogUtil.Device.imei();
        androidId = TLogUtil.Device.deviceId();
        deviceId = TLogUtil.Device.deviceId();
        // These readings reflect the network when init runs, not when dtEventTime was stamped.
        macAddress = TLogUtil.Net.getMacAddress();
        xg = TLogUtil.Net.xg();
        wifiRssi = TLogUtil.Net.wifiRssi();
        signalLevel = TLogUtil.Net.getDbm();
        networkStatus = TLogUtil.Net.networkStatus();
        phoneCompanies = TLogUtil.Net.simOperator();
        proxy = TLogUtil.Net.proxy();
        // Memory and disk sizes are stored exactly as the longs the TLogUtil helpers return, with
        // no conversion here.
        appMemory = TLogUtil.Memory.appMemFormat();
        allMemory = TLogUtil.Memory.totalMemFormat();
        allDisk = TLogUtil.Disk.diskSizeFormat();
        residueDisk = TLogUtil.Disk.diskFreeSizeFormat();
        ldns = TLogUtil.Net.dns();
        // CPU family, core count, frequency and GPU vendor fill FieldOrder slots 21 to 24.
        cpuModel = TLogUtil.Cpu.getCpuFamilyName();
        cpuCore = TLogUtil.Cpu.getCpuCount();
        cpuFreq = TLogUtil.Cpu.getCpuFreq();
        gpuModel = TLogUtil.Gpu.getVendor();
        mobileBrand = TLogUtil.Device.brand();
        mobileModel = TLogUtil.Device.model();
        systeminf = TLogUtil.Device.systemVersion();
    }
}
