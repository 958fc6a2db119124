/*
 * Stand-in for the third-party sign-in SDK glue (the sign-in SDKs are AARs that cannot be had
 * here). Signing in needs a user at the provider, so it ends as cancelled; nobody is ever signed in.
 */
package com.beltador.oversea.impl.login.apple;

import android.app.Activity;

import com.beltador.oversea.ILoginListener;
import com.beltador.oversea.ILogoutListener;

public class AppleLogin {
    private static final AppleLogin INSTANCE = new AppleLogin();

    public static AppleLogin getInstance() {
        return INSTANCE;
    }

    public void setConfig(String clientId, String redirectUri) {
    }

    public void onLogin(Activity activity, ILoginListener listener) {
        if (listener != null) {
            listener.onLoginCancel();
        }
    }

    public void onLogout(Activity activity, ILogoutListener listener) {
    }
}
