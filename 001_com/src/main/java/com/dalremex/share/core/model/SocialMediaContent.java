/*
 * Gson model of one channel's content: the media channel, the interaction type and parameter type,
 * titles and images as lang and text pairs, plain text, and the interaction parameters.
 */
package com.dalremex.share.core.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SocialMediaContent {
    @SerializedName("media_channel")
    public String mediaChannel;
    @SerializedName("interaction_type")
    public String interactionType;
    @SerializedName("interaction_param_type")
    public String interactionParamType;
    @SerializedName("title")
    public List<MediaTitle> title;
    @SerializedName("text")
    public String text;
    @SerializedName("image")
    public List<MediaTitle> image;
    @SerializedName("interaction_params")
    public InteractionParams interactionParams;
}
