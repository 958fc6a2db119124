package com.dalmeto.sdk.webapi;

import android.content.Context;

import com.dalmeto.sdk.core.service.XService;

/**
 * 打开webview的开放api
 */
public interface IWebService extends XService {

    /**
     * @param url   打开跳转的url
     */
    void goWeb(Context activity, String url, String key);
}
