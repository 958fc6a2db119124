/*
 * Remote push service that takes the Application at startup and offers init, the device token, tag
 * adding and removing reported through HandleTagCallback, and extra info.
 */
package com.dalmeto.sdk.push.api.remote;

import android.app.Application;

import com.dalmeto.sdk.core.service.XService;

public interface IRemotePush extends XService {
    void startup(Application application);
    void init();
    String getDeviceToken();
    void addTag(String[] tags, HandleTagCallback callback);
    void removeTag(String[] tags, HandleTagCallback callback);
    ExtraInfo getExtraInfo();
}
