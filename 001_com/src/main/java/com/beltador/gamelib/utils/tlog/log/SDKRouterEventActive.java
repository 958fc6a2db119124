/*
 * Builds the active-event log record: the same device, app and game fields as CommonLog under
 * lower-case names, plus first-install data, a user agent, an install flag and three more
 * provider-backed ids. init fills the plain fields from the SDK configuration, game data, the user
 * and the device helpers, and reads first-install data from TlogPersistent; fields tagged with
 * FieldProvider are not set in init. The install flag is read from preferences and then cleared on
 * every init, so only the first record made while the preference is absent reports 1.
 */
package com.beltador.gamelib.utils.tlog.log;

import com.beltador.gamelib.BuildConfig;
import com.beltador.gamelib.PCPrefer;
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
import com.beltador.gamelib.utils.tlog.provider.BffAppIdProvider;
import com.beltador.gamelib.utils.tlog.provider.BoxIdProvider;
import com.beltador.gamelib.utils.tlog.provider.CampIdProvider;
import com.beltador.gamelib.utils.tlog.provider.ChannelIdProvider;
import com.beltador.gamelib.utils.tlog.provider.DeviceIdProvider;
import com.beltador.gamelib.utils.tlog.provider.DoidProvider;
import com.beltador.gamelib.utils.tlog.provider.FirebaseIdProvider;
import com.beltador.gamelib.utils.tlog.provider.GaidProvider;
import com.beltador.gamelib.utils.tlog.provider.OaidProvider;
import com.beltador.gamelib.utils.tlog.provider.PUIDProvider;
import com.beltador.gamelib.utils.tlog.provider.TlogPersistent;

import java.util.UUID;

public class SDKRouterEventActive extends TLogReport {

    /**
     * Every instance reports under the fixed NAME.
     */
    protected SDKRouterEventActive(String name) {
        super(NAME);
    }

    public static final String NAME = "SDKRouterEventActive";

    @FieldOrder(2)
    public String requestid;

    @FieldOrder(3)
    public String vgameappid;

    @FieldOrder(4)
    public int platid;

    /**
     * eventtime and eventtimestamp are set when the object is created, not by init.
     */
    @FieldOrder(5)
    public String eventtime = TLogUtil.currentTime();

    @FieldOrder(6)
    public long eventtimestamp = System.currentTimeMillis();

    @FieldOrder(7)
    public int subplatid;

    @FieldOrder(8)
    public String idfa;

    @FieldOrder(9)
    public String idfv;

    @FieldOrder(10)
    public String androidid;

    @FieldOrder(11)
    @FieldProvider(DeviceIdProvider.class)
    public String deviceid;

    @FieldOrder(12)
    @FieldProvider(GaidProvider.class)
    public String gaid;

    @FieldOrder(13)
    @FieldProvider(OaidProvider.class)
    public String oaid;

    @FieldOrder(14)
    public String clientversion;

    @FieldOrder(15)
    public int izoneareaid;

    @FieldOrder(16)
    public String vopenid;

    @FieldOrder(17)
    public String vroleid;

    @FieldOrder(18)
    public String timezone;

    @FieldOrder(19)
    public String imei;

    @FieldOrder(20)
    public String caid;

    @FieldOrder(21)
    public String mac;

    @FieldOrder(22)
    public String sdkversion;

    @FieldOrder(23)
    public String systemtype;

    @FieldOrder(24)
    public String systemsoftware;

    @FieldOrder(25)
    public String systemdevicetype;

    @FieldOrder(26)
    public String systemmachine;

    @FieldOrder(27)
    public String telecomoper;

    @FieldOrder(28)
    public String network;

    @FieldOrder(29)
    public int screenwidth;

    @FieldOrder(30)
    public int screenhight;

    @FieldOrder(31)
    public int density;

    @FieldOrder(32)
    public String cpuhardware;

    @FieldOrder(33)
    public long memory;

    /**
     * Order 34 has no field in this class.
     */
    @FieldOrder(35)
    public String ip;

    @FieldOrder(36)
    public String ipv6;

    @FieldOrder(37)
    public String osversion;

    @FieldOrder(38)
    public String packagename;

    @FieldOrder(39)
    @FieldProvider(ChannelIdProvider.class)
    public String eventvalue1;

    @FieldOrder(40)
    public String eventvalue2;

    @FieldOrder(41)
    @FieldProvider(PUIDProvider.class)
    public String eventvalue3;

    @FieldOrder(42)
    @FieldProvider(AFUidProvider.class)
    public String eventvalue4;

    @FieldOrder(43)
    @FieldProvider(FirebaseIdProvider.class)
    public String eventvalue5;

    @FieldOrder(44)
    @FieldProvider(BoxIdProvider.class)
    public String boxid;

    /**
     * Order 45 has no field; this field and the next two are copied from TlogPersistent.Data in
     * init.
     */
    @FieldOrder(46)
    public int isfirstins;
    @FieldOrder(47)
    public String firstinsdeviceid;
    @FieldOrder(48)
    public String firstinsboxid;

    @FieldOrder(49)
    public String useragent;

    @FieldOrder(50)
    public int isinstall;

    @FieldOrder(51)
    @FieldProvider(CampIdProvider.class)
    public String campid;

    @FieldOrder(52)
    @FieldProvider(DoidProvider.class)
    public String doid;

    @FieldOrder(53)
    @FieldProvider(BffAppIdProvider.class)
    public String appid;

    @Override
    protected void init() {
        // The parent setup runs first, and then each call overwrites every plain field with
        // current values.
        super.init();
        // A fresh random UUID on each init.
        requestid = UUID.randomUUID().toString();
        GameData gameData = GameUtil.getInstance().getGameData();
        // An empty GameData stands in when none is available, so the zone and role reads below do
        // not hit null.
        if (null == gameData) {
            gameData = new GameData();
        }
        vgameappid = String.valueOf(DALREMEX.getInstance().getAppId());
        platid = DALREMEX.getInstance().getChannelInt();
        subplatid = DALREMEX.getInstance().getSubPlatId2();
        androidid = TLogUtil.Device.deviceId();
        clientversion = AppUtil.getVersionName();
        izoneareaid = gameData.getZoneIdInt();
        vopenid = PCUser.getInstance().getNid();
        vroleid = gameData.getRoleId();
        timezone = String.valueOf(TLogUtil.getTimeZoneOffset());
        imei = TLogUtil.Device.imei();
        mac = TLogUtil.Net.getMacAddress();
        sdkversion = BuildConfig.SDK_VERSION;
        systemtype = TLogUtil.Device.os();
        systemsoftware = TLogUtil.Device.systemVersion();
        // Brand and model are joined by a single space.
        systemdevicetype = TLogUtil.Device.brand() + " " + TLogUtil.Device.model();
        systemmachine = TLogUtil.Device.serialId();
        // Stores the normalised operator code from simOperator.
        telecomoper = simOperator();
        network = TLogUtil.Net.networkType();
        screenwidth = TLogUtil.Display.width();
        screenhight = TLogUtil.Display.height();
        density = TLogUtil.Display.densityDpi();
        cpuhardware = TLogUtil.Cpu.cpuHardware();
        memory = TLogUtil.Memory.appMemFormat();
        ip = TLogUtil.Net.getIpv4();
        ipv6 = TLogUtil.Net.getIpv6();
        osversion = RomUtil.getRom().version;
        packagename = AppUtil.getPackageName();
        // The isFirstIns flag and the firstInsDeviceID and firstInsBoxID values are copied as
        // TlogPersistent holds them.
        TlogPersistent.Data data = TlogPersistent.getData();
        isfirstins = data.isFirstIns;
        firstinsdeviceid = data.firstInsDeviceID;
        firstinsboxid = data.firstInsBoxID;
        useragent = TLogUtil.Device.userAgent();
        // Reads the install flag with a default of 1 and then stores 0. With no stored key the
        // first init gives isinstall 1, and every later init gives 0 for as long as that stored 0
        // remains.
        this.isinstall = PCPrefer.getInt(PCPrefer.IS_INSTALL, 1);
        PCPrefer.setInt(PCPrefer.IS_INSTALL, 0);
    }

    public static final String KEY_IS_DEEPLINK = "isdeeplink";
    public static final String KEY_DEEPLINK_TYPE = "deeplinktype";
    public static final String KEY_IS_FROM_CLIP_BOARD = "isfrompasteboard";
    public static final String KEY_NOTIFICATION_ID = "notificationID";
    public static final String KEY_NOTIFICATION_EXTRA = "notification_extra";

    /**
     * Same normalisation as CommonLog.simOperator. null or "N/A" become an empty string, and names
     * containing one of three fixed substrings become "0", "1" or "2", checked in that order.
     * Other names pass through unchanged.
     */
    private static String simOperator() {
        String operator = TLogUtil.Net.simOperator();
        if (operator == null) return "";
        if (operator.equals("N/A")) return "";
        if (operator.contains("电信")) return "0";
        if (operator.contains("移动")) return "1";
        if (operator.contains("联通")) return "2";
        return operator;
    }
}
