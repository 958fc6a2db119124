/*
 * Looks up currency details only for codes that CurrencyUtil defines, refreshing currency data
 * before each lookup, and passes through the BFF client and URL domain that NetworkModule holds.
 */
package com.dalmeto.pay.common.imp.service;

import android.text.TextUtils;

import com.dalmeto.bffpay.api.bean.CurrencyDetail;
import com.dalmeto.bffpay.imp.NetworkModule;
import com.dalmeto.pay.common.api.IPayCommonService;
import com.dalmeto.pay.common.imp.currency.CurrencyUtil;
import com.dalmeto.sdk.bff.BffClient;

public class PayCommonService implements IPayCommonService {

    @Override
    public CurrencyDetail getCurrencyDetail(String currencyCode) {
        // A null or empty code and an undefined code both return null without any refresh, so
        // callers must handle null.
        if (!TextUtils.isEmpty(currencyCode)) {
            // 只返回定义币种
            if (!CurrencyUtil.isCodeDefined(currencyCode)) {
                return null;
            }
            // 拉取币种信息
            CurrencyUtil.updateCurrencyData();
            return CurrencyUtil.getCurrencyDetail(currencyCode);
        }
        return null;
    }

    @Override
    public BffClient getBffClient() {
        return NetworkModule.getBffClient();
    }

    @Override
    public String getNetworkDomain() {
        return NetworkModule.getUrlDomain();
    }
}
