/*
 * Builds a Retrofit instance for a base URL from the BffClient's OkHttp client, the shared Gson
 * converter and the ResponseBody call adapter. As a result, methods returning ResponseBody execute
 * synchronously.
 */
package com.dalmeto.sdk.bff.factories

import com.dalmeto.sdk.bff.BffClient
import com.dalmeto.sdk.bff.RetrofitFactory
import com.dalmeto.sdk.bff.internal.GsonUtil
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * @Description 创建 Retrofit 对象
 */
class DefaultRetrofitFactory : RetrofitFactory {
    override fun create(url: String, client: BffClient): Retrofit {
        return Retrofit.Builder()
            .baseUrl(url)
             .client(client.httpClient())
            .addConverterFactory(GsonConverterFactory.create(GsonUtil.gson))
            .addCallAdapterFactory(BffResponseAdapterFactory.create())  // 自定义返回值类型
            .build()
    }
}
