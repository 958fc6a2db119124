package com.dalremex.share.core.base;

public class ShareConstant {

    //======================分享平台=========================
    public @interface ShareType {
        /**
         * Fields in an annotation type are implicitly public static final, so these act as plain
         * int constants.
         */
        int weixinText = 0;                               //Wechat share text
        int weixinImg = 1;                                //Wechat share picture
        int weixinWeb = 2;                                //Wechat share link
        int timeLineText = 3;                             //Wechat timeline share text
        int timeLineImg = 4;                              //Wechat timeline share picture
        int timeLineWeb = 5;                              //Wechat timeline share link
        int weiboText = 6;                                //Weibo share text
        int weiboImg = 7;                                 //Weibo share picture
        int qqImgAndText = 8;                             //QQ friends share text
        int qqImg = 9;                                    //QQ friends share picture
        int qZoneImgAndText = 10;                         //QQ Zone share text
        int facebookImg = 11;                             //Facebook share picture
        int facebookLink = 12;                            //Facebook share link
        int instagramText = 13;                           //Instagram share link
        int instagramImg = 14;                            //Instagram share picture
        int lineText = 15;                                //Line share text
        int lineImg = 16;                                 //Line share picture
        int facebookVideo = 17;                           //Facebook share video
        int instagramVideo = 18;                          //Instagram share video
        int lineVideo = 19;                               //Line share video
        int qqText = 20;                                  //QQ friend Share text
        int qqVideo = 21;                                 //QQ friends share video
        int weixinVideo = 22;                             //Wechat share video
        int weiboVideo = 23;                              //Weibo share video
        int twitterText = 24;                             //Twitter sharing text
        int twitterImg = 25;                              //Twitter sharing pictures
        int twitterVideo = 26;                            //Twitter sharing video

        int xiaoHongShuImage = 27; // 分享图片到小红书
        int douyinImg = 28; // 分享图片到抖音
        int tiktokImg = 29; // 分享图片到tiktok

        int bilibiliImgAndText = 30;                      //BiliBili Column Share
        int taptapImage = 31;                             //TapTap Community Share
        int qqZoneImage = 32;                             //QQ Zone Share单纯图片

        /**
         * Numbering jumps from 32 to 99; any check over a range of these values must allow for the
         * gap.
         */
        int tiktokVideo = 99;                               // 抖音分享
    }

    //======================分享类型=========================
    public @interface XAppType {
        /**
         * 11 and 12 also occur in ShareType, so a bare value cannot tell which set it came from;
         * keep the two apart.
         */
        int TIKTOK = 11; // tiktok
        int TAPTAP = 12;
    }

    public interface ShareCode {
        /**
         * Zero is success and every failure or cancel is negative, so a sign check separates the
         * two.
         */
        int SHARE_SUCCESS = 0; //Sharing successfully
        int SHARE_FAILED = -1; //Failed to share
        int SHARE_CANCEL = -2; //Share cancel
        int SHARE_APP_NOT_INSTALL = -3; //The app isn't installed
        int SHARE_TYPE_NOT_SUPPORT = -9; //The platform isn't supported
    }
}
