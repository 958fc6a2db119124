package com.dalmeto.sdk.multilanguageapi

import android.graphics.Typeface
import com.dalmeto.sdk.core.service.XService

/**
 * 多语言服务接口
 */
interface IMultiLanguageService : XService {
    /**
     * 获取字体
     * @param language 语言
     */
    fun getTypeface(language: String): Typeface?
}
