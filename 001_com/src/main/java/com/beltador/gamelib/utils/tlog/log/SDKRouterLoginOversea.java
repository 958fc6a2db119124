/*
 * Describes an overseas login log on CommonLog, with local parameters at negative FieldOrder keys
 * (-4 to -1) and login fields at keys 46 through 55. init() copies the inherited RequestID into
 * uuid and loads the first-install flag, device ID and box ID from a TlogPersistent snapshot. The
 * button, page, action, order, policy and email fields are not set here.
 */
package com.beltador.gamelib.utils.tlog.log;

import com.beltador.gamelib.utils.tlog.FieldOrder;
import com.beltador.gamelib.utils.tlog.FieldProvider;
import com.beltador.gamelib.utils.tlog.provider.ActivityIdProvider;
import com.beltador.gamelib.utils.tlog.provider.SeqId;
import com.beltador.gamelib.utils.tlog.provider.SessionIdProvider;
import com.beltador.gamelib.utils.tlog.provider.TlogPersistent;

public class SDKRouterLoginOversea extends CommonLog {
    public static final String NAME = "SDKRouterLoginOversea";
    private static final float Index = 55.0f;

    public SDKRouterLoginOversea() {
        this(NAME);
    }

    /**
     * Lets a caller or subclass report under another name while keeping this field layout.
     */
    public SDKRouterLoginOversea(String name) {
        super(name);
    }

    //region localParams
    @FieldOrder(-2)
    @FieldProvider(ActivityIdProvider.class)
    public String activityID;

    @FieldOrder(-1)
    @FieldProvider(SessionIdProvider.class)
    public String sessionID;

    @FieldOrder(-4)
    public String uuid;

    /**
     * Taken from SeqId once, at construction, not in init().
     */
    @FieldOrder(-3)
    public int seqID = SeqId.getId();
    //endregion localParams

    @FieldOrder(46)
    public int IsFirstIns;

    @FieldOrder(47)
    public String FirstInsDeviceID;

    @FieldOrder(48)
    public String FirstInsBoxID;

    @FieldOrder(49)
    public String buttonName;

    @FieldOrder(50)
    public String pageName;

    @FieldOrder(51)
    public String extra;

    @FieldOrder(52)
    public String actionType;

    @FieldOrder(53)
    public String loginOrder;

    @FieldOrder(54)
    public String policyInfo;

    @FieldOrder(Index)
    public String emailInfo;

    @Override
    protected void init() {
        super.init();
        // Copied after super.init() so uuid takes whatever RequestID holds at that point.
        uuid = RequestID;
        TlogPersistent.Data persistentData = TlogPersistent.getData();
        IsFirstIns = persistentData.isFirstIns;
        FirstInsDeviceID = persistentData.firstInsDeviceID;
        FirstInsBoxID = persistentData.firstInsBoxID;
    }

    @Override
    public float getLastLocalIndex() {
        // Index is 55.0, the same key as emailInfo, the last field.
        return Index;
    }
}
