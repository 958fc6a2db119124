/*
 * Shared keys for the config lookup and the patch-list request map, plus the error messages that
 * CallbackProcessor and AppConfigServiceImpl pass to callbacks.
 */
package com.dalmeto.config.impl.util;

public interface Constants {
    String CDN_WHITE_KEY = "cdn_white_key";
    String KEY_NID = "nid";
    String KEY_TOKEN = "token";
    String KEY_WHITE_KEY = "white_key";
    String KEY_SUCCESS = "success";
    String KEY_DATA = "data";

    interface ErrorMsg {
        String RESPONSE_ERROR = "response error";
        String NETWORK_ERROR = "network error";
        String NETWORK_TIMEOUT = "network timeout";
    }
}
