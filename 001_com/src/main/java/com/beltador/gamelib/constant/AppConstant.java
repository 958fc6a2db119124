/*
 * Groups integer codes for social apps and follow targets, plus the Android package name of each
 * app, as constants inside annotation types; their fields are implicitly public static final.
 */
package com.beltador.gamelib.constant;

public class AppConstant {


    public @interface AppType {
        int WEIXIN = 0;
        int QQ = 2;
        int WEIBO = 1;
        int QZONE = 3;
        int FACEBOOK = 4;
        int INSTAGRAM = 5;
        int LINE = 6;
        int TWITTER = 7;
        int XIAOHONGSHU = 8;
        int DOUYIN = 9;
        int BILIBILI = 10;
    }

    public @interface AppPackageName {
        String QQ = "com.tencent.mobileqq";
        /**
         * QZONE shares the QQ package, so checking installed apps by package cannot tell the two
         * apart.
         */
        String QZONE = "com.tencent.mobileqq";
        String WEIXIN = "com.tencent.mm";
        String WEIBO = "com.sina.weibo";
        String LINE = "jp.naver.line.android";
        String FACEBOOK = "com.facebook.katana";
        String INSTAGRAM = "com.instagram.android";
        String TWITTER = "com.twitter.android";
        String DOUYIN = "com.ss.android.ugc.aweme";
        String XIAOHONGSHU = "com.xingin.xhs";
        String BILIBILI = "tv.danmaku.bili";
    }


    public @interface FollowType {
        int WEIBO = 1;
        int BILIBILI = 2;
        int DOU_YIN = 3;
        int XIAO_HONG_SHU = 4;
    }

}
