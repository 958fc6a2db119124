/*
 * Holds a login route's result back and resends it to Unity under another url after an
 * anti-addiction check. setInterception records a mapping only for the three login routes;
 * intercept consumes that mapping once, so a later result of the same route passes through until a
 * new mapping is set. When the server config marks anti-addiction closed, the content is sent
 * unchanged; otherwise checkLogin queries YouthApi, adds guest and youth fields to the login
 * result and sends that.
 */
package com.beltador.gamelib.router.interceptor;

import com.alibaba.fastjson.JSON;
import com.beltador.eki_library.log.PGLog;
import com.beltador.eki_library.model.networkTool.RetrofitClient;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.Plugin.PCUser;
import com.beltador.gamelib.model.api.YouthApi;
import com.beltador.gamelib.model.bean.AuthLoginResult;
import com.beltador.gamelib.model.bean.ServerConfig;
import com.beltador.gamelib.model.bean.result.AntiAddictionResult;
import com.beltador.gamelib.model.bean.result.YouthResult;
import com.beltador.gamelib.utils.DeviceInfoUtils;
import com.beltador.gamelib.utils.GameUtil;
import com.beltador.gamelib.utils.Results;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashSet;

public class CheckLoginInterceptor extends MapInterceptor {

    private static final HashSet<String> login_routers = new HashSet<>();

    static {
        login_routers.add("papersdk://api/account/youth/phone/automatic/login");
        login_routers.add("papersdk://api/account/login");
        login_routers.add("papersdk://api/account/passwordlogin");
    }

    @Override
    public void setInterception(String from, String to, String extra) {
        if (!login_routers.contains(from)) {
            return;
        }
        super.setInterception(from, to, extra);
    }

    @Override
    public boolean intercept(String url, String content) {
        if (!login_routers.contains(url)) {
            return false;
        }
        // remove makes the interception one-shot and returns the target url set by
        // setInterception; with no mapping the result is not intercepted.
        String cachedUrl = remove(url);
        if (cachedUrl == null) {
            return false;
        }
        boolean antiAddictionClosed = ServerConfig.isAntiAddictionClosed();
        PGLog.d(String.format("intercept %s --> %s, check login: %s", url, cachedUrl, !antiAddictionClosed));
        if (antiAddictionClosed) {
            onSuccess(cachedUrl, content);
            return true;
        }

        checkLogin(cachedUrl, content);
        return true;
    }


    public static void checkLogin(String cachedUrl, String content) {
        // Parses the routed content into an AntiAddictionResult and delegates to the overload
        // below.
        AntiAddictionResult login = JSON.parseObject(content, AntiAddictionResult.class);
        checkLogin(cachedUrl, login);
    }
    /**
     * 登陆防沉迷查询
     */
    public static void checkLogin(String from, AuthLoginResult checkErrorResult) {
        AntiAddictionResult authLoginData;
        // Other AuthLoginResult types are converted by a JSON round trip, copying fields by name.
        if (checkErrorResult instanceof AntiAddictionResult) {
            authLoginData = (AntiAddictionResult) checkErrorResult;
        } else {
            String json = JSON.toJSONString(checkErrorResult);
            authLoginData = JSON.parseObject(json, AntiAddictionResult.class);
        }
        // A failed login is reported under from with its own ret and msg, and no network query is
        // made.
        if (Results.isError(authLoginData)) {
            onError(from, Results.getRet(authLoginData), Results.getMsg(authLoginData));
            return;
        }
        final AntiAddictionResult login = authLoginData;
        String areaCode = DALREMEX.getInstance().getAssembledRegion();
        String udid = DeviceInfoUtils.getAndroidId(DALREMEX.getInstance().getApplication());
        String msisdn = DALREMEX.getInstance().getRegion();
        // Network failures become an error YouthResult through onErrorReturn, so an error still
        // reaches the subscriber and produces a reply; the request runs on the io scheduler and
        // the reply is handled on the main thread.
        RetrofitClient.create(YouthApi.class)
                .checkLogin(login.getNid(), login.getToken(), areaCode, udid, msisdn)
                .onErrorReturn(e -> Results.error(new YouthResult(), e))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(youthResult -> {
                    // An error keeps its own message only for code -1; any other error code gets a
                    // fixed fetch-error message.
                    if (Results.isError(youthResult) && !Results.hasSameCode(youthResult, -1)) {
                        youthResult.setMsg("防沉迷信息拉取错误");
                    }
                    login.setIsguest(youthResult.getIsGuest());
                    login.setYouthMsg(youthResult.export());
                    // Both branches send the enriched login under from; only the non-adult branch
                    // also stores it in PCUser and clears the on-the-point-of-logout flag.
                    if (youthResult.isAdult()) {
                        onSuccess(from, JSON.toJSONString(login));
                    } else {
                        PCUser.getInstance().setAuthLoginData(login);
                        GameUtil.setOnThePointOfLogout(false);
                        onSuccess(from, JSON.toJSONString(login));
                    }
                });
    }
    /**
     * Builds the reply body from ret and msg with Results.toJson.
     */
    protected static void onError(String url, int ret, String msg) {
        onError(url, Results.toJson(ret, msg));
    }

    protected static void onError(String url, String content) {
        DALREMEX.getInstance().sendCB2Unity(url, content);
    }

    /**
     * onError and onSuccess both forward url and content to sendCB2Unity unchanged.
     */
    protected static void onSuccess(String url, String content) {
        DALREMEX.getInstance().sendCB2Unity(url, content);
    }
}
