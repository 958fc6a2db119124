/*
 * Validates a charge report and forwards it to the pay backend. zoneId, roleId and money must be
 * present, and a user must be logged in. These values go to reportCharge together with the login
 * nid and token. The backend's code, info and CheckChargeResult data are relayed to the caller.
 * Failures before the backend call answer at once with an ErrorCode value. The success path
 * answers only from the backend callback.
 */
package com.dalmeto.pay.common.imp.handler;

import com.dalmeto.bfflogin.api.bean.LoginResult;
import com.dalmeto.bffpay.api.BffPayManager;
import com.dalmeto.bffpay.api.IBffPay;
import com.dalmeto.bffpay.api.ICallback;
import com.dalmeto.bffpay.api.bean.BaseResult;
import com.dalmeto.bffpay.api.bean.CheckChargeResult;
import com.dalmeto.bffpay.api.bean.ReportChargeParams;
import com.dalmeto.sdk.core.XServiceManager;
import com.dalmeto.sdk.core.api.Callback;
import com.dalmeto.sdk.core.api.RouterRequest;
import com.dalmeto.user.api.IUserInfoService;

import java.util.Map;

public class ReportChargeHandler {

    public static void handle(final RouterRequest routerRequest, final Callback callback) {

        Map<String, Object> map = routerRequest.getParams();
        Object zoneId = map.get("zoneId");
        Object roleId = map.get("roleId");
        Object money = map.get("money");
        // Any missing key or null value among the three gives NORMAL_PARAM_ERROR (-4).
        if (zoneId == null || roleId == null || money == null) {
            CallbackProcessor.onResponse(routerRequest, callback, ErrorCode.NORMAL_PARAM_ERROR, "zoneId or roleId or money is null");
            return;
        }

        // getServiceOrNull returns null when no login service is registered, reported as
        // NORMAL_FAILED (-1).
        IUserInfoService userInfoService = XServiceManager.getServiceOrNull(IUserInfoService.class);
        if (userInfoService == null) {
            CallbackProcessor.onResponse(routerRequest, callback, ErrorCode.NORMAL_FAILED, "login module is not integrated.");
            return;
        }

        LoginResult loginResult = userInfoService.getLoginInfo();
        if (loginResult == null) {
            CallbackProcessor.onResponse(routerRequest, callback, ErrorCode.NORMAL_FAILED, "not login");
            return;
        }

        // Required values are stringified, so a money value of 30 becomes "30".
        ReportChargeParams params = new ReportChargeParams();
        params.setNid(loginResult.getNid());
        params.setToken(loginResult.getToken());
        params.setZoneId(zoneId.toString());
        params.setRoleId(roleId.toString());
        params.setMoney(money.toString());
        // currency, specifiedAge and age are set only when the caller supplied them.
        Object currency = map.get("currency");
        if (currency != null) {
            params.setCurrency(currency.toString());
        }
        Object specifiedAge = map.get("specifiedAge");
        if (specifiedAge != null) {
            params.setSpecifiedAge(specifiedAge.toString());
        }
        Object age = map.get("age");
        if (age != null) {
            params.setAge(age.toString());
        }

        IBffPay bffPay = BffPayManager.getBffPayService();
        bffPay.reportCharge(params, new ICallback<BaseResult<CheckChargeResult>>() {
            @Override
            public void callback(BaseResult<CheckChargeResult> result) {
                // Backend codes are passed through as is, not mapped onto ErrorCode.
                CallbackProcessor.onResponse(routerRequest, callback, result.getCode(), result.getInfo(), result.getData());
            }
        });
    }
}
