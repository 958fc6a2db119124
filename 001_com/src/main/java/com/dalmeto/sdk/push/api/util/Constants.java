/*
 * Holds the push plugin's keys. These are the intent extras that mark a launch from a
 * notification, the push channel names, the fields of server push messages, and the action types
 * of notification events. It also holds the report fields of ClientUIEvent and the Aliyun payload
 * keys.
 */
package com.dalmeto.sdk.push.api.util;

/**
 * <h1>推送插件的一些关键字</h1>
 */
public interface Constants {
    String INTENT_EXTRA_NOTIFICATION = "intentExtraNotification";
    String INTENT_FORM_NOTIFICATION = "intentFromNotification";
    String CLIENT_UI_EVENT = "ClientUIEvent";

    String PUSH_CHANNEL_ALI_EMAS = "Ali_Emas";
    String PUSH_CHANNEL_LOCAL = "local";

    /* 服务端返回的推送相关字段 */
    String KEY_BODY = "body";
    String KEY_TITLE = "title";
    String KEY_SUBTITLE = "subtitle";
    String KEY_EXTRA = "extra";
    String KEY_PUSH_CHANNEL = "push_channel";
    String KEY_ICON_NAME = "iconName";
    String KEY_DATA_TIME = "dateTime";
    // 事件类型 expose click cancel
    String KEY_ACTION_TYPE = "actiontype";
    /**
     * Values of KEY_ACTION_TYPE; besides expose, click and cancel there is also request.
     */
    String ACTION_TYPE_EXPOSE = "expose";
    String ACTION_TYPE_CLICK = "click";
    String ACTION_TYPE_CANCEL = "cancel";
    String ACTION_TYPE_REQUEST = "request";

    /* 数据上报相关字段 : 对应ClientUIEvent */
    String KEY_PAGE_NAME = "pagename";
    String KEY_MODEL_NAME = "modelname";
    String KEY_ELEMENT_NAME = "elementname";
    String KEY_EVENT_RESULT = "eventresult";

    /* Ali 相关 */
    String KEY_ALIYUN_EXTRA_MAP = "extraMap";
    String KEY_ALIYUN_NOTIFICATION_MSG_ID = "_ALIYUN_NOTIFICATION_MSG_ID_"; // 阿里云自带关键字 messageId
}
