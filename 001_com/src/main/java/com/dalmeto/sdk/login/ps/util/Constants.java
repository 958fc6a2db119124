/*
 * Collects the constants for this login: development and production account domains, the
 * authorize, token and sign-out paths, parameter and result keys, the keys for reading the client
 * id and secret from configuration, and two error messages.
 */
package com.dalmeto.sdk.login.ps.util;

/**
 * PSN登录相关常量
 */
public interface Constants {
    String DEVELOPMENT_DOMAIN = "https://ca.sp-int.account.sony.com";
    String PRODUCTION_DOMAIN = "https://ca.account.sony.com";

    /**
     * Paths carry no leading slash and the domains no trailing one, so a separator must be added
     * when joining them.
     */
    String AUTHORIZE_PATH = "api/authz/v3/oauth/authorize";
    String OAUTH_TOKEN_PATH = "api/authz/v3/oauth/token";
    String SIGN_OUT_PATH = "api/authn/v3/signOut";

    String KEY_CODE = "code"; //授权成功返回字段
    String KEY_AUTH_TOKEN = "auth_token";
    String KEY_QUERY_ID_TOKEN = "id_token"; //ID token
    String KEY_QUERY_SUCCESS = "success";
    String KEY_QUERY_ERROR = "error";
    String KEY_QUERY_ERROR_DESCRIPTION = "error_description";
    String KEY_QUERY_ERROR_CODE = "error_code";
    String KEY_CHANNEL_TYPE = "channel_type"; //登录渠道类型信息
    String KEY_SERVICE_ENTITY = "service_entity";// 登录渠道信息
    String KEY_CLIENTID = "clientid";
    String KEY_RESPONSE_TYPE = "response_type";
    String KEY_SCOPE = "scope";
    String KEY_REDIRECT_URI = "redirect_uri";
    /**
     * Differs from KEY_CLIENTID only by the underscore, so the two literals are not
     * interchangeable as keys.
     */
    String KEY_CLIENT_ID = "client_id"; //向服务器请求 token需要传参数 同 KEY_CLIENTID
    // 解析 CEG配置信息的key
    String KEY_PSN_CLIENT_ID = "PSN_CLIENT_ID";
    String KEY_PSN_CLIENT_SECRET = "PSN_CLIENT_SECRET";
    String ERROR_MSG_CANCEL = "cancel";
    String ERROR_MSG_CONFIG_EMPTY = "PSN clientID is empty";
}
