package com.dalmeto.user.api;

import com.dalmeto.bfflogin.api.ICallback;
import com.dalmeto.bfflogin.api.bean.BaseResult;
import com.dalmeto.bfflogin.api.bean.LoginResult;
import com.dalmeto.sdk.bff.BffClient;
import com.dalmeto.sdk.core.service.XService;
import com.dalmeto.user.api.bean.RoleInfo;

/**
 * 用户服务接口
 */
public interface IUserInfoService extends XService {

    /**
     * 取登录信息
     */
    LoginResult getLoginInfo();

    /**
     * 清除登录信息
     */
    void clearLoginInfo();

    /**
     * 上报角色信息
     */
    void submitData(RoleInfo roleInfo);

    /**
     * 取角色信息
     */
    RoleInfo getRoleInfo();

    /**
     * 获取BffClient (bff登录库)
     */
    BffClient getBffClient();

    /**
     * 取网络接口域名
     */
    String getNetworkDomain();

    /**
     * 设置生日
     */
    void setBirthday(String nid, String token, String birthday, ICallback<BaseResult<Object>> callback);
}
