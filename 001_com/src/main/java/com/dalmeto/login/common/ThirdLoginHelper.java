/*
 * Runs a third-party login through the bff user service and turns its BaseResult into an
 * ICallback2 success or fail. On success the data is tagged with the account type, stored in
 * LoginBridge, then handed to the callback. When SdkVersion.gt("1.8.9") holds, the outcome is also
 * reported to PCAnalyse. The deprecated overload uses LoginCallback, which forwards the result to
 * the youth-login router api.
 */
package com.dalmeto.login.common;

import com.alibaba.fastjson.JSON;
import com.beltador.compat.RetCode;
import com.beltador.compat.SdkVersion;
import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.Plugin.PCAnalyse;
import com.beltador.gamelib.Plugin.PCUser;
import com.beltador.gamelib.utils.Results;
import com.dalmeto.bfflogin.api.ICallback;
import com.dalmeto.bfflogin.api.IUserService;
import com.dalmeto.bfflogin.api.LoginServiceManager;
import com.dalmeto.bfflogin.api.bean.BaseResult;
import com.dalmeto.bfflogin.api.bean.LoginResult;
import com.dalmeto.sdk.risk.ErrorCode;

public class ThirdLoginHelper {

    @Deprecated
    public static void login(String thirdInfo, String thirdOpenid, String thirdAuthToken, int accountType) {
        login(thirdInfo, thirdOpenid, thirdAuthToken, accountType, new LoginCallback());
    }

    public static void login(String thirdInfo, String thirdOpenid, String thirdAuthToken, int accountType, ICallback2<LoginResult> callback) {

        IUserService service = LoginServiceManager.getUserService();

        service.thirdLogin(thirdInfo, thirdOpenid, thirdAuthToken, accountType, DALREMEX.getInstance().getAssembledRegion(), LoginBridge.getDevicePush(), new ICallback<BaseResult<LoginResult>>() {
            @Override
            public void callback(BaseResult<LoginResult> result) {
                // Success needs both code 0 and data; code 0 with null data takes the failure
                // branch.
                if (result.getCode() == 0 && result.getData() != null) {
                    LoginResult data = result.getData();
                    // The caller's accountType is written onto the data before it is stored, so
                    // LoginBridge keeps it with the login.
                    data.setAccountType(accountType);

                    LoginBridge.setAuthLoginData(data);

                    callback.success(result.getData());
                    if (SdkVersion.gt("1.8.9")){
                        // isNew == 1 is reported as a registration, any other value as a login.
                        PCAnalyse.getInstance().routerReport(data.getIsNew() == 1 ? "Regitser" : "Login", "success", "", accountType, 4);
                    }
                } else {
                    PGLog.d("login failed: " + result.getCode() + " " + result.getInfo());
                    int errCode = result.getCode();
                    // A risk-check cancel is mapped to RetCode.NORMAL_CANCEL and is not reported
                    // as a login failure.
                    if (ErrorCode.CHECK_CANCEL.getValue() == errCode) {
                        errCode = RetCode.NORMAL_CANCEL.code;
                    } else if (SdkVersion.gt("1.8.9")){
                        // The report carries the server's code as text, not the mapped errCode.
                        PCAnalyse.getInstance().routerReport("Login", "fail", String.valueOf(result.getCode()), accountType, 4);
                    }
                    callback.fail(errCode, result.getInfo());
                }
            }
        });
    }

    /**
     * Ignores the data it is given: success sends PCUser's current auth as fastjson text, and fail
     * sends Results.error(errCode, msg), both to the youth-login api. UnionChannelHelper reuses
     * it.
     */
    static class LoginCallback implements ICallback2<LoginResult> {

        @Override
        public void success(LoginResult data) {
            LoginCommonCompat.callback("papersdk://api/account/youth/login", JSON.toJSONString(PCUser.getInstance().getAuth()));
        }

        @Override
        public void fail(int errCode, String msg) {
            LoginCommonCompat.callback("papersdk://api/account/youth/login", Results.error(errCode, msg));
        }
    }
}
