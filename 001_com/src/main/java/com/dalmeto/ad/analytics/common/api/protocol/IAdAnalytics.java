/*
 * Contract each registry plugin class must meet to be loaded; PaperAdAnalytics calls startup, then
 * init, then track.
 */
package com.dalmeto.ad.analytics.common.api.protocol;

import android.content.Context;

import com.dalmeto.ad.analytics.common.api.InitCallback;
import com.dalmeto.ad.analytics.common.api.StartupParams;

public interface IAdAnalytics {

    void startup(Context context, StartupParams params);

    void init(InitCallback callback);

    void track(int type, String eventName, String params);

}
