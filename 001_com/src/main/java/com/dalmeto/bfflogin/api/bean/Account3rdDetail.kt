package com.dalmeto.bfflogin.api.bean

import com.google.gson.annotations.SerializedName

/**
 *     desc   : 第三方账号绑定信息
 */
data class Account3rdDetail(
    @SerializedName("third_user_name")
    val userName: String? = null,
    @SerializedName("third_user_picture")
    val picture: String? = null,
    @SerializedName("third_id")
    val third_id: String? = null,
    @SerializedName("openid")
    val openid: String? = null
)
