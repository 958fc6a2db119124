/*
 * Keeps login state in PCPrefer preferences and renews tokens over the network with RxJava. Three
 * keys hold a login flag, a third-party auth result string and the last login result as JSON.
 * submitExtraData upgrades the current user's refresh token when type-3 game data arrives and
 * writes the updated login result back. refreshAccessToken hands a token refresh request's result
 * to the caller's own consumers.
 */
package com.beltador.compat.login;

import android.annotation.SuppressLint;

import com.alibaba.fastjson.JSON;
import com.beltador.gamelib.utils.Jwt;
import com.beltador.compat.log.LogCompat;
import com.beltador.eki_library.log.PGLog;
import com.beltador.eki_library.model.networkTool.RetrofitClient;
import com.beltador.gamelib.PCPrefer;
import com.beltador.gamelib.Plugin.PCUser;
import com.beltador.gamelib.model.api.UserApi;
import com.beltador.gamelib.model.bean.AuthLoginResult;
import com.beltador.gamelib.model.bean.GameData;
import com.beltador.gamelib.model.bean.RenewResult;
import com.beltador.gamelib.model.bean.result.RefreshTokenResult;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class DefaultLoginCompat implements ILoginCompat {

    /**
     * Preference key for the serialized last login result, which getLoginResult reads and a
     * successful token upgrade rewrites.
     */
    protected static final String GLOBAL_LAST_LOGIN = "GLOBAL_LAST_LOGIN";
    protected static final String GLOBAL_LOGIN = "GLOBAL_LOGIN";
    protected static final String AUTH_RESULT_3RD  = "AUTH_RESULT_3RD";

    @Override
    public boolean isLogin() {
        return PCPrefer.getBoolean(GLOBAL_LOGIN, false);
    }

    @Override
    public void setLogin(boolean login) {
        PCPrefer.setBoolean(GLOBAL_LOGIN, login);
    }

    @Override
    public String getAuthResult() {
        // Returns an empty string when nothing is stored, unlike getLoginResult, which returns
        // null.
        return PCPrefer.getString(AUTH_RESULT_3RD, "");
    }

    @Override
    public void setAuthResult(String authResult) {
        PCPrefer.setString(AUTH_RESULT_3RD, authResult);
    }

    @Override
    public String getLoginResult() {
        return PCPrefer.getString(GLOBAL_LAST_LOGIN, null);
    }

    @Override
    public void setLoginResult(String authLoginResult) {
        PCPrefer.setString(GLOBAL_LAST_LOGIN, authLoginResult);
    }

    @SuppressLint("CheckResult")
    @Override
    public void submitExtraData(GameData gameData) {
        // Only data type 3 triggers a renewal; every other type is just logged.
        if (gameData.getDataType() != 3) {
            PGLog.d("renewal: submitType=" + gameData.getDataType());
        } else {
            AuthLoginResult authLoginResult = PCUser.getInstance().getAuth();
            if (authLoginResult == null) {
                PGLog.d("renewal: loginResult=null");
            } else {
                // The request runs on an IO thread and results arrive on the main thread. The
                // returned Disposable is dropped, so the request cannot be cancelled from here.
                Jwt.upgradeRefreshToken(authLoginResult.getRefresh_token())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<RenewResult>() {
                            @Override
                            public void accept(RenewResult renewResult) throws Exception {
                                // A null token leaves both the in-memory auth object and the
                                // stored login result unchanged.
                                if (renewResult.getRefreshToken() != null) {
                                    authLoginResult.setRefresh_token(renewResult.getRefreshToken());
                                    // Stores the whole auth object with its new refresh token, so
                                    // later reads of the last login result see the new token.
                                    setLoginResult(JSON.toJSONString(authLoginResult));
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // Failures are only logged; no stored value changes.
                                LogCompat.w(throwable);
                            }
                        });
            }
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void refreshAccessToken(String refreshToken, Consumer<RefreshTokenResult> onSuccess, Consumer<Throwable> onError) {
        // Uses the same threading as submitExtraData: the request runs on IO, and the caller's
        // consumers receive the result or the error on the main thread.
        RetrofitClient.create(UserApi.class).refreshToken(refreshToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onSuccess, onError);
    }
}
