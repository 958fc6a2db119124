package com.dalmeto.psdk.socket.api;

/**
 * 发送消息的回调接口
 */
public interface Callback {
    /**
     * 执行成功
     *
     * @param message
     */
    void onSuccess(String message);

    /**
     * 执行失败
     *
     * @param errorCode 错误码
     * @param errorMsg  错误信息
     */
    void onError(String errorCode, String errorMsg);
}
