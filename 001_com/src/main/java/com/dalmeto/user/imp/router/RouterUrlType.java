package com.dalmeto.user.imp.router;

/**
 * 账号路由地址
 */
interface RouterUrlType {

    /**
     * 获取用户信息
     */
    String GET_USER_INFO = "papersdk://cross/userinfo/get";

    /**
     * 登录失效
     */
    String LOGIN_INVALID = "papersdk://api/account/login/invalid";

    /**
     * 防沉迷
     */
    String ANTI_ADDICTION = "papersdk://api/account/antiaddiction";
}
