/*
 * Declares the tracking facade. Callers initialise it with a server URL and a Config, can change
 * the URL later, and force pending events out with flush. Events go out through several variants:
 * light, incomplete, legacy with LegacyParams, and the deprecated plain track. Existing events can
 * be updated by name. login and logout set and clear the user ID. Preset, super, dynamic-super,
 * legacy dynamic-super and dynamic-immutable properties are read or registered through the methods
 * below.
 */
package com.dalmeto.android.echotracker.api;

import com.dalmeto.android.echotracker.api.params.LegacyParams;
import com.dalmeto.android.echotracker.api.params.TrackParams;
import com.dalmeto.android.echotracker.config.Config;

import org.json.JSONObject;

/**
 * Tracking interface.
 */
public interface IEchoTracker {

    /**
     * 初始化
     *
     * @param serverUrl 上报服务地址
     */
    void initialize(String serverUrl, Config config);

    /**
     * 是否初始化完毕
     * @return 是否初始化完毕
     */
    boolean isInitialized();

    Config getConfig();

    /**
     * 变更上报地址
     *
     * @param serverUrl 上报地址
     */
    void updateServerUrl(String serverUrl);

    /**
     * 强制把事件的上报到服务端
     */
    void flush();

    /**
     * 上报事件。
     *
     *
     * @param eventName  事件名称
     */
    @Deprecated
    void track(String eventName);

    /**
     * Light reporting comes in two overloads, one with only the event name and one that also takes
     * TrackParams.
     */
    void trackLight(String eventName);

    void trackLight(String eventName, TrackParams params);


    void trackIncomplete(String eventName);


    void trackIncomplete(String eventName, TrackParams params);
    /**
     * 上报事件。
     *
     * @param eventName 事件名称
     * @param params    事件属性参数。
     */
    @Deprecated
    void track(String eventName, TrackParams params);



    /**
     * Takes LegacyParams rather than TrackParams.
     */
    void trackLegacy(String eventName, LegacyParams params);

    /**
     * 更新事件
     * @param eventName 事件名称。
     */
    void updateEvent(String eventName);

    /**
     * 更新事件
     * @param eventName 事件名称。
     * @param params    事件属性参数。
     */
    void updateEvent(String eventName, JSONObject params);

    /**
     * 设置唯一标识符
     *
     * @param uid 一般是登录后拿到的用户ID
     */
    void login(String uid);

    /**
     * 清理用户ID
     */
    void logout();

    JSONObject getPresetProperties();

    /**
     * Both property getters take a raw property object and return a JSONObject; the second one
     * also applies a transform.
     */
    JSONObject getProperties(JSONObject rawProperty);

    JSONObject getPropertiesWithTransform(JSONObject rawProperty);

    JSONObject getSuperProperties();

    void setSuperProperties(JSONObject jsonObject);

    /**
     * 设置 DeviceId。
     *
     * @param deviceId DeviceId
     */
    void setDeviceId(String deviceId);

    void setOaid(String oaid);

    void registerLegacyDynamicSuperProperties(LegacyDynamicSuperProperties dynamicSuperProperties);

    void registerDynamicSuperProperties(DynamicSuperProperties dynamicSuperProperties);
    DynamicSuperProperties getDynamicSuperProperties();

    LegacyDynamicSuperProperties getLegacyDynamicSuperProperties();

    void registerDynamicImmutableProperties(DynamicImmutableProperties dynamicImmutableProperties);

    JSONObject getDynamicProperties();



}
