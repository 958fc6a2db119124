/*
 * Maps between share channel names and integer share type codes. A static initializer fills
 * TYPE_MAP from name to code and TYPE_TO_CHANNEL_MAP from code to name with the same 26 pairs, so
 * each map inverts the other: Twitter_Share_Post_Image gives 25, and 25 gives back that name.
 * Codes 17 to 19, 21 to 23 and 26 have no constant or entry here. Both maps are public, static and
 * mutable, so a put from anywhere changes lookups for every caller. Adding a channel means
 * updating both maps together.
 */
package com.dalremex.share.core.util;

import java.util.HashMap;
import java.util.Map;

public class ShareTypeUtils {
    /**
     * HashMap.get returns null for a name that is not listed, so a caller that unboxes the result
     * to int must check for null first.
     */
    public static Map<String, Integer> TYPE_MAP = new HashMap<>();
    /**
     * Keyed by the codes below; looking up an unlisted code such as 17 returns null.
     */
    public static Map<Integer, String> TYPE_TO_CHANNEL_MAP = new HashMap<>();

    /**
     * Codes are not contiguous: 0 to 16, then 20, then 24 to 32. XShareResult.transformType groups
     * several of them, for example 11 and 12 into 4, and 24 into its default 7.
     */
    public static final int WEIXIN = 0;
    public static final int WEIXIN_SQUARE = 1;
    public static final int WEIXIN_WEB = 2;
    public static final int WEIXIN_CP_TEXT = 3;
    public static final int WEIXIN_CP_IMAGE = 4;
    public static final int WEIXIN_CP_LINK = 5;
    public static final int WEIBO_TEXT = 6;
    public static final int WEIBO_IMG = 7;
    public static final int QQ = 8;
    public static final int QQ_IMG = 9;
    public static final int QQ_ZONE_IMG = 10;
    public static final int FB_IMG = 11;
    public static final int FB_LINK = 12;
    public static final int TW_TEXT = 13;
    public static final int TW_IMG = 14;
    public static final int LINE_TEXT = 15;
    public static final int LINE_IMG = 16;
    /**
     * Code 20 is the QQ chat text share; transformType places it with 8 and 9 in group 2.
     */
    public static final int QQ_TEXT = 20;
    public static final int TW_TEXT7 = 24;
    public static final int TW_IMG7 = 25;
    public static final int REDBOOK_TEXT = 27;
    public static final int DOUYIN_IMG = 28;
    public static final int TOK_TOK_IMG = 29;
    public static final int BILIBILI = 30;
    public static final int TAPTAP = 31;
    public static final int QQ_ZONE = 32;

    static {
        TYPE_MAP.put("WeChat_Share_Chat_Text", WEIXIN);
        TYPE_MAP.put("WeChat_Share_Chat_Image", WEIXIN_SQUARE);
        TYPE_MAP.put("WeChat_Share_Chat_Link", WEIXIN_WEB);
        TYPE_MAP.put("WeChat_Share_Moment_Text", WEIXIN_CP_TEXT);
        TYPE_MAP.put("WeChat_Share_Moment_Image", WEIXIN_CP_IMAGE);
        TYPE_MAP.put("WeChat_Share_Moment_Link", WEIXIN_CP_LINK);
        TYPE_MAP.put("Weibo_Share_Post_Text", WEIBO_TEXT);
        TYPE_MAP.put("Weibo_Share_Post_ImageAndText", WEIBO_IMG);
        TYPE_MAP.put("QQ_Share_Chat_ImageAndText", QQ);
        TYPE_MAP.put("QQ_Share_Chat_Image", QQ_IMG);
        TYPE_MAP.put("QQ_Share_Zone_ImageAndText", QQ_ZONE_IMG);
        TYPE_MAP.put("Facebook_Share_Post_Image", FB_IMG);
        TYPE_MAP.put("Facebook_Share_Post_Link", FB_LINK);
        // The Instagram names map to 13 and 14, while the Twitter names further down map to 24 and
        // 25.
        TYPE_MAP.put("Instagram_Share_Post_Text", TW_TEXT);
        TYPE_MAP.put("Instagram_Share_Post_Image", TW_IMG);
        TYPE_MAP.put("Line_Share_Post_Text", LINE_TEXT);
        TYPE_MAP.put("Line_Share_Post_Image", LINE_IMG);
        TYPE_MAP.put("QQ_Share_Chat_Text", QQ_TEXT);
        TYPE_MAP.put("Twitter_Share_Post_Text", TW_TEXT7);
        TYPE_MAP.put("Twitter_Share_Post_Image", TW_IMG7);
        TYPE_MAP.put("Redbook_Share_Post_ImageAndText", REDBOOK_TEXT);
        TYPE_MAP.put("Douyin_Share_Post_Image", DOUYIN_IMG);
        TYPE_MAP.put("TapTap_Share_Post_ImageAndText", TAPTAP);
        TYPE_MAP.put("Bilibili_Share_Post_ImageAndText", BILIBILI);
        TYPE_MAP.put("QQ_Share_Zone_Image", QQ_ZONE);
        TYPE_MAP.put("TikTok_Share_Post_Image", TOK_TOK_IMG);

        TYPE_TO_CHANNEL_MAP.put(WEIXIN, "WeChat_Share_Chat_Text");
        TYPE_TO_CHANNEL_MAP.put(WEIXIN_SQUARE, "WeChat_Share_Chat_Image");
        TYPE_TO_CHANNEL_MAP.put(WEIXIN_WEB, "WeChat_Share_Chat_Link");
        TYPE_TO_CHANNEL_MAP.put(WEIXIN_CP_TEXT, "WeChat_Share_Moment_Text");
        TYPE_TO_CHANNEL_MAP.put(WEIXIN_CP_IMAGE, "WeChat_Share_Moment_Image");
        TYPE_TO_CHANNEL_MAP.put(WEIXIN_CP_LINK, "WeChat_Share_Moment_Link");
        TYPE_TO_CHANNEL_MAP.put(WEIBO_TEXT, "Weibo_Share_Post_Text");
        TYPE_TO_CHANNEL_MAP.put(WEIBO_IMG, "Weibo_Share_Post_ImageAndText");
        TYPE_TO_CHANNEL_MAP.put(QQ, "QQ_Share_Chat_ImageAndText");
        TYPE_TO_CHANNEL_MAP.put(QQ_IMG, "QQ_Share_Chat_Image");
        TYPE_TO_CHANNEL_MAP.put(QQ_ZONE_IMG, "QQ_Share_Zone_ImageAndText");
        TYPE_TO_CHANNEL_MAP.put(FB_IMG, "Facebook_Share_Post_Image");
        TYPE_TO_CHANNEL_MAP.put(FB_LINK, "Facebook_Share_Post_Link");
        TYPE_TO_CHANNEL_MAP.put(TW_TEXT, "Instagram_Share_Post_Text");
        TYPE_TO_CHANNEL_MAP.put(TW_IMG, "Instagram_Share_Post_Image");
        TYPE_TO_CHANNEL_MAP.put(LINE_TEXT, "Line_Share_Post_Text");
        TYPE_TO_CHANNEL_MAP.put(LINE_IMG, "Line_Share_Post_Image");
        TYPE_TO_CHANNEL_MAP.put(QQ_TEXT, "QQ_Share_Chat_Text");
        TYPE_TO_CHANNEL_MAP.put(TW_TEXT7, "Twitter_Share_Post_Text");
        TYPE_TO_CHANNEL_MAP.put(TW_IMG7, "Twitter_Share_Post_Image");
        TYPE_TO_CHANNEL_MAP.put(REDBOOK_TEXT, "Redbook_Share_Post_ImageAndText");
        TYPE_TO_CHANNEL_MAP.put(DOUYIN_IMG, "Douyin_Share_Post_Image");
        TYPE_TO_CHANNEL_MAP.put(TAPTAP, "TapTap_Share_Post_ImageAndText");
        TYPE_TO_CHANNEL_MAP.put(BILIBILI, "Bilibili_Share_Post_ImageAndText");
        TYPE_TO_CHANNEL_MAP.put(QQ_ZONE, "QQ_Share_Zone_Image");
        TYPE_TO_CHANNEL_MAP.put(TOK_TOK_IMG, "TikTok_Share_Post_Image");
    }
}
