/*
 * Static entry point of the login module. It hands out process-wide user and anti-addiction
 * services and starts the module. Both getters use double-checked locking on the class with
 * volatile fields, so each service is built once. Both init overloads set the login NetworkModule
 * domain before InitService.start. The deprecated overload also sets up the risk module with its
 * own signed client first.
 */
package com.dalmeto.bfflogin.api;

import com.dalmeto.bfflogin.imp.AntiAddictionService;
import com.dalmeto.bfflogin.imp.InitService;
import com.dalmeto.bfflogin.imp.NetworkModule;
import com.dalmeto.bfflogin.imp.UserImpService;
import com.dalmeto.sdk.bff.BffClient;
import com.dalmeto.sdk.bff.TypeFactory;
import com.dalmeto.sdk.risk.RiskCtrl;

public class LoginServiceManager {

    /**
     * Volatile, so the unlocked first read in the getters sees a fully built instance.
     */
    private static volatile IUserService s_userService;
    private static volatile IAntiAddictionService s_antiAddictionService;

    public static IUserService getUserService() {
        if (s_userService == null) {
            synchronized (LoginServiceManager.class) {
                if (s_userService == null) {
                    s_userService = new UserImpService();
                }
            }
        }
        return s_userService;
    }

    public static IAntiAddictionService getAntiAddictionService() {
        if (s_antiAddictionService == null) {
            synchronized (LoginServiceManager.class) {
                if (s_antiAddictionService == null) {
                    s_antiAddictionService = new AntiAddictionService();
                }
            }
        }
        return s_antiAddictionService;
    }

    @Deprecated
    public static void init(String urlDomain, String appid, String appKey, String aesKey
            , String clientId, String channel, TypeFactory<String> langFactory
            , TypeFactory<String> regionFactory, String riskUrlDomain) {

        NetworkModule.STATIC_URL_DOMAIN  = urlDomain;

        // The risk base URL is set before RiskCtrl.init receives the client. That client is built
        // from the app credentials, with hmac signing, the language and region factories, and
        // fixed platform parameters.
        RiskCtrl.baseUrl = riskUrlDomain;
        RiskCtrl.init(new BffClient.Builder()
                .setAesKey(aesKey)
                .setAppKey(appKey)
                .setAppId(appid)
                .setClientId(clientId)
                .setSignType("hmac")
                .setLang(langFactory)
                .addRequestParameter("sdk_platform", "android")
                .addRequestParameter("os_platform", "2")
                .addRequestParameter("sdk_channel", channel)
                .addRequestParameter("region", regionFactory)
                .build());

        // Started last, once the domain and the risk setup are in place.
        InitService.start();
    }

    /**
     * Sets only the domain; risk control is not configured by this overload.
     */
    public static void init(String urlDomain){
        NetworkModule.STATIC_URL_DOMAIN  = urlDomain;

        InitService.start();
    }

}
