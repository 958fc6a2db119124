/*
 * Reports whether the ad build is active; isEnabled always returns true.
 */
package com.dalmeto.ad.analytics.business;

/**
 * 广告版本兼容
 *
 */
public class AdVersionCompat {
    /**
     * 检测是否是广告版本
     */
    public static boolean isEnabled() {
        return true;
    }
}
