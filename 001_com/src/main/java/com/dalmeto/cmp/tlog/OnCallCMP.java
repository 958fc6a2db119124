/*
 * Serializable event marking a CMP call. Its constructor passes true to getOnCallEventId, which
 * replaces the shared event id that later CMPResult events reuse.
 */
package com.dalmeto.cmp.tlog;

import java.io.Serializable;
import java.util.UUID;

public class OnCallCMP implements Serializable {

    public String uuid =  UUID.randomUUID().toString();
    public long eventId = CmpTlog.getOnCallEventId(true);
    public int seqID = CmpTlog.getSeqId();
    public String clientDtEventTime = CmpTlog.currentTime();
    public String clientEventTimeStamp = String.valueOf(CmpTlog.getUtcTimeMillis());

    public OnCallCMP() {

    }
}
