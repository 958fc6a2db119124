package com.dalmeto.ad.analytics.common.api;

import java.util.Map;

/**
 * Under PaperAdAnalytics, onFailure can arrive once per failing plugin.
 */
public interface InitCallback {

    /**
     * 初始化成功
     *
     * @param extMap 扩展参数
     */
    void onSuccess(Map<String, Object> extMap);

    /**
     * 初始化失败
     *
     * @param errCode 错误码
     * @param errMsg  错误描述
     */
    void onFailure(int errCode, String errMsg);

    /**
     * A plugin that has nothing to set up completes at once; that counts as a success.
     */
    default void onComplete(Map<String, Object> extMap) {
        onSuccess(extMap);
    }
}
