/*
 * Maps short plugin keys to fully qualified class names of analytics plugins, which
 * PaperAdAnalytics loads by reflection; names whose class is absent from the build are skipped
 * there.
 */
package com.dalmeto.ad.analytics.common.api;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * 广告数据分析插件注册表，定义插件名与实现类映射关系
 */
public class AdAnalyticsRegistry {

    /**
     * Only the values are read, through getPlugins; the keys are not looked up in this code. A
     * HashMap keeps no fixed order, so plugins load in no set order.
     */
    private static final Map<String, String> sRegistry = new HashMap<>();

    static {
        sRegistry.put("paper", "com.dalmeto.ad.analytics.paper.PaperAnalytics");
        sRegistry.put("reyun", "com.dalmeto.ad.analytics.reyun.ReyunAnalytics");
        sRegistry.put("reyun176", "com.dalmeto.ad.analytics.reyun.Reyun176Analytics");
        sRegistry.put("douyin", "com.dalmeto.ad.analytics.douyin.DouyinAnalytics");
        sRegistry.put("applog", "com.dalmeto.ad.analytics.applog.AppLogAnalytics");
        sRegistry.put("appsflyer", "com.dalmeto.ad.analytics.appsflyer.AppsFlyerAnalytics");
        sRegistry.put("facebook", "com.dalmeto.ad.analytics.facebook.FacebookAnalytics");
        sRegistry.put("firebase", "com.dalmeto.ad.analytics.firebase.FirebaseAnalytics");
        sRegistry.put("tencent", "com.dalmeto.ad.analytics.tencent.TencentAnalytics");
        sRegistry.put("baidu", "com.dalmeto.ad.analytics.baidu.BaiduAnalytics");
    }

    public static Collection<String> getPlugins() {
        return sRegistry.values();
    }

}
