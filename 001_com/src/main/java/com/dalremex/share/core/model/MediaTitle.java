/*
 * Gson pair of a language code and its text.
 */
package com.dalremex.share.core.model;

import com.google.gson.annotations.SerializedName;

public class MediaTitle {
    @SerializedName("lang")
    public String lang;

    @SerializedName("text")
    public String text;
}
