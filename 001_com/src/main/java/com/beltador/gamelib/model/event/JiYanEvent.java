package com.beltador.gamelib.model.event;

import com.beltador.gamelib.model.bean.result.BaseResult;

/** The outcome of a Geetest captcha round. */
public class JiYanEvent extends BaseResult {
}
