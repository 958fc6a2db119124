/*
 * Validates a check-charge request and forwards it to the pay backend. zoneId, roleId and preMoney
 * must be present, and a user must be logged in. The login nid and token are then sent along with
 * these values to checkCharge, and the backend's code, info and data are relayed to the caller.
 * Each early failure answers at once with an ErrorCode value and returns. The success path answers
 * only when the backend callback fires.
 */
package com.dalmeto.pay.common.imp.handler;

import com.dalmeto.bfflogin.api.bean.LoginResult;
import com.dalmeto.bffpay.api.BffPayManager;
import com.dalmeto.bffpay.api.IBffPay;
import com.dalmeto.bffpay.api.ICallback;
import com.dalmeto.bffpay.api.bean.BaseResult;
import com.dalmeto.bffpay.api.bean.CheckChargeParams;
import com.dalmeto.bffpay.api.bean.CheckChargeResult;
import com.dalmeto.sdk.core.XServiceManager;
import com.dalmeto.sdk.core.api.Callback;
import com.dalmeto.sdk.core.api.RouterRequest;
import com.dalmeto.user.api.IUserInfoService;

import java.util.Map;

public class CheckChargeHandler {


    public static void handle(final RouterRequest routerRequest, final Callback callback) {

        Map<String, Object> map = routerRequest.getParams();
        Object zoneId = map.get("zoneId");
        Object roleId = map.get("roleId");
        Object preMoney = map.get("preMoney");
        // All three keys are mandatory; a missing key or a null value gives NORMAL_PARAM_ERROR
        // (-4) before any service lookup.
        if (zoneId == null || roleId == null || preMoney == null) {
            CallbackProcessor.onResponse(routerRequest, callback, ErrorCode.NORMAL_PARAM_ERROR, "zoneId or roleId or preMoney is null");
            return;
        }

        // The login service may not be registered, in which case getServiceOrNull yields null and
        // the request fails with NORMAL_FAILED (-1).
        IUserInfoService userInfoService = XServiceManager.getServiceOrNull(IUserInfoService.class);
        if (userInfoService == null) {
            CallbackProcessor.onResponse(routerRequest, callback, ErrorCode.NORMAL_FAILED, "login module is not integrated.");
            return;
        }

        // A null login result means no user session, so there is no nid or token to send.
        LoginResult loginResult = userInfoService.getLoginInfo();
        if (loginResult == null) {
            CallbackProcessor.onResponse(routerRequest, callback, ErrorCode.NORMAL_FAILED, "not login");
            return;
        }

        // Values are converted with toString, so an Integer preMoney of 600 goes out as "600".
        CheckChargeParams params = new CheckChargeParams();
        params.setNid(loginResult.getNid());
        params.setToken(loginResult.getToken());
        params.setZoneId(zoneId.toString());
        params.setRoleId(roleId.toString());
        params.setPreMoney(preMoney.toString());
        // currency, specifiedAge and age are optional; each is set only when present and is
        // otherwise left unset on params.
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
        bffPay.checkCharge(params, new ICallback<BaseResult<CheckChargeResult>>() {
            @Override
            public void callback(BaseResult<CheckChargeResult> result) {
                // The backend's code and info pass through unchanged, so the caller can receive
                // codes outside ErrorCode.
                CallbackProcessor.onResponse(routerRequest, callback, result.getCode(), result.getInfo(), result.getData());
            }
        });
    }
}
