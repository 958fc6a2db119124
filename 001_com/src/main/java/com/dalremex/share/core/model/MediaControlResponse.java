/*
 * Server result that adds the MediaControlData entries found under the JSON key list.
 */
package com.dalremex.share.core.model;

import com.google.gson.annotations.SerializedName;
import com.beltador.gamelib.model.bean.BaseSvrResult;

import java.util.List;

public class MediaControlResponse extends BaseSvrResult {
    @SerializedName("list")
    public List<MediaControlData> list;
}
