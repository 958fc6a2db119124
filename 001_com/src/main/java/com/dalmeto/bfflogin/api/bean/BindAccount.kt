/*
 * Gson-mapped account type plus force-binding flag; account type defaults to -1.
 */
package com.dalmeto.bfflogin.api.bean

import com.google.gson.annotations.SerializedName

data class BindAccount(
    @SerializedName("account_type")
    val accountType: Int = -1,
    /** true 强制绑定 */
    @SerializedName("force")
    val force: Boolean = false
)
