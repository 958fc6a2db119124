// Stand-in for the Geetest captcha SDK's client (the SDK and its captcha service are not to be had):
// every verification fails, reported through the failure listener as the SDK's JSON error.
package com.geetest.captcha;

import android.content.Context;

public final class GTCaptcha4Client {
    public interface OnSuccessListener {
        void onSuccess(boolean isValid, String data);
    }

    public interface OnFailureListener {
        void onFailure(String error);
    }

    public interface OnWebViewShowListener {
        void onWebViewShow();
    }

    private String captchaId;
    private OnFailureListener failureListener;

    private GTCaptcha4Client() {
    }

    public static GTCaptcha4Client getClient(Context context) {
        return new GTCaptcha4Client();
    }

    public GTCaptcha4Client init(String captchaId, GTCaptcha4Config config) {
        this.captchaId = captchaId;
        return this;
    }

    public GTCaptcha4Client addOnSuccessListener(OnSuccessListener listener) {
        return this;
    }

    public GTCaptcha4Client addOnFailureListener(OnFailureListener listener) {
        failureListener = listener;
        return this;
    }

    public GTCaptcha4Client addOnWebViewShowListener(OnWebViewShowListener listener) {
        return this;
    }

    public void verifyWithCaptcha() {
        if (failureListener != null) {
            failureListener.onFailure("{\"code\":\"-14461\",\"msg\":\"captcha service unavailable\","
                    + "\"desc\":{\"captcha_id\":\"" + captchaId + "\"}}");
        }
    }

    public void destroy() {
        failureListener = null;
    }
}
