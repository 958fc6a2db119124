package com.dalmeto.bfflogin.api;

import com.dalmeto.bfflogin.api.bean.BaseResult;
import com.dalmeto.bfflogin.api.bean.YouthMsgResult;

public interface IAntiAddictionService {

    //设置生日信息
    void setBirthday(String nid, String uid, String birthday, ICallback<BaseResult<Object>> callback);

    //实名信息
    //return BaseResult<YouthMsgResult>
    //	 onSuccess(code=0) 认证成功
    //	 onSuccess(code=1002-1005) 认证失败
    //	 onFailure ：network error
    void addRealNameInfo(String nid, String uid, String realName, String realId
            , String birthDate, ICallback<BaseResult<YouthMsgResult>> callback);

    //查询实名信息
    //return BaseResult<YouthMsgResult>
    //  onSuccess(code=0) 成功
    //  onSuccess(code=222) 没有实名认证
    //  onFailure ：network error
    void getRealNameInfo(String nid, String uid, String msecret, ICallback<BaseResult<YouthMsgResult>> callback);

    //循环上报在线时长
    BaseResult<YouthMsgResult> reportOnline(String nid, String uid, long mid, int lid, String msecret);

    void reportOnline(String nid, String uid, long mid, int lid, String msecret,
                      ICallback<BaseResult<YouthMsgResult>> callback);

}
