/*
 * Reports the outcome of product-info queries through PCAnalyse.routerReport without consuming any
 * route.
 */
package com.beltador.gamelib.router.interceptor;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.beltador.gamelib.Plugin.PCAnalyse;
import com.beltador.gamelib.model.bean.result.ProductQueryResult;

public class SDKRouterTlogInterceptor extends NoneInterceptor {

    @Override
    public boolean intercept(
        String url,
        String content) {
        if (TextUtils.equals("papersdk://api/pay/productinfo", url)) {
            ProductQueryResult queryResult = JSON
                .parseObject(content, ProductQueryResult.class);
            // Only ret 0, reported as success, and -1, reported as fail with the result's msg, are
            // sent; any other code is ignored.
            switch (queryResult.getRet()) {
                case 0: {
                    PCAnalyse.getInstance()
                            .routerReport(url, "Pay", "success", "", 0, 0);
                    break;
                }
                case -1: {
                    PCAnalyse.getInstance()
                            .routerReport(url, "Pay", "fail",
                                    queryResult.getMsg(), 0, 0);
                    break;
                }
                default:
                    break;
            }
        }
        // Always false, so this interceptor only observes results.
        return false;
    }
}
