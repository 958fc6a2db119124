/*
 * Gson model of one self-defined entry: a title and a URL, each a MediaTitle.
 */
package com.dalremex.share.core.model;

import com.google.gson.annotations.SerializedName;

public class SelfDefineData {
    @SerializedName("title")
    public MediaTitle title;

    @SerializedName("url")
    public MediaTitle url;
}
