/*
 * Builds login-UI analytics events as key-value maps and sends each one as a JSON tlog record
 * through the PCRouter route held in TLOG_INTERNAL. Callers use reportPage, reportClick or
 * report3rdClick, which put pageName, buttonName and actionType before their own pairs. Every path
 * ends in reportUi(Map), which drops the event when SdkVersion.lt("2.0.7") is true, adds
 * loginOrder for the home login page, and wraps the map in TlogParams. Varargs are checked by
 * requireKeyValuePairs and turned into a JSONObject by json.
 */
package com.beltador.login.tlog;

import android.app.Dialog;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.beltador.compat.SdkVersion;
import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.PCRouter;
import com.beltador.gamelib.exception.SdkException;
import com.beltador.login.GlobalLoginSDK;

import java.util.Map;

public class LoginStatistics {

    public static final String PAGE_HOME_LOGIN = "first_loginpage";
    public static final String PAGE_PAPER_LOGIN = "paper_loginpage";
    public static final String PAGE_PAPER_REG = "paper_registerpage";
    public static final String PAGE_PAPER_CHPWD = "paper_changepwdpage";
    public static final String PAGE_PRIVACY_DIALOG = "paper_privacy_dialog";
    public static final String PAGE_SUBSCRIPTION_DIALOG = "subscriptionPage";

    public static final String BTN_APPLE_LOGIN = "apple_login";
    public static final String BTN_FACEBOOK_LOGIN = "facebook_login";
    public static final String BTN_GOOGLE_LOGIN = "google_login";

    /**
     * 字段：账号登录注册切换按钮,点击进入登录、注册时传入
     * 值：
     * 1 paper_login 前往登录按钮
     * 2 gofor_register 前往注册按钮
     * 3 paper_register_login 完成注册并登录
     */
    public static final String BTN_PAPER_LOGIN = "paper_login";
    public static final String BTN_GOFOR_REGISTER = "gofor_register";
    public static final String BTN_PAPER_REGISTER_LOGIN = "paper_register_login";

    /**
     * 字段：点击按钮 buttonName
     * 值：
     * 1 return_lastpage 返回上一界面;
     * 2 check_agree 勾选服务协议和隐私政策
     * 3 send_code 发送验证码
     * 4 policy 服务协议
     * 5 paper 通行证
     * 6 close 关闭
     * 7 forgot_password 忘记密码;
     * 8 confirm_change 确认更改密码;
     */
    public static final String BTN_RETURN = "return_lastpage";
    public static final String BTN_CHECKED = "check_agree";
    public static final String BTN_SEND_CODE = "send_code";
    public static final String BTN_POLICY = "policy";
    public static final String BTN_PAPER = "paper";
    public static final String BTN_CLOSE = "close";
    public static final String BTN_FORGOT_PWD = "forgot_password";
    public static final String BTN_CONFIRM_CHANGE = "confirm_change";


    /**
     * Keys of the event map; the PAGE_ and BTN_ constants above are the values stored under
     * pageName and buttonName.
     */
    public static final String pageName = "pageName";

    public static final String actionType = "actionType";
    public static final String loginOrder = "loginOrder";
    public static final String buttonName = "buttonName";

    public static final String policyInfo = "policyInfo";
    public static final String emailInfo = "emailInfo";


    public static final String extra = "extra";

    /**
     * Used as both name and partEvent of every TlogParams sent by reportUi.
     */
    private static final String ENTITY_NAME =   "SDKRouterLoginOversea";
    private static final String TLOG_INTERNAL = "papersdk://internal/tlog";


    public static final String ACTION_PAGE = "Page";
    public static final String ACTION_CLICK = "Click";
    public static final String ACTION_ROUTER = "Router";

    /**
     *
     * @param kvs  键值对参数
     */
    public static void reportUi(Object... kvs) {
        if (SdkVersion.lt("2.0.7")) {
            PGLog.d("SdkVersion.lt(V2_0_7), disable reportUi");
            return;
        }

        // An odd count or a non-String key throws SdkException here, before any JSON is built; a
        // null array passes through, and json then yields an empty object.
        requireKeyValuePairs(kvs);

        JSONObject params = (JSONObject) json(kvs);

        reportUi(params);
    }

    public static void reportUi(Map<String, Object> params) {
        if (SdkVersion.lt("2.0.7")) {
            PGLog.d("SdkVersion.lt(V2_0_7), disable reportUi");
            return;
        }

        //-----扩展参数-----
        //1. 登陆页面下展示，这个地方需要增加一个字段：登陆所有渠道的渠道log 顺序
        if(PAGE_HOME_LOGIN.equals(params.get(pageName))) {
            params.put(loginOrder,
                    getLoginOrder(GlobalLoginSDK.getUiConfig().getAccountOrder()));
        }
        //-----扩展参数-----

        //埋点统一以`papersdk://internal/tlog`路由上报
        TlogParams tlogParams = new TlogParams();
        tlogParams.name      = ENTITY_NAME;
        tlogParams.partEvent = ENTITY_NAME;
        tlogParams.parameters = params;
        tlogParams.format = "json";

        // The whole TlogParams, with the event map nested as parameters, is serialized once and
        // passed as the route's argument string.
        PCRouter.router(TLOG_INTERNAL, JSON.toJSONString(tlogParams));
    }

    public static void reportClick(String pageName, String buttonName, Object... kvs) {
        // Events without a page or button name are dropped silently.
        if(TextUtils.isEmpty(pageName) || TextUtils.isEmpty(buttonName)) return;

        // Fixed pairs come first, so json puts a caller pair with the same key later, and the
        // caller's value overrides the fixed one.
        kvs = mergeArgs(new Object[]{
                "pageName", pageName, "buttonName", buttonName,"actionType", ACTION_CLICK},
                kvs);

        reportUi(kvs);
    }

    private static String get3rdLoginName(int accountType){
        // Maps an account type code to the buttonName value; unknown codes give null, which
        // report3rdClick stores under buttonName as is.
        switch (accountType){
            case 5: return BTN_FACEBOOK_LOGIN;
            case 6: return BTN_GOOGLE_LOGIN;
            case 11: return BTN_APPLE_LOGIN;
            case 12: return "ps_login";
            case 14: return "taptap_login";
            default: return null;
        }
    }

    public static void report3rdClick(String pageName, int accountType, Object... kvs) {
        JSONObject params = new JSONObject();
        params.put("pageName", pageName);
        params.put("buttonName", get3rdLoginName(accountType));
        params.put("actionType", ACTION_CLICK);

        // Caller pairs are added after the fixed ones, so they replace any of pageName, buttonName
        // or actionType they repeat.
        params.putAll((JSONObject) json(requireKeyValuePairs(kvs)));

        reportUi(params);
    }

    private static Object[] mergeArgs(Object[] first, Object[] second) {
        // Returns one input unchanged when the other is null or empty; otherwise a new array holds
        // first then second, so lengths 6 and 2 give 8.
        if(first == null || first.length == 0) return second;
        if(second == null || second.length == 0) return first;

        Object[] merged = new Object[first.length + second.length];
        System.arraycopy(first, 0, merged, 0, first.length);
        System.arraycopy(second, 0, merged, first.length, second.length);

        return merged;
    }

    public static void reportPage(String pageName, Object... kvs) {
        if(TextUtils.isEmpty(pageName)) return;

        kvs = mergeArgs(new Object[]{
                "pageName", pageName,"actionType", ACTION_PAGE},
                kvs);

        reportUi(kvs);
    }
    private static String getLoginOrder(int[] accountOrder){
        if (accountOrder == null) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        // Codes whose LoginType name is empty are skipped, and each kept name gets a trailing
        // comma that is trimmed once below, so names a and b give "a,b".
        for (int i : accountOrder){
            String name = LoginType.of(i).name;
            if (!TextUtils.isEmpty(name)){
                stringBuilder.append(name).append(",");
            }
        }

        if (stringBuilder.length() > 0
                && stringBuilder.charAt(stringBuilder.length() - 1) == ','){
            return stringBuilder.deleteCharAt(stringBuilder.length() - 1).toString();
        }
        return stringBuilder.toString();
    }


    private static PageInfo getPageInfo(Class<?> clz){
        return clz.getAnnotation(PageInfo.class);
    }

    public static String getPageName(Dialog page){
        // Reads the PageInfo annotation of the dialog's runtime class; without one the result is
        // the empty string, which reportPage treats as no page and skips.
        PageInfo pageInfo = getPageInfo(page.getClass());
        return pageInfo == null ? "": pageInfo.name();
    }

    public static String getPolicyInfo(CharSequence name, String url){
        // name must be non-null because toString is called on it; the result is a JSON object
        // string with policyUrl and policyName.
        return jsonString("policyUrl" ,url, "policyName", name.toString());
    }

    public static String jsonString(Object... args){
        return json(args).toJSONString();
    }
    public static JSON json(Object ...args){
        if(args == null) return new JSONObject();

        Object ary0 = null;
        // A single non-null argument is serialized and reparsed as a JSONArray instead of being
        // read as a pair.
        boolean jsonArray =  args.length == 1 && (ary0 = args[0]) != null;
        if (jsonArray) {
            return JSON.parseArray(JSON.toJSONString(ary0));
        }

        requireKeyValuePairs(args);
        JSONObject params = new JSONObject();

        String key;
        Object value;
        // Even positions are keys, converted with String.valueOf, and each following position is
        // the value, so ("a", 1, "b", 2) gives {a:1, b:2}.
        for (int i = 0; i < args.length / 2; i++) {
            key = String.valueOf(args[i * 2]);
            value = args[i * 2 + 1];
            params.put(key, value);
        }

        return params;
    }

    private static Object[] requireKeyValuePairs(Object... args){
        if(args == null) return null;

        // The low bit tests for odd length; length 3 throws with "current: 3".
        if((args.length & 1) == 1)
            throw new SdkException(String.format("args.length must be even, current: %d", args.length));

        Object key;
        for (int i = 0; i < args.length / 2; i++) {
            key = args[i * 2];
            // Only keys are type-checked; values may be anything, including null.
            if(!(key instanceof String))
                throw new SdkException(String.format("args[%d] must instance of String: %s",i * 2, key));

        }

        return args;
    }

}
