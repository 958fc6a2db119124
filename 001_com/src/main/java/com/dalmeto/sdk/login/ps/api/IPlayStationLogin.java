/*
 * Starts a sign-in that reports through a PsnLoginCallback, and signs out.
 */
package com.dalmeto.sdk.login.ps.api;

import android.app.Activity;

public interface IPlayStationLogin {

    void login(Activity activity, PsnLoginCallback callback);

    void logout(Activity activity);
}
