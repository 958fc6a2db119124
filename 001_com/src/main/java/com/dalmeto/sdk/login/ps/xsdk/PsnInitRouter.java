/*
 * Registers a sticky init listener once, on the first routed request. When init runs, it
 * subscribes to SDK config fetches. A successful ORIGIN fetch stores the config's psnOAuthDomain
 * in a static field for other code to read. Other statuses and failed fetches leave the field
 * unchanged.
 */
package com.dalmeto.sdk.login.ps.xsdk;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.utils.FetchSdkConfig;
import com.dalmeto.sdk.core.XServiceManager;
import com.dalmeto.sdk.core.annotation.Task;
import com.dalmeto.sdk.core.api.RouterRequest;
import com.dalmeto.sdk.core.impl.SimpleRouter;
import com.dalmeto.sdk.core.service.InitService;

import java.util.Map;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * PSN 初始化
 * 仅仅作为初始化之用
 */
@Task(name = "PSNLogin")
public class PsnInitRouter extends SimpleRouter implements InitService.OnInitListener, FetchSdkConfig.OnFetchListener {

    /**
     * Null until a successful ORIGIN fetch with a "config" object; such a config without the key
     * sets it back to null.
     */
    public static String psnOAuthDomain;
    /**
     * LazyKt.lazy runs the block only on the first getValue, and its synchronized mode keeps
     * concurrent first requests to one registration.
     */
    private final Lazy<Void> execOnce = LazyKt.lazy(() -> {
        XServiceManager.getService(InitService.class).onInitSticky(this);
        return null;
    });

    @Override
    public void preAccept(RouterRequest request) {
        execOnce.getValue();
    }

    @Override
    public void onInit(Map<String, ?> params) {
        DALREMEX.getInstance().addOnFetchConfigListener(this);
    }

    @Override
    public void onEvent(FetchSdkConfig.Status status, Object param) {
        if (status == FetchSdkConfig.Status.ORIGIN) {
            // For ORIGIN, param must be an Object[] holding the raw config string at index 0 and a
            // Boolean success flag at index 1.
            Object[] args = (Object[]) param;
            String config = (String) args[0];
            boolean success = (Boolean) args[1];
            if (success) {
                JSONObject jsonObject = JSON.parseObject(config).getJSONObject("config");
                // If the fetched text has no "config" object, the domain keeps its previous value.
                if (null != jsonObject) {
                    psnOAuthDomain = jsonObject.getString("psnOAuthDomain");
                }
            }
        }
    }
}
