/*
 * Builds one "PingTrace" report: a snapshot of app, channel, device, network, memory, disk and
 * CPU/GPU details, plus the ping measurements toward a server (delay, server address, packets
 * sent, loss). init reads the snapshot values from DALREMEX and TLogUtil. eventValue3 to
 * eventValue5 name FieldProvider classes. The custom fields from gameSvrId on are not assigned
 * anywhere in this class and keep their Java defaults (0 or null) until someone sets them.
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

/**
 * FieldOrder numbers run from 1 to 50 with each used once, but they do not follow declaration
 * order: idfa is 5 though declared after androidId (6) and deviceId (7), and eventId is 34 though
 * declared before gameSvrId (33).
 */
public class TLogPing extends TLogReport {

    /**
     * The report name is the only constructor argument. dtEventTime is stamped by its field
     * initializer right after this super call returns, so it records construction time rather than
     * the time of init.
     */
    public TLogPing() {
        super("PingTrace");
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
    /**
     * eventValue1 and eventValue2 carry no FieldProvider and init does not assign them, so they
     * stay null unless set from outside.
     */
    @FieldOrder(28)
    public String eventValue1;
    @FieldOrder(29)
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
    /*事件Id*/
    @FieldOrder(value = 34, custom = true)
    public long eventId;
    /*游戏大区ID*/
    @FieldOrder(value = 33, custom = true)
    public int gameSvrId;
    /*冷启动版本*/
    @FieldOrder(value = 35, custom = true)
    public String clientColderVersion;
    /*热更新版本*/
    @FieldOrder(value = 36, custom = true)
    public String clientHotVersion;
    /*vopenid*/
    @FieldOrder(value = 37, custom = true)
    public String vopenId;
    /*角色名*/
    @FieldOrder(value = 38, custom = true)
    public String roleName;
    /*VERoleId*/
    @FieldOrder(value = 39, custom = true)
    public String vroleId;
    /*ping延时时长*/
    @FieldOrder(value = 40, custom = true)
    public int ping;
    /*ping类型*/
    @FieldOrder(value = 41, custom = true)
    public String serverModel;
    /*服务器IP*/
    @FieldOrder(value = 42, custom = true)
    public String serverIP;
    /*服务器端口号*/
    @FieldOrder(value = 43, custom = true)
    public String serverProt;
    /*本次发包数*/
    @FieldOrder(value = 44, custom = true)
    public int pcount;
    /*丢包率*/
    @FieldOrder(value = 45, custom = true)
    public int plost;
    /*无用字段6*/
    @FieldOrder(value = 46, ignored = true, custom = true)
    public String eventValue6;
    /*无用字段7*/
    @FieldOrder(value = 47, ignored = true, custom = true)
    public String eventValue7;
    /*无用字段8*/
    @FieldOrder(value = 48, ignored = true, custom = true)
    public String eventValue8;
    /*无用字段9*/
    @FieldOrder(value = 49, ignored = true, custom = true)
    public String eventValue9;
    /*无用字段10*/
    @FieldOrder(value = 50, ignored = true, custom = true)
    public String eventValue10;

    /**
     * Overwrites the snapshot fields with current readings each time it runs. idfa, eventValue1,
     * eventValue2 and every custom field are left untouched here.
     */
    @Override
    protected void init() {
        super.init();
        // getInstance() is called separately for each of these three values. If it returned null,
        // init would throw NullPointerException before any TLogUtil reading is taken.
        vGameAppId = DALREMEX.getInstance().getAppId();
        platId = DALREMEX.getInstance().getChannelInt();
        subPlatId = DALREMEX.getInstance().getSubPlatId2();
        // Identifiers are read through TLogUtil.Device on every call, and nothing in this class
        // caches them.
        imei = TLogUtil.Device.imei();
        androidId = TLogUtil.Device.deviceId();
        deviceId = TLogUtil.Device.deviceId();
        // Network fields describe the connection at the moment init runs, which can differ from
        // the moment dtEventTime was stamped at construction.
        macAddress = TLogUtil.Net.getMacAddress();
        xg = TLogUtil.Net.xg();
        wifiRssi = TLogUtil.Net.wifiRssi();
        signalLevel = TLogUtil.Net.getDbm();
        networkStatus = TLogUtil.Net.networkStatus();
        phoneCompanies = TLogUtil.Net.simOperator();
        proxy = TLogUtil.Net.proxy();
        appMemory = TLogUtil.Memory.appMemFormat();
        allMemory = TLogUtil.Memory.totalMemFormat();
        allDisk = TLogUtil.Disk.diskSizeFormat();
        residueDisk = TLogUtil.Disk.diskFreeSizeFormat();
        ldns = TLogUtil.Net.dns();
        cpuModel = TLogUtil.Cpu.getCpuFamilyName();
        cpuCore = TLogUtil.Cpu.getCpuCount();
        cpuFreq = TLogUtil.Cpu.getCpuFreq();
        gpuModel = TLogUtil.Gpu.getVendor();
        mobileBrand = TLogUtil.Device.brand();
        mobileModel = TLogUtil.Device.model();
        systeminf = TLogUtil.Device.systemVersion();
    }
}
