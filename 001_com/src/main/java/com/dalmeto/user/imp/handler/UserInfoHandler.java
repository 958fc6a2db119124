/*
 * Answers the get-user-info route with a UserInfo built from the region, the current login and the
 * cached role, always replying with code 0 and "success".
 */
package com.dalmeto.user.imp.handler;

import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.cross.bean.UserInfo;
import com.dalmeto.bfflogin.api.IUserService;
import com.dalmeto.bfflogin.api.LoginServiceManager;
import com.dalmeto.bfflogin.api.bean.LoginResult;
import com.dalmeto.sdk.core.api.Callback;
import com.dalmeto.sdk.core.api.RouterRequest;
import com.dalmeto.user.api.bean.RoleInfo;
import com.dalmeto.user.imp.UserCache;

/**
 * 获取用户信息
 */
public class UserInfoHandler {

    public static void handle(RouterRequest routerRequest, Callback callback) {
        UserInfo userInfo = new UserInfo();
        userInfo.setRegion(DALREMEX.getInstance().getRegion());
        IUserService userService = LoginServiceManager.getUserService();
        LoginResult loginInfo = userService.getLoginInfo();
        // With no login, nid and token stay unset instead of failing the request.
        if (loginInfo != null) {
            userInfo.setNid(loginInfo.getNid());
            userInfo.setToken(loginInfo.getToken());
        }
        RoleInfo roleInfo = UserCache.getRoleInfo();
        // Zone and role ids come from the last role passed to UserInfoService.submitData and stay
        // unset before any submission.
        if (roleInfo != null) {
            userInfo.setZoneId(roleInfo.getZoneId());
            userInfo.setRoleId(roleInfo.getRoleId());
        }
        XCallbackProcessor.onResponse(routerRequest, callback, 0, "success", userInfo);
    }
}
