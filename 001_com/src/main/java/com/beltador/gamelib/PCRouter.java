/*
 * Receives game requests named by a URL string, hands each one to the SDK module that serves it,
 * and sends every answer back to the game through DALREMEX.sendCB2Unity. router() is the entry
 * point: it rejects a null url, lets RouterHelper's interceptors take the request, and otherwise
 * dispatches through RouterGen to the static handlers here. Most handlers read their params
 * through json() and then call a plugin singleton, the BFF login service or an XServiceManager
 * service. Each handler answers either at once on a fixed or given route, or later from that
 * module's callback. The aa-prefixed handlers register an interception with RouterHelper before
 * starting the shared flow.
 */
package com.beltador.gamelib;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.beltador.eki_library.log.PGLog;
import com.beltador.eki_library.model.networkTool.RetrofitClient;
import com.beltador.eki_library.model.networkTool.SimpleRequestPoster;
import com.beltador.feedbackv2.FeedbackSDK;
import com.beltador.gamelib.Plugin.PCAnalyse;
import com.beltador.gamelib.Plugin.PCPay;
import com.beltador.gamelib.Plugin.PCPush;
import com.beltador.gamelib.Plugin.PCShare;
import com.beltador.gamelib.Plugin.PCUser;
import com.beltador.gamelib.Plugin.PCUserBff;
import com.beltador.gamelib.Plugin.PluginFactory;
import com.beltador.gamelib.Plugin.PluginManager;
import com.beltador.gamelib.cross.CrossApiRouter;
import com.beltador.gamelib.model.api.UserApi;
import com.beltador.gamelib.model.bean.AuthLoginResult;
import com.beltador.gamelib.model.bean.GameData;
import com.beltador.gamelib.model.bean.PayData;
import com.beltador.gamelib.model.bean.ProductData;
import com.beltador.gamelib.model.bean.ShareData;
import com.beltador.gamelib.model.bean.result.BaseResult;
import com.beltador.gamelib.permission.CheckPermissionResult;
import com.beltador.gamelib.permission.ICheckPermissionCallback;
import com.beltador.gamelib.permission.IPermissionGrantCallback;
import com.beltador.gamelib.permission.PermissionProcessor;
import com.beltador.gamelib.router.interceptor.CallbackInterceptor;
import com.beltador.gamelib.router.interceptor.CheckLoginInterceptor;
import com.beltador.gamelib.router.interceptor.RouterCallback;
import com.beltador.gamelib.ui.dialog.NetworkDiagnosisDialog;
import com.beltador.gamelib.ui.webview.WebManager;
import com.beltador.gamelib.utils.GameUtil;
import com.beltador.gamelib.utils.Jwt;
import com.beltador.gamelib.utils.LanguageUtils;
import com.beltador.gamelib.utils.ParseTypeUtils;
import com.beltador.gamelib.utils.PermissionUtils;
import com.beltador.gamelib.utils.Results;
import com.beltador.gamelib.utils.RouterHelper;
import com.beltador.gamelib.utils.StringUtils;
import com.beltador.gamelib.utils.logcat.LogcatUtils;
import com.beltador.gamelib.utils.tlog.ActiveEvent;
import com.beltador.gamelib.utils.youth.online.OnlineTiming;
import com.beltador.login.GlobalLoginSDK;
import com.beltador.oss.OssRoute;
import com.dalmeto.bfflogin.api.ICallback;
import com.dalmeto.bfflogin.api.LoginServiceManager;
import com.dalmeto.bfflogin.api.bean.LoginResult;
import com.dalmeto.ad.analytics.appsflyer.AppsFlyerAnalytics;
import com.dalmeto.bfflogin.uiconfig.UiConfigEntity;
import com.dalmeto.lib.aihelp.AiHelpSDK;
import com.dalmeto.login.common.LoginBridge;
import com.dalmeto.pay.common.imp.handler.CurrencyDetailHandler;
import com.dalmeto.permission.ICompliancePermissionCallback;
import com.dalmeto.sdk.adapter.LegacySdkInitParams;
import com.dalmeto.sdk.core.XServiceManager;
import com.dalmeto.sdk.core.api.Callback;
import com.dalmeto.sdk.core.api.RouterRequest;
import com.dalmeto.sdk.core.api.RouterResponse;
import com.dalmeto.sdk.push.api.local.ILocalNotification;
import com.dalmeto.sdk.push.api.local.NotificationCallback;
import com.talrarex.router.RouterGen;

/**
 * The legacy router: runs RouterHelper's interceptors, then RouterGen's switch, whose handlers
 * below hand each route to its worker. Every answer reaches the game through
 * DALREMEX.sendCB2Unity on its route, with an integer ret.
 */
public class PCRouter {

    /**
     * Both cb overloads send through the DALREMEX singleton. This one takes a BaseResult; the
     * String overload takes JSON that is already serialized, which is what the handlers build with
     * JSONObject.toJSONString.
     */
    private static void cb(String url, BaseResult result) {
        DALREMEX.getInstance().sendCB2Unity(url, result);
    }

    private static void cb(String url, String result) {
        DALREMEX.getInstance().sendCB2Unity(url, result);
    }

    /**
     * Params are parsed leniently. Null or empty text skips parsing, and a parse that yields null
     * also becomes a fresh empty object, so callers never null-check. On the empty object
     * fastjson's getString gives null, getIntValue gives 0 and getBooleanValue gives false. For
     * example, "" becomes {} and "switch" reads as 0.
     */
    private static JSONObject json(String params) {
        JSONObject jo = TextUtils.isEmpty(params) ? null : JSON.parseObject(params);
        return jo == null ? new JSONObject() : jo;
    }

    /**
     * The answer the plugin layer gives for a method no plugin supports.
     */
    private static void notSupport(String url) {
        // Code -9 is also what routerError uses, so the game sees the same ret for an unknown
        // route and for a known route that has no worker.
        cb(url, new BaseResult(-9, "not support"));
    }

    /**
     * Hands an XSdk-style worker's answer to the game on url.
     */
    private static Callback answerOn(final String url) {
        // Converts a RouterResponse into the legacy answer shape expected on url. One Callback is
        // built per call, bound to the route it answers.
        return new Callback() {
            @Override
            public void onResponse(RouterResponse response) {
                // The data map is copied first and ret and msg are put afterwards, so data keys
                // named "ret" or "msg" are overwritten by the response's own values.
                JSONObject jo = new JSONObject(response.getDataMap());
                jo.put("ret", response.ret());
                jo.put("msg", response.msg());
                cb(url, jo.toJSONString());
            }

            @Override
            public void onFailure(Throwable e) {
                // A worker failure becomes the default error result built from the throwable,
                // still on the same route.
                cb(url, Results.defaultError(e));
            }
        };
    }

    public static void router(String url, String params) {
        // With a null url neither RouterHelper nor RouterGen is called; the error answer is sent
        // with a null route and a message ending in "null not found!".
        if (url == null) {
            routerError(url, params);
            return;
        }
        // A true return means an interceptor has taken the request and will answer it itself, so
        // nothing is dispatched.
        if (RouterHelper.interceptBeforeRoute(url, params)) {
            return;
        }
        // The catch covers only what RouterGen and the handler throw synchronously. Failures
        // inside asynchronous callbacks arrive later and are not seen here. A caught throwable is
        // logged and answered on url with the default error.
        try {
            RouterGen.router(url, params);
        } catch (Throwable e) {
            PGLog.w(e);
            cb(url, Results.defaultError(e));
        }
    }

    /**
     * The result for url goes to callback instead of the game.
     */
    public static void router(String url, String params, RouterCallback callback) {
        // The callback is registered before routing starts, so an answer produced synchronously
        // during router() is already redirected.
        CallbackInterceptor.asCallback(url, callback);
        router(url, params);
    }

    public static void routerError(String url, String params) {
        // The failing url goes into the message text, so the game can tell which route had no
        // processor.
        cb(url, new BaseResult(-9, "processor to router: " + url + " not found!"));
    }

    public static void onWebViewClosed() {
        cb("papersdk://view/webview/closed", Results.success());
    }

    /**
     * Echoes params back on url, with ret 0 unless params carry their own.
     */
    public static void defaultCallback(String url, String params) {
        // Example: params {"a":1} are answered as {"a":1,"ret":0}, while {"ret":-2} goes back
        // unchanged. Empty params give {"ret":0}.
        JSONObject jo = json(params);
        if (!jo.containsKey("ret")) {
            jo.put("ret", 0);
        }
        cb(url, jo.toJSONString());
    }

    // ---------------------------------------------------------------- game

    /**
     * Legacy init: client, region, language, BFF, cross service and plugins; then the server
     * config, the init answer, and the activation event.
     */
    public static void initConfig(String params) {
        // The raw text is stored before parsing, so it is saved even when parseObject throws on
        // malformed JSON; that exception then reaches router's catch. Empty params are parsed as
        // "{}", which leaves every field null.
        PCPrefer.setString(PCPrefer.ROUTER_INIT_PARAMS, params);
        LegacySdkInitParams init = JSON.parseObject(TextUtils.isEmpty(params) ? "{}" : params, LegacySdkInitParams.class);
        DALREMEX sdk = DALREMEX.getInstance();
        if (!TextUtils.isEmpty(init.getClientId())) {
            // A non-numeric client id is logged and skipped, so the earlier id stays in place and
            // the rest of init still runs.
            try {
                sdk.setClientId(Integer.parseInt(init.getClientId()));
            } catch (NumberFormatException e) {
                PGLog.w(e);
            }
        }
        sdk.setClientKey(init.getClientKey());
        sdk.setRegion(init.getRegion());
        // The language is applied only when the type is given and passes typeValid; otherwise the
        // current language is kept.
        if (init.getLanguageType() != null && LanguageUtils.typeValid(init.getLanguageType())) {
            LanguageUtils.setLanguage(sdk.getApplication(), init.getLanguageType());
        }
        // BFF login, cross API and plugins are set up here, before the server config is fetched
        // and before the init answer is sent.
        PCUserBff.init(init.getApiServer(), init.getAppId(), init.getAppKey(), init.getBffEncryptionKey(), init.getBffRiskUrl());
        CrossApiRouter.init(init.getApiServer());
        PluginManager.init();
        sdk.fetchServerConfig();
        sdk.setSetUrl(true);
        // In a repack build no init answer is sent from here.
        if (!PluginFactory.getInstance().isRePack()) {
            sdk.initCallback(0, "success");
        }
        // Init is done: the activation event goes out once the server config has come.
        ActiveEvent.getInstance().eventPrepared();
    }

    /**
     * Answers with ret 0, the SDK build version, the channel reported as platId, the sub-platform
     * and the app id, all read from the DALREMEX singleton.
     */
    public static void sdkInfo(String url) {
        DALREMEX sdk = DALREMEX.getInstance();
        JSONObject jo = new JSONObject();
        jo.put("ret", 0);
        jo.put("msg", "success");
        jo.put("sdkVersion", BuildConfig.SDK_VERSION);
        jo.put("platId", sdk.getChannel());
        jo.put("subPlatId", sdk.getSubPlatId());
        jo.put("appId", sdk.getAppId());
        cb(url, jo.toJSONString());
    }

    public static void updateGameRegion(String url, String params) {
        // A missing "region" key sets a null region, and success is still answered.
        DALREMEX.getInstance().setRegion(json(params).getString("region"));
        cb(url, Results.success());
    }

    public static void setLanguage(String url, String params) {
        // A missing languageType reads as 0, and typeValid then decides whether that value is
        // accepted. Rejected types get -4 and nothing is changed.
        int type = json(params).getIntValue("languageType");
        if (LanguageUtils.typeValid(type)) {
            LanguageUtils.setLanguage(DALREMEX.getInstance().getActivity(), type);
            cb(url, Results.success());
        } else {
            cb(url, new BaseResult(-4, "languageType not support"));
        }
    }

    /**
     * The answer always goes to the fixed copystring route, whichever url led here. A missing
     * "content" passes null to StringUtils.
     */
    public static void copyString(String params) {
        StringUtils.copyString(DALREMEX.getInstance().getApplication(), json(params).getString("content"));
        cb("papersdk://api/game/copystring", Results.success());
    }

    public static void exit() {
        PCUser.getInstance().exit();
    }

    public static void logcat(String url, String params) {
        // Params are ignored; success is answered as soon as LogcatUtils.init returns.
        LogcatUtils.init(DALREMEX.getInstance().getApplication());
        cb(url, Results.success());
    }

    public static void logSwitch(String params) {
        // Only a switch value of exactly 1 turns debug logging on. Any other value, including a
        // missing key (read as 0), turns it off.
        PGLog.setDebugModel(json(params).getIntValue("switch") == 1);
        cb("papersdk://api/test/logswitch", Results.success());
    }

    public static void networkDiagnosisUi(final String url, String params) {
        final Activity activity = DALREMEX.getInstance().getActivity();
        // The dialog needs an activity, so a null activity is answered with an error before
        // anything is posted to the UI thread.
        if (activity == null) {
            cb(url, Results.defaultError("activity is null"));
            return;
        }
        // The dialog is shown and success answered together on the UI thread, so the answer always
        // follows the show call.
        activity.runOnUiThread(() -> {
            new NetworkDiagnosisDialog(activity).show();
            cb(url, Results.success());
        });
    }

    public static void feedbackUpload(final String url, String params) {
        // Whatever message the upload reports becomes the msg of a ret 0 answer on url; no
        // non-zero ret is produced here.
        LogcatUtils.uploadLog(message -> cb(url, new BaseResult(0, message)));
    }

    public static void feedbackV2(final String url, String params) {
        // Feedback answers on two channels. Normal messages go to url, while AI help errors go to
        // the AI help setLanguage route, which is the same route aihelpLanguage answers on.
        FeedbackSDK.userFeedback(params, new FeedbackSDK.Callback() {
            @Override
            public void onMessage(BaseResult result) {
                cb(url, result);
            }

            @Override
            public void onAiHelpError(BaseResult result) {
                cb("papersdk://api/aiHelp/setLanguage", result);
            }
        });
    }

    public static void appReview(String url, String params) {
        // PCUser answers url itself; nothing is sent from here.
        PCUser.getInstance().innerAppReview(url, params);
    }

    public static void uploadOss(String url, String params) {
        OssRoute.upload(url, params);
    }

    // ---------------------------------------------------------------- web

    public static void openUrl(String params) {
        // A missing "url" or "title" key passes null. Success goes to the fixed web route as soon
        // as openUrl returns, not when the page closes; onWebViewClosed reports the close on its
        // own route.
        JSONObject jo = json(params);
        DALREMEX.getInstance().openUrl(jo.getString("url"), jo.getString("title"));
        cb("papersdk://web", Results.success());
    }

    public static void openWebUrl(String url, String params) {
        WebManager.openWeb(url, params);
    }

    // ---------------------------------------------------------------- account

    public static void login(String params) {
        // With an "accountType" key the typed login is used, and ParseTypeUtils reads its value.
        // Without the key PCUser's default login runs. The answer comes from PCUser, not from
        // here.
        JSONObject jo = json(params);
        if (jo.containsKey("accountType")) {
            PCUser.getInstance().login(ParseTypeUtils.getInt(jo, "accountType"));
        } else {
            PCUser.getInstance().login();
        }
    }

    public static void aaLogin(String url, String params) {
        // The interception is registered against the plain login route before login starts, so it
        // is in place before any answer on that route can arrive.
        RouterHelper.setInterception("papersdk://api/account/login", url, params);
        login(params);
    }

    public static void accountLogin(String params) {
        JSONObject jo = json(params);
        // Password login uses the device push value and the assembled region, and is answered on
        // the passwordlogin route through loginAnswer.
        LoginServiceManager.getUserService().passwordLogin(jo.getString("account"), jo.getString("password"),
                LoginBridge.getDevicePush(), DALREMEX.getInstance().getAssembledRegion(),
                loginAnswer("papersdk://api/account/passwordlogin"));
    }

    /**
     * Answers a user-service login on url as the third-party login does: the login is stored and
     * the game gets it in the old form.
     */
    private static ICallback<com.dalmeto.bfflogin.api.bean.BaseResult<LoginResult>> loginAnswer(final String url) {
        // Success needs both code 0 and non-null data. A code 0 with null data falls through to
        // the error branch and is answered with code 0 and the service's info text.
        return result -> {
            if (result.getCode() == 0 && result.getData() != null) {
                // The login is stored through LoginBridge before PCUser's auth is read and
                // serialized, so the answer is built after the store.
                LoginBridge.setAuthLoginData(result.getData());
                cb(url, JSON.toJSONString(PCUser.getInstance().getAuth()));
            } else {
                cb(url, Results.error(result.getCode(), result.getInfo()));
            }
        };
    }

    public static void aaPasswordLogin(String url, String params) {
        RouterHelper.setInterception("papersdk://api/account/passwordlogin", url, params);
        accountLogin(params);
    }

    public static void phoneAutoCheck(String url, String params) {
        // Both phone routes use PCUser.phoneAuth: this one passes 0 and answers through PCUser,
        // while aaPhoneAutoLogin passes 1 after registering url as both route and target.
        PCUser.getInstance().phoneAuth(0);
    }

    public static void aaPhoneAutoLogin(String url, String params) {
        RouterHelper.setInterception(url, url, params);
        PCUser.getInstance().phoneAuth(1);
    }

    public static void checkLogin(String url, String params) {
        // The whole check, including its answer, is left to CheckLoginInterceptor.
        CheckLoginInterceptor.checkLogin(url, params);
    }

    /**
     * The plugin answers the game; the local login is forgotten after it.
     */
    public static void logout() {
        PCUser.getInstance().logoutPlugin();
        PCUser.getInstance().logout();
    }

    public static void submitExtraData(String params) {
        // The same parsed GameData object is stored in GameUtil and then handed to PCUser, so both
        // see one instance.
        GameData data = JSON.parseObject(params, GameData.class);
        GameUtil.getInstance().setGameData(data);
        PCUser.getInstance().submitExtraData(data);
    }

    public static void bindThirdPartyAccount(String params) {
        // A missing accountType reads as 0 and is passed on unchanged; the plugin gives the
        // answer.
        PCUser.getInstance().bind(json(params).getIntValue("accountType"));
    }

    public static void guestBindTp(String params) {
        PCUser.getInstance().unbind(json(params).getIntValue("accountType"));
    }

    public static void guestBindUi(String params) {
        PCUser.getInstance().guestBindUi(json(params).getString("account"));
    }

    public static void realNameUi(String params) {
        PCUser.getInstance().realNameUi(json(params).getString("eventName"));
    }

    public static void onUserAgreement(String params) {
        PCUser.getInstance().onUserAgreementAgreed(json(params).getBooleanValue("isAgreed"));
    }

    public static void migrateData(String params) {
        JSONObject jo = json(params);
        // Both game ids are read as strings and unites_string as an int, which is 0 when absent.
        PCUser.getInstance().migrate(jo.getString("from_game_id"), jo.getString("to_game_id"), jo.getIntValue("unites_string"));
    }

    public static void takeoverTP(String params) {
        PCUser.getInstance().takeover(json(params).getIntValue("accountType"));
    }

    public static void isGuest() {
        // Without a stored auth the answer is -1 "not login"; otherwise response carries the
        // auth's guest flag as given.
        AuthLoginResult auth = PCUser.getInstance().getAuth();
        if (auth == null) {
            cb("papersdk://api/account/isguest", new BaseResult(-1, "not login"));
            return;
        }
        cb("papersdk://api/account/isguest", Results.toJson(0, "success", "response", auth.getIsguest()));
    }

    public static void hasLocalGuest() {
        // Answers response 1 when a stored guest account string is non-empty and 0 when it is
        // empty or missing.
        int has = TextUtils.isEmpty(PCPrefer.getString(PCPrefer.GUEST_ACCOUNT, "")) ? 0 : 1;
        cb("papersdk://api/account/haslocalguest", Results.toJson(0, "success", "response", has));
    }

    /**
     * Registers for login-invalid pushes; nothing answers until one comes.
     */
    public static void registerLoginInvalidListener(String params) {
    }

    /**
     * Registers for anti-addiction pushes, which online timing sends on this route later.
     */
    public static void antiAddiction(String params) {
    }

    public static void addictionTest(String params) {
        // The period is read as a long; a missing key gives 0, which is passed straight to
        // OnlineTiming.
        OnlineTiming.setReportPeriod(json(params).getLongValue("period"));
        cb("papersdk://api/account/antiaddiction/test", Results.success());
    }

    public static void renewal(final String url, String params) {
        // The refresh token is upgraded through Jwt before the request is committed. Success
        // serializes the whole result object onto url, and failure answers the default error on
        // the same url.
        SimpleRequestPoster.commit(Jwt.upgradeRefreshToken(json(params).getString("refresh_token")),
                result -> cb(url, JSON.toJSONString(result)),
                e -> cb(url, Results.defaultError(e)));
    }

    public static void refreshToken(String params) {
        // The plain route reuses the aa handler with the fixed refreshtoken route as its answer
        // url.
        aaRefreshToken("papersdk://api/account/refreshtoken", params);
    }

    public static void aaRefreshToken(final String url, String params) {
        SimpleRequestPoster.commit(RetrofitClient.create(UserApi.class).refreshToken(json(params).getString("refresh_token")),
                result -> cb(url, JSON.toJSONString(result)),
                e -> cb(url, Results.defaultError(e)));
    }

    public static void setUiConfig(String params) {
        // A parse or apply failure in UiConfigEntity.fromJson or setUiConfig is caught here and
        // answered on the same route, so it never reaches router's catch.
        try {
            GlobalLoginSDK.setUiConfig(UiConfigEntity.fromJson(params));
            cb("papersdk://api/account/login/ui/config", Results.success());
        } catch (Throwable e) {
            cb("papersdk://api/account/login/ui/config", Results.defaultError(e));
        }
    }

    public static void accountExit(String params) {
        // Checks whether the account exists through the user service and answers on the exists
        // route through serviceAnswer.
        LoginServiceManager.getUserService().checkAccountExists(json(params).getString("account"),
                serviceAnswer("papersdk://api/account/exists"));
    }

    /**
     * Answers the route with an account service result: its data, ret and msg.
     */
    private static <T> ICallback<com.dalmeto.bfflogin.api.bean.BaseResult<T>> serviceAnswer(final String url) {
        return result -> {
            // Data is turned into a JSONObject with JSON.toJSON, and the cast expects an object.
            // ret and msg are added after it, replacing any data keys with those names. Example:
            // code 0, info "ok" and null data give {"ret":0,"msg":"ok"}.
            JSONObject jo = result.getData() == null ? new JSONObject() : (JSONObject) JSON.toJSON(result.getData());
            jo.put("ret", result.getCode());
            jo.put("msg", result.getInfo());
            cb(url, jo.toJSONString());
        };
    }

    public static void aaFastLogin(String url, String params) {
        // Fast login with the refresh token is answered on the caller's url like any login. A
        // missing accountType reads as 0.
        JSONObject jo = json(params);
        LoginServiceManager.getUserService().fastLogin(jo.getString("refresh_token"), LoginBridge.getDevicePush(),
                DALREMEX.getInstance().getAssembledRegion(), jo.getIntValue("accountType"), loginAnswer(url));
    }

    // Account routes that the account service's workers answer.

    public static void getRNInfo(String params) {
        // Real-name lookup goes to the anti-addiction service, not the user service. nid and token
        // come from params and the region from DALREMEX.
        JSONObject jo = json(params);
        LoginServiceManager.getAntiAddictionService().getRealNameInfo(jo.getString("nid"), jo.getString("token"),
                DALREMEX.getInstance().getAssembledRegion(), serviceAnswer("papersdk://api/account/realnameinfo"));
    }

    public static void addRealInfo(String params) {
        JSONObject jo = json(params);
        // Adds real-name data for the nid and token holder and answers on the bind/realname route.
        LoginServiceManager.getAntiAddictionService().addRealNameInfo(jo.getString("nid"), jo.getString("token"),
                jo.getString("realid"), jo.getString("realname"), DALREMEX.getInstance().getAssembledRegion(),
                serviceAnswer("papersdk://api/account/bind/realname"));
    }

    public static void regEmail(String params) {
        JSONObject jo = json(params);
        // Email registration is answered through loginAnswer, so a successful registration is
        // stored and answered as a login.
        LoginServiceManager.getUserService().registerByEmail(jo.getString("email"), jo.getString("password"),
                jo.getString("code"), DALREMEX.getInstance().getAssembledRegion(),
                loginAnswer("papersdk://api/account/regemail"));
    }

    public static void senCode(String params) {
        // sendCode is shared by three routes (code, phonecode, emailcode); each sends "account"
        // and "scene" and differs only in the route answered.
        sendCode("papersdk://api/account/code", params);
    }

    private static void sendCode(String url, String params) {
        JSONObject jo = json(params);
        LoginServiceManager.getUserService().sendCode(jo.getString("account"), jo.getString("scene"), serviceAnswer(url));
    }

    public static void resetPassword(String params) {
        resetPassword("papersdk://api/account/resetpass", params);
    }

    private static void resetPassword(String url, String params) {
        // Shared by three reset routes (resetpass, resetpass/email, resetpass/phone) that send the
        // same account, password and code fields.
        JSONObject jo = json(params);
        LoginServiceManager.getUserService().resetPassword(jo.getString("account"), jo.getString("password"),
                jo.getString("code"), serviceAnswer(url));
    }

    public static void bindPhone(String params) {
        JSONObject jo = json(params);
        // autoReg defaults to false when absent; the answer goes to the guest-to-phone bind route.
        LoginServiceManager.getUserService().bindPhone(jo.getString("nid"), jo.getString("token"), jo.getString("phone"),
                jo.getString("code"), jo.getBooleanValue("autoReg"), DALREMEX.getInstance().getAssembledRegion(),
                serviceAnswer("papersdk://api/account/bind/guesttophone"));
    }

    public static void codeLogin(String params) {
        // Phone code login reuses the aa handler with the regloginphone route, so the answer is a
        // login answer.
        aaVerifyCodeLogin("papersdk://api/account/regloginphone", params);
    }

    public static void verifyToken(String params) {
        // Token check reuses the aa handler with the fixed verifytoken route.
        aaVerifyToken("papersdk://api/account/verifytoken", params);
    }

    public static void getPhoneCode(String params) {
        sendCode("papersdk://api/account/phonecode", params);
    }

    public static void sendEmailCode(String params) {
        sendCode("papersdk://api/account/emailcode", params);
    }

    public static void resetEmailPwd(String params) {
        resetPassword("papersdk://api/account/resetpass/email", params);
    }

    public static void resetPhonePwd(String params) {
        resetPassword("papersdk://api/account/resetpass/phone", params);
    }

    public static void aaVerifyToken(String url, String params) {
        JSONObject jo = json(params);
        // Checks that nid and token are still a valid login for the assembled region and answers
        // on the given url.
        LoginServiceManager.getUserService().checkLogin(jo.getString("nid"), jo.getString("token"),
                DALREMEX.getInstance().getAssembledRegion(), serviceAnswer(url));
    }

    public static void aaVerifyCodeLogin(String url, String params) {
        JSONObject jo = json(params);
        // Registers or logs in by mobile and code, answered on the given url through loginAnswer.
        LoginServiceManager.getUserService().regLoginByPhone(jo.getString("mobile"), jo.getString("code"),
                LoginBridge.getDevicePush(), DALREMEX.getInstance().getAssembledRegion(), loginAnswer(url));
    }

    // Account routes whose worker (the domestic account server) the tree does not hold.

    public static void registerAccount(String params) {
        // Every handler in this group answers -9 "not support" at once on its fixed route, without
        // reading params or calling any service.
        notSupport("papersdk://api/account/register");
    }

    public static void registerPhone(String params) {
        notSupport("papersdk://api/account/regphone");
    }

    public static void verifyCode(String params) {
        notSupport("papersdk://api/account/verifycode");
    }

    public static void resetSafePass(String params) {
        notSupport("papersdk://api/account/security/resetpass");
    }

    public static void getSafeAccount(String params) {
        notSupport("papersdk://api/account/security/get");
    }

    public static void sendSafeCode(String params) {
        notSupport("papersdk://api/account/security/code/send");
    }

    public static void verifySafeCode(String params) {
        notSupport("papersdk://api/account/security/code/verify");
    }

    public static void bindSafeAccount(String params) {
        notSupport("papersdk://api/account/security/bind/account");
    }

    public static void bindSafeAccountByCurrent(String params) {
        notSupport("papersdk://api/account/security/bind/secuity");
    }

    public static void thirdPartyBindEmail(String params) {
        notSupport("papersdk://api/account/bind/tptoemail");
    }

    public static void bindEmailAccount(String params) {
        notSupport("papersdk://api/account/bind/guesttoemail");
    }

    public static void bindPaper(String params) {
        notSupport("papersdk://api/account/bind/guest");
    }

    public static void queryBindInfo(String params) {
        notSupport("papersdk://api/account/bind/info");
    }

    public static void faceVerify(String params) {
        notSupport("papersdk://api/account/youth/faceverify");
    }

    public static void createTakeoverCode(String params) {
        notSupport("papersdk://api/takeovercode/create");
    }

    public static void getTakeoverCode(String params) {
        notSupport("papersdk://api/takeovercode/index");
    }

    public static void useTakeoverCode(String params) {
        notSupport("papersdk://api/takeovercode/takeover");
    }

    public static void takeoverGuestLogin(String params) {
        notSupport("papersdk://api/takeovercode/guestlogin");
    }

    // ---------------------------------------------------------------- pay

    public static void pay(String params) {
        // The same parsed object is mapped to PayData and also read for useUI, which is false when
        // absent.
        JSONObject jo = json(params);
        PCPay.getInstance().pay(jo.toJavaObject(PayData.class), jo.getBooleanValue("useUI"));
    }

    public static void queryProductInfo(String params) {
        // Params are parsed directly, not through json(), so an empty string is not turned into {}
        // here.
        PCPay.getInstance().queryProducts(JSON.parseObject(params, ProductData.class));
    }

    public static void orderComplete(String params) {
        // The raw params text goes to PCPay unparsed.
        PCPay.getInstance().orderComplete(params);
    }

    public static void queryTrade(String params) {
        PCPay.getInstance().tradeQuery(json(params).getString("orderId"));
    }

    public static void checkCharge(String url, String params) {
        JSONObject jo = json(params);
        // preMoney is passed as a string, while reportCharge sends money as an int. Any answer
        // comes from PCPay, not on url.
        PCPay.getInstance().checkCharge(jo.getString("zoneId"), jo.getString("roleId"), jo.getIntValue("specifiedAge"),
                jo.getIntValue("age"), jo.getString("preMoney"), jo.getString("currency"));
    }

    public static void reportCharge(String params) {
        JSONObject jo = json(params);
        PCPay.getInstance().reportCharge(jo.getString("zoneId"), jo.getString("roleId"), jo.getIntValue("specifiedAge"),
                jo.getIntValue("age"), jo.getIntValue("money"), jo.getString("currency"));
    }

    public static void currencyDetail(String url, String params) {
        // Empty params become "{}" for the request, and the worker's RouterResponse is answered on
        // url through answerOn.
        CurrencyDetailHandler.handle(RouterRequest.create(url, TextUtils.isEmpty(params) ? "{}" : params), answerOn(url));
    }

    // ---------------------------------------------------------------- share

    public static void share(String params) {
        PCShare.getInstance().share(JSON.parseObject(params, ShareData.class));
    }

    public static void follow(String params) {
        JSONObject jo = json(params);
        // type falls back to -1 only when the key is absent. An explicit 0 stays 0, which
        // getIntValue alone could not tell apart from a missing key.
        PCShare.getInstance().follow(jo.containsKey("type") ? jo.getIntValue("type") : -1, jo.getString("wbPage"),
                jo.getString("bilibiliId"), jo.getString("weiboUid"), jo.getString("uid"));
    }

    public static void openApp(String params) {
        JSONObject jo = json(params);
        // type is read through ParseTypeUtils, unlike most handlers here, which use getIntValue.
        PCShare.getInstance().openApp(ParseTypeUtils.getInt(jo, "type"), jo.getString("qqKey"));
    }

    public static void appInstall(String url, String params) {
        // The url is not used; PCShare gives any answer.
        PCShare.getInstance().appInstall(ParseTypeUtils.getInt(json(params), "type"));
    }

    // ---------------------------------------------------------------- push

    public static void pushTag(String params) {
        JSONObject jo = json(params);
        // The tags string is passed as given; a missing bindType reads as 0.
        PCPush.getInstance().pushTag(jo.getIntValue("bindType"), jo.getString("tags"));
    }

    public static void setPushSwitch(String params) {
        // The master switch is stored as true only for a value of 1; success is answered after the
        // store.
        PCPrefer.setBoolean(PCPrefer.PUSH_MASTER_SWITCH, json(params).getIntValue("switch") == 1);
        cb("papersdk://api/push/switch", Results.success());
    }

    public static void setPushNightArea(String params) {
        JSONObject jo = json(params);
        // The three night-area settings are stored one after another, and a missing time key
        // stores null.
        PCPrefer.setBoolean(PCPrefer.PUSH_NIGHT_SWITCH, jo.getIntValue("switch") == 1);
        PCPrefer.setString(PCPrefer.PUSH_NIGHT_TIME, jo.getString("nightTime"));
        PCPrefer.setString(PCPrefer.PUSH_MORNING_TIME, jo.getString("morningTime"));
        cb("papersdk://api/push/nightarea", Results.success());
    }

    public static void registerLocalPush(String params) {
        // One route serves both outcomes. On success, null data is replaced by a fresh object
        // before ret 0 is added; on error, the service's code and reason become the result.
        final String url = "papersdk://api/notification/register";
        XServiceManager.getService(ILocalNotification.class).register(params, new NotificationCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                JSONObject jo = data == null ? new JSONObject() : data;
                jo.put("ret", 0);
                cb(url, jo.toJSONString());
            }

            @Override
            public void onError(int code, String reason) {
                cb(url, new BaseResult(code, reason));
            }
        });
    }

    public static void cancelLocalPush(String params) {
        // The removeIds string is passed through, and success is answered once cancel returns.
        XServiceManager.getService(ILocalNotification.class).cancel(json(params).getString("removeIds"));
        cb("papersdk://api/notification/removeWithIds", Results.success());
    }

    public static void cancelAllLocalPush(String params) {
        XServiceManager.getService(ILocalNotification.class).cancelAll();
        cb("papersdk://api/notification/removeAll", Results.success());
    }

    public static void isNotificationEnable(String url) {
        NotificationManager manager = (NotificationManager) DALREMEX.getInstance().getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Whether notifications are enabled is answered as response 1 or 0.
        cb(url, Results.toJson(0, "success", "response", manager.areNotificationsEnabled() ? 1 : 0));
    }

    public static void openNotificationSetting() {
        // The current activity is preferred, with the application context as fallback.
        Context context = DALREMEX.getInstance().getActivity();
        if (context == null) {
            context = DALREMEX.getInstance().getApplication();
        }
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK on
        // Android, so the flag is added only in the fallback case.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        cb("papersdk://api/notification/setting", Results.success());
    }

    // ---------------------------------------------------------------- analytics

    public static void trackEvent(String params) {
        JSONObject jo = json(params);
        String name = jo.getString("eventName");
        String value = jo.getString("eventValue");
        // A single "eventType" wins over "eventTypes". A comma list such as "1, 3" tracks types 1
        // and 3 after trimming. A bad entry such as "x" answers -4 with the parse message and
        // stops, but the types before it are already tracked.
        if (jo.containsKey("eventType")) {
            PCAnalyse.getInstance().trackEvent(name, value, jo.getIntValue("eventType"));
        } else if (jo.containsKey("eventTypes")) {
            for (String type : jo.getString("eventTypes").split(",")) {
                try {
                    PCAnalyse.getInstance().trackEvent(name, value, Integer.parseInt(type.trim()));
                } catch (NumberFormatException e) {
                    cb("papersdk://api/track", new BaseResult(-4, e.getMessage()));
                    return;
                }
            }
        } else {
            // With neither key present nothing is tracked and -4 "param error" is answered.
            cb("papersdk://api/track", new BaseResult(-4, "param error"));
            return;
        }
        // Success is answered once, after every listed type has been tracked.
        cb("papersdk://api/track", Results.success());
    }

    public static void deeplink(String params) {
        final String url = "papersdk://api/track/appsflyer/deeplink";
        try {
            // NoClassDefFoundError is caught separately, so builds without the AppsFlyer classes
            // get -9 "not support" instead of a generic error. Empty data answers -1, and any
            // other throwable gets the default error.
            String data = AppsFlyerAnalytics.getDeeplinkData();
            if (TextUtils.isEmpty(data)) {
                cb(url, new BaseResult(-1, "empty deeplink data"));
            } else {
                cb(url, Results.toJson(0, "success", "data", data));
            }
        } catch (NoClassDefFoundError e) {
            notSupport(url);
        } catch (Throwable e) {
            cb(url, Results.defaultError(e));
        }
    }

    // ---------------------------------------------------------------- permission

    public static void checkPermission(final String url, String params) {
        JSONObject jo = json(params);
        // The permission check's result object is serialized whole onto url.
        PermissionProcessor.checkPermission(jo.getIntValue("closeTransformPolicy"), jo.getString("permission"),
                new ICheckPermissionCallback() {
                    @Override
                    public void callback(CheckPermissionResult result) {
                        cb(url, JSON.toJSONString(result));
                    }
                });
    }

    public static void requestPermission(final String url, String params) {
        JSONObject jo = json(params);
        // The grant code becomes ret. The OS SDK level is always added, and the app's target SDK
        // only when an activity is available to read it from.
        PermissionProcessor.requestPermission(jo.getIntValue("closeTransformPolicy"), jo.getString("permission"), null,
                new IPermissionGrantCallback() {
                    @Override
                    public void result(int code) {
                        Activity activity = DALREMEX.getInstance().getActivity();
                        JSONObject answer = new JSONObject();
                        answer.put("ret", code);
                        answer.put("androidOsSdkInt", android.os.Build.VERSION.SDK_INT);
                        if (activity != null) {
                            answer.put("androidTargetSdkVersion", activity.getApplicationInfo().targetSdkVersion);
                        }
                        cb(url, answer.toJSONString());
                    }
                });
    }

    public static void permissionComplianceRequest(final String url, String params) {
        // Compliance requests go to a separate PermissionProcessor from another package. On
        // success, null data is replaced by an empty object before ret 0 is added.
        com.dalmeto.permission.PermissionProcessor.requestCompliance(params, new ICompliancePermissionCallback() {
            @Override
            public void onSuccess(int status, JSONObject data) {
                JSONObject jo = data == null ? new JSONObject() : data;
                jo.put("ret", 0);
                cb(url, jo.toJSONString());
            }

            @Override
            public void onFailed(int code, String message, JSONObject data) {
                JSONObject jo = data == null ? new JSONObject() : data;
                jo.put("ret", 0);
                jo.put("msg", message);
                cb(url, jo.toJSONString());
            }
        });
    }

    public static void shouldShowRationale(String url, String params) {
        String permission = json(params).getString("permission");
        // An empty permission is answered with -4 before PermissionUtils is called; otherwise
        // shouldShow carries the boolean.
        if (TextUtils.isEmpty(permission)) {
            cb(url, new BaseResult(-4, "permission value is null"));
            return;
        }
        boolean show = PermissionUtils.shouldShowRequestPermissionRationale(DALREMEX.getInstance().getActivity(), permission);
        cb(url, Results.toJson(0, "success", "shouldShow", show));
    }

    public static void openSettings(String url, String params) {
        // Success is answered right after the jump call returns, not when the user leaves the
        // settings screen.
        PermissionUtils.jumpSettings(DALREMEX.getInstance().getActivity());
        cb(url, Results.success());
    }

    // ---------------------------------------------------------------- AIHelp

    public static void aihelpInit(String params) {
        String url = "papersdk://api/aiHelp/initAndStartMsgCountListener";
        // The worker gets the raw params as its first argument, while the RouterRequest gets "{}"
        // when params are empty; answers go to the fixed init route.
        AiHelpSDK.init(params, answerOn(url), RouterRequest.create(url, TextUtils.isEmpty(params) ? "{}" : params));
    }

    public static void aiHelpOpen(String params) {
        String url = "papersdk://api/aiHelp/openUI";
        AiHelpSDK.aiHelp(params, answerOn(url), RouterRequest.create(url, TextUtils.isEmpty(params) ? "{}" : params));
    }

    public static void aihelpUpdateInfo(String params) {
        // Success is answered as soon as updateUser returns; no result of the update is reported.
        AiHelpSDK.updateUser(params);
        cb("papersdk://api/aiHelp/updateUserInfo", Results.success());
    }

    public static void aihelpLanguage(String params) {
        String url = "papersdk://api/aiHelp/setLanguage";
        // Only "language" is read for the call, but the full params (or "{}") also go into the
        // request. The route is shared with feedbackV2's AI help error answers.
        AiHelpSDK.setLanguage(json(params).getString("language"), answerOn(url), RouterRequest.create(url, TextUtils.isEmpty(params) ? "{}" : params));
    }
}
