/*
 * Gson model of one media-control entry: entry and scene codes, an entry strategy id, strategy
 * content as a string, and an a_code.
 */
package com.dalremex.share.core.model;

import com.google.gson.annotations.SerializedName;

public class MediaControlData {
    @SerializedName("entry_code")
    public String entry_code;
    @SerializedName("scene_code")
    public String sceneCode;
    @SerializedName("entry_strategy_id")
    public int entry_strategy_id;
    @SerializedName("strategy_content")
    public String strategy_content;
    @SerializedName("a_code")
    public String aCode;
}
