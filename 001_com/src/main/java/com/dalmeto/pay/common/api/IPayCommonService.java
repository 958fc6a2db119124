/*
 * Service contract that gives other modules the payment network domain, per-currency details and
 * the BFF client.
 */
package com.dalmeto.pay.common.api;

import com.dalmeto.bffpay.api.bean.CurrencyDetail;
import com.dalmeto.sdk.bff.BffClient;
import com.dalmeto.sdk.core.service.XService;

public interface IPayCommonService extends XService {

    String getNetworkDomain();

    CurrencyDetail getCurrencyDetail(String currency);

    BffClient getBffClient();

}
