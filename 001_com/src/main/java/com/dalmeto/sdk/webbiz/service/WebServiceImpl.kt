/*
 * Implements IWebService by opening a url in WebNewActivity and passing the extra params through
 * unchanged.
 */
package com.dalmeto.sdk.webbiz.service

import android.content.Context

import com.dalmeto.sdk.webapi.IWebService
import com.dalmeto.webcontainer.activity.WebNewActivity

/**
 * 网页服务实现
 */
class WebServiceImpl:IWebService {

    override fun goWeb(context:Context?,url:String?,extraParams:String?){
        context?.apply {
            url?.apply {
                // A null context, a null url or an empty url skips the launch without any error.
                if(url.isNotEmpty())
                    WebNewActivity.start(context,url,extraParams)
            }
        }
    }
}
