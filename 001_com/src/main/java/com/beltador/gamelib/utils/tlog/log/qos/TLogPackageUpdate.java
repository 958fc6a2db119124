/*
 * Describes the "PackageUpdate" report as a TLogReport subclass whose public fields are written in
 * the positions given by FieldOrder, 1 to 45. init() fills the app, device, network, memory and
 * disk fields from DALREMEX and TLogUtil. eventValue3 to eventValue5 name FieldProvider classes
 * instead. Fields marked custom are not set here and keep their defaults unless a caller assigns
 * them.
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

public class TLogPackageUpdate extends TLogReport {

    @FieldOrder(1)
    public int vGameAppId;
    @FieldOrder(2)
    public int platId;
    @FieldOrder(3)
    public int subPlatId;

    @FieldOrder(4)
    public String imei;
    @FieldOrder(5)
    public String idfa;
    @FieldOrder(6)
    public String androidId;
    @FieldOrder(7)
    public String deviceId;
    @FieldOrder(8)
    public String macAddress;

    @FieldOrder(9)
    public String xg;
    @FieldOrder(10)
    public int wifiRssi;
    @FieldOrder(11)
    public int signalLevel;
    /**
     * The time is stamped when the object is constructed, not in init().
     */
    @FieldOrder(12)
    public String dtEventTime = TLogUtil.currentTime();
    @FieldOrder(13)
    public int networkStatus;
    @FieldOrder(14)
    public String phoneCompanies;
    @FieldOrder(15)
    public int proxy;
    @FieldOrder(16)
    public long appMemory;
    @FieldOrder(17)
    public long allMemory;
    @FieldOrder(18)
    public long allDisk;
    @FieldOrder(19)
    public long residueDisk;
    @FieldOrder(20)
    public String eventValue1;
    @FieldOrder(21)
    public String eventValue2;
    /**
     * This field gets no value in init(); it names DeviceIdProvider as its source instead.
     */
    @FieldOrder(22)
    @FieldProvider(DeviceIdProvider.class)
    public String eventValue3;
    @FieldOrder(23)
    @FieldProvider(AFUidProvider.class)
    public String eventValue4;
    @FieldOrder(24)
    @FieldProvider(FirebaseIdProvider.class)
    public String eventValue5;

    /**
     * Positions 25 onward carry custom = true and init() never sets them, so they stay 0 or null
     * unless assigned.
     */
    @FieldOrder(value = 25, custom = true)
    public int gameSvrId;
    @FieldOrder(value = 26, custom = true)
    public long eventId;
    @FieldOrder(value = 27, custom = true)
    public String clientColderVersion;
    @FieldOrder(value = 28, custom = true)
    public String clientHotVersion;
    @FieldOrder(value = 29, custom = true)
    public String vopenId;
    @FieldOrder(value = 30, custom = true)
    public String roleName;
    @FieldOrder(value = 31, custom = true)
    public String vroleId;
    @FieldOrder(value = 32, custom = true)
    public int currentPackCount;
    @FieldOrder(value = 33, custom = true)
    public int allPackCount;
    @FieldOrder(value = 34, custom = true)
    public String eventResult;
    @FieldOrder(value = 35, custom = true)
    public int updateTime;
    @FieldOrder(value = 36, custom = true)
    public int packageSize;
    @FieldOrder(value = 37, custom = true)
    public int avgSpeed;
    @FieldOrder(value = 38, custom = true)
    public int maxSpeed;
    @FieldOrder(value = 39, custom = true)
    public int minSpeed;
    @FieldOrder(value = 40, custom = true)
    public int subSpeed;
    /**
     * Positions 41 to 45 also carry ignored = true, and init() leaves them unset.
     */
    @FieldOrder(value = 41, custom = true, ignored = true)
    public String eventValue6;
    @FieldOrder(value = 42, custom = true, ignored = true)
    public String eventValue7;
    @FieldOrder(value = 43, custom = true, ignored = true)
    public String eventValue8;
    @FieldOrder(value = 44, custom = true, ignored = true)
    public String eventValue9;
    @FieldOrder(value = 45, custom = true, ignored = true)
    public String eventValue10;

    public TLogPackageUpdate() {
        // Passes the report name "PackageUpdate" to TLogReport.
        super("PackageUpdate");
    }

    @Override
    protected void init() {
        // Base initialisation runs before the fields below are filled in.
        super.init();

        this.vGameAppId = DALREMEX.getInstance().getAppId();
        this.platId = DALREMEX.getInstance().getChannelInt();
        this.subPlatId = DALREMEX.getInstance().getSubPlatId2();

        this.imei = TLogUtil.Device.imei();
        // androidId and deviceId both come from TLogUtil.Device.deviceId(), so they hold the same
        // value. idfa is never assigned here and stays null.
        this.androidId = TLogUtil.Device.deviceId();
        this.deviceId = TLogUtil.Device.deviceId();
        this.macAddress = TLogUtil.Net.getMacAddress();
        this.xg = TLogUtil.Net.xg();
        this.wifiRssi = TLogUtil.Net.wifiRssi();
        this.signalLevel = TLogUtil.Net.getDbm();
        this.networkStatus = TLogUtil.Net.networkStatus();
        this.phoneCompanies = TLogUtil.Net.simOperator();
        this.proxy = TLogUtil.Net.proxy();

        // Memory and disk values come from TLogUtil's *Format helpers, which decide their units.
        this.appMemory = TLogUtil.Memory.appMemFormat();
        this.allMemory = TLogUtil.Memory.totalMemFormat();
        this.allDisk = TLogUtil.Disk.diskSizeFormat();
        this.residueDisk = TLogUtil.Disk.diskFreeSizeFormat();
    }
}
