/*
 * Lists eleven share platforms, each tied to a fully qualified class name string.
 */
package com.dalremex.share.core.base;

public enum ShareTypeParams {

    Facebook("com.dalremex.facebook.FacebookShare"),
    Twitter("com.dalremex.twitter.TwitterShare"),
    Social("com.dalremex.social.SocialShare"),
    QQ("com.dalremex.qq.QQShare"),
    WB("com.dalremex.weibo.WeiBoShare"),
    WX("com.dalremex.wx.WXShare"),
    XHS("com.dalremex.xhs.XHSShare"),
    Douyin("com.dalmeto.sdk.share.douyin.DouyinShare"), //抖音
    TAPTAP("com.dalmeto.share.taptap.TapTapShare"), // taptap
    BiliBili("com.dalmeto.share.bilibili.BiliBiliShare"), //嗶哩嗶哩
    TIKTOK("com.dalremex.tiktok.TikTokShare"); //tiktok

    /**
     * Set once by the constructor; it is only a string, so nothing here checks that the named
     * class exists on the classpath.
     */
    public final String invokeName;

    ShareTypeParams(String className) {
        invokeName = className;
    }
}
