package com.dalremex.share.core.model

import com.google.gson.annotations.SerializedName

/** 固定的内容 */
class PanelResource {

    /**  用户信息 */
    @SerializedName("individual_info")
    var individualInfo: IndividualInfo? = null

    /** 分享信息 */
    @SerializedName("share_params")
    var shareParams: List<XShareData>? = null

    /** 二维码URL */
    @SerializedName("qr_code_url")
    var qrCodeUrl: String = ""

    /** 面板背景，Base64 */
    @SerializedName("panel_background_pic")
    var panelBackgroundPic: String = ""

    /** 海报背景，Base64 */
    @SerializedName("share_background_pic")
    var shareBackgroundPic: String = ""
}
