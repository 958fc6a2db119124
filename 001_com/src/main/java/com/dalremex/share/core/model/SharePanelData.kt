/*
 * Gson model that ties a scene code to its fixed panel resource and to a single XShareData read
 * from share_params.
 */
package com.dalremex.share.core.model

import com.google.gson.annotations.SerializedName

class SharePanelData {

    /**  码值，来自于运营产品 */
    @SerializedName("scene_code")
    var sceneCode: String = ""

    /**  固定的内容 */
    @SerializedName("panel_resource")
    var panelResource: PanelResource? = null

    /**  分享信息 */
    @SerializedName("share_params")
    var shareData: XShareData? = null
}
