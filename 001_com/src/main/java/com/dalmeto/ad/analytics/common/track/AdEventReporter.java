package com.dalmeto.ad.analytics.common.track;

import com.dalmeto.ad.analytics.common.core.util.AnalyticsLog;

/**
 * Reports the ad SDKs' start milestones. They happen while the application starts, before the
 * tracker is ready, so they go to the log.
 */
public class AdEventReporter {
    public static void report(AdEvent event) {
        AnalyticsLog.i("ad event: " + event.name());
    }
}
