/*
 * Defines the general SDK router event report as 49 private fields with FieldOrder keys 1 to 49.
 * They cover event identity, app and channel IDs, device, network, memory, disk, CPU and GPU data,
 * user identifiers, and generic extension slots. init() gathers most of them from TLogUtil
 * helpers, the DALREMEX and PCUser singletons, GameUtil and build constants. AidProvider,
 * ChannelIdProvider and PushIdProvider supply adid, eventValue6 and eventValue8. The SCENE_,
 * RESULT_ and EXTRA_ constants give callers fixed strings for scene and outcome values.
 */
package com.beltador.gamelib.utils.tlog.log;

import com.beltador.gamelib.BuildConfig;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.Plugin.PCUser;
import com.beltador.gamelib.utils.AppUtil;
import com.beltador.gamelib.utils.GameUtil;
import com.beltador.gamelib.utils.tlog.FieldOrder;
import com.beltador.gamelib.utils.tlog.FieldProvider;
import com.beltador.gamelib.utils.tlog.TLogLazy;
import com.beltador.gamelib.utils.tlog.TLogReport;
import com.beltador.gamelib.utils.tlog.TLogUtil;
import com.beltador.gamelib.utils.tlog.provider.AidProvider;
import com.beltador.gamelib.utils.tlog.provider.ChannelIdProvider;
import com.beltador.gamelib.utils.tlog.provider.PushIdProvider;

public class SdkRouterEvent extends TLogReport {
    /**
     * Scene values are reported verbatim, so changing any literal changes the value that reaches
     * the log.
     */
    public static final String SCENE_LOGIN = "Login";
    public static final String SCENE_REGISTER = "Regitser";
    public static final String SCENE_Pay = "Pay";
    public static final String SCENE_INIT = "Init";
    public static final String SCENE_EXCEPTION = "Exception";
    public static final String SCENE_AIHELP = "AIhelp";
    public static final String RESULT_SUCCESS = "success";
    public static final String RESULT_FAIL = "fail";
    public static final String EXTRA_CANCEL = "cancel";

    // --- --- 日志属性 --- --- //

    // --- 基础属性 --- //

    // -- 公共字段 -- //

    @FieldOrder(1)
    private long eventId; // 事件唯一标识  程序自动计算

    @FieldOrder(2)
    private String DtEventTime; // 事件上报时间  程序自动获取

    @FieldOrder(3)
    private int seqId; // 序列号  未赋值，保持0

    @FieldOrder(4)
    private String vGameAppId; // Game唯一id  取应用包名

    @FieldOrder(5)
    private int clientId; // 应用ID

    @FieldOrder(6)
    private int platId; // 平台ID

    @FieldOrder(7)
    private int subPlatId; // 渠道ID

    @FieldOrder(8)
    private String systemInf; // 当前系统信息

    @FieldOrder(9)
    private String macAddress; // MAC地址

    @FieldOrder(10)
    private String xg; // 网络小区 如 电信4G

    @FieldOrder(11)
    private int wifiRssi; // WIFI强度

    @FieldOrder(12)
    private int signalLevel; // 手机信号强度  dBm

    @FieldOrder(13)
    private String dtEventTime; // 事件上报时间

    @FieldOrder(14)
    private int networkStatus; // 网络状态

    @FieldOrder(15)
    private String phoneCompanies; // 手机运营商

    @FieldOrder(16)
    private int proxy; // 手机代理

    @FieldOrder(17)
    private long appMemory; // APP内存消耗

    @FieldOrder(18)
    private long allMemory; // 总内存

    @FieldOrder(19)
    private long allDisk; // 磁盘总空间

    @FieldOrder(20)
    private long residueDisk; // 磁盘剩余空间

    @FieldOrder(21)
    private String ldns; // 手机本地dns

    @FieldOrder(22)
    private String cpuModel; // CPU型号

    @FieldOrder(23)
    private int cpuCore; // CPU核数

    @FieldOrder(24)
    private int cpuFreq; // CPU频率

    @FieldOrder(25)
    private String gpuModel; // 显卡型号

    @FieldOrder(26)
    private String imei; // 手机imei

    @FieldOrder(27)
    private String idfa; // 设备id  （如为IOS设备）

    @FieldOrder(28)
    private String androidId; // 设备ID  （如为安卓设备）

    @FieldOrder(29)
    private String deviceId; // 设备ID

    /**
     * Filled by AidProvider rather than in init().
     */
    @FieldOrder(30)
    @FieldProvider(AidProvider.class)
    private String adid; // 设备id

    @FieldOrder(31)
    private String clientVersion; // SDK版本号

    @FieldOrder(32)
    private String systemSoftware; // 手机操作系统

    @FieldOrder(33)
    private String systemHardware; // 手机硬件型号  品牌 + 型号

    @FieldOrder(34)
    private String routerName; // 事件路由名

    @FieldOrder(35)
    private String openId; // openid

    @FieldOrder(36)
    private String roleId; // roleid

    @FieldOrder(37)
    private int respTime; // 接口响应时间

    @FieldOrder(38)
    private String eventResult; // 事件结果

    // --- 扩展属性 --- //

    // -- 公共字段 -- //
    @FieldOrder(39)
    private int eventValue1; // int32

    @FieldOrder(40)
    private int eventValue2; // int32

    @FieldOrder(41)
    private int eventValue3; // int32

    @FieldOrder(42)
    private int eventValue4; // int32

    @FieldOrder(43)
    private int eventValue5; // int32

    @FieldOrder(44)
    @FieldProvider(ChannelIdProvider.class)
    private String eventValue6; // 事件字段

    @FieldOrder(45)
    private String eventValue7; // 事件字段

    @FieldOrder(46)
    @FieldProvider(PushIdProvider.class)
    private String eventValue8; // 事件字段

    @FieldOrder(47)
    private String eventValue9; // 事件字段

    @FieldOrder(48)
    private String eventValue10; // 事件字段

    // --- 自定义属性 --- //
    @FieldOrder(49)
    private String extra; // extra: 可扩展自定义字段

    public SdkRouterEvent() {
        super("SDKRouterEvent");
    }

    @Override
    protected void init() {
        super.init();
        // Reads the same shared counter that SDKRouterEventDeviceAddOn uses for its sessionID, so
        // both reports carry the same number when built at the same counter value.
        eventId = TLogLazy.eventId.getValue();
        // The Android package name is used as vGameAppId.
        vGameAppId = AppUtil.getPackageName();
        clientId = DALREMEX.getInstance().getAppId();
        platId = DALREMEX.getInstance().getChannelInt();
        subPlatId = DALREMEX.getInstance().getSubPlatId2();
        imei = TLogUtil.Device.imei();
        // androidId and deviceId are both read from TLogUtil.Device.deviceId(), so keys 28 and 29
        // hold the same kind of value.
        androidId = TLogUtil.Device.deviceId();
        deviceId = TLogUtil.Device.deviceId();
        macAddress = TLogUtil.Net.getMacAddress();
        xg = TLogUtil.Net.xg();
        wifiRssi = TLogUtil.Net.wifiRssi();
        signalLevel = TLogUtil.Net.getDbm();
        // Chained assignment stores one currentTime() result in both DtEventTime (key 2) and
        // dtEventTime (key 13); the two names differ only in case.
        dtEventTime = DtEventTime = TLogUtil.currentTime();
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
        systemInf = TLogUtil.Device.systemVersion();
        // The SDK version is fixed at build time through BuildConfig, unlike the runtime readings
        // above.
        clientVersion = BuildConfig.SDK_VERSION;
        systemSoftware = TLogUtil.Device.os();
        // Brand and model are joined by one space, e.g. brand X and model Y give "X Y".
        systemHardware = TLogUtil.Device.brand() + " " + TLogUtil.Device.model();
        // User IDs are read when init() runs, so a report built before login carries whatever
        // PCUser and GameUtil return at that moment.
        openId = PCUser.getInstance().getNid();
        roleId = GameUtil.getInstance().getRoleId();
    }


    @Override
    public float getLastLocalIndex() {
        // Float.MAX_VALUE, as in SDKRouterEventDeviceAddOn; this class's own keys run 1 to 49.
        return Float.MAX_VALUE;
    }
}
