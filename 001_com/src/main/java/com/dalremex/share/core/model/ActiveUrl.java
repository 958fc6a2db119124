/*
 * Gson model holding three activation links: a schema URL, a deep link and a web URL.
 */
package com.dalremex.share.core.model;

import com.google.gson.annotations.SerializedName;

public class ActiveUrl {
    @SerializedName("active_schema")
    public String activeSchemaUrl;
    @SerializedName("active_deeplink")
    public String activeDeepLink;
    @SerializedName("web_url")
    public String webUrl;
}
