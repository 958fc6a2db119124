/*
 * Builds the property sets attached to tracked events. Every value passes through addProperty,
 * which drops keys whose lower-cased form is in the config's disabled-property list.
 * getPresetProperties combines a new device-info snapshot with the session ID, app key, a per-call
 * uuid, a timestamp and the login ID, then merges in compliance properties. Those are filled only
 * once EchoTracker reports itself initialised. getLegacyOnlyProperties pairs an event time with
 * the legacy compliance values.
 */
package com.dalmeto.android.echotracker.core;

import android.content.Context;

import com.dalmeto.android.echotracker.api.EchoTracker;
import com.dalmeto.android.echotracker.core.context.ContextHolder;
import com.dalmeto.android.echotracker.util.AppUtils;
import com.dalmeto.android.echotracker.util.CollectionUtils;
import com.dalmeto.android.echotracker.util.ETLog;
import com.dalmeto.android.echotracker.util.JSONUtils;
import com.dalmeto.android.echotracker.util.RomUtils;
import com.dalmeto.android.echotracker.util.StringUtils;
import com.dalmeto.android.echotracker.util.SystemUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Properties Generator.
 */
public class PresetPropertiesGenerator {
    private static final String TAG = "PresetPropertiesGenerator";
    /**
     * Created once when the class loads, so every preset set in the process carries the same
     * sessionID.
     */
    private static String sSessionId = UUID.randomUUID().toString();
    private String mAppKey;
    private Context mContext;
    private ContextHolder mContextHolder;

    /**
     * Only the key is lower-cased before the lookup, so the disabled list must hold lower-case
     * names; for example, "androidid" drops "androidID". Exceptions from put are logged and
     * swallowed, so one bad value does not abort the whole set.
     */
    private void addProperty(JSONObject jsonObject, String key, Object value) {
        List<String> disablePropertyList = mContextHolder.getConfig().getDisablePropertyList();
        try {
            if (CollectionUtils.isEmpty(disablePropertyList)
                    || !disablePropertyList.contains(StringUtils.toLowerCase(key))) {
                jsonObject.put(key, value);
            }
        } catch (Exception e) {
            ETLog.printStackTrace(e);
        }
    }

    /**
     * Applies the same disabled-list filter without a try block; HashMap keeps a null value as an
     * entry.
     */
    private void addProperty(Map<String, Object> map, String key, Object value) {
        List<String> disablePropertyList = mContextHolder.getConfig().getDisablePropertyList();
        if (CollectionUtils.isEmpty(disablePropertyList)
                || !disablePropertyList.contains(StringUtils.toLowerCase(key))) {
            map.put(key, value);
        }
    }

    public PresetPropertiesGenerator(ContextHolder contextHolder) {
        mContextHolder = contextHolder;
        // The application context is kept, and SystemUtils is initialised with it before any
        // SystemUtils getter in this class runs.
        mContext = mContextHolder.getContext().getApplicationContext();
        SystemUtils.init(mContext);
    }

    private JSONObject buildLegacyInstantProperties() {
        JSONObject jsonObject = new JSONObject();
        addProperty(jsonObject, "dtEventTime", SystemUtils.currentTime());
        return jsonObject;
    }

    /**
     * 全量上报的设备信息
     *
     * @return Map
     */

    private Map<String, Object> setupDeviceInfo() {
        // A capacity of 50 holds the seventeen entries added below without a resize.
        final Map<String, Object> deviceInfoMap = new HashMap<>(50);
        addProperty(deviceInfoMap, "clientVersion", AppUtils.getVersionName(
                mContext));
        addProperty(deviceInfoMap, "timeZone", String.valueOf(
                SystemUtils.getTimeZoneOffset()));
        addProperty(deviceInfoMap, "libVersion", "1.5.3");
        addProperty(deviceInfoMap, "systemType", SystemUtils.Device.os());
        // Brand and model are joined with one space, so brand "Acme" and model "X1" give "Acme
        // X1".
        addProperty(deviceInfoMap, "systemDeviceType", SystemUtils.Device.brand() + " " + SystemUtils.Device.model());
        addProperty(deviceInfoMap, "packageName", AppUtils.getPackageName(mContext));
        addProperty(deviceInfoMap, "systemLang", SystemUtils.Device.systemLang());
        addProperty(deviceInfoMap, "systemInf", SystemUtils.Device.systemVersion());
        addProperty(deviceInfoMap, "appName", AppUtils.getAppName(mContext));
        addProperty(deviceInfoMap, "screenWidth", SystemUtils.Display.width());
        addProperty(deviceInfoMap, "screenHeight", SystemUtils.Display.height());
        addProperty(deviceInfoMap, "density", SystemUtils.Display.densityDpi());
        addProperty(deviceInfoMap, "cpuModel", SystemUtils.Cpu.getCpuFamilyName());
        addProperty(deviceInfoMap, "cpuCore", SystemUtils.Cpu.getCpuCount());
        addProperty(deviceInfoMap, "cpuFreq", SystemUtils.Cpu.getCpuFreq());
        addProperty(deviceInfoMap, "allMemory", String.valueOf(SystemUtils.Memory.totalMemFormat()));
        addProperty(deviceInfoMap, "appMemory", String.valueOf(SystemUtils.Memory.appMemFormat()));


        // Rebuilt on every call and returned read-only; getPresetProperties copies it into a new
        // JSONObject.
        return Collections.unmodifiableMap(deviceInfoMap);
    }

    public JSONObject getComplianceProperties() {
        JSONObject jsonObject = new JSONObject();
        // Before initialisation the result is an empty object, so no network or device identifiers
        // are read.
        if (EchoTracker.getInstance().isInitialized()) {
            addProperty(jsonObject, "xg", SystemUtils.Net.xg());
            addProperty(jsonObject, "wifiRssi", SystemUtils.Net.wifiRssi());
            addProperty(jsonObject, "telecomOper", SystemUtils.Net.simOperator());
            addProperty(jsonObject, "network", SystemUtils.Net.networkType());
            addProperty(jsonObject, "osVersion", RomUtils.getRom().version);
            addProperty(jsonObject, "isEmulator", String.valueOf(SystemUtils.Device.isEmulator()));
            addProperty(jsonObject, "androidID", SystemUtils.Device.androidId());
            // oaid and deviceID come from the persistent stores in the context holder, not from
            // SystemUtils.
            addProperty(jsonObject, "oaid", mContextHolder.getPersistentCollections().getOaidPersistent().get());
            addProperty(jsonObject, "deviceID", mContextHolder.getPersistentCollections().getDeviceIdPersistent().get());
        }
        return jsonObject;
    }

    public JSONObject getLegacyComplianceProperties() {
        JSONObject jsonObject = new JSONObject();
        // Uses the same initialisation gate, so the result is empty before the tracker is
        // initialised.
        if (EchoTracker.getInstance().isInitialized()) {

            addProperty(jsonObject, "macAddress", SystemUtils.Net.getMacAddress());
            addProperty(jsonObject, "signalLevel", SystemUtils.Net.getDbm());
            addProperty(jsonObject, "ldns", SystemUtils.Net.dns());
            addProperty(jsonObject, "networkStatus", SystemUtils.Net.networkStatus());
            addProperty(jsonObject, "proxy", SystemUtils.Net.proxy());
        }
        return jsonObject;
    }

    public JSONObject getLegacyOnlyProperties() {
        // dtEventTime is read on each call, so every call gets a new time.
        JSONObject jsonObject = buildLegacyInstantProperties();
        JSONUtils.mergeJSONObject(getLegacyComplianceProperties(), jsonObject);
        return jsonObject;
    }

    /**
     * 上报的基本信息，devInfo 和合规属性
     *
     * @return JSONObject
     */
    public JSONObject getPresetProperties() {
        final Map<String, Object> deviceInfos = setupDeviceInfo();
        JSONObject jsonObject = new JSONObject(deviceInfos);
        addProperty(jsonObject, "sessionID", sSessionId);
        addProperty(jsonObject, "appKey", mAppKey);
        // uuid is new on every call, whereas sessionID stays fixed for the process.
        addProperty(jsonObject, "uuid", UUID.randomUUID().toString());
        addProperty(jsonObject, "eventTimeStamp", SystemUtils.getUtcTimeMillis());
        // The login-ID value is cast to String; a null login ID leaves vopenID out, because
        // JSONObject.put with null removes the key.
        addProperty(jsonObject, "vopenID", mContextHolder.getPersistentCollections().getLoginIdPersistent().get());
        // Compliance values are added after the preset ones and only once the tracker is
        // initialised.
        JSONUtils.mergeJSONObject(getComplianceProperties(), jsonObject);
        return jsonObject;
    }

    /**
     * Not set in the constructor, so appKey is left out of preset properties until this is called.
     */
    public void setAppKey(String appKey) {
        mAppKey = appKey;
    }
}
