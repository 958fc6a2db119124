/*
 * Contract for one diagnosis job: start launches it. The implementations shown report their
 * results only through log callbacks.
 */
package com.dalremex.aliyun_log.diagnosis;

public interface INetworkDiagnosis {
    void start();
}
