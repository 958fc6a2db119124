/*
 * Static front over one XRouterCompat created when the class loads and shared by all callers.
 * attach sets its adapter, and both callback overloads send an api's result through it, either as
 * a BaseResult or as JSON text.
 */
package com.dalmeto.login.common;

import com.beltador.gamelib.model.bean.result.BaseResult;
import com.dalmeto.sdk.router.compat.RouterAdapter;
import com.dalmeto.sdk.router.compat.XRouterCompat;

public class LoginCommonCompat {

    private static final XRouterCompat COMPAT = XRouterCompat.Companion.newInstance();

    public static void attach(RouterAdapter adapter) {
        COMPAT.attach(adapter);
    }

    public static void callback(String api, BaseResult result) {
        COMPAT.callback(api, result);
    }

    public static void callback(String api, String resultJson) {
        COMPAT.callback(api, resultJson);
    }
}
