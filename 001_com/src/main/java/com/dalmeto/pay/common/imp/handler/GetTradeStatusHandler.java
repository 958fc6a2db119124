/*
 * Queries an order's status by orderId. It first checks that orderId is present and that a user is
 * logged in. It then passes the login nid and token with the id to the pay backend's
 * getTradeStatus. The backend's code, info and OrderStatus data are relayed to the caller. Errors
 * before the backend call answer at once and end the method.
 */
package com.dalmeto.pay.common.imp.handler;

import com.dalmeto.bfflogin.api.bean.LoginResult;
import com.dalmeto.bffpay.api.BffPayManager;
import com.dalmeto.bffpay.api.IBffPay;
import com.dalmeto.bffpay.api.ICallback;
import com.dalmeto.bffpay.api.bean.BaseResult;
import com.dalmeto.bffpay.api.bean.OrderStatus;
import com.dalmeto.sdk.core.XServiceManager;
import com.dalmeto.sdk.core.api.Callback;
import com.dalmeto.sdk.core.api.RouterRequest;
import com.dalmeto.user.api.IUserInfoService;

import java.util.Map;

public class GetTradeStatusHandler {

    public static void handle(final RouterRequest routerRequest, final Callback callback) {

        Map<String, Object> map = routerRequest.getParams();
        Object orderId = map.get("orderId");
        if (orderId == null) {
            CallbackProcessor.onResponse(routerRequest, callback, ErrorCode.NORMAL_PARAM_ERROR, "orderId is null");
            return;
        }

        // A null service means the login module is absent, which gives NORMAL_FAILED (-1).
        IUserInfoService userInfoService = XServiceManager.getServiceOrNull(IUserInfoService.class);
        if (userInfoService == null) {
            CallbackProcessor.onResponse(routerRequest, callback, ErrorCode.NORMAL_FAILED, "login module is not integrated.");
            return;
        }

        // Without a login result there is no nid or token for the backend call.
        LoginResult loginResult = userInfoService.getLoginInfo();
        if (loginResult == null) {
            CallbackProcessor.onResponse(routerRequest, callback, ErrorCode.NORMAL_FAILED, "not login");
            return;
        }

        IBffPay bffPay = BffPayManager.getBffPayService();
        // The id is sent via toString, so a numeric orderId of 123 becomes "123".
        bffPay.getTradeStatus(loginResult.getNid(), loginResult.getToken(), orderId.toString(), new ICallback<BaseResult<OrderStatus>>() {
            @Override
            public void callback(BaseResult<OrderStatus> result) {
                CallbackProcessor.onResponse(routerRequest, callback, result.getCode(), result.getInfo(), result.getData());
            }
        });
    }
}
