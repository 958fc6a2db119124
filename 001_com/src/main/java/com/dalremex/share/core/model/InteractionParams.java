/*
 * Gson model of a channel's interaction parameters: share content, activation URLs, a list of
 * self-defined title and URL pairs, and a top image.
 */
package com.dalremex.share.core.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class InteractionParams {
    @SerializedName("share_params")
    public MultiLanguageShareData shareData;

    @SerializedName("active_url")
    public ActiveUrl activeUrl;

    @SerializedName("self_define_list")
    public List<SelfDefineData> selfDefineList;

    @SerializedName("top_image")
    public String topImage;
}
