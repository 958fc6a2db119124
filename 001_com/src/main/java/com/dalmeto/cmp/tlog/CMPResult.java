/*
 * Serializable CMP outcome event: callers fill status, errorCode and errorReason, while the field
 * initialisers stamp a uuid, a sequence number, an event id and two timestamps when it is
 * constructed.
 */
package com.dalmeto.cmp.tlog;

import java.io.Serializable;
import java.util.UUID;

public class CMPResult implements Serializable {

    public int status;
    public int errorCode;
    public String errorReason;
    public String uuid = UUID.randomUUID().toString();
    public int seqID = CmpTlog.getSeqId();
    /**
     * Passing false reuses the id stored by the latest OnCallCMP, and generates one only if none
     * is stored yet.
     */
    public long eventId = CmpTlog.getOnCallEventId(false);
    public String clientDtEventTime = CmpTlog.currentTime();
    public String clientEventTimeStamp = String.valueOf(CmpTlog.getUtcTimeMillis());

    public static final int STATUS_SUCCESS = 0;
    public static final int STATUS_REJECT = 1;
    public static final int STATUS_EXCEPTION = 2;
    public static final int STATUS_NOT_OPENED = 3;

    public static final int STATUS_OPENED = -1;

    public CMPResult() {

    }
}
