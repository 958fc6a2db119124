package com.dalmeto.sdk.feedback.api;

import com.beltador.feedbackv2.NetCheckConfig;
import com.dalmeto.sdk.core.service.XService;

/**
 * Feedback 模塊對外api
 */
public interface IFeedback extends XService {



    /**
     * 打開診斷界面
     */
    void showNetworkDiagnosis(NetCheckConfig config, DiagnosisCallback callback);


}
