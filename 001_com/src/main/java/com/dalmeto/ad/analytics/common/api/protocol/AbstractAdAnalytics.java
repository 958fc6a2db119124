/*
 * Base plugin that stores the context and params given at startup for its subclasses.
 */
package com.dalmeto.ad.analytics.common.api.protocol;

import android.content.Context;

import com.dalmeto.ad.analytics.common.api.StartupParams;

public abstract class AbstractAdAnalytics implements IAdAnalytics {

    private Context mContext;
    private StartupParams mStartupParams;

    /**
     * startup is final so every subclass has both fields stored before its onAppStartup runs; the
     * getters return null until then.
     */
    @Override
    public final void startup(Context context, StartupParams startupParams) {
        mContext = context;
        mStartupParams = startupParams;
        onAppStartup();
    }

    protected Context getContext() {
        return mContext;
    }

    protected StartupParams getStartupParams() {
        return mStartupParams;
    }

    protected abstract void onAppStartup();


}
