/*
 * Static facade that forwards router callbacks, as a result object or a string, to one
 * XRouterCompat instance.
 */
package com.dalmeto.update.router;

import com.beltador.gamelib.model.bean.result.BaseResult;
import com.dalmeto.sdk.router.compat.XRouterCompat;

/**
 * 路由兼容类
 */
public class PRouterCompat {

    /**
     * Package-visible so UpdateRouter republishes this same instance.
     */
    static final XRouterCompat COMPAT = XRouterCompat.Companion.newInstance();

    private PRouterCompat() {

    }

    public static void callback(String router, BaseResult result) {
        COMPAT.callback(router, result);
    }

    public static void callback(String router, String result) {
        COMPAT.callback(router, result);
    }
}
