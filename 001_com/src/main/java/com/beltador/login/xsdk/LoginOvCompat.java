/*
 * Forwards login results to a router through one shared compat instance, either as given or
 * flattened to a single JSON object.
 */
package com.beltador.login.xsdk;

import com.google.gson.reflect.TypeToken;
import com.beltador.gamelib.model.bean.result.BaseResult;
import com.dalmeto.sdk.bff.Result;
import com.dalmeto.sdk.router.compat.RouterAdapter;
import com.dalmeto.sdk.router.compat.XRouterCompat;
import com.dalmeto.sdk.util.gson.Gsons;

import java.util.Map;

public class LoginOvCompat {

    /**
     * Static and shared, so the adapter set by attach serves every callback overload.
     */
    public static final XRouterCompat COMPAT = XRouterCompat.Companion.newInstance();

    public static void attach(RouterAdapter adapter) {
        COMPAT.attach(adapter);
    }

    public static void callback(String router, BaseResult callback) {
        COMPAT.callback(router, callback);
    }

    public static void callback(String router, Result<?> callback) {
        // Flattens the result: a "data" map is merged into the top level, and its keys overwrite
        // equal top-level keys, so {code:0, data:{token:"x"}} becomes {code:0, token:"x"}; data
        // that is not a map is dropped.
        Map<String, Object> map = (Map<String, Object>) Gsons.convert(callback, new TypeToken<Map<String, Object>>() {}.getType());
        Object data = map.remove("data");
        if(data instanceof Map) map.putAll((Map) data);
        COMPAT.callback(router, Gsons.getJson(map));
    }

    /**
     * Same flattening as the other result type.
     */
    public static void callback(String router, com.dalmeto.bfflogin.api.bean.BaseResult<?> callback) {
        Map<String, Object> map = (Map<String, Object>) Gsons.convert(callback, new TypeToken<Map<String, Object>>() {}.getType());
        Object data = map.remove("data");
        if(data instanceof Map) map.putAll((Map) data);
        COMPAT.callback(router, Gsons.getJson(map));
    }

    public static void callback(String router, String callback) {
        COMPAT.callback(router, callback);
    }
}
