/*
 * Dispatches SDK requests whose api equals one of four RouterUrlType addresses to the matching
 * handler. It returns true to claim such a request and false for any other. Before acceptance,
 * preAccept registers PayCommonInitListener with InitService through the lazy field. postAccept
 * does nothing.
 */
package com.dalmeto.pay.common.imp.router;

import com.dalmeto.pay.common.imp.handler.CheckChargeHandler;
import com.dalmeto.pay.common.imp.handler.CurrencyDetailHandler;
import com.dalmeto.pay.common.imp.handler.GetTradeStatusHandler;
import com.dalmeto.pay.common.imp.handler.ReportChargeHandler;
import com.dalmeto.sdk.core.XServiceManager;
import com.dalmeto.sdk.core.api.Callback;
import com.dalmeto.sdk.core.api.IRouter;
import com.dalmeto.sdk.core.api.RouterRequest;
import com.dalmeto.sdk.core.api.RouterResponse;
import com.dalmeto.sdk.core.service.InitService;

import kotlin.Lazy;
import kotlin.LazyKt;

public class PayCommonRouter implements IRouter {

    // 只注册一次初始化监听
    private final Lazy<Void> execOnce = LazyKt.lazy(() -> {
        XServiceManager.getService(InitService.class).onInitSticky(new PayCommonInitListener());
        return null;
    });

    @Override
    public void preAccept(RouterRequest routerRequest) {
        execOnce.getValue();
    }

    @Override
    public boolean accept(final RouterRequest routerRequest, final Callback callback) {
        // Left false for an unmatched api, which tells the caller this router did not take the
        // request.
        boolean intercept = false;

        switch (routerRequest.getApi()) {
            // true is returned even when the handler reports an error, since every outcome goes
            // through the callback.
            case RouterUrlType.CHECK_CHARGE:
                intercept = true;
                CheckChargeHandler.handle(routerRequest, callback);
                break;
            case RouterUrlType.REPORT_CHARGE:
                intercept = true;
                ReportChargeHandler.handle(routerRequest, callback);
                break;
            case RouterUrlType.QUERY_TRADE_STATUS:
                intercept = true;
                GetTradeStatusHandler.handle(routerRequest, callback);
                break;
            case RouterUrlType.CURRENCY_DETAIL:
                intercept = true;
                CurrencyDetailHandler.handle(routerRequest, callback);
                break;
            default:
                break;
        }

        return intercept;
    }

    @Override
    public void postAccept(RouterResponse routerResponse) {

    }
}
