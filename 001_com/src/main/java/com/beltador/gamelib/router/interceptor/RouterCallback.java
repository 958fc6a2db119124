package com.beltador.gamelib.router.interceptor;

/** Receives the one result of a route called through PCRouter.router(url, params, callback). */
public interface RouterCallback {
    void onRouterResult(String route, String body);
}
