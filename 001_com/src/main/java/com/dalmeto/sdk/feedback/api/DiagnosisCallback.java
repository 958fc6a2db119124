package com.dalmeto.sdk.feedback.api;

/**
 * 進行診斷的callback
 */
public interface DiagnosisCallback {

    /**
     * 診斷過程中，發生的問題用這個。
     *
     * @param errorCode
     * @param errorMessage
     */
    void onError(int errorCode, String errorMessage);
}
