/*
 * Keeps one process-wide holder for the user plugin and the current login result. init() swaps the
 * default plugin for the one PluginFactory has under PluginManager.USER. Each plugin-forwarding
 * method goes through checkNotNull, so a null plugin only logs. The login lives in the volatile
 * mAuth: setAuthLoginDataV2 stores it and starts online timing and push binding, and logout clears
 * it and stops timing. The nid and token read from mAuth feed createDurationReport's youth online
 * report.
 */
package com.beltador.gamelib.Plugin;

import com.alibaba.fastjson.JSON;
import com.beltador.eki_library.log.PGLog;
import com.beltador.eki_library.model.networkTool.RetrofitClient;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.Plugin.base.AbsUser;
import com.beltador.gamelib.Plugin.base.IUser;
import com.beltador.gamelib.model.api.YouthApi;
import com.beltador.gamelib.model.bean.AuthLoginResult;
import com.beltador.gamelib.model.bean.GameData;
import com.beltador.gamelib.model.bean.result.BaseResult;
import com.beltador.gamelib.model.bean.result.YouthResult;
import com.beltador.gamelib.utils.DeviceInfoUtils;
import com.beltador.gamelib.utils.youth.online.OnlineTiming;

import io.reactivex.Flowable;

/**
 * Holds the user plugin and the current login. Calls made before init() reach the default
 * AbsUser, as PCPay does with AbsPay.
 */
public class PCUser implements PluginHolder {

    /**
     * Created by the first getInstance call; every later call returns this same object.
     */
    private static PCUser mInstance;
    /**
     * If init() stores null here, every forwarding method below logs through checkNotNull and does
     * nothing.
     */
    private IUser mUser = new AbsUser() {};
    /**
     * volatile so a login set on one thread is seen by readers on others; null means nobody is
     * logged in.
     */
    private volatile AuthLoginResult mAuth;

    public static PCUser getInstance() {
        if (mInstance == null) {
            mInstance = new PCUser();
        }
        return mInstance;
    }

    /**
     * Every forwarding method calls this before touching mUser, so a missing plugin is reported
     * instead of throwing NullPointerException.
     */
    private boolean checkNotNull() {
        if (mUser == null) {
            PGLog.d("user plugin is null");
        }
        return mUser != null;
    }

    @Override
    public void init() {
        // The cast needs the plugin registered under USER to implement IUser; any other type
        // throws ClassCastException here.
        mUser = (IUser) PluginFactory.getInstance().getPlugin(PluginManager.USER);
    }

    public AuthLoginResult getAuth() {
        return mAuth;
    }

    public String getNid() {
        // Reads the field once so a logout between the null check and the getter cannot cause a
        // NullPointerException.
        AuthLoginResult auth = mAuth;
        return auth == null ? null : auth.getNid();
    }

    public String getToken() {
        AuthLoginResult auth = mAuth;
        return auth == null ? null : auth.getToken();
    }

    /**
     * Only replaces the stored login, with none of the timing or push side effects of
     * setAuthLoginDataV2.
     */
    public void setAuthLoginData(AuthLoginResult auth) {
        mAuth = auth;
    }

    /**
     * Stores the login, starts online timing and binds the push device to the account.
     */
    public void setAuthLoginDataV2(AuthLoginResult auth) {
        setAuthLoginData(auth);
        // A null login just clears the stored one; online timing and push binding are skipped.
        if (auth != null) {
            OnlineTiming.onLogin();
            PCPush.getInstance().bindDeviceId(auth.getNid(), auth.getToken());
        }
    }

    public void loginSuccessCB() {
        // Sends the stored login to Unity as JSON; with no login, fastjson writes the text null.
        DALREMEX.getInstance().sendCB2Unity("papersdk://api/account/login", JSON.toJSONString(mAuth));
    }

    /**
     * Forgets the local login. The plugin's logout is called by PCRouter.logout only.
     */
    public void logout() {
        // Clears only the local login and online timing; mAuth is null afterwards, so getNid and
        // getToken return null.
        mAuth = null;
        OnlineTiming.onLogout();
    }

    public void guestLogin() {
        // Always answers Unity with code -9 and no plugin is called.
        DALREMEX.getInstance().sendCB2Unity("papersdk://api/account/youth/login", new BaseResult(-9, "not support"));
    }

    public void guestUnbindTp(String authJson) {
        // authJson is not read; the answer is the same -9 result.
        DALREMEX.getInstance().sendCB2Unity("papersdk://api/account/bind/unbindtp", new BaseResult(-9, "not support"));
    }

    public Flowable<YouthResult> createDurationReport(long online) {
        DALREMEX sdk = DALREMEX.getInstance();
        // Sends the current nid and token, both null when nobody is logged in, and passes online
        // through unchanged. The Retrofit Flowable sends nothing until it is subscribed.
        return RetrofitClient.create(YouthApi.class).reportOnline(getNid(), getToken(), online,
                sdk.getAssembledRegion(), DeviceInfoUtils.getAndroidId(sdk.getApplication()));
    }

    public boolean isSupport(String method) {
        // Returns false without asking the plugin when none is set.
        return checkNotNull() && mUser.isSupportMethod(method);
    }

    public void login() {
        if (checkNotNull()) {
            mUser.login();
        }
    }

    /**
     * flag goes to loginCustom, not to the plain login() of the plugin.
     */
    public void login(int flag) {
        if (checkNotNull()) {
            mUser.loginCustom(flag);
        }
    }

    /**
     * Unlike logout(), this asks the plugin to log out and leaves mAuth as it is.
     */
    public void logoutPlugin() {
        if (checkNotNull()) {
            mUser.logout();
        }
    }

    public void submitExtraData(GameData data) {
        if (checkNotNull()) {
            mUser.submitExtraData(data);
        }
    }

    public void exit() {
        if (checkNotNull()) {
            mUser.exit();
        }
    }

    public void bind(int type) {
        if (checkNotNull()) {
            mUser.bind(type);
        }
    }

    public void unbind(int type) {
        if (checkNotNull()) {
            mUser.unbind(type);
        }
    }

    public void takeover(int parameter) {
        if (checkNotNull()) {
            mUser.takeover(parameter);
        }
    }

    public void phoneAuth(int scene) {
        if (checkNotNull()) {
            mUser.phoneAuth(scene);
        }
    }

    public void migrate(String fromGameId, String toGameId, int unitesString) {
        if (checkNotNull()) {
            mUser.migrate(fromGameId, toGameId, unitesString);
        }
    }

    public void guestBindUi(String account) {
        if (checkNotNull()) {
            mUser.guestBindUi(account);
        }
    }

    public void realNameUi(String eventName) {
        if (checkNotNull()) {
            mUser.realNameUi(eventName);
        }
    }

    public void onUserAgreementAgreed(boolean isAgreed) {
        if (checkNotNull()) {
            mUser.onUserAgreementAgreed(isAgreed);
        }
    }

    public void innerAppReview(String url, String params) {
        if (checkNotNull()) {
            mUser.innerAppReview(url, params);
        }
    }
}
