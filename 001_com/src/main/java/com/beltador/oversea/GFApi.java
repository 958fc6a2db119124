package com.beltador.oversea;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.android.billingclient.api.Purchase;
import com.beltador.oversea.interfaces.IAccountInfoCallback;

import java.util.List;

/**
 * Static entry points. Each one forwards unchanged to the single USDKPlatform instance, so type
 * routing and null handling live there.
 */
public class GFApi {

    /**
     * initialize the sdk
     *
     * @param application the application
     * @param params      the init params
     * @param callback    the callback
     */
    public static void initSDK(Application application, InitParams params, IInitListener callback) {
        // Registers the LoginCompat login routers, then runs the same setup as initSDKV2.
        USDKPlatform.getInstance().initSDK(application, params, callback);
    }

    /**
     * Same setup as initSDK without registering the login routers.
     */
    public static void initSDKV2(Application application, InitParams params, IInitListener callback) {
        USDKPlatform.getInstance().initSDKV2(application, params, callback);
    }

    /**
     * do a login operation
     *
     * @param activity the activity
     * @param type     the login type
     * @param callback the callback
     */
    public static void login(Activity activity, int type, ILoginListener callback) {
        // Types 1/5, 2/6, 7 and 11 are handled. Any other type returns without calling the
        // callback.
        USDKPlatform.getInstance().login(activity, type, callback);
    }

    /**
     * do a logout operation
     *
     * @param activity the activity
     * @param callback the callback
     */
    public static void logout(Activity activity, ILogoutListener callback) {
        // The same callback goes to every provider's logout, whichever provider was used to log
        // in.
        USDKPlatform.getInstance().logout(activity, callback);
    }

    public static void switchLogin(Activity activity, int type, ILoginListener callback) {
        // not implemented
    }

    /**
     * do a pay operation
     *
     * @param activity  the activity
     * @param payParams the pay params
     * @param payCB     the callback
     */
    public static void pay(Activity activity, UPayParams payParams, IPayListener payCB) {
        USDKPlatform.getInstance().pay(activity, payParams, payCB);
    }

    /**
     * do a check unconsume operation
     *
     * @param callback the callback
     */
    public static void checkUnconsume(ICheckUnconsumeListener callback) {
        USDKPlatform.getInstance().checkUnconsume(callback);
    }

    /**
     * do a query product info operation
     *
     * @param moreItemSkus in-app product list
     * @param moreSubsSkus subscription product list
     * @param callback     the callback
     */
    public static void queryProductInfo(List<String> moreItemSkus, List<String> moreSubsSkus, IQueryProductInfoListener callback) {
        USDKPlatform.getInstance().queryProductInfo(moreItemSkus, moreSubsSkus, callback);
    }

    /**
     * do a consume operation
     *
     * @param purchase the product
     * @param callback the callback
     */
    public static void consumeProduct(Purchase purchase, IConsumeProductListener callback) {
        USDKPlatform.getInstance().consumeProduct(purchase, callback);
    }

    /**
     * do a event destroy operation
     */
    public static void onDestroy() {
        USDKPlatform.getInstance().onDestroy();
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        USDKPlatform.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Only the types handled by Google and Facebook are checked. Every other type returns false.
     */
    public static boolean checkLogin(int type) {
        return USDKPlatform.getInstance().checkLogin(type);
    }

    /**
     * shareParams must be non-null. An unsupported type is reported to Unity, not to the callback.
     */
    public static void share(Activity activity, ShareParams shareParams, IShareListener callback) {
        USDKPlatform.getInstance().share(activity, shareParams, callback);
    }

    /**
     * Type 0 sends to AppsFlyer, Facebook and Firebase. Types 1 to 3 pick one of them, and other
     * types are dropped.
     */
    public static void trackEvent(Context context, String event, String values, int type) {
        USDKPlatform.getInstance().trackEvent(context, event, values, type);
    }

    /**
     * Only type 5 reaches a provider. Other types get callback(null).
     */
    public static void getAccountInfo(int type, IAccountInfoCallback callback) {
        USDKPlatform.getInstance().getAccountInfo(type, callback);
    }
}
