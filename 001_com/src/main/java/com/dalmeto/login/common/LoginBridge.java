/*
 * Converts login results from the new login API into the legacy result types and keeps both login
 * modules in step. setAuthLoginData is the main entry point: it converts the result with
 * convertNewLoginResultToOld, hands the copy to PCUserCompat, and then stores the original in the
 * IUserService. The other static helpers build push-device info and clear the stored login. The
 * class holds no state of its own.
 */
package com.dalmeto.login.common;

import com.beltador.compat.PCUserCompat;
import com.beltador.gamelib.model.bean.AuthLoginResult;
import com.beltador.gamelib.model.bean.result.AntiAddictionResult;
import com.beltador.gamelib.model.bean.result.YouthResult;
import com.dalmeto.bfflogin.api.IUserService;
import com.dalmeto.bfflogin.api.LoginServiceManager;
import com.dalmeto.bfflogin.api.bean.DevicePush;
import com.dalmeto.bfflogin.api.bean.LoginResult;
import com.dalmeto.bfflogin.api.bean.YouthMsg;
import com.dalmeto.sdk.core.XServiceManager;
import com.dalmeto.sdk.push.api.remote.ExtraInfo;
import com.dalmeto.sdk.push.api.remote.IRemotePush;

/**
 * 登录模块接口
 * <p/>
 */
public class LoginBridge {
    /**
     * A null result returns at once and neither module is touched; otherwise the legacy module is
     * updated before the new one.
     */
    public static void setAuthLoginData(LoginResult result) {
        if (result == null) {
            return;
        }

        // 同步数据给旧模块
        AntiAddictionResult oldResult = convertNewLoginResultToOld(result);
        PCUserCompat.setAuthLoginData(oldResult);

        // 保存新模块的登录数据
        IUserService userService = LoginServiceManager.getUserService();
        userService.updateLoginInfo(result);
    }

    /**
     * This is the same field mapping as convertNewLoginResultToOld, minus the youth block. ret is
     * always 0 and msg is always "success", whatever the input holds. loginResult is dereferenced
     * without a check, so it must not be null. The declared type is AuthLoginResult, but the
     * instance is an AntiAddictionResult.
     */
    public static AuthLoginResult convertToOldWithoutYouth(LoginResult loginResult) {
        AuthLoginResult oldLoginResultNoYouth = new AntiAddictionResult();
        oldLoginResultNoYouth.setRet(0);
        oldLoginResultNoYouth.setMsg("success");
        oldLoginResultNoYouth.setNid(loginResult.getNid());
        oldLoginResultNoYouth.setToken(loginResult.getToken());
        oldLoginResultNoYouth.setAccounttype(loginResult.getAccountType());
        oldLoginResultNoYouth.setIsguest(loginResult.getIsGuest());
        oldLoginResultNoYouth.setRefresh_token(loginResult.getRefreshToken());
        oldLoginResultNoYouth.setIsnew(loginResult.getIsNew());
        oldLoginResultNoYouth.setRoleid(loginResult.getRoleId());
        return oldLoginResultNoYouth;
    }

    /**
     * Every legacy result built here reports ret 0 and "success". The caller must pass a non-null
     * loginResult.
     */
    public static AntiAddictionResult convertNewLoginResultToOld(LoginResult loginResult) {
        AntiAddictionResult oldLoginResult = new AntiAddictionResult();
        oldLoginResult.setRet(0);
        oldLoginResult.setMsg("success");
        oldLoginResult.setNid(loginResult.getNid());
        oldLoginResult.setToken(loginResult.getToken());
        oldLoginResult.setAccounttype(loginResult.getAccountType());
        oldLoginResult.setIsguest(loginResult.getIsGuest());
        oldLoginResult.setRefresh_token(loginResult.getRefreshToken());
        oldLoginResult.setIsnew(loginResult.getIsNew());
        oldLoginResult.setRoleid(loginResult.getRoleId());
        // The youth block is copied only when present; without it, the legacy result's youth
        // message stays unset.
        if (loginResult.getYouthMsg() != null) {
            YouthMsg youthMsg = loginResult.getYouthMsg();
            YouthResult youthResult = new YouthResult();
            youthResult.setRet(0);
            youthResult.setLimitType(youthMsg.getLimitType());
            youthResult.setIsGuest(youthMsg.getIsGuest());
            // Several fields are renamed in the copy: hasRealInfo becomes isVaild, remainToday
            // becomes remainOnline, and loginBanBeg and loginBanEnd become the curfew start and
            // end times.
            youthResult.setIsVaild(youthMsg.getHasRealInfo());
            youthResult.setIsHoliday(youthMsg.getIsHoliday());
            youthResult.setOnlineToday(youthMsg.getOnlineToday());
            youthResult.setRemainOnline(youthMsg.getRemainToday());
            youthResult.setCurfewStartTime(youthMsg.getLoginBanBeg());
            youthResult.setCurfewEndTime(youthMsg.getLoginBanEnd());
            youthResult.setAuthstatus(youthMsg.getAuthStatus());
            oldLoginResult.setYouthMsg(youthResult);
        }

        return oldLoginResult;
    }

    /**
     * Returns null when no IRemotePush service is registered. When one is, os is fixed to
     * "Android" and the vendor and device id come from the push service's extra info.
     */
    public static DevicePush getDevicePush() {
        IRemotePush pushService = XServiceManager.getServiceOrNull(IRemotePush.class);
        if (pushService != null) {
            ExtraInfo extraInfo = pushService.getExtraInfo();
            DevicePush devicePush = new DevicePush();
            devicePush.setOs("Android");
            devicePush.setVendor(extraInfo.getVendor().getCode());
            devicePush.setVendorDeviceId(extraInfo.getDeviceId());
            return devicePush;
        }
        return null;
    }

    /**
     * Clears only the login info held by the new module's user service; PCUserCompat is not
     * touched here.
     */
    public static void logout() {
        IUserService userService = LoginServiceManager.getUserService();
        userService.clearLoginInfo();
    }
}
