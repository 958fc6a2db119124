package com.dalmeto.ad.analytics.common.track;

/**
 * Milestones of the ad SDKs' start that AdEventReporter reports.
 */
public enum AdEvent {
    AF_INIT_START,
    AF_INIT_FAILURE
}
