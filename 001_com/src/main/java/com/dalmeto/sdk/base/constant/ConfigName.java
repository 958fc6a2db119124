/*
 * Names of configuration entries: app id and key, payment private key, channel and sub-channel,
 * analytics, server and log URLs, and splash, single-game, region, version and oversea channel
 * settings. As fields of an annotation type, they are implicitly public static final constants.
 */
package com.dalmeto.sdk.base.constant;

public @interface ConfigName {
    String APP_ID = "U8_APPID";
    String APP_KEY = "U8_APPKEY";
    String PAY_PRIVATE_KEY = "U8_PAY_PRIVATEKEY";
    String CHANNEL = "U8_Channel";
    String ANALYTICS = "U8_ANALYTICS";
    String ANALYTICS_URL = "U8_ANALYTICS_URL";
    String SERVER_URL = "PIGEONSERVER_URL";
    String TEST_SERVER_URL = "PIGEONTESTSERVER_URL";
    String SAND_BOX = "sandBoxChargeType";
    String CHARGE_TYPE = "chargeType";
    String SUB_ID = "U8_Sub_ID";
    String SUB_CHANNEL = "U8_Sub_Channel";
    String SDK_SHOW_SPLASH = "U8_SDK_SHOW_SPLASH";
    String SINGLE_GAME = "U8_SINGLE_GAME";
    String REGION_CLIENT_ID = "region_client";
    String SDK_VERSION_CODE = "U8_SDK_VERSION_CODE";
    String TLOG_URL = "TLOG_URL";
    String SDK_OVERSEA_CHANNEL = "U8_SDK_OVERSEA_CHANNEL";
}
