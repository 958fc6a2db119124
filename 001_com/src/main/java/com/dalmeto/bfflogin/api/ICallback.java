package com.dalmeto.bfflogin.api;

/**
 * \if ENGLISH
 * @brief The callback will be triggered after the event finished.
 * \else
 * @brief 事件完成回调
 * \endif
 */
public interface ICallback<T> {
    /**
     * \if ENGLISH
     * @brief The callback will be triggered after the event finished.
     * @param ret - callback result/返回数据
     * \else
     * @brief 事件完成回调
     * @param ret - callback result/返回数据
     * \endif
     */
    void callback(T ret);
}
