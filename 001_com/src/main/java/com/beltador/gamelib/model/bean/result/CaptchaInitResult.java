package com.beltador.gamelib.model.bean.result;

/** The captcha-init answer; pass means no challenge is needed. */
public class CaptchaInitResult extends BaseResult {
    public boolean pass;
}
