/*
 * Adapts Firebase Cloud Messaging to the IRemotePush interface. startup initializes Firebase and
 * fetches the registration token asynchronously, then caches it in memory and in persistence under
 * "Firebase Token". getDeviceToken and getExtraInfo read that token back, and tag operations are
 * reported as unsupported.
 */
package com.dalmeto.push.firebase;

import android.app.Application;
import android.text.TextUtils;

import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import com.dalmeto.sdk.base.log.BaseLog;
import com.dalmeto.sdk.base.utils.ResUtils;
import com.dalmeto.sdk.push.api.remote.ExtraInfo;
import com.dalmeto.sdk.push.api.remote.HandleTagCallback;
import com.dalmeto.sdk.push.api.remote.IRemotePush;
import com.dalmeto.sdk.push.api.remote.RemoteVendor;
import com.dalmeto.sdk.util.persis.PersistenceKt;

public class FirebasePush implements IRemotePush {

    /**
     * Stays null until the token task succeeds; until then getDeviceToken falls back to the copy
     * persisted by an earlier run.
     */
    private String mToken;

    @Override
    public void startup(Application context) {

        String appId = ResUtils.getStringConfig(context, "GOOGLE_CLIENT_ID");
        // Without this config value Firebase is never initialized and no token is fetched, so
        // getDeviceToken returns only what persistence already holds, or "".
        if (TextUtils.isEmpty(appId)) {
            return;
        }

        BaseLog.i("FirebasePush startup");

        // Must run before FirebaseMessaging.getInstance(), which needs the default FirebaseApp to
        // exist.
        FirebaseApp.initializeApp(context);

        // The listener runs later, so a getDeviceToken call made right after startup may still
        // return the persisted or empty value.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
            if (!task.isSuccessful()) {
                BaseLog.i("getInstanceId failed " + task.getException());
                return;
            }

            mToken = task.getResult();
            BaseLog.i("firebase token = " + mToken);

            PersistenceKt.findPersistence().putString("Firebase Token", mToken);
        });
    }

    @Override
    public void init() {
    }

    @Override
    public String getDeviceToken() {
        if (!TextUtils.isEmpty(this.mToken)) {
            return mToken;
        }

        return PersistenceKt.findPersistence().getString("Firebase Token", "");
    }

    @Override
    public void addTag(String[] tags, HandleTagCallback callback) {
        // Tag operations always fail through the callback, with an empty error code.
        callback.onError("", "not support");
    }

    @Override
    public void removeTag(String[] tags, HandleTagCallback callback) {
        callback.onError("", "not support");
    }

    @Override
    public ExtraInfo getExtraInfo() {
        ExtraInfo info = new ExtraInfo();
        info.setDeviceId(getDeviceToken());
        info.setVendor(RemoteVendor.FIREBASE);
        return info;
    }
}
