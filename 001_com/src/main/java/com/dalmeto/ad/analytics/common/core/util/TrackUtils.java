/*
 * Sends ad attribution events to EchoTracker, all into the AdCallbackMediaEvent table. Each method
 * builds a JSON property object with the strategy type, channel name, action type and zone area
 * id, wraps it in TrackParams and tracks it. register, startApp and activateApp always tag the
 * event with the "sdk" strategy, while purchase takes its strategy from the caller and adds a
 * parameter string. A failure while filling properties is logged, and the event is still sent with
 * the properties set so far.
 */
package com.dalmeto.ad.analytics.common.core.util;

import com.beltador.gamelib.model.bean.GameData;
import com.beltador.gamelib.utils.GameUtil;
import com.dalmeto.android.echotracker.api.EchoTracker;
import com.dalmeto.android.echotracker.api.params.TrackParams;

import org.json.JSONObject;

public class TrackUtils {

    /**
     * Channel names that callers pass as adChannelName; each is stored as given.
     */
    public static final String AD_CHANNEL_TENCENT = "tencent";
    public static final String AD_CHANNEL_APPLOG = "applog";
    public static final String AD_CHANNEL_BAIDU = "baidu";

    // 上报的考核类型
    public static final String STRATEGY_TYPE_SDK = "sdk";
    public static final String STRATEGY_TYPE_SERVER = "server";


    /**
     * Values of adActionType, one for each public tracking method.
     */
    private static final String ACTION_TYPE_REGISTER = "register";
    private static final String ACTION_TYPE_START_APP = "startApp";
    private static final String ACTION_TYPE_ACTIVATE_APP = "activateApp";
    private static final String ACTION_TYPE_PURCHASE = "purchase";

    /**
     * Property keys written into each event; IZoneAreaID carries the int from getZoneAreaId.
     */
    private static final String KEY_STRATEGY_TYPE = "strategyType";
    private static final String KEY_AD_CHANNEL_NAME = "adChannelName";
    private static final String KEY_AD_ACTION_TYPE = "adActionType";
    private static final String KEY_AD_ACTION_PARAMS = "adActionParams";
    private static final String KEY_ZONE_AREA_ID = "IZoneAreaID";
    public static final String KEY_CURRENCY = "currency";
    public static final String KEY_MONEY = "money";
    public static final String KEY_SUCCESS = "success";

    /**
     * Every event from this class goes to this single table, so consumers tell events apart by
     * adActionType.
     */
    private static final String TABLE_NAME = "AdCallbackMediaEvent";


    public static void register(String adChannelName) {
        JSONObject properties = new JSONObject();
        try {
            // org.json putOpt skips a null key or value, so a null adChannelName leaves that
            // property out instead of failing.
            properties.putOpt(KEY_STRATEGY_TYPE, STRATEGY_TYPE_SDK);
            properties.putOpt(KEY_AD_CHANNEL_NAME, adChannelName);
            properties.putOpt(KEY_AD_ACTION_TYPE, ACTION_TYPE_REGISTER);
            properties.putOpt(KEY_ZONE_AREA_ID, getZoneAreaId());
        } catch (Exception e) {
            AnalyticsLog.e("register", e);
        }
        TrackParams trackParams = new TrackParams.Builder().setProperties(properties).build();
        EchoTracker.getInstance().track(TABLE_NAME, trackParams);
    }

    public static void startApp(String adChannelName) {
        JSONObject properties = new JSONObject();
        try {
            properties.putOpt(KEY_STRATEGY_TYPE, STRATEGY_TYPE_SDK);
            properties.putOpt(KEY_AD_CHANNEL_NAME, adChannelName);
            properties.putOpt(KEY_AD_ACTION_TYPE, ACTION_TYPE_START_APP);
            properties.putOpt(KEY_ZONE_AREA_ID, getZoneAreaId());
        } catch (Exception e) {
            AnalyticsLog.e("startApp", e);
        }
        TrackParams trackParams = new TrackParams.Builder().setProperties(properties).build();
        EchoTracker.getInstance().track(TABLE_NAME, trackParams);
    }

    public static void activateApp(String adChannelName) {
        JSONObject properties = new JSONObject();
        try {
            properties.putOpt(KEY_STRATEGY_TYPE, STRATEGY_TYPE_SDK);
            properties.putOpt(KEY_AD_CHANNEL_NAME, adChannelName);
            properties.putOpt(KEY_AD_ACTION_TYPE, ACTION_TYPE_ACTIVATE_APP);
            properties.putOpt(KEY_ZONE_AREA_ID, getZoneAreaId());
        } catch (Exception e) {
            AnalyticsLog.e("activateApp", e);
        }
        TrackParams trackParams = new TrackParams.Builder().setProperties(properties).build();
        EchoTracker.getInstance().track(TABLE_NAME, trackParams);
    }

    public static void purchase(String adChannelName, String strategyType, String logPurchaseParams) {
        JSONObject properties = new JSONObject();
        try {
            // Unlike the other three methods, the strategy comes from the caller (for example
            // STRATEGY_TYPE_SERVER) and is not validated.
            properties.putOpt(KEY_STRATEGY_TYPE, strategyType);
            properties.putOpt(KEY_AD_CHANNEL_NAME, adChannelName);
            properties.putOpt(KEY_AD_ACTION_TYPE, ACTION_TYPE_PURCHASE);
            // The purchase details travel as one string rather than nested JSON, and a null string
            // omits the key.
            properties.putOpt(KEY_AD_ACTION_PARAMS, logPurchaseParams);
            properties.putOpt(KEY_ZONE_AREA_ID, getZoneAreaId());
        } catch (Exception e) {
            AnalyticsLog.e("activateApp", e);
        }
        TrackParams trackParams = new TrackParams.Builder().setProperties(properties).build();
        EchoTracker.getInstance().track(TABLE_NAME, trackParams);
    }

    /**
     * When no game data is loaded, a fresh GameData is used, so the zone id is whatever a default
     * GameData reports rather than an exception.
     */
    private static int getZoneAreaId() {
        GameData gameData = GameUtil.getInstance().getGameData();
        if (gameData == null) {
            gameData = new GameData();
        }
        return gameData.getZoneIdInt();
    }
}
