// Stand-in for the Geetest captcha SDK's client (the SDK and its captcha service are not to be had):
// it shows nothing and reports the captcha result it is given (RESULT, the JSON the captcha service
// would give the client); with none given, verification fails through the failure listener as the
// SDK's JSON error.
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

    /** The captcha result the player's solving gives (JSON: captcha_id, lot_number, pass_token, ...), or null. */
    public static volatile String RESULT;

    private String captchaId;
    private OnSuccessListener successListener;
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
        successListener = listener;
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
        String result = RESULT;
        if (result != null && successListener != null) {
            successListener.onSuccess(true, result);
        } else if (failureListener != null) {
            failureListener.onFailure("{\"code\":\"-14461\",\"msg\":\"captcha service unavailable\","
                    + "\"desc\":{\"captcha_id\":\"" + captchaId + "\"}}");
        }
    }

    public void destroy() {
        successListener = null;
        failureListener = null;
    }
}
