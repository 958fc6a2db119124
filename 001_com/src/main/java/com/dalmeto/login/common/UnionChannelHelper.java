/*
 * Runs a union-channel login, passing the player's age, and maps the BaseResult onto an optional
 * ICallback2 much as ThirdLoginHelper does. It passes 99 to routerReport where that helper passes
 * the account type. It stores the data without setting an account type and reports success at any
 * SDK version. It accepts a null callback and never reports a failure with code 0. logout defers
 * to LoginBridge.
 */
package com.dalmeto.login.common;

import com.beltador.compat.RetCode;
import com.beltador.compat.SdkVersion;
import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.Plugin.PCAnalyse;
import com.dalmeto.bfflogin.api.ICallback;
import com.dalmeto.bfflogin.api.IUserService;
import com.dalmeto.bfflogin.api.LoginServiceManager;
import com.dalmeto.bfflogin.api.bean.BaseResult;
import com.dalmeto.bfflogin.api.bean.LoginResult;
import com.dalmeto.sdk.risk.ErrorCode;

/**
 * 游戏整合联运渠道相关
 */

public class UnionChannelHelper {

    @Deprecated
    public static void login(String thirdInfo, String thirdOpenid, String thirdAuthToken, int age) {
        // Reuses ThirdLoginHelper.LoginCallback, so results also go to the youth-login api.
        login(thirdInfo, thirdOpenid, thirdAuthToken, age, new ThirdLoginHelper.LoginCallback());
    }

    public static void login(String thirdInfo, String thirdOpenid, String thirdAuthToken, int age, ICallback2<LoginResult> callback) {

        IUserService service = LoginServiceManager.getUserService();

        // Device push comes before region here, the reverse of the argument order in thirdLogin.
        service.unionChannelLogin(thirdInfo, thirdOpenid, thirdAuthToken, age, LoginBridge.getDevicePush(), DALREMEX.getInstance().getAssembledRegion(), new ICallback<BaseResult<LoginResult>>() {
            @Override
            public void callback(BaseResult<LoginResult> result) {
                if (result.getCode() == 0 && result.getData() != null) {
                    LoginResult data = result.getData();
                    LoginBridge.setAuthLoginData(data);

                    // With a null callback the login is still stored and reported; only the
                    // notification is skipped.
                    if (callback != null) {
                        callback.success(result.getData());
                    }
                    PCAnalyse.getInstance().routerReport(data.getIsNew() == 1 ? "Regitser" : "Login", "success", "", 99, 4);
                } else {
                    PGLog.d("login failed: " + result.getCode() + " " + result.getInfo());
                    int errCode = result.getCode();
                    if (ErrorCode.CHECK_CANCEL.getValue() == errCode) {
                        errCode = RetCode.NORMAL_CANCEL.code;
                    } else if (SdkVersion.gt("1.8.9")) {
                        // The failure report carries the info text, not the numeric code.
                        PCAnalyse.getInstance().routerReport("Login", "fail", result.getInfo(), 99, 4);
                    }

                    // a failure must not be reported with the success code
                    if (errCode == 0) {
                        // Example: code 0 with null data fails the check above and reaches the
                        // callback as -1.
                        errCode = -1;
                    }

                    if (callback != null) {
                        callback.fail(errCode, result.getInfo());
                    }
                }
            }
        });
    }

    /**
     * 登出
     */
    public static void logout() {
        LoginBridge.logout();
    }
}
