/*
 * Returns the details of one currency, chosen by the "code" parameter, as the response payload,
 * refreshing CurrencyUtil's data before the lookup.
 */
package com.dalmeto.pay.common.imp.handler;

import com.dalmeto.bffpay.api.bean.CurrencyDetail;
import com.dalmeto.pay.common.imp.currency.CurrencyUtil;
import com.dalmeto.sdk.core.api.Callback;
import com.dalmeto.sdk.core.api.RouterRequest;

import java.util.Map;

public class CurrencyDetailHandler {
    public static void handle(RouterRequest routerRequest, Callback callback) {
        Map<String, Object> params = routerRequest.getParams();
        Object codeOb = params.get("code");
        // A missing code is a parameter error (-4).
        if (codeOb == null) {
            CallbackProcessor.onResponse(routerRequest, callback, ErrorCode.NORMAL_PARAM_ERROR, "code is null");
            return;
        }

        // 查询前先更新一次货币信息，避免未定义错误
        CurrencyUtil.updateCurrencyData();
        String code = codeOb.toString();
        // An unknown code fails with NORMAL_FAILED and a message naming it, for example "code:XYZ
        // unknown" for XYZ.
        if (!CurrencyUtil.isCodeDefined(code)) {
            CallbackProcessor.onResponse(routerRequest, callback, ErrorCode.NORMAL_FAILED, "code:" + code + " unknown");
            return;
        }

        CurrencyDetail detail = CurrencyUtil.getCurrencyDetail(code);
        CallbackProcessor.onResponse(routerRequest, callback, ErrorCode.NORMAL_SUCCESS, "success", detail);
    }

}
