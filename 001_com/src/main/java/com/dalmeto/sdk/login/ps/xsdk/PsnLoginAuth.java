/*
 * Adapts the PlayStationLogin implementation to the ILoginAuth contract as account type 12.
 * requestAuth is the Java form of a suspend function: it starts login on the top activity and
 * returns COROUTINE_SUSPENDED. The callback later resumes the continuation with an OAuth carrying
 * the id token, or with an ErrorAuth holding the login's code and message. logout goes to the same
 * login object.
 */
package com.dalmeto.sdk.login.ps.xsdk;

import com.alibaba.fastjson.JSONObject;
import com.dalmeto.bfflogin.login_type.AuthDisplayInfo;
import com.dalmeto.bfflogin.login_type.AuthResult;
import com.dalmeto.bfflogin.login_type.ErrorAuth;
import com.dalmeto.bfflogin.login_type.ILoginAuth;
import com.dalmeto.bfflogin.login_type.OAuth;
import com.dalmeto.sdk.login.ps.api.IPlayStationLogin;
import com.dalmeto.sdk.login.ps.api.LoginResult;
import com.dalmeto.sdk.login.ps.api.PsnLoginCallback;
import com.dalmeto.sdk.login.ps.impl.PlayStationLogin;
import com.dalmeto.sdk.util.Apps;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

/**
 * <h1>PSN登录授权</h1>
 */
public class PsnLoginAuth implements ILoginAuth {

    /**
     * Reported by getAccountType and put into each OAuth result.
     */
    private static final int PSN_ACCOUNT_TYPE = 12;

    private IPlayStationLogin mPlayStationLogin = new PlayStationLogin();

    private AuthDisplayInfo authDisplayInfo;

    public PsnLoginAuth() {
        this.authDisplayInfo = new PsnAuthDisplayInfo();
    }

    @Override
    public int getAccountType() {
        return PSN_ACCOUNT_TYPE;
    }

    @Override
    public Object requestAuth(Continuation<? super AuthResult> continuation) {
        try {
            mPlayStationLogin.login(Apps.getTopActivity(), new PsnLoginCallback() {
                @Override
                public void onSuccess(LoginResult loginResult) {
                    // The third-party info is the JSON {"auth_token": <id token>}; the other two
                    // OAuth strings are empty.
                    JSONObject thirdInfo = new JSONObject();
                    thirdInfo.put("auth_token", loginResult.getIdToken());
                    OAuth oAuth = new OAuth(PSN_ACCOUNT_TYPE, thirdInfo.toJSONString(), "", "");
                    continuation.resumeWith(oAuth);
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    // Login errors resume with an ErrorAuth value, not a failure, so the awaiting
                    // caller must check the result type.
                    continuation.resumeWith(new ErrorAuth(errorCode, errorMsg));
                }
            });
        } catch (Exception e) {
            // Only exceptions thrown while starting login reach here; they resume with a Result
            // failure, which the awaiting coroutine rethrows.
            continuation.resumeWith(ResultKt.createFailure(e));
        }
        // The marker tells the coroutine machinery that the result arrives only through
        // resumeWith.
        return IntrinsicsKt.getCOROUTINE_SUSPENDED();
    }

    @Override
    public void logout() {
        mPlayStationLogin.logout(Apps.getTopActivity());
    }

    @Override
    public AuthDisplayInfo getDisplayInfo() {
        return authDisplayInfo;
    }
}
