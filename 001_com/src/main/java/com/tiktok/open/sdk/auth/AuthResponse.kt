/*
 * Builds an AuthResponse from a result Bundle by reading fixed keys.
 */
package com.tiktok.open.sdk.auth

import android.os.Bundle

/**
 * Absent authCode and scopes become empty strings and errorCode becomes 0. The other fields are
 * null when absent.
 */
internal inline fun Bundle.toAuthResponse(): AuthResponse {
    return AuthResponse(
        authCode = getString("_bytedance_params_authcode", ""),
        state = getString("_bytedance_params_state"),
        scopes = getString("_bytedance_params_granted_permission", ""),
        errorCode = getInt("_bytedance_params_error_code"),
        errorMsg = getString("_bytedance_params_error_msg"),
        extras = getBundle("_bytedance_params_extra"),
        authError = getString("_bytedance_params_auth_error"),
        authErrorDesc = getString("_bytedance_params_auth_error_description")
    )
}
