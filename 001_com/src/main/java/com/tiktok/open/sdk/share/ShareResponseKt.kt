/*
 * Builds a ShareResponse from a result Bundle by reading fixed keys. Bundle.getInt gives 0 for a
 * missing key, so subErrorCode is never null here.
 */
@file:JvmName("ShareResponseKt")

package com.tiktok.open.sdk.share

import android.os.Bundle

fun Bundle.toShareResponse(): ShareResponse = ShareResponse(
    state = getString("_aweme_open_sdk_params_state"),
    subErrorCode = getInt("_aweme_open_sdk_params_sub_error_code"),
    errorCode = getInt("_aweme_open_sdk_params_error_code"),
    errorMsg = getString("_aweme_open_sdk_params_error_msg"),
    extras = getBundle("_bytedance_params_extra")
)
