package com.dalmeto.sdk.util

import android.widget.Toast

/**
 * 吐司显示持续时长
 */
enum class Duration(val value: Int) {

    /**
     * 长时间
     */
    LONG(Toast.LENGTH_LONG),

    /**
     * 短时间
     */
    SHORT(Toast.LENGTH_SHORT)

}
