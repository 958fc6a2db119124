package com.dalmeto.update.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The answer of /v1/accessories/gameconfig/checkpkgupdate: whether the installed version must be
 * updated, the HTML text shown for it, and how (UpdateType) with its link.
 */
public class CheckForceUpdateResult {

    @SerializedName("force_update")
    private boolean forceUpdate;

    @SerializedName("update_content")
    private String updateContent;

    @SerializedName("update_type")
    private int updateType;

    @SerializedName("extra")
    private Extra extra;

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public String getUpdateContent() {
        return updateContent;
    }

    public int getUpdateType() {
        return updateType;
    }

    public Extra getExtra() {
        return extra;
    }

    public static class Extra {

        @SerializedName("url")
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
