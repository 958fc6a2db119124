/*
 * Exposes a router endpoint that receives the login UI configuration as JSON, parses it into a
 * UiConfigEntity and stores it in GlobalLoginSDK, where LoginStatistics later reads the account
 * order.
 */
package com.beltador.login.xsdk;

import com.beltador.login.GlobalLoginSDK;
import com.dalmeto.bfflogin.uiconfig.UiConfigEntity;
import com.dalmeto.sdk.core.api.Callback;
import com.dalmeto.sdk.core.api.RouterRequest;
import com.dalmeto.sdk.core.api.RouterResponse;
import com.dalmeto.sdk.router.compat.RouterAdapterImplXSDK;
import com.dalmeto.sdk.router.compat.XRouter;
import com.dalmeto.sdk.router.compat.XRouterCompat;

public class LoginOVRouter extends RouterAdapterImplXSDK {
   public static final XRouterCompat COMPAT = XRouterCompat.Companion.newInstance();

   @XRouter(value = "papersdk://api/account/login/ui/config")
    public static void uiConfiguration(RouterRequest request, Callback callback) {
        try {
            UiConfigEntity uiConfig = UiConfigEntity.fromJson(request.getJson());

            GlobalLoginSDK.setUiConfig(uiConfig);
            // Code 0 reports success. Any Throwable during parsing or storing is answered with -1
            // and its message, so the callback is called on every path.
            callback.onResponse(RouterResponse.create(request, 0));
        } catch (Throwable t) {
            callback.onResponse(RouterResponse.create(request, -1, t.getMessage()));
        }
   }
}
