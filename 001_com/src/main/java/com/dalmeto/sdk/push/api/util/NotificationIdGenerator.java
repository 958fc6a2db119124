package com.dalmeto.sdk.push.api.util;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Notification ids, a new one for each notification of this process.
 */
public final class NotificationIdGenerator {
    private static final AtomicInteger NEXT = new AtomicInteger((int) (System.currentTimeMillis() / 1000 % 100000) * 1000);

    private NotificationIdGenerator() {
    }

    public static int generate() {
        return NEXT.incrementAndGet();
    }
}
