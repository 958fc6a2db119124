/*
 * Maps login results and youth-protection messages from the login service's bean types onto the
 * game library's older result beans. Every bean built here gets ret 0, and the two login-based
 * methods also set msg to "success" and copy the same account fields (nid, token, account type,
 * guest flag, refresh token, new-user flag, role id). Only convertNewLoginResultToOld also builds
 * a nested youth result, and only when the login result carries a youth message.
 */
package com.beltador.gamelib.utils.youth;

import com.beltador.gamelib.model.bean.AuthLoginResult;
import com.beltador.gamelib.model.bean.result.AntiAddictionResult;
import com.beltador.gamelib.model.bean.result.YouthResult;
import com.dalmeto.bfflogin.api.bean.LoginResult;
import com.dalmeto.bfflogin.api.bean.YouthMsg;

public class BeanConverter {

    /**
     * @see AntiAddictionResult
     * @see YouthResult
     * ----根据新数据构建旧logincallback
     */
    public static AuthLoginResult convertToOldWithoutYouth(LoginResult resultRaw) {
        // The result is an AntiAddictionResult returned as an AuthLoginResult. It never gets youth
        // data, even when the login result carries a youth message, so callers receive account
        // fields only.
        AntiAddictionResult result = new AntiAddictionResult();
        result.setRet(0);
        result.setMsg("success");
        result.setNid(resultRaw.getNid());
        result.setToken(resultRaw.getToken());
        result.setAccounttype(resultRaw.getAccountType());
        result.setIsguest(resultRaw.getIsGuest());
        result.setRefresh_token(resultRaw.getRefreshToken());
        result.setIsnew(resultRaw.getIsNew());
        result.setRoleid(resultRaw.getRoleId());
        return result;
    }

    /**
     * YouthMsg -> YouthResult
     */
    public static YouthResult convertYouthToOld(YouthMsg msg) {
        // Copies field for field with ret fixed to 0. hasRealInfo goes to the isVaild setter,
        // remainToday to remainOnline, and the login-ban begin and end times to the curfew start
        // and end fields.
        YouthResult result = new YouthResult();
        result.setRet(0);
        result.setLimitType(msg.getLimitType());
        result.setIsGuest(msg.getIsGuest());
        result.setIsVaild(msg.getHasRealInfo());
        result.setIsHoliday(msg.getIsHoliday());
        result.setOnlineToday(msg.getOnlineToday());
        result.setRemainOnline(msg.getRemainToday());
        result.setCurfewStartTime(msg.getLoginBanBeg());
        result.setCurfewEndTime(msg.getLoginBanEnd());
        result.setAuthstatus(msg.getAuthStatus());
        result.setLimit(msg.getLimit());
        result.setLoginban(msg.getLoginBan());
        return result;
    }

    /**
     * Produces the same account fields as convertToOldWithoutYouth, plus an optional nested
     * YouthResult built inline rather than through convertYouthToOld.
     */
    public static AntiAddictionResult convertNewLoginResultToOld(LoginResult resultRaw) {
        AntiAddictionResult result = new AntiAddictionResult();
        result.setRet(0);
        result.setMsg("success");
        result.setNid(resultRaw.getNid());
        result.setToken(resultRaw.getToken());
        result.setAccounttype(resultRaw.getAccountType());
        result.setIsguest(resultRaw.getIsGuest());
        result.setRefresh_token(resultRaw.getRefreshToken());
        result.setIsnew(resultRaw.getIsNew());
        result.setRoleid(resultRaw.getRoleId());
        // With no youth message the result holds account fields only, and its youth field is left
        // as the bean's default.
        if (resultRaw.getYouthMsg() != null) {
            YouthMsg msg = resultRaw.getYouthMsg();
            YouthResult youthResult = new YouthResult();
            youthResult.setRet(0);
            youthResult.setLimitType(msg.getLimitType());
            // The guest flag comes from the login result here, not from the youth message as in
            // convertYouthToOld. Limit and login-ban are not copied in this branch.
            youthResult.setIsGuest(resultRaw.getIsGuest());
            youthResult.setIsVaild(msg.getHasRealInfo());
            youthResult.setIsHoliday(msg.getIsHoliday());
            youthResult.setOnlineToday(msg.getOnlineToday());
            youthResult.setRemainOnline(msg.getRemainToday());
            youthResult.setCurfewStartTime(msg.getLoginBanBeg());
            youthResult.setCurfewEndTime(msg.getLoginBanEnd());
            youthResult.setAuthstatus(msg.getAuthStatus());
            result.setYouthMsg(youthResult);
        }
        return result;
    }
}
