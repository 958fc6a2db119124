package com.beltador.compat.login;

import com.beltador.gamelib.model.bean.GameData;
import com.beltador.gamelib.model.bean.result.RefreshTokenResult;

import io.reactivex.functions.Consumer;

/**
 * Where the legacy login state is kept, and the token calls on it.
 */
public interface ILoginCompat {
    boolean isLogin();

    void setLogin(boolean login);

    String getAuthResult();

    void setAuthResult(String authResult);

    String getLoginResult();

    void setLoginResult(String authLoginResult);

    void submitExtraData(GameData gameData);

    void refreshAccessToken(String refreshToken, Consumer<RefreshTokenResult> onSuccess, Consumer<Throwable> onError);
}
