package com.beltador.compat.router;

import com.beltador.gamelib.utils.RouterHelper;

/**
 * Joins compat interceptors to the legacy router chain: a route entering the router reaches
 * {@link RouterInterceptor#interceptOnEnter}, an answer on its way to the game reaches
 * {@link RouterInterceptor#interceptOnResult}.
 */
public class RouterCompat {

    public static void addInterceptor(RouterInterceptor interceptor) {
        RouterHelper.addInterceptor(new com.beltador.gamelib.router.interceptor.RouterInterceptor() {
            @Override
            public boolean interceptBeforeRoute(String url, String message) {
                return interceptor.interceptOnEnter(url, message);
            }

            @Override
            public boolean intercept(String proto, String message) {
                return interceptor.interceptOnResult(proto, message);
            }

            @Override
            public void setInterception(String intercept, String proto, String message) {
            }
        });
    }
}
