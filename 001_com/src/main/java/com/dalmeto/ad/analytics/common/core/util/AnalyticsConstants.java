/*
 * Key names for reading analytics event data; AnalyticsAspect uses NID, CURRENCY and AMOUNT.
 * Nested groups hold the keys for login and charge events, and several of them share values with
 * top-level keys.
 */
package com.dalmeto.ad.analytics.common.core.util;

public interface AnalyticsConstants {

    String NID = "nid";
    String ROLE_ID = "roleId";
    String ACCOUNT_TYPE="accountType";
    String CURRENCY="currency";
    String CHARGE_TYPE="chargeType";
    String RECHARGE_TYPE="rechargeType";
    String PRODUCT_ID="productId";
    String PRODUCT_NAME="productName";
    String ORDER_ID="orderId";
    String MONEY="money";
    /**
     * AnalyticsAspect.purchase requires this key; when its value is missing, getFloat throws.
     */
    String AMOUNT="amount";
    String PRODUCT_DESC="productDesc";
    String PRODUCT_TYPE="productType";


    /**
     * 新版登陆事件参数
     */
    interface PaperLogin {
        String EVENT_ID = "eventId";
        String EVENT_VALUE1 = "eventValue1";
        String EVENT_VALUE2 = "eventValue2";
        String EVENT_VALUE3 = "eventValue3";
    }

    /**
     * 充值事件参数
     */
    interface PaperCharge {
        /**
         * Same string as the top-level NID, so both constants address one field.
         */
        String OPEN_ID = "nid";
        String ROLE_ID = "roleId";
        String ZONE_ID = "zoneId";
        String SERVER_ID = "serverId";
        String CHARGE_TYPE = "chargeType";
        String CHARGE_STATE = "chargeState";
        String CODE = "code";
        String VIP_LEVEL = "vipLevel";
        String PRODUCT_ID = "productId";
        String ORDER_ID = "orderId";
        String CHANNEL_ORDER_ID = "channelOrderId";
        String PRICE = "price";
        String SUB_PLAT_ID = "subPlatId";
    }
}
