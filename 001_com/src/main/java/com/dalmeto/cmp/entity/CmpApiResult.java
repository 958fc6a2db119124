/*
 * Result object carrying the consent event code, message and return code, serialized by fastjson
 * under the names given.
 */
package com.dalmeto.cmp.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.beltador.gamelib.model.bean.result.BaseResult;

public class CmpApiResult extends BaseResult {
    @JSONField(name = "cmpEvent")
    public int cmpEvent;
    @JSONField(name = "cmpMsg")
    public String cmpMsg;
    @JSONField(name = "cmpRet")
    public int cmpRet;
}
