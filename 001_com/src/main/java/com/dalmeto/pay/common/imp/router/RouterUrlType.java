/*
 * Request addresses PayCommonRouter switches on, matched against RouterRequest.getApi() by exact
 * string equality.
 */
package com.dalmeto.pay.common.imp.router;

interface RouterUrlType {
    String CHECK_CHARGE = "papersdk://api/youth/checkcharge";
    String REPORT_CHARGE = "papersdk://api/youth/reportcharge";
    String QUERY_TRADE_STATUS = "papersdk://api/pay/tradeStatus";
    String CURRENCY_DETAIL = "papersdk://api/pay/currency/detail";
}
