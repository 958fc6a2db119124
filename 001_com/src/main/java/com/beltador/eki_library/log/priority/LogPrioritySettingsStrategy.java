/*
 * Looks the priority up in the global settings through the current application's content resolver;
 * null means no value.
 */
package com.beltador.eki_library.log.priority;

import android.app.Application;
import android.provider.Settings;

import com.beltador.eki_library.log.LogUtil;

/**
 * Reads the priority from the global setting {@link LogUtil#PROP}.
 */
public class LogPrioritySettingsStrategy extends LogPriorityStrategyChain {
    @Override
    public String getPriority() {
        try {
            Application application = LogUtil.getCurrentApplication();
            // Before an application is known there is no resolver to ask, so no value.
            if (application == null) {
                return null;
            }
            return Settings.Global.getString(application.getContentResolver(), LogUtil.PROP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
