/*
 * Stand-in for the Geetest GT3 captcha SDK (the SDK and its captcha service are not to be had):
 * the custom flow asks the app for its api1 data (onButtonClick); the captcha itself can't be
 * shown, so getGeetest reports a failure. The result dialogs report onSuccess / onFailed.
 */
package com.geetest.sdk;

import android.content.Context;

public class GT3GeetestUtils {
    private GT3ConfigBean bean;

    public GT3GeetestUtils(Context context) {
    }

    public void init(GT3ConfigBean bean) {
        this.bean = bean;
    }

    public void startCustomFlow() {
        bean.getListener().onButtonClick();
    }

    public void getGeetest() {
        bean.getListener().onFailed(new GT3ErrorBean("-1", "captcha service unavailable"));
    }

    public void showSuccessDialog() {
        bean.getListener().onSuccess("");
    }

    public void showFailedDialog() {
        bean.getListener().onFailed(new GT3ErrorBean("-2", "captcha verify failed"));
    }

    public void destory() {
    }
}
