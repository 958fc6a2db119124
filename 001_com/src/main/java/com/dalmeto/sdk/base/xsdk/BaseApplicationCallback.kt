/*
 * At application creation, registers an init listener with InitService when that service exists.
 * When init fires, it reads "clientId" from routerParams and, if the value is a numeric string,
 * passes it to AppUtil.setClientId.
 */
package com.dalmeto.sdk.base.xsdk

import android.app.Application
import com.dalmeto.sdk.base.utils.AppUtil
import com.dalmeto.sdk.core.XServiceManager
import com.dalmeto.sdk.core.impl.SimpleApplicationCallback
import com.dalmeto.sdk.core.service.InitService

class BaseApplicationCallback : SimpleApplicationCallback() {
    override fun onCreate(app: Application) {
        XServiceManager.getServiceOrNull(InitService::class.java)
            ?.onInitSticky(object : InitService.OnInitListener {
                override fun onInit(config: Map<String, Any>) {
                    XServiceManager.getServiceOrNull(InitService::class.java)?.run {
                        val clientIdStr = routerParams?.get("clientId") as? String
                        try {
                            // "42" sets client id 42. A non-numeric string such as "abc" throws
                            // NumberFormatException, which is ignored. A missing or non-string
                            // value does nothing.
                            clientIdStr?.toInt()?.let(AppUtil::setClientId)
                        } catch (_: NumberFormatException) {
                        }
                    }
                }
            })
    }
}
