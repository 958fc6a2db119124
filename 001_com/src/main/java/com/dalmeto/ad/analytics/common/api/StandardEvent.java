/*
 * Fixed event name strings meant to be passed as eventName to track.
 */
package com.dalmeto.ad.analytics.common.api;

/**
 * 标准事件<br/>
 * 提供固定事件名，PaperAdAnalytics 根据这些事件向各平台上报相应数据
 */
public interface StandardEvent {

    /**
     * 激活事件
     */
    String ACTIVE = "active";

    /**
     * 启动事件
     */
    String APP_START = "appStart";

    /**
     * 注册事件
     */
    String REGISTER = "register";

    /**
     * 登录事件
     */
    String LOGIN = "login";

    /**
     * 下单事件
     */
    String ORDER = "order";

    /**
     * 购买事件
     */
    String PURCHASE = "purchase";

    /**
     * 充值事件
     */
    String CHARGE = "charge";
    /**
     * Unlike the camelCase names above this one uses an underscore, so callers must send the exact
     * string.
     */
    String CHARGE_SUCCESS = "charge_success";

}
