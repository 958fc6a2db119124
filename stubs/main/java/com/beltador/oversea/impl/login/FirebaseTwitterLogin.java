/*
 * Stand-in for the third-party sign-in SDK glue (the sign-in SDKs are AARs that cannot be had
 * here). The device's user signs in with a plain account (SignIn), or cancels without a screen.
 */
package com.beltador.oversea.impl.login;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.beltador.oversea.ILoginListener;
import com.beltador.oversea.ILogoutListener;
import com.beltador.oversea.interfaces.IAccountInfoCallback;

public class FirebaseTwitterLogin {
    private static final FirebaseTwitterLogin INSTANCE = new FirebaseTwitterLogin();

    public static FirebaseTwitterLogin getInstance() {
        return INSTANCE;
    }

    public void onLogin(Activity activity, ILoginListener listener) {
        SignIn.signIn("twitter", activity, listener);
    }

    public void onLogout(Activity activity, ILogoutListener listener) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public boolean checkLogin() {
        return false;
    }

    public void setClientId(String clientId) {
    }

    public void setConfig(Application application, String key, String secret) {
    }

    public void getAccountInfo(IAccountInfoCallback callback) {
        if (callback != null) {
            callback.callback(null);
        }
    }

    public void onDestroy() {
    }
}
