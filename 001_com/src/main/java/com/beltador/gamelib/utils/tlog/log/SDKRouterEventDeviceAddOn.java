/*
 * Assembles a device-identity report that pairs most identifiers as a first-install value and a
 * current ("dynamic") value, and adds user agent, system language and spare string slots, ordered
 * by FieldOrder keys 1 to 35. Field initializers take the request, activity and session IDs when
 * the object is built. DeviceIdProvider, PUIDProvider and the other FieldProvider classes supply
 * several dynamic values. init() fills the first-install values from one persisted snapshot and
 * reads the Android ID, user agent and language from TLogUtil.Device. The protected constructor
 * limits creation to this package and subclasses.
 */
package com.beltador.gamelib.utils.tlog.log;

import com.beltador.gamelib.utils.tlog.FieldOrder;
import com.beltador.gamelib.utils.tlog.FieldProvider;
import com.beltador.gamelib.utils.tlog.TLogLazy;
import com.beltador.gamelib.utils.tlog.TLogReport;
import com.beltador.gamelib.utils.tlog.TLogUtil;
import com.beltador.gamelib.utils.tlog.provider.AFUidProvider;
import com.beltador.gamelib.utils.tlog.provider.ActivityIdProvider;
import com.beltador.gamelib.utils.tlog.provider.BoxIdProvider;
import com.beltador.gamelib.utils.tlog.provider.DeviceIdProvider;
import com.beltador.gamelib.utils.tlog.provider.FirebaseIdProvider;
import com.beltador.gamelib.utils.tlog.provider.GaidProvider;
import com.beltador.gamelib.utils.tlog.provider.OaidProvider;
import com.beltador.gamelib.utils.tlog.provider.PUIDProvider;
import com.beltador.gamelib.utils.tlog.provider.TlogPersistentProvider;
import com.beltador.gamelib.utils.tlog.provider.UuidProvider;

public class SDKRouterEventDeviceAddOn extends TLogReport {
    protected SDKRouterEventDeviceAddOn() {
        super("SDKRouterEventDeviceAddOn");
    }

    @FieldOrder(1)
    public String requestID2 = UuidProvider.newId();
    @FieldOrder(2)
    public String activityID = ActivityIdProvider.getId();
    /**
     * Captures the shared TLogLazy.eventId value as text at construction; SdkRouterEvent reads the
     * same counter in its init().
     */
    @FieldOrder(3)
    public String sessionID = String.valueOf(TLogLazy.eventId.getValue());
    @FieldOrder(4)
    @FieldProvider(DeviceIdProvider.class)
    public String deviceID2;
    @FieldOrder(5)
    @FieldProvider(PUIDProvider.class)
    public String paperDevice2;
    @FieldOrder(6)
    public String firstInsBoxID2;
    @FieldOrder(7)
    @FieldProvider(BoxIdProvider.class)
    public String dynamicBoxID;
    @FieldOrder(8)
    public String firstInsAFID;
    @FieldOrder(9)
    @FieldProvider(AFUidProvider.class)
    public String dynamicAFID;
    @FieldOrder(10)
    public String firstInsFirebaseID;
    @FieldOrder(11)
    @FieldProvider(FirebaseIdProvider.class)
    public String dynamicFirebaseID;
    @FieldOrder(12)
    public String firstInsIDFA;
    @FieldOrder(13)
    public String dynamicIDFA;
    @FieldOrder(14)
    public String firstInsIDFV;
    @FieldOrder(15)
    public String dynamicIDFV;
    @FieldOrder(16)
    public String firstInsAndroidID;
    @FieldOrder(17)
    public String dynamicAndroidID;
    @FieldOrder(18)
    public String firstInsGaid;
    @FieldOrder(19)
    @FieldProvider(GaidProvider.class)
    public String dynamicGaid;
    @FieldOrder(20)
    public String firstInsOaid;
    @FieldOrder(21)
    @FieldProvider(OaidProvider.class)
    public String dynamicOaid;
    @FieldOrder(22)
    public String firstInsCAID;
    @FieldOrder(23)
    public String dynamicCAID;
    @FieldOrder(24)
    public String userAgent;
    @FieldOrder(25)
    public String systemLang;
    @FieldOrder(26)
    public String eventValue200;
    @FieldOrder(27)
    public String eventValue201;
    @FieldOrder(28)
    public String eventValue202;
    @FieldOrder(29)
    public String eventValue203;
    @FieldOrder(30)
    public String eventValue204;
    @FieldOrder(31)
    public String eventValue205;
    @FieldOrder(32)
    public String eventValue206;
    @FieldOrder(33)
    public String eventValue207;
    @FieldOrder(34)
    public String eventValue208;
    @FieldOrder(35)
    public String eventValue209;

    @Override
    protected void init() {
        super.init();

        // One persisted snapshot supplies all six first-install values, so they come from the same
        // stored record; firstInsIDFA, firstInsIDFV and firstInsCAID are not assigned in this
        // class.
        TlogPersistentProvider.Data persistentData = TlogPersistentProvider.getData();
        firstInsAndroidID = persistentData.getFirstInsAndroidID();
        firstInsBoxID2 = persistentData.getFirstInsBoxID2();
        firstInsAFID = persistentData.getFirstInsAFID();
        firstInsOaid = persistentData.getFirstInsOaid();
        firstInsFirebaseID = persistentData.getFirstInsFirebaseID();
        firstInsGaid = persistentData.getFirstInsGaid();

        // Read live from the device, while firstInsAndroidID above comes from persisted data, so
        // both can appear side by side in one report.
        dynamicAndroidID = TLogUtil.Device.androidId();

        userAgent = TLogUtil.Device.userAgent();

        systemLang = TLogUtil.Device.systemLang();

        // Of the spare slots only eventValue200 is filled here; eventValue201 through
        // eventValue209 stay null unless set elsewhere.
        eventValue200 = TLogLazy.shortUserAgent();
    }

    @Override
    public float getLastLocalIndex() {
        // Returns Float.MAX_VALUE rather than a base index like the CommonLog subclasses; this
        // class's own keys run 1 to 35.
        return Float.MAX_VALUE;
    }
}
