/*
 * Contract for an analytics plugin: setup, an app-creation hook, an activation event reported
 * through a callback, and event tracking.
 */
package com.beltador.gamelib.Plugin.base;

import android.content.Context;

public interface IAnalytics extends IPlugin {
    void init();

    void onApplicationCreate(Context context);

    void onActiveEvent(ICallback callback);

    void trackEvent(String eventName, String eventValue, int logEventType);
}
