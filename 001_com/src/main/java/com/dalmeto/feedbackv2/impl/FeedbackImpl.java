/*
 * showNetworkDiagnosis serializes an optional NetCheckConfig to JSON, hands it to
 * FeedbackSDK.userFeedback, and forwards both callback paths, onMessage and onAiHelpError, to the
 * caller's DiagnosisCallback.onError with the result's code and message.
 */
package com.dalmeto.feedbackv2.impl;

import com.alibaba.fastjson.JSON;
import com.beltador.feedbackv2.FeedbackSDK;
import com.beltador.feedbackv2.NetCheckConfig;
import com.beltador.gamelib.model.bean.result.BaseResult;
import com.dalmeto.sdk.feedback.api.DiagnosisCallback;
import com.dalmeto.sdk.feedback.api.IFeedback;

public class FeedbackImpl implements IFeedback {
    @Override
    public void showNetworkDiagnosis(NetCheckConfig config, final DiagnosisCallback callback) {
        // A null config is sent as an empty string rather than as JSON null.
        String configStr = "";
        if (config != null) {
            configStr = JSON.toJSONString(config);
        }
        FeedbackSDK.userFeedback(configStr, new FeedbackSDK.Callback() {
            @Override
            public void onMessage(BaseResult baseResult) {
                // A null callback is allowed; results are then dropped.
                if (callback != null) {
                    callback.onError(baseResult.getRet(), baseResult.getMsg());
                }
            }

            @Override
            public void onAiHelpError(BaseResult baseResult) {
                if (callback != null) {
                    callback.onError(baseResult.getRet(), baseResult.getMsg());
                }
            }
        });
    }
}
