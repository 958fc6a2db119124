/*
 * Stand-in for the Geetest GT3 captcha SDK (the SDK and its captcha service are not to be had):
 * the listener the SDK calls back.
 */
package com.geetest.sdk;

public abstract class GT3Listener {
    public void onDialogReady(String s) {
    }

    public abstract void onDialogResult(String result);

    public abstract void onClosed(int num);

    public abstract void onSuccess(String result);

    public abstract void onFailed(GT3ErrorBean errorBean);

    public abstract void onButtonClick();

    public abstract void onStatistics(String statisticsMsg);

    public abstract void onReceiveCaptchaCode(int status);
}
