/*
 * Int codes passed as the type argument of track; AdAnalyticsRouter reads them from the request
 * JSON.
 */
package com.dalmeto.ad.analytics.common.api;

public interface PlatformType {
    int ALL = 0;
    int APPSFLYER = 1;
    int FACEBOOK = 2;
    int FIREBASE = 3;
    int REYUN = 4;
    int APPLOG = 5;
    int TENCENT = 6;
    int BAIDU = 7;


    int PAPER = 100;
    int DOUYIN = 101;
}
