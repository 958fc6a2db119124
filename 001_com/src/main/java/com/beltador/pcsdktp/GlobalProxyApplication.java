/*
 * Application lifecycle hook that starts the overseas GFApi SDK. attachBaseContext reads six
 * credential strings from the app config into fields, and onCreate later packs them into
 * InitParams, so attachBaseContext must run first or the SDK gets null values. The init outcome is
 * stored in GlobalSDK.initResult and then announced with sendInitResult, and an activity lifecycle
 * listener passes destroy and result events on to GFApi.
 */
package com.beltador.pcsdktp;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.beltador.compat.DALREMEXCompat;
import com.beltador.compat.lifecycle.SimpleActivityLifecycleDelegate;
import com.beltador.gamelib.callback.ApplicationLCListener;
import com.beltador.gamelib.model.bean.result.BaseResult;
import com.beltador.gamelib.utils.ResUtils;
import com.beltador.oversea.GFApi;
import com.beltador.oversea.IInitListener;
import com.beltador.oversea.InitParams;

public class GlobalProxyApplication implements ApplicationLCListener {

    private String mAppKey;
    private String mGoogleId;
    private String mTwitterKey;
    private String mTwitterSecret;
    private String mAppleId;
    private String mAppleUri;

    @Override
    public void onCreate(Application application) {
        // Each field maps one-to-one onto an InitParams setter; the AppsFlyer key comes from the
        // APPSFLYER_APP_KEY config entry.
        InitParams initParams = new InitParams();
        initParams.setAppsflyerKey(mAppKey);
        initParams.setGoogleClientId(mGoogleId);
        initParams.setTwitterKey(mTwitterKey);
        initParams.setTwitterSecret(mTwitterSecret);
        initParams.setAppleClientId(mAppleId);
        initParams.setAppleRedirectUri(mAppleUri);

        // Both listener branches set GlobalSDK.initResult before calling sendInitResult: code 0
        // and "success" on success, code -101 with the SDK's own message on failure.
        GFApi.initSDKV2(application, initParams, new IInitListener() {
            @Override
            public void onInitSuccess() {
                GlobalSDK.initResult = new BaseResult(0, "success");
                GlobalSDK.sendInitResult();
            }

            @Override
            public void onInitFail(String errorMsg) {
                GlobalSDK.initResult = new BaseResult(-101, errorMsg);
                GlobalSDK.sendInitResult();
            }
        });

        // Passes destroy events and activity results from every activity reported by DALREMEXCompat
        // to GFApi. Sign-in flows that return through onActivityResult depend on this.
        DALREMEXCompat.addActivityLifeCycleListener(new SimpleActivityLifecycleDelegate() {
            @Override
            public void onDestroy(Activity activity) {
                GFApi.onDestroy();
            }

            @Override
            public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                GFApi.onActivityResult(requestCode, resultCode, data);
            }
        });
    }

    /**
     * Does nothing; GFApi teardown happens in the activity onDestroy hook instead.
     */
    @Override
    public void onTerminate() {

    }

    /**
     * Each key is looked up by name through ResUtils.getStringConfig; the resulting fields are
     * only read in onCreate.
     */
    @Override
    public void attachBaseContext(Context context) {
        mAppKey = ResUtils.getStringConfig(context, "APPSFLYER_APP_KEY");
        mGoogleId = ResUtils.getStringConfig(context, "GOOGLE_CLIENT_ID");
        mTwitterKey = ResUtils.getStringConfig(context, "TWITTER_KEY");
        mTwitterSecret = ResUtils.getStringConfig(context, "TWITTER_SECRET");
        mAppleId = ResUtils.getStringConfig(context, "APPLE_CLIENT_ID");
        mAppleUri = ResUtils.getStringConfig(context, "APPLE_REDIRECT_URI");
    }

}
