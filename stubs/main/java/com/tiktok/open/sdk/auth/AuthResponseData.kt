/*
 * Stand-in for the TikTok OpenSDK's AuthResponse: the answer to a sign-in request.
 */
package com.tiktok.open.sdk.auth

import android.os.Bundle

data class AuthResponse(
    val authCode: String?,
    val state: String?,
    val scopes: String?,
    val errorCode: Int,
    val errorMsg: String?,
    val extras: Bundle?,
    val authError: String?,
    val authErrorDesc: String?
)
