/*
 * A one-shot listener: construction registers it with RouterHelper, and the first intercept whose
 * url equals the route unregisters it, passes url and content to the callback and returns true.
 */
package com.beltador.gamelib.router.interceptor;

import com.beltador.gamelib.utils.RouterHelper;

public class CallbackInterceptor extends NoneInterceptor {

    public final RouterCallback callback;
    private final String route;

    public static void asCallback(String route, RouterCallback callback) {
        new CallbackInterceptor(route, callback);
    }

    public CallbackInterceptor(String route, RouterCallback callback) {
        this.route = route;
        this.callback = callback;
        RouterHelper.addInterceptor(this);
    }

    @Override
    public boolean intercept(String url, String content) {
        if (!route.equals(url)) {
            return false;
        }
        // Removed before the callback runs, so a callback that routes this same url again is not
        // caught by this instance.
        RouterHelper.removeInterceptor(this);
        callback.onRouterResult(url, content);
        return true;
    }
}
