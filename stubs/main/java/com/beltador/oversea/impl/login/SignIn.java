/*
 * Stand-in for the third-party sign-in SDKs (AARs that cannot be had here): the provider's sign-in
 * page is not shown; the user of this device signs in at once with a plain account, or cancels
 * when there is no screen to sign in on.
 */
package com.beltador.oversea.impl.login;

import android.app.Activity;
import android.provider.Settings;

import com.alibaba.fastjson.JSONObject;
import com.beltador.oversea.ILoginListener;

final class SignIn {
    private SignIn() {
    }

    /** Answers the listener with {userId, token, name} of the device's user at the provider. */
    static void signIn(String provider, Activity activity, ILoginListener listener) {
        if (listener == null) {
            return;
        }
        if (activity == null) {
            listener.onLoginCancel();
            return;
        }
        String id = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        JSONObject account = new JSONObject(true);
        account.put("userId", provider + "-" + (id == null ? "user" : id));
        account.put("token", provider + "-token-" + (id == null ? "user" : id));
        account.put("name", provider + " user");
        listener.onLoginSuccess(account.toJSONString());
    }
}
