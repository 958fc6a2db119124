package com.dalmeto.sdk.util.persis

import com.dalmeto.sdk.base.utils.ResUtils
import com.dalmeto.sdk.util.context

/**
 * Settings read from the asset u8_developer_config.properties.
 */
object XConfig {
    val oversea: Boolean
        get() = ResUtils.getBooleanConfig(context, "U8_SDK_OVERSEA_CHANNEL")
}
