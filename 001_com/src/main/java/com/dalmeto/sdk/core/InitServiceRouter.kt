/*
 * Router base that registers itself as a sticky init listener with InitService the first time a
 * request reaches preAccept.
 */
package com.dalmeto.sdk.core

import com.dalmeto.sdk.core.api.RouterRequest
import com.dalmeto.sdk.core.impl.SimpleRouter
import com.dalmeto.sdk.core.service.InitService

/**
 * 初始化回调的路由
 * preAccept调用时会触发是否初始化的逻辑
 */
abstract class InitServiceRouter : SimpleRouter(),InitService.OnInitListener {
    companion object {
        fun getService() = XServiceManager.getService<InitService>()
    }

    /**
     * Lazy makes the registration run at most once per router.
     */
    private val oneshot by lazy {
        getService().onInitSticky(this)
    }

    override fun preAccept(request: RouterRequest) {
        // 这行代码的作用主要是为了出发调用 oneShot
        oneshot
    }
}
