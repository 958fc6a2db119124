/*
 * Defines the common device, app and game fields of a log record, and tags each public field with
 * its position in the record. init fills most fields from the SDK configuration, current game
 * data, the logged-in user and the device, network, display and memory helpers. Fields tagged with
 * FieldProvider are not set here and carry a provider class instead. EventTime and EventTimeStamp
 * are set by field initializers when the object is created rather than by init.
 */
package com.beltador.gamelib.utils.tlog.log;

import com.beltador.gamelib.BuildConfig;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.Plugin.PCUser;
import com.beltador.gamelib.model.bean.GameData;
import com.beltador.gamelib.utils.AppUtil;
import com.beltador.gamelib.utils.GameUtil;
import com.beltador.gamelib.utils.RomUtil;
import com.beltador.gamelib.utils.tlog.FieldOrder;
import com.beltador.gamelib.utils.tlog.FieldProvider;
import com.beltador.gamelib.utils.tlog.TLogReport;
import com.beltador.gamelib.utils.tlog.TLogUtil;
import com.beltador.gamelib.utils.tlog.provider.AFUidProvider;
import com.beltador.gamelib.utils.tlog.provider.BoxIdProvider;
import com.beltador.gamelib.utils.tlog.provider.ChannelIdProvider;
import com.beltador.gamelib.utils.tlog.provider.DeviceIdProvider;
import com.beltador.gamelib.utils.tlog.provider.FirebaseIdProvider;
import com.beltador.gamelib.utils.tlog.provider.GaidProvider;
import com.beltador.gamelib.utils.tlog.provider.OaidProvider;
import com.beltador.gamelib.utils.tlog.provider.PUIDProvider;

import java.util.UUID;

public class CommonLog extends TLogReport {

    /**
     * Only subclasses can construct it, and each passes its own event name up to TLogReport.
     */
    protected CommonLog(String name) {
        super(name);
    }

    @FieldOrder(2)
    public String RequestID;

    @FieldOrder(3)
    public String vGameAppid;

    @FieldOrder(4)
    public int PlatID;

    @FieldOrder(5)
    public String EventTime = TLogUtil.currentTime();

    @FieldOrder(6)
    public long EventTimeStamp = System.currentTimeMillis();

    @FieldOrder(7)
    public int SubPlatID;

    @FieldOrder(8)
    public String IDFA;

    @FieldOrder(9)
    public String IDFV;

    @FieldOrder(10)
    public String AndroidID;

    @FieldOrder(11)
    @FieldProvider(DeviceIdProvider.class)
    public String DeviceID;

    @FieldOrder(12)
    @FieldProvider(GaidProvider.class)
    public String Gaid;

    @FieldOrder(13)
    @FieldProvider(OaidProvider.class)
    public String Oaid;

    @FieldOrder(14)
    public String Clientversion;

    @FieldOrder(15)
    public int IZoneAreaID;

    @FieldOrder(16)
    public String VopenID;

    @FieldOrder(17)
    public String VRoleID;

    @FieldOrder(18)
    public String timeZone;

    @FieldOrder(19)
    public String IMEI;

    @FieldOrder(20)
    public String CAID;

    @FieldOrder(21)
    public String Mac;

    @FieldOrder(22)
    public String SDKVersion;

    @FieldOrder(23)
    public String SystemType;

    @FieldOrder(24)
    public String SystemSoftware;

    @FieldOrder(25)
    public String SystemDeviceType;

    @FieldOrder(26)
    public String SystemMachine;

    @FieldOrder(27)
    public String TelecomOper;

    @FieldOrder(28)
    public String Network;

    @FieldOrder(29)
    public int ScreenWidth;

    @FieldOrder(30)
    public int ScreenHight;

    @FieldOrder(31)
    public int Density;

    @FieldOrder(32)
    public String CpuHardware;

    @FieldOrder(33)
    public long Memory_2;

    /**
     * Order 34 has no field in this class, so the orders run from 2 to 33 and then from 35 to 44.
     */
    @FieldOrder(35)
    public String IP;

    @FieldOrder(36)
    public String IPv6;

    @FieldOrder(37)
    public String OsVersion;

    @FieldOrder(38)
    public String PackageName;

    @FieldOrder(39)
    @FieldProvider(ChannelIdProvider.class)
    public String eventValue1;

    @FieldOrder(40)
    public String eventValue2;

    @FieldOrder(41)
    @FieldProvider(PUIDProvider.class)
    public String eventValue3;

    @FieldOrder(42)
    @FieldProvider(AFUidProvider.class)
    public String eventValue4;

    @FieldOrder(43)
    @FieldProvider(FirebaseIdProvider.class)
    public String eventValue5;

    @FieldOrder(44)
    @FieldProvider(BoxIdProvider.class)
    public String BoxID;

    @Override
    protected void init() {
        // The parent setup runs first, and then each call overwrites every plain field below with
        // current values.
        super.init();
        // A new random id on each init, so each record carries its own RequestID.
        RequestID = UUID.randomUUID().toString();
        GameData gameData = GameUtil.getInstance().getGameData();
        // Falls back to an empty GameData when none is available, so the zone and role reads below
        // do not hit null.
        if (null == gameData) {
            gameData = new GameData();
        }
        vGameAppid = String.valueOf(DALREMEX.getInstance().getAppId());
        PlatID = DALREMEX.getInstance().getChannelInt();
        SubPlatID = DALREMEX.getInstance().getSubPlatId2();
        AndroidID = TLogUtil.Device.deviceId();
        Clientversion = AppUtil.getVersionName();
        IZoneAreaID = gameData.getZoneIdInt();
        VopenID = PCUser.getInstance().getNid();
        VRoleID = gameData.getRoleId();
        timeZone = String.valueOf(TLogUtil.getTimeZoneOffset());
        IMEI = TLogUtil.Device.imei();
        Mac = TLogUtil.Net.getMacAddress();
        SDKVersion = BuildConfig.SDK_VERSION;
        SystemType = TLogUtil.Device.os();
        SystemSoftware = TLogUtil.Device.systemVersion();
        // Brand and model are joined by a single space.
        SystemDeviceType = TLogUtil.Device.brand() + " " + TLogUtil.Device.model();
        SystemMachine = TLogUtil.Device.serialId();
        // Stores the normalised code from simOperator, not the raw operator name.
        TelecomOper = simOperator();
        Network = TLogUtil.Net.networkType();
        ScreenWidth = TLogUtil.Display.width();
        ScreenHight = TLogUtil.Display.height();
        Density = TLogUtil.Display.densityDpi();
        CpuHardware = TLogUtil.Cpu.cpuHardware();
        Memory_2 = TLogUtil.Memory.appMemFormat();
        IP = TLogUtil.Net.getIpv4();
        IPv6 = TLogUtil.Net.getIpv6();
        OsVersion = RomUtil.getRom().version;
        PackageName = AppUtil.getPackageName();
    }

    private static final int M = 1048576;

    /**
     * Normalises the SIM operator name. null or "N/A" give an empty string, and a name containing
     * one of three fixed substrings gives "0", "1" or "2", with the first match in that order
     * winning. Any other name is returned unchanged.
     */
    public static String simOperator() {
        String operator = TLogUtil.Net.simOperator();
        if (operator == null) return "";
        if (operator.equals("N/A")) return "";
        if (operator.contains("电信")) return "0";
        if (operator.contains("移动")) return "1";
        if (operator.contains("联通")) return "2";
        return operator;
    }
}
