/*
 * Declares a custom router event log on top of CommonLog: a status string, an integer type and
 * value, and string extension fields, each placed by a FieldOrder key computed from a 44.5 base.
 * The six fields from CustomData onward carry ignored = true, and the last two get their values
 * through DoidProvider and BffAppIdProvider.
 */
package com.beltador.gamelib.utils.tlog.log;

import com.beltador.gamelib.utils.tlog.FieldOrder;
import com.beltador.gamelib.utils.tlog.FieldProvider;
import com.beltador.gamelib.utils.tlog.provider.BffAppIdProvider;
import com.beltador.gamelib.utils.tlog.provider.DoidProvider;

public class SDKRouterEventCustom extends CommonLog {
    public static final String NAME = "SDKRouterEventCustom";
    private static final float Index = 44.5f;

    public SDKRouterEventCustom() {
        super(NAME);
    }

    @FieldOrder(Index)
    public String EventStatus;

    /**
     * Keys are offsets from Index: 44.5 + 0.5 gives 45.0 here, and the keys then step by one up to
     * 52.0 for eventValue10.
     */
    @FieldOrder(Index+0.5f)
    public int EventType;

    @FieldOrder(Index+1.5f)
    public int EventValue;

    @FieldOrder(value = Index+2.5f, ignored = true)
    public String CustomData;

    @FieldOrder(value = Index+3.5f, ignored = true)
    public String eventValue6;

    @FieldOrder(value = Index+4.5f, ignored = true)
    public String eventValue7;

    @FieldOrder(value = Index+5.5f, ignored = true)
    public String eventValue8;

    @FieldOrder(value = Index+6.5f, ignored = true)
    @FieldProvider(DoidProvider.class)
    public String eventValue9;

    @FieldOrder(value = Index+7.5f, ignored = true)
    @FieldProvider(BffAppIdProvider.class)
    public String eventValue10;

    @Override
    public float getLastLocalIndex() {
        return Index;
    }
}
