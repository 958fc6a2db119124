/*
 * Registers a CommonInitListener with InitService on the first preAccept of each router instance.
 * Kotlin's default synchronized lazy runs the block once even with concurrent requests.
 */
package com.dalmeto.common.imp.router;

import com.dalmeto.sdk.core.XServiceManager;
import com.dalmeto.sdk.core.api.RouterRequest;
import com.dalmeto.sdk.core.impl.SimpleRouter;
import com.dalmeto.sdk.core.service.InitService;

import kotlin.Lazy;
import kotlin.LazyKt;

public class CommonRouter extends SimpleRouter {

    private final Lazy<Void> execOnce = LazyKt.lazy(() -> {
        XServiceManager.getService(InitService.class).onInitSticky(new CommonInitListener());
        return null;
    });

    @Override
    public void preAccept(RouterRequest request) {
        execOnce.getValue();
    }
}
