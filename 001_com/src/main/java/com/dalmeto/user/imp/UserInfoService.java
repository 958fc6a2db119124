/*
 * Implements the user service by delegating login, anti-addiction and network lookups to
 * LoginServiceManager and NetworkModule, while keeping role data itself. Submitted roles are
 * stored in UserCache, where getRoleInfo and UserInfoHandler read them back. They are also
 * converted into GameData for GameUtil.
 */
package com.dalmeto.user.imp;

import com.beltador.gamelib.model.bean.GameData;
import com.beltador.gamelib.utils.GameUtil;
import com.dalmeto.bfflogin.api.IAntiAddictionService;
import com.dalmeto.bfflogin.api.ICallback;
import com.dalmeto.bfflogin.api.IUserService;
import com.dalmeto.bfflogin.api.LoginServiceManager;
import com.dalmeto.bfflogin.api.bean.BaseResult;
import com.dalmeto.bfflogin.api.bean.LoginResult;
import com.dalmeto.bfflogin.imp.NetworkModule;
import com.dalmeto.sdk.bff.BffClient;
import com.dalmeto.user.api.IUserInfoService;
import com.dalmeto.user.api.bean.RoleInfo;

/**
 * 用户服务实现
 */
public class UserInfoService implements IUserInfoService {

    @Override
    public LoginResult getLoginInfo() {
        IUserService userService = LoginServiceManager.getUserService();
        // The user service is looked up on each call instead of being held in a field.
        return userService.getLoginInfo();
    }

    @Override
    public void clearLoginInfo() {
        IUserService userService = LoginServiceManager.getUserService();
        userService.clearLoginInfo();
    }

    @Override
    public void submitData(RoleInfo roleInfo) {
        // The cache is written before the null check, so passing null clears the stored role but
        // leaves GameUtil's game data as it was.
        UserCache.setRoleInfo(roleInfo);
        if (roleInfo == null) {
            return;
        }
        GameData gameData = BeanConverter.convert(roleInfo);
        GameUtil.getInstance().setGameData(gameData);
    }

    @Override
    public RoleInfo getRoleInfo() {
        return UserCache.getRoleInfo();
    }

    @Override
    public BffClient getBffClient() {
        return NetworkModule.getBffClient();
    }

    @Override
    public String getNetworkDomain() {
        return NetworkModule.getUrlDomain();
    }

    @Override
    public void setBirthday(String nid, String token, String birthday, ICallback<BaseResult<Object>> callback) {
        // Returns nothing; the outcome of the birthday submission arrives only through callback.
        IAntiAddictionService service = LoginServiceManager.getAntiAddictionService();
        service.setBirthday(nid, token, birthday, callback);
    }
}
