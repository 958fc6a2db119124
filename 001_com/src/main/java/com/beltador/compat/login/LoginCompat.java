package com.beltador.compat.login;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.beltador.gamelib.model.bean.AuthLoginResult;

/**
 * The legacy login state, kept by {@link DefaultLoginCompat}.
 */
public class LoginCompat {
    private static final ILoginCompat COMPAT = new DefaultLoginCompat();

    public static void setLogin(boolean login) {
        COMPAT.setLogin(login);
    }

    public static void setLoginResult(String authLoginResult) {
        COMPAT.setLoginResult(authLoginResult);
    }

    /**
     * The last login result, or null when there is none.
     */
    public static AuthLoginResult getAuthLoginResult() {
        String result = COMPAT.getLoginResult();
        return TextUtils.isEmpty(result) ? null : JSON.parseObject(result, AuthLoginResult.class);
    }

    /**
     * Clears the login flag and the stored results.
     */
    public static void logout() {
        COMPAT.setLogin(false);
        COMPAT.setLoginResult(null);
        COMPAT.setAuthResult(null);
    }

    /**
     * The login routes are answered by the login module's own router interceptor
     * (GlobalLoginInitializer, started as a BaseInitializer), so there is nothing more to join here.
     */
    public static void listenLoginRouters() {
    }
}
