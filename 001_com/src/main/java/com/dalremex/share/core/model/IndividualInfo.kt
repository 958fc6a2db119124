/*
 * Gson model of a user's id, nickname and avatar, each defaulting to an empty string.
 */
package com.dalremex.share.core.model

import com.google.gson.annotations.SerializedName

class IndividualInfo {
    /** 用户id */
    @SerializedName("id")
    var id: String = ""

    /**  用户昵称 */
    @SerializedName("nickname")
    var nickname: String = ""

    /**  用户头像*/
    @SerializedName("avatar")
    var avatar: String = ""

}
