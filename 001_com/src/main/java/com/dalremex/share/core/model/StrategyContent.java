/*
 * Gson model of a share strategy: background pictures, sensitive text and its visibility flag,
 * per-channel social media content, a QR code URL, dynamic parameters and a template code.
 */
package com.dalremex.share.core.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StrategyContent {
    /**
     * These are the values for sensitiveVisible, which starts at SENSITIVE_VISIBLE, so the text
     * stays visible unless the JSON sets it to 0.
     */
    public static final int SENSITIVE_VISIBLE = 1;
    public static final int SENSITIVE_INVISIBLE = 0;

    @SerializedName("panel_background_pic")
    public List<DynamicText> panelBackgroundPic;
    @SerializedName("sensitive_text")
    public List<SensitiveText> sensitiveText;
    @SerializedName("share_background_pic")
    public List<DynamicText> shareBackgroundPic;
    @SerializedName("social_media_content")
    public List<SocialMediaContent> socialMediaContent;
    @SerializedName("qr_code_url")
    public String qrCodeUrl = "";

    /**
     * 图片中敏感文字是否显示
     */
    @SerializedName("sensitive_visible")
    public int sensitiveVisible = 1;

    @SerializedName("dynamic_params")
    public List<DynamicParam> dynamicParams;
    @SerializedName("template_code")
    public String templateCode;
}
