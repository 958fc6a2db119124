/*
 * Fans analytics calls out to every plugin class listed in AdAnalyticsRegistry that can be loaded.
 * startup loads the plugins once and gives each the context and params, initialize passes this
 * object to each plugin as its InitCallback, and track forwards each event with its platform type
 * to all of them. As the callback, this object counts successes and merges their extra values;
 * when the count reaches the plugin total, it passes the merged map to the caller's onSuccess.
 * startup must run before initialize and track, since the plugin list stays empty until then.
 */
package com.dalmeto.ad.analytics.common.api;

import android.content.Context;

import com.dalmeto.ad.analytics.common.api.protocol.IAdAnalytics;
import com.dalmeto.ad.analytics.common.core.util.AnalyticsLog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class PaperAdAnalytics implements InitCallback {

    private List<IAdAnalytics> mAdAnalyticsList = new ArrayList<>();
    private AtomicBoolean mIsStartup = new AtomicBoolean(false);
    /**
     * Example: with three plugins loaded, the third success makes this 3, equal to mPluginCount,
     * which triggers the caller's onSuccess.
     */
    private AtomicInteger mInitializedCount = new AtomicInteger(0);
    private int mPluginCount;
    private InitCallback mInitCallback;
    /**
     * Extras from all plugins merge here; a key reported by two plugins keeps the later value.
     */
    private Map<String, Object> mSuccessExtMap = new HashMap<>();

    private static class Singleton {
        private static PaperAdAnalytics INSTANCE = new PaperAdAnalytics();
    }

    private PaperAdAnalytics() {
    }

    public static PaperAdAnalytics getInstance() {
        return Singleton.INSTANCE;
    }

    @Override
    public void onSuccess(Map<String, Object> extMap) {
        if (extMap != null && !extMap.isEmpty()) {
            mSuccessExtMap.putAll(extMap);
        }
        if (mInitializedCount.incrementAndGet() == mPluginCount) {
            if (mInitCallback != null) {
                mInitCallback.onSuccess(mSuccessExtMap);
            }
        }
    }

    @Override
    public void onFailure(int errCode, String errMsg) {
        // A plugin failure is passed straight on without waiting for the others and without
        // changing the success count.
        if (mInitCallback != null) {
            mInitCallback.onFailure(errCode, errMsg);
        }
    }

    /**
     * 注意只能调用一次
     */
    public void startup(Context context, StartupParams startupParams) {
        // compareAndSet makes later calls return at once, so plugins are loaded and started at
        // most once.
        if (mIsStartup.compareAndSet(false, true)) {
            findAdAnalyticsPlugin();
            for (IAdAnalytics adAnalytics : mAdAnalyticsList) {
                adAnalytics.startup(context, startupParams);
            }
        }
    }

    /**
     * 注意只能调用一次
     */
    public void initialize(InitCallback callback) {
        // The caller's callback is stored before any plugin init runs, since a plugin may report
        // back from inside init.
        mInitCallback = callback;
        for (IAdAnalytics adAnalytics : mAdAnalyticsList) {
            adAnalytics.init(this);
        }
    }

    public void track(int platformType, String eventName, String eventValue) {
        for (IAdAnalytics adAnalytics : mAdAnalyticsList) {
            adAnalytics.track(platformType, eventName, eventValue);
        }
    }

    private void findAdAnalyticsPlugin() {
        Collection<String> pluginList = AdAnalyticsRegistry.getPlugins();
        if (!pluginList.isEmpty()) {
            for (String pluginClassName : pluginList) {
                try {
                    // Class.forName throws for classes absent from the build, and newInstance
                    // needs an accessible no-argument constructor; either failure is logged and
                    // that plugin skipped.
                    Class<?> pluginClass = Class.forName(pluginClassName);
                    Object adAnalytics = pluginClass.newInstance();
                    // A loaded class that is not an IAdAnalytics is dropped without a log line.
                    if (adAnalytics instanceof IAdAnalytics) {
                        AnalyticsLog.d("AdAnalytics instance = " + adAnalytics);
                        mAdAnalyticsList.add((IAdAnalytics) adAnalytics);
                    }
                } catch (Exception e) {
                    AnalyticsLog.e("AdAnalytics :" + pluginClassName + " not found");
                }
            }
        }
        // Set after loading so it counts only plugins actually added, which is the total onSuccess
        // waits for.
        mPluginCount = mAdAnalyticsList.size();
    }

}
