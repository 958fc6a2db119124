/*
 * JSON parameters for the consent flow; needConsent stays true when the field is absent.
 */
package com.dalmeto.cmp.entity;

import com.alibaba.fastjson.annotation.JSONField;

public class GameCmpParams {
    @JSONField(name = "cmpType")
    public int cmpType;
    @JSONField(name = "needConsent")
    public boolean needConsent = true;
}
