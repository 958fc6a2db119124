/*
 * Builds the CMP tracking events and hands each one to TLogEvent.joinV2 under its class's simple
 * name. Each OnCallCMP asks getOnCallEventId for a fresh random id, and each later CMPResult
 * reuses that stored id. Both kinds of event draw from one shared sequence counter.
 */
package com.dalmeto.cmp.tlog;

import com.beltador.compat.tlog.TLogEvent;
import com.dalmeto.cmp.entity.CmpResult;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import net.norrorel.sdk.common.CmpError;

/**
 * 应用级别的埋点日志
 */
public class CmpTlog {

    private static final AtomicLong onCallCmpEventId = new AtomicLong();
    private static final AtomicInteger seqId = new AtomicInteger(0);

    /**
     * OnCallCmp
     */
    public static void onCallCmp() {
        OnCallCMP onCallCMP = new OnCallCMP();
        TLogEvent.joinV2(OnCallCMP.class.getSimpleName(), onCallCMP);
    }

    public static void onCmpResult(int status, String errorReason) {
        CMPResult cmpResult = new CMPResult();
        cmpResult.status = status;
        cmpResult.errorReason = errorReason;
        TLogEvent.joinV2(CMPResult.class.getSimpleName(), cmpResult);
    }

    public static void onCmpResult(int status, CmpError error, String errorReason) {
        CMPResult cmpResult = new CMPResult();
        cmpResult.status = status;
        // errorCode takes the ret field of the CmpResult that fromCmpError builds from the error.
        cmpResult.errorCode = CmpResult.fromCmpError(error).ret;
        cmpResult.errorReason = errorReason;
        TLogEvent.joinV2(CMPResult.class.getSimpleName(), cmpResult);
    }

    /**
     * 获取事件id
     */
    public static long getOnCallEventId(boolean isOnCallCmp) {
        // Example: nextLong() returning -1 becomes 0x1fffffffffffff after the mask, and any
        // negative draw turns non-negative because bit 63 is cleared. A draw of 0 leaves the id
        // looking unset, so the next call generates again.
        if (isOnCallCmp || onCallCmpEventId.get() == 0) {
            final long MAX_SAFE_INTEGER = 0x1fffffffffffffL;
            // 与运算只保留随机数的低53位
            long eventId = new Random().nextLong() & MAX_SAFE_INTEGER;
            onCallCmpEventId.set(eventId);
        }
        return onCallCmpEventId.get();
    }

    /**
     * 获取seqId
     */
    public static int getSeqId() {
        // Returns the value before incrementing, so the first event gets 0. Past Integer.MAX_VALUE
        // the counter wraps to negative values.
        return seqId.getAndIncrement();
    }

    public static String currentTime() {
        // A new formatter is made on each call, so no SimpleDateFormat instance is shared between
        // threads. The time is in the default time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(Calendar.getInstance().getTime());
    }

    public static long getUtcTimeMillis() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone("UTC"));
        return calendar.getTimeInMillis();
    }

}
