/*
 * A lazily created singleton that sends SDK calls to provider singletons for login, billing,
 * sharing and analytics, picking each one by an integer type code. Initialisation stores the
 * InitParams and starts only the providers whose settings are present. The stored params are read
 * again by the Apple login check, so Apple login stays off until initSDK or initSDKV2 has run.
 * Most calls go straight to a provider, but an unsupported share type reports to the Unity bridge
 * instead of the given callback.
 */
package com.beltador.oversea;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import com.beltador.compat.login.LoginCompat;
import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.PCPrefer;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.model.bean.result.BaseResult;
import com.dalmeto.pcsdktp.review.PlayStoreReview;
import com.beltador.oversea.impl.analyse.AppsFlyerAnalyse;
import com.beltador.oversea.impl.analyse.FacebookAnalyse;
import com.beltador.oversea.impl.analyse.FirebaseAnalyse;
import com.beltador.oversea.impl.login.FacebookLogin;
import com.beltador.oversea.impl.login.FirebaseTwitterLogin;
import com.beltador.oversea.impl.login.GoogleLogin;
import com.beltador.oversea.impl.login.TwitterLogin;
import com.beltador.oversea.impl.login.apple.AppleLogin;
import com.beltador.oversea.impl.pay.GooglePay;
import com.beltador.oversea.impl.share.FacebookShare;
import com.beltador.oversea.impl.share.NoneSDKSocialShare;
import com.beltador.oversea.impl.share.TwitterShare;
import com.beltador.oversea.interfaces.IAccountInfoCallback;
import com.dalmeto.ad.analytics.business.AdVersionCompat;
import com.dalmeto.push.firebase.VersionCompat;

import java.util.List;

public class USDKPlatform {

    private static USDKPlatform instance;
    /**
     * Written only by initSDKV2 and read by isAppleLoginEnabled; while it is still null, Apple
     * login counts as disabled.
     */
    private volatile InitParams initParams;

    private USDKPlatform() {
    }

    public static synchronized USDKPlatform getInstance() {
        if (instance == null) {
            instance = new USDKPlatform();
        }
        return instance;
    }

    /**
     * params is used without a null check, so a null value throws. The elapsed time logged at the
     * end covers only the synchronous setup.
     */
    public void initSDKV2(final Application application, InitParams params, IInitListener callback) {
        initParams = params;
        long startTimeInMills = System.currentTimeMillis();
        // config pay
        if (callback != null) {
            // A null callback skips billing setup completely, so later pay and query calls reach a
            // GooglePay that initPay never prepared.
            GooglePay.getInstance().initPay(application, callback);
        }
        // config google login client id
        if (!TextUtils.isEmpty(params.getGoogleClientId())) {
            GoogleLogin.getInstance().setClientId(params.getGoogleClientId());
        }
        // config twitter login
        if (!TextUtils.isEmpty(params.getTwitterKey()) && !TextUtils.isEmpty(params.getTwitterSecret())) {
            // Configured only when both the key and the secret are non-empty; one alone does
            // nothing.
            TwitterLogin.getInstance().setConfig(application, params.getTwitterKey(), params.getTwitterSecret());
        }

        // config analyse
        // appsflyer
        if (!isEnableAdAnalytics()) {
            // AppsFlyer and Facebook analytics start only when ad analytics is off, which includes
            // the case where that check throws.
            if (!TextUtils.isEmpty(params.getAppsflyerKey())) {
                AppsFlyerAnalyse.initSDK(application, params.getAppsflyerKey());
            }
            // facebook
            FacebookAnalyse.intSDK(application);
        }

        // config apple login
        if (isAppleLoginEnabled()) {
            // Reached only when the client id, the redirect URI and the Apple environment are all
            // present.
            AppleLogin.getInstance().setConfig(params.getAppleClientId(), params.getAppleRedirectUri());
        }

        // A non-empty Google client id also controls Firebase: without it neither Firebase
        // analytics nor the messaging token request runs.
        if (!TextUtils.isEmpty(params.getGoogleClientId())) { //firebase
            if (!isEnableAdAnalytics()) {
                FirebaseAnalyse.intSDK(application);
            }
            // The legacy push path runs when isNewPush is false, including when its check throws,
            // and asks for the token without waiting for it.
            if (!isNewPush()) {
                PGLog.d("old firebase message start");
                FirebaseApp.initializeApp(application);
                FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(Task<String> task) {
                        // On failure nothing is written to PCPrefer.
                        if (!task.isSuccessful()) {
                            Log.e("fbtk", "getInstanceId failed", task.getException());
                            return;
                        }
                        // Get the messaging token
                        String token = task.getResult();
                        Log.e("fbtk", "token received");
                        // Runs later on the task's completion, after initSDKV2 has already
                        // returned.
                        PCPrefer.setString("Firebase Token", token);
                    }
                });
            }
        }
        long costInMills = System.currentTimeMillis() - startTimeInMills;
        Log.d("DALREMEX", "USDKPlatform initSDK cost: " + costInMills + "ms");
    }

    public void initSDK(Application application, InitParams params, IInitListener callback) {
        // Only initSDK registers the login routers; callers of initSDKV2 skip this step.
        LoginCompat.listenLoginRouters();
        initSDKV2(application, params, callback);
    }

    public void login(Activity activity, int type, ILoginListener callback) {
        // Codes 1 and 5 pick Facebook, 2 and 6 pick Google, 7 picks Firebase Twitter and 11 picks
        // Apple. Any other code returns without calling the callback.
        switch (type) {
            case 1:
            case 5:
                FacebookLogin.getInstance().onLogin(activity, callback);
                break;
            case 2:
            case 6:
                GoogleLogin.getInstance().onLogin(activity, callback);
                break;
            case 7:
                FirebaseTwitterLogin.getInstance().onLogin(activity, callback);
                break;
            case 11:
                if (isAppleLoginEnabled()) {
                    AppleLogin.getInstance().onLogin(activity, callback);
                } else if (callback != null) {
                    // The failure is reported only when a callback was given; otherwise the
                    // request is dropped silently.
                    callback.onLoginFailed("apple login is not enabled");
                }
                break;
            default:
                break;
        }
    }

    public void logout(Activity activity, ILogoutListener callback) {
        // Each provider gets the same callback in turn, and the Apple provider is skipped unless
        // Apple login is enabled.
        FacebookLogin.getInstance().onLogout(activity, callback);
        GoogleLogin.getInstance().onLogout(activity, callback);
        FirebaseTwitterLogin.getInstance().onLogout(activity, callback);
        if (isAppleLoginEnabled()) {
            AppleLogin.getInstance().onLogout(activity, callback);
        }
        LoginCompat.logout();
    }

    public void pay(Activity activity, UPayParams payParams, IPayListener payCB) {
        GooglePay.getInstance().payWithCheckState(activity, payParams, payCB);
    }

    public void checkUnconsume(ICheckUnconsumeListener callback) {
        GooglePay.getInstance().checkUnconsume(callback);
    }

    public void queryProductInfo(List<String> moreItemSkus, List<String> moreSubsSkus, IQueryProductInfoListener callback) {
        GooglePay.getInstance().queryWithCheckState(moreItemSkus, moreSubsSkus, callback);
    }

    public void consumeProduct(Purchase purchase, IConsumeProductListener callback) {
        GooglePay.getInstance().consumeProduct(purchase, callback);
    }

    public void onDestroy() {
        // Only the Facebook provider is told about destruction.
        FacebookLogin.getInstance().onDestroy();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go to the Facebook, Google and Twitter providers; Firebase Twitter and Apple are
        // not given them.
        FacebookLogin.getInstance().onActivityResult(requestCode, resultCode, data);
        GoogleLogin.getInstance().onActivityResult(requestCode, resultCode, data);
        TwitterLogin.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public boolean checkLogin(int type) {
        // Only the Google and Facebook codes are checked. Other codes, 7 and 11 included, give
        // false.
        switch (type) {
            case 2:
            case 6:
                return GoogleLogin.getInstance().checkLogin();
            case 1:
            case 5:
                return FacebookLogin.getInstance().checkLogin();
            default:
                return false;
        }
    }

    public void share(Activity activity, ShareParams shareParams, IShareListener callback) {
        // shareParams is used without a null check. Codes 11, 12 and 17 go to Facebook, 13–16, 18
        // and 19 go to the non-SDK share, and 24–26 go to Twitter.
        switch (shareParams.getType()) {
            case 11: //facebook
            case 12:
            case 17:
                FacebookShare.getInstance().onShare(activity, shareParams, callback);
                break;
            case 13:
            case 14:
            case 15:
            case 16:
            case 18:
            case 19:
                NoneSDKSocialShare.getInstance().onShare(activity, shareParams, callback);
                break;
            case 24: //twitter
            case 25:
            case 26:
                TwitterShare.getInstance().onShare(activity, shareParams, callback);
                break;
            default:
                // The given callback is not called here; the Unity bridge gets code -9 with the
                // type in the message, for example "not support type:20".
                DALREMEX.getInstance().sendCB2Unity("papersdk://api/share", new BaseResult(-9, "not support type:" + shareParams.getType()));
        }
    }

    public void trackEvent(Context context, String event, String values, int type) {
        // Codes 1, 2 and 3 pick AppsFlyer, Facebook and Firebase, and code 0 sends to all three;
        // any other code is ignored. This runs whether or not initSDKV2 started that provider.
        switch (type) {
            case 1: {
                AppsFlyerAnalyse.trackEvent(context, event, values);
                break;
            }
            case 2: {
                FacebookAnalyse.trackEvent(event, values);
                break;
            }
            case 3: {
                FirebaseAnalyse.trackEvent(event, values);
                break;
            }
            case 0: {
                AppsFlyerAnalyse.trackEvent(context, event, values);
                FacebookAnalyse.trackEvent(event, values);
                FirebaseAnalyse.trackEvent(event, values);
                break;
            }
            default:
                break;
        }
    }

    public void getAccountInfo(int type, IAccountInfoCallback callback) {
        switch (type) {
            // Only code 5 is handled; every other code, code 1 included, gives the callback null.
            case 5:
                FacebookLogin.getInstance().getAccountInfo(callback);
                break;
            default:
                if (callback != null) {
                    callback.callback(null);
                }
                break;
        }
    }

    public void innerAppReview(String channel, String spec) {
        // Passes channel and spec to the Play Store review flow unchanged.
        PlayStoreReview.requestReview(channel, spec);
    }

    private boolean isAppleLoginEnabled() {
        // All four must hold, so a missing client id, a missing redirect URI or no Apple
        // environment each disable Apple login.
        return initParams != null &&
                !TextUtils.isEmpty(initParams.getAppleClientId()) &&
                !TextUtils.isEmpty(initParams.getAppleRedirectUri()) &&
                EnvironmentHelper.hasAppleLoginEnv();
    }

    private static boolean isEnableAdAnalytics() {
        try {
            // Catching Throwable means any error from the check, including a linkage error, counts
            // as disabled, and only its message is logged.
            return AdVersionCompat.isEnabled();
        } catch (Throwable throwable) {
            PGLog.d("isEnableAdAnalytics: " + throwable.getMessage());
        }
        return false;
    }

    private static boolean isNewPush() {
        try {
            // Any Throwable is swallowed without logging, and the legacy push path is then chosen.
            return VersionCompat.isNewPush();
        } catch (Throwable throwable) {
        }
        return false;
    }
}
