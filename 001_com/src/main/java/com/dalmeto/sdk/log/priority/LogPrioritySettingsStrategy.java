/*
 * Reads the log priority from the global system setting log.tag.dalremex through the running
 * Application's content resolver. The Application comes from ActivityThread by reflection, or from
 * LogUtil when that yields nothing. With no Application, or on any exception, the result is null.
 */
package com.dalmeto.sdk.log.priority;

import android.app.Application;
import android.content.Context;
import android.provider.Settings;

import com.dalmeto.sdk.log.LogUtil;

import java.lang.reflect.Method;

public class LogPrioritySettingsStrategy extends LogPriorityStrategyChain {
    @Override
    public String getPriority() {
        System.out.println("Settings.Global.getString: log.tag.dalremex");
        try {
            Context application = getCurrentApplication();
            if (application == null) {
                application = LogUtil.getCurrentApplication();
            }
            if (application == null) {
                return null;
            }
            String result = Settings.Global.getString(application.getContentResolver(), "log.tag.dalremex");
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static Application getCurrentApplication() {
        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Method method = activityThreadClass.getDeclaredMethod("currentApplication");
            // currentApplication is static, so the receiver passed to invoke is ignored. Any
            // failure, such as a missing class or method, is swallowed and gives null.
            return (Application) method.invoke(activityThreadClass);
        } catch (Throwable throwable) {
        }
        return null;
    }
}
