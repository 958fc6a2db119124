package com.dalremex.share.core;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.beltador.compat.SdkVersion;
import com.beltador.eki_library.log.Log;
import com.beltador.eki_library.log.PGLog;
import com.beltador.eki_library.model.networkTool.RetrofitClient;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.Plugin.PCShare;
import com.beltador.gamelib.Plugin.PCUser;
import com.beltador.gamelib.echotracker.DataTracker;
import com.beltador.gamelib.model.bean.AuthLoginResult;
import com.beltador.gamelib.model.bean.GameData;
import com.beltador.gamelib.model.bean.ShareData;
import com.beltador.gamelib.model.bean.result.BaseResult;
import com.beltador.gamelib.model.bean.result.ShareResult;
import com.beltador.gamelib.utils.GameUtil;
import com.beltador.gamelib.utils.ResUtils;
import com.dalremex.share.core.api.ResourceApi;
import com.dalremex.share.core.base.ShareInitParams;
import com.dalremex.share.core.base.ShareTypeParams;
import com.dalremex.share.core.inter.IPluginShare;
import com.dalremex.share.core.inter.IPluginShareCallBack;
import com.dalremex.share.core.model.MediaControlData;
import com.dalremex.share.core.model.MediaControlResponse;
import com.dalremex.share.core.model.SocialMediaContent;
import com.dalremex.share.core.model.StrategyContent;
import com.dalremex.share.core.model.XShareData;
import com.dalremex.share.core.service.ShareAdapter;
import com.dalremex.share.core.util.ShareTypeUtils;
import com.dalremex.share.core.util.ToolUtil;
import com.dalmeto.compat.tlog.TLogCompat;
import com.dalmeto.compat.tlog.TLogConfig;
import com.dalmeto.operations.api.IOperationsService;
import com.dalmeto.sdk.core.XServiceManager;
import com.dalmeto.sdk.psdksharemanager.R;
import com.dalmeto.sdk.router.compat.SimpleXRouterCompat;
import com.dalmeto.sdk.router.compat.XRouterCompat;
import com.dalmeto.sdk.util.Apps;
import com.dalmeto.sdk.util.Toasts;
import com.dalmeto.sdk.util.i18n.I18n;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Each plugin receives this same object in init, so all plugins report through onShareSuccess,
 * onShareFailed and onReport here and share the fields below.
 */
public class UniShareSDK implements IPluginShareCallBack {

    /**
     * Created on the first getInstance call and then reused, so every caller and every plugin
     * callback sees the same pending-share state.
     */
    private static UniShareSDK instance;
    /**
     * Set when a follow jump starts. The next shareCallback (normally the resume after returning
     * from the other app) reports "follow back" on the follow route and clears it.
     */
    private boolean following = false;
    /**
     * The application initSDK last ran for. A repeat call for the same application returns at
     * once, so plugins and lifecycle callbacks are not registered twice.
     */
    private Application initedFor;
    /**
     * Static, so it outlives any one instance. It holds one plugin for each ShareTypeParams value
     * whose class could be loaded; absent keys make shareOnPlatform report -9.
     */
    public static final Map<ShareTypeParams, IPluginShare> shareMap = new HashMap<>();
    /**
     * The share request awaiting a result. shareCallback reports it and sets it back to null, so a
     * later callback or resume finds nothing and does not report the same share twice.
     */
    private ShareData mShareData;
    private static final String DY_PROFILE_URL = "snssdk1128://user/profile/"; // 抖音跳转个人主页URLScheme
    private static final String XHS_PROFILE_URL = "xhsdiscover://user/"; // 小红书跳转个人主页URLScheme
    private static final String ERROR_APP_NOT_INSTALLED = "app not installed";
    private static final String ERROR_LAUNCH = "launch page error";
    private static final String ERROR_UID_EMPTY = "uid is empty";
    private XRouterCompat routerCompat = new SimpleXRouterCompat();
    /**
     * Used only for web shares; handleWebShare calls it once and drops it.
     */
    private PCShare.ShareListener mShareListener;
    /**
     * True from the start of a scene share until the first of plugin success, plugin failure or a
     * qualifying resume. Each of these clears it before logging, so one scene share produces at
     * most one share log.
     */
    private boolean isSharingWithScene = false;
    /**
     * sceneCode through targetUrl are filled by shareWithScene after a strategy match, read by
     * sendShareLog and then reset to empty values.
     */
    private String sceneCode;
    private String mediaChannel;
    private int entryStrategyId;
    private String entryCode;
    private String aCode;
    private String targetUrl;

    public static UniShareSDK getInstance() {
        if (instance == null) {
            instance = new UniShareSDK();
        }
        return instance;
    }

    /**
     * Reads platform keys through the current activity, loads every plugin listed in
     * ShareTypeParams and initializes each with the same params. Call it after DALREMEX has an
     * activity and application.
     */
    public void initSDK() {
        Log.d("Share", "UniShareSDK initSDK");
        // The router and the share plugin each build a UniShare: one set-up and one resume
        // callback per application.
        if (initedFor == DALREMEX.getInstance().getApplication()) {
            return;
        }
        // Recorded before plugin set-up, so a second call for this application returns early even
        // if a plugin init below threw. Those throws are caught and logged per plugin.
        initedFor = DALREMEX.getInstance().getApplication();
        String QQAppKey = ResUtils.getStringConfig(DALREMEX.getInstance().getActivity(), "QQ_APP_KEY");
        String WBAppId = ResUtils.getStringConfig(DALREMEX.getInstance().getActivity(), "WBShare_APP_ID");
        String WXAppId = ResUtils.getStringConfig(DALREMEX.getInstance().getActivity(), "WXShare_APP_ID");
        String WBRedirectUrl = ResUtils.getStringConfig(DALREMEX.getInstance().getActivity(), "WBShare_Redirect_URL");
        String XHSAppKey = ResUtils.getStringConfig(DALREMEX.getInstance().getActivity(), "XHSShare_APP_KEY");
        String provider_auth = ResUtils.getStringConfig(DALREMEX.getInstance().getActivity(), "provider_auth");
        // A missing or empty provider_auth config falls back to ".provider" before the value goes
        // into the init params.
        if(TextUtils.isEmpty(provider_auth)) {
            provider_auth = ".provider";
        }

        ShareInitParams shareInitParams = new ShareInitParams.Builder()
                .setQQAppKey(QQAppKey)
                .setWBAppId(WBAppId)
                .setWXAppId(WXAppId)
                .setWBRedirectUrl(WBRedirectUrl)
                .setXHSAppKey(XHSAppKey)
                .setProviderAuth(provider_auth)
                .build();
        // setShareMap has to run before the loop, because the loop initializes only the plugins it
        // managed to load. Each plugin gets the same ShareInitParams instance.
        setShareMap();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(DALREMEX.getInstance().getActivity()));
        for(IPluginShare iShare:shareMap.values()){
            try {
                iShare.init(this, shareInitParams);
            } catch (Throwable e) {
                // The message prints the whole plugin collection, not only the plugin that threw.
                // The loop then carries on with the remaining plugins.
                Log.d("Share", shareMap.values()+"init fail"+e);
            }
        }
        // Any activity resume while a share is pending counts as the user coming back. For scene
        // shares, a type outside isPlatformCallback is logged as success here, e.g. type 0
        // (WeChat). Only the log depends on the type: shareCallback below runs on every resume, so
        // a still-pending type 27 share is also reported as 0 "share back". If a plugin has
        // already reported, mShareData is null and no second share result goes out.
        DALREMEX.getInstance().getApplication().registerActivityLifecycleCallbacks(new ShareActivityLifecycleCallbacks(){
            @Override
            public void onActivityResumed(Activity activity) {
                if (isSharingWithScene && mShareData != null) {
                    if (!isPlatformCallback(mShareData.getType())) {
                        // 转发成功上传日志
                        sendShareLog(1);
                        isSharingWithScene = false;
                    }
                }
                shareCallback(0, "share back");
            }
        });

        routerCompat.attach(new ShareAdapter());

    }

    /**
     * Type codes whose plugins report a result themselves, so a resume alone is not logged as a
     * successful scene share for them. Per getType these are Facebook (11, 12, 17), Twitter (24 to
     * 26), XHS (27), TikTok (29) and TapTap (31).
     */
    private boolean isPlatformCallback(int type) {
        return type == 27 || type == 25 || type == 24 ||
                type == 26 || type == 11 || type == 12 || type == 17 || type == 31 || type == 29;
    }

    /**
     * getField finds only public fields. If ShareData has no public mediaChannel, the
     * NoSuchFieldException leads to a plain platform share. With the field present, both
     * mediaChannel and sceneCode must be non-empty for the scene route; either one empty also
     * gives a plain share.
     */
    public void share(ShareData shareData) {
        try {
            ShareData.class.getField("mediaChannel");
            if (TextUtils.isEmpty(shareData.mediaChannel) || TextUtils.isEmpty(shareData.sceneCode)) {
                shareOnPlatform(shareData);
            } else {
                isSharingWithScene = true;
                injectType(shareData);
                shareWithScene(shareData);
            }
        } catch (NoSuchFieldException e) {
            shareOnPlatform(shareData);
        }
    }

    /**
     * Turns the channel code into a numeric type through ShareTypeUtils.TYPE_MAP, so getType picks
     * the plugin from the channel rather than from the caller's type. Codes missing from the map
     * leave the caller's type unchanged. It must run before shareWithScene, which ends in
     * shareOnPlatform.
     */
    private void injectType(ShareData data) {
        String mediaCode = data.mediaChannel;
        if (TextUtils.isEmpty(mediaCode)) {
            return;
        }
        Integer convertType = ShareTypeUtils.TYPE_MAP.get(mediaCode);
        if (convertType != null) {
            data.setType(convertType);
        }
    }

    /**
     * Reads XUniShareSDK's pending data, not mShareData, because its only caller is the
     * not-installed toast, which runs only when XUniShareSDK has data. The groups follow getType,
     * except that 99 also maps to TikTok. Missing data or an unknown type gives an empty name.
     */
    private String getPlatformName(Context context) {
        XShareData shareData = XUniShareSDK.INSTANCE.getMShareData();
        if (shareData != null) {
            switch (shareData.getType()) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 22:
                    return context.getString(R.string.pppc_share_wechat);
                case 6:
                case 7:
                case 23:
                    return context.getString(R.string.pppc_share_weibo);
                case 8:
                case 9:
                case 10:
                case 20:
                case 21:
                    return context.getString(R.string.pppc_share_qq);
                case 11:
                case 12:
                case 17:
                    return "Facebook";
                case 13:
                case 14:
                case 18:
                    return "Instagram";
                case 15:
                case 16:
                case 19:
                    return "Line";
                case 24:
                case 25:
                case 26:
                    return "Twitter";
                case 29:
                case 99:
                    return "TikTok";
                case 27:
                    return context.getString(R.string.pppc_share_xhs);
                case 28:
                    return context.getString(R.string.pppc_share_douyin);
                case 30:
                    return "Bilibili";
                case 31:
                    return "TapTap";
                default:
                    return "";
            }
        }

        return "";
    }

    /*
     * 平台分享
     */
    private void shareOnPlatform(final ShareData shareData) {
        // getType and the plugin's share both run on this new thread, not the caller's. getType
        // has already put shareData in mShareData, so the -9 result still carries the shareId and
        // type and reaches the listener or the share route.
        new Thread(() -> {
            final ShareTypeParams type = getType(shareData);
            IPluginShare iShare = shareMap.get(type);
            if (iShare != null) {
                mShareData = shareData;
                iShare.share(shareData);
            } else {
                shareCallback(-9, "not support");
            }

        }).start();
    }

    /**
     * Looks up the scene strategy on the server and shares only when one of its entries matches
     * the request's channel code. openId, zoneId and roleId stay null when login or game data is
     * absent. A null body or a network failure reports -1 "server error", an empty list -1, and no
     * matching entry -9. All of these go to the share route directly, not through shareCallback.
     */
    private void shareWithScene(ShareData shareData) {
        String openId = null;
        String zoneId = null;
        String roleId = null;
        AuthLoginResult authLoginResult = PCUser.getInstance().getAuth();
        if (authLoginResult != null) {
            openId = authLoginResult.getNid();
        }
        GameData gameData = GameUtil.getInstance().getGameData();
        if (gameData != null) {
            zoneId = gameData.getZoneId();

            roleId = gameData.getRoleId();
        }
        Call<MediaControlResponse> call = RetrofitClient.create(ResourceApi.class).resourceEntry(shareData.sceneCode, false, openId, zoneId, roleId, 2); // OsPlatform 2:Android
        call.enqueue(new Callback<MediaControlResponse>() {
            @Override
            public void onResponse(Call<MediaControlResponse> call, Response<MediaControlResponse> response) {
                if (response.body() != null) {
                    if (response.body().list != null && !response.body().list.isEmpty()) {
                        MediaControlData mediaControlData = response.body().list.get(0);
                        String strategyContentStr = mediaControlData.strategy_content;
                        Gson gson = new Gson();
                        // strategy_content is itself a JSON string, so it is parsed a second time
                        // into StrategyContent. Only the first list entry is used.
                        StrategyContent strategyContent = gson.fromJson(strategyContentStr, StrategyContent.class);
                        SocialMediaContent targetSocialMediaContent = null;
                        for (SocialMediaContent socialMediaContent : strategyContent.socialMediaContent) {
                            // The server key joins three fields with underscores. An entry with
                            // mediaChannel X, interactionType 1 and interactionParamType 2 matches
                            // only a request channel code of X_1_2. If several entries match, the
                            // last one wins.
                            String mediaChannelFromServer = socialMediaContent.mediaChannel + "_" + socialMediaContent.interactionType + "_" + socialMediaContent.interactionParamType;
                            if (TextUtils.equals(mediaChannelFromServer, shareData.mediaChannel)) {
                                targetSocialMediaContent = socialMediaContent;
                            }
                        }
                        if (targetSocialMediaContent != null) {
                            // 添加a_code到分享链接
                            if (!TextUtils.isEmpty(mediaControlData.aCode) && !TextUtils.isEmpty(shareData.getWebUrl())) {
                                // ToolUtil.appendWebUrl puts a_code last, replacing any old one.
                                // For example, page?a=1&a_code=old becomes page?a=1&a_code=new.
                                // Other parameters keep their encoded values and repeats, and the
                                // fragment is kept.
                                String newUrl = ToolUtil.appendWebUrl(shareData.getWebUrl(), mediaControlData.aCode);
                                shareData.setWebUrl(newUrl);
                                targetUrl = newUrl;
                            }
                            // 如果游戏有自定义url tagetUrl赋值
                            if (!TextUtils.isEmpty(shareData.getWebUrl())) {
                                targetUrl = shareData.getWebUrl();
                            }
                            // 保存转发日志所需参数
                            entryStrategyId = response.body().list.get(0).entry_strategy_id;
                            entryCode = response.body().list.get(0).entry_code;
                            aCode = response.body().list.get(0).aCode;
                            mediaChannel = shareData.mediaChannel;
                            sceneCode = shareData.sceneCode;
                            // By now injectType has set the type, so the plugin is chosen from the
                            // server-matched channel.
                            shareOnPlatform(shareData);
                        } else {
                            routerCompat.callback("papersdk://api/share", new BaseResult(-9, "Missing platform scene channel configuration"));
                        }


                    } else {
                        //无资源位
                        routerCompat.callback("papersdk://api/share", new BaseResult(-1, "Missing platform scene channel configuration"));
                    }
                } else {
                    routerCompat.callback("papersdk://api/share", new BaseResult(-1, "server error"));
                }
            }

            @Override
            public void onFailure(Call<MediaControlResponse> call, Throwable t) {
                routerCompat.callback("papersdk://api/share", new BaseResult(-1, "server error"));
            }
        });
    }

    /*
     * web分享
     */

    public void webShare(ShareData shareData, PCShare.ShareListener shareListener) {
        // Stored before any lookup, and marked as a web share, so shareCallback sends the result
        // to shareListener with the request's handle id instead of the router. Unlike share, there
        // is no reflection check on mediaChannel here.
        mShareData = shareData;
        shareData.setWebShare(true);
        mShareListener = shareListener;
        if (TextUtils.isEmpty(shareData.mediaChannel) || TextUtils.isEmpty(shareData.sceneCode)) {
            shareOnPlatform(shareData);
        } else {
            isSharingWithScene = true;
            injectType(shareData);
            shareWithScene(shareData);
        }
    }

    /**
     * Also stores shareData in mShareData as a side effect. Instagram (13, 14, 18) and Line (15,
     * 16, 19) both map to the Social plugin. Any other code, including 99, returns null;
     * HashMap.get(null) then finds no plugin and shareOnPlatform reports -9.
     */
    private ShareTypeParams getType(ShareData shareData) {
        PGLog.d(String.format("ShareTypeParams type: %s webShare: %s", shareData.getType(), shareData.isWebShare()));
        this.mShareData = shareData;
        switch (shareData.getType()) {
            //微信
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 22:
                return ShareTypeParams.WX;
            //微博
            case 6:
            case 7:
            case 23:
                return ShareTypeParams.WB;
            //QQ
            case 8:
            case 9:
            case 10:
            case 20:
            case 21:
                return ShareTypeParams.QQ;

            //Facebook
            case 11:
            case 12:
            case 17:
                return ShareTypeParams.Facebook;

            //instagram line
            case 15:
            case 16:
            case 19:
            case 13:
            case 14:
            case 18:
                return ShareTypeParams.Social;
            //twitter分享
            case 24:
            case 25:
            case 26:
                return ShareTypeParams.Twitter;
            case 27:
                //小红书
                return ShareTypeParams.XHS;
            //抖音
            case 28:
                return ShareTypeParams.Douyin;
            //tiktok
            case 29:
                return ShareTypeParams.TIKTOK;

            case 31:
                return ShareTypeParams.TAPTAP;

            case 30:
                return ShareTypeParams.BiliBili;

            default:
                return null;
        }
    }

    /**
     * Each ShareTypeParams names a plugin class in invokeName, which needs a public no-argument
     * constructor. A class that is absent or that is not an IPluginShare has its stack trace
     * printed and is skipped, so shareMap ends up holding only the plugins that load.
     */
    private void setShareMap(){
        for(ShareTypeParams share:ShareTypeParams.values()){
            try {
                Class<?> clz = Class.forName(share.invokeName);
                IPluginShare pShare = (IPluginShare) clz.newInstance();
                shareMap.put(share, pShare);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    /**
     * Sends at most one result per pending request: a ShareResult with shareId and type goes to
     * the web listener or the share route, and then mShareData is cleared. With nothing pending
     * locally, the result is passed to XUniShareSDK if it has a pending share. The follow check is
     * independent, so a resume after a follow jump reports "follow back" even when no share is
     * pending.
     */
    private void shareCallback(int ret, String msg) {
        PGLog.d(String.format("shareCallback ret:%s msg:%s", ret, msg));
        if (mShareData != null) {
            ShareResult sr = new ShareResult();
            sr.setRet(ret);
            sr.setMsg(msg);
            sr.setShareId(mShareData.getShareId());
            sr.setType(mShareData.getType());
            if (mShareData.isWebShare() && mShareListener != null) {
                handleWebShare(mShareData.getHandleId(), sr);
            } else {
                routerCompat.callback("papersdk://api/share", sr);
            }
            mShareData = null;
        } else if (XUniShareSDK.INSTANCE.getMShareData() != null) {
            XUniShareSDK.INSTANCE.shareCallback(ret, msg);
        }
        if (following) {
            routerCompat.callback("papersdk://api/share/follow",new BaseResult(0,"follow back"));
            following = false;
        }
    }

    @Override
    public void onShareSuccess(int ret, String msg) {
        // Logs before reporting because sendShareLog needs the saved scene fields. Clearing the
        // flag first stops the later resume from logging the same share again.
        if (isSharingWithScene) {
            isSharingWithScene = false;
            // 转发成功上传日志
            sendShareLog(1);
        }
        shareCallback(0, msg);
    }

    @Override
    public void onShareFailed(int ret, String msg) {
        // -3 is the case that shows the pppc_share_not_install toast, and only while XUniShareSDK
        // has a pending share and an activity exists. The toast runs on the UI thread with a
        // locale-adjusted context, and the platform name is filled into the string.
        if (ret == -3 && XUniShareSDK.INSTANCE.getMShareData() != null) {
            Activity activity = Apps.getActivity();
            if (activity != null) {
                activity.runOnUiThread(() -> {
                    Context context = I18n.createLocaleContext(activity);
                    Toasts.toast(context, context.getString(R.string.pppc_share_not_install, getPlatformName(context)));
                });
            }

        }
        // A scene share that fails is logged with eventresult 0, and the flag is cleared so a
        // later resume does not log it as a success.
        if (isSharingWithScene) {
            isSharingWithScene = false;
            // 转发失败上传日志
            sendShareLog(0);
        }
        shareCallback(ret, msg);
    }

    @Override
    public void onInitSuccess() {

    }

    @Override
    public void onInitFailed(int ret, String msg) {

    }

    /**
     * Passes a plugin's report through to the TLog event SDKRouterEvent: code goes to eventValue3,
     * event to eventValue7, submit to routerName, status to eventResult, dimension to extra and
     * requestId to eventValue9. The event is cached under the SDK router event type.
     */
    @Override
    public void onReport(int code, String event, String submit, String status, String dimension, String requestId) {
        TLogCompat.newBuilder("SDKRouterEvent")
                .setParameter("eventValue3", code)
                .setParameter("eventValue7", event)
                .setParameter("routerName", submit)
                .setParameter("eventResult", status)
                .setParameter("extra", dimension)
                .setParameter("eventValue9", requestId)
                .cache(true)
                .setCacheType(TLogConfig.TLogType_SdkRouterEvent)
                .create()
                .reportTLog();
    }

    /**
     * Always takes the direct route by type; no server strategy is fetched.
     */
    public void follow(int type, String wbPage, String biliId, String wbUid, String uid) {
        PGLog.d(String.format("follow type = %s wbPage = %s  biliId = %s  wbUid = %s  uid = %s ", type, wbPage, biliId, wbUid, uid));
        followWithType(type, wbPage, biliId, wbUid, uid);

    }

    /**
     * The scene route runs only when both mediaCode and sceneCode are non-empty. On that route
     * type, wbPage, biliId and uid are ignored, and wbUid only helps pick among Weibo entries.
     */
    public void follow(int type, String wbPage, String biliId, String wbUid, String uid, String mediaCode, String sceneCode) {
        PGLog.d(String.format("follow type = %s wbPage = %s  biliId = %s  wbUid = %s  uid = %s ", type, wbPage, biliId, wbUid, uid));
        if (TextUtils.isEmpty(mediaCode) || TextUtils.isEmpty(sceneCode)) {
            followWithType(type, wbPage, biliId, wbUid, uid);
        } else {
            followWithScene(mediaCode, sceneCode, wbUid);
        }
    }

    /**
     * Uses empty strings, not nulls, when login or game data is missing, and also sends the login
     * token. Both request paths end in processResultAndShare, or in a -1 "server error" on the
     * follow route.
     */
    private void followWithScene(String mediaCode, String sceneCode, String wbUid) {
        String openId = "";
        String zoneId = "";
        String roleId = "";
        String token = "";
        AuthLoginResult authLoginResult = PCUser.getInstance().getAuth();
        if (authLoginResult != null) {
            openId = authLoginResult.getNid();
            token = authLoginResult.getToken();
        }
        GameData gameData = GameUtil.getInstance().getGameData();
        if (gameData != null) {
            zoneId = gameData.getZoneId();

            roleId = gameData.getRoleId();
        }
        // SDK 3.0.0 and later use the operations service; older SDKs call the Retrofit endpoint
        // directly with the same scene parameters.
        if (SdkVersion.ge("3.0.0")) {
            IOperationsService service = XServiceManager.getServiceOrNull(IOperationsService.class);
            if (service != null) {
                Map<String, Object> paramsMap = new HashMap<>();
                paramsMap.put("entry_scene_code", sceneCode);
                paramsMap.put("only_effect", false);
                paramsMap.put("openid", openId);
                paramsMap.put("zone_id", zoneId);
                paramsMap.put("roleid", roleId);
                paramsMap.put("token", token);
                paramsMap.put("os_platform", 2); // 2:Android
                service.resourceEntryV2(paramsMap, facadeResult -> {
                    Gson gson = new Gson();
                    try {
                        // Turning getData into JSON and back converts whatever object the service
                        // returns into MediaControlResponse. A malformed payload throws
                        // JsonSyntaxException and is reported as a server error.
                        MediaControlResponse mediaControlResponse = gson.fromJson(gson.toJson(facadeResult.getData()), MediaControlResponse.class);
                        if (mediaControlResponse == null) {
                            routerCompat.callback("papersdk://api/share/follow", new BaseResult(-1, "server error"));
                            return;
                        }
                        processResultAndShare(mediaControlResponse.list, mediaCode, sceneCode, wbUid);
                    } catch (JsonSyntaxException e) {
                        routerCompat.callback("papersdk://api/share/follow", new BaseResult(-1, "server error"));
                        return;
                    }
                });
            } else {
                // OperationService 服务不存在
                routerCompat.callback("papersdk://api/share/follow", new BaseResult(-1, "OperationsService missing"));
            }
        } else {
            Call<MediaControlResponse> call = RetrofitClient.create(ResourceApi.class).resourceEntry(sceneCode, false, openId, zoneId, roleId, 2); // OsPlatform 2:Android
            call.enqueue(new Callback<MediaControlResponse>() {
                @Override
                public void onResponse(Call<MediaControlResponse> call, Response<MediaControlResponse> response) {
                    if (response.body() != null) {
                        processResultAndShare(response.body().list, mediaCode, sceneCode, wbUid);
                    } else {
                        routerCompat.callback("papersdk://api/share/follow", new BaseResult(-1, "server error"));
                    }
                }

                @Override
                public void onFailure(Call<MediaControlResponse> call, Throwable t) {
                    routerCompat.callback("papersdk://api/share/follow", new BaseResult(-1, "server error"));
                }
            });
        }

    }

    /**
     * For codes starting with "Weibo", an entry with an activeUrl matches only if its channel
     * equals mediaCode and one of its URLs contains wbUid. One scene can therefore list several
     * Weibo accounts. Other entries, including Weibo entries without an activeUrl, match on
     * channel alone, and the last match wins. A null or empty list reports -1; no match reports
     * -9.
     */
    private void processResultAndShare(List<MediaControlData> list, String mediaCode, String sceneCode, String wbUid) {

        if (list != null && !list.isEmpty()) {
            String strategyContentStr = list.get(0).strategy_content;
            Gson gson = new Gson();
            StrategyContent strategyContent = gson.fromJson(strategyContentStr, StrategyContent.class);
            SocialMediaContent targetSocialMediaContent = null;
            for (SocialMediaContent socialMediaContent : strategyContent.socialMediaContent) {
                if ( mediaCode.startsWith("Weibo") && socialMediaContent.interactionParams != null && socialMediaContent.interactionParams.activeUrl != null) {
                    String activeSchemaUrl = socialMediaContent.interactionParams.activeUrl.activeSchemaUrl;
                    String deepLinkUrl = socialMediaContent.interactionParams.activeUrl.activeDeepLink;

                    boolean checked = (activeSchemaUrl != null && activeSchemaUrl.contains(wbUid)) || (deepLinkUrl != null && deepLinkUrl.contains(wbUid));
                    if (TextUtils.equals(socialMediaContent.mediaChannel, mediaCode) && checked) {
                        targetSocialMediaContent = socialMediaContent;
                    }
                } else if (TextUtils.equals(socialMediaContent.mediaChannel, mediaCode)) {
                    targetSocialMediaContent = socialMediaContent;
                }
            }
            if (targetSocialMediaContent != null) {
                // Set before any launch, so the resume after the other app opens reports "follow
                // back".
                following = true;
                String activeSchemaUrl = targetSocialMediaContent.interactionParams.activeUrl.activeSchemaUrl;
                String deepLinkUrl = targetSocialMediaContent.interactionParams.activeUrl.activeDeepLink;
                String targetUrl;
                // Weibo always goes through launchWeibo with the deep link. Other channels use
                // activeSchemaUrl when some installed activity resolves it, and otherwise the deep
                // link. targetUrl records whichever URL was used, for the log.
                if (targetSocialMediaContent.mediaChannel.startsWith("Weibo")) { // 微博
                    targetUrl = deepLinkUrl;
                    launchWeibo(deepLinkUrl);
                } else {
                    // 优先从activeSchemaUrl打开
                    if (!TextUtils.isEmpty(activeSchemaUrl)) {
                        Intent schemaIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(activeSchemaUrl));
                        PackageManager packageManager = DALREMEX.getInstance().getActivity().getPackageManager();
                        if (schemaIntent.resolveActivity(packageManager) != null) {
                            DALREMEX.getInstance().getActivity().startActivity(schemaIntent);
                            targetUrl = activeSchemaUrl;
                        } else { //如果activeSchemaUrl无法打开，从deepLinkUrl打开
                            launchWithUrl(deepLinkUrl);
                            targetUrl = deepLinkUrl;
                        }
                    } else {
                        launchWithUrl(deepLinkUrl);
                        targetUrl = deepLinkUrl;
                    }
                }
                // 关注跳转成功上传日志
                sendFollowLog(mediaCode, sceneCode, list.get(0).entry_strategy_id, list.get(0).entry_code, list.get(0).aCode, targetUrl);
            } else {
                routerCompat.callback("papersdk://api/share/follow", new BaseResult(-9, "Missing platform scene channel configuration"));
            }
        } else {
            //无资源位
            routerCompat.callback("papersdk://api/share/follow", new BaseResult(-1, "Missing platform scene channel configuration"));
        }
    }

    /**
     * Without the Weibo app, the deep link opens as a plain VIEW intent, or -4 is reported if it
     * is empty. With the app, the part after the last slash is taken as the uid. String.split
     * drops trailing empty strings, so "x/5566" and "x/5566/" both give "5566".
     */
    private void launchWeibo(String deepLinkUrl) {
        if (!ToolUtil.isAPPInstalled("com.sina.weibo")) {
            if (TextUtils.isEmpty(deepLinkUrl)) {
                routerCompat.callback("papersdk://api/share/follow", new BaseResult(-4, "wbPage is empty"));
                return;
            }
            Uri uri = Uri.parse(deepLinkUrl);
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            DALREMEX.getInstance().getActivity().startActivity(intent);
        } else {
            String[] split = deepLinkUrl.split("/");
            String uid = split[split.length - 1];
            activeWeibo(uid);
        }
    }


    private void sendFollowLog(String mediaCode, String sceneCode, int entryStrategyId, String entryCode, String aCode, String targetUrl) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("entry_strategy_id", entryStrategyId);
        jsonObject.addProperty("entry_code", entryCode);
        jsonObject.addProperty("a_code", aCode);
        jsonObject.addProperty("direct_url", targetUrl);
        Gson gson = new Gson();
        String jsonString = gson.toJson(jsonObject);
        Map<String, Object> map = new HashMap<>();
        map.put("modelname", "social_media");
        map.put("pagename", sceneCode);
        map.put("actiontype", "request");
        map.put("elementname", mediaCode);
        map.put("timeOnpages", 0);
        map.put("eventresult", 1);
        map.put("extra", jsonString);
        DataTracker.track("ClientUIEvent", map);
    }

    /**
     * eventresult is 1 for success and 0 for failure. All scene fields are reset afterwards, so a
     * later log with no new strategy lookup carries entry_strategy_id 0 and empty strings. Turning
     * off HTML escaping keeps a URL such as "a=1&a_code=x" unchanged in extra.
     */
    private void sendShareLog(int result) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("entry_strategy_id", entryStrategyId);
        jsonObject.addProperty("entry_code", entryCode);
        jsonObject.addProperty("a_code", aCode);
        jsonObject.addProperty("direct_url", targetUrl);
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String jsonString = gson.toJson(jsonObject);
        Map<String, Object> map = new HashMap<>();
        map.put("modelname", "social_media");
        map.put("pagename", sceneCode);
        map.put("actiontype", "request");
        map.put("elementname", mediaChannel);
        map.put("timeOnpages", 0);
        map.put("eventresult", result);
        map.put("extra", jsonString);
        DataTracker.track("ClientUIEvent", map);
        entryStrategyId = 0;
        entryCode = "";
        aCode = "";
        targetUrl = "";
        mediaChannel = "";
        sceneCode = "";
    }

    /**
     * An empty URL does nothing and reports nothing. A failed start, for example no activity for
     * the URI, reports -1 on the wakeup route, even when the caller is the follow flow.
     */
    private void launchWithUrl(String deepLinkUrl) {
        if (TextUtils.isEmpty(deepLinkUrl)) {
            return;
        }
        try {
            Intent deeplinkIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(deepLinkUrl));
            DALREMEX.getInstance().getActivity().startActivity(deeplinkIntent);
        } catch (Exception e) {
            routerCompat.callback("papersdk://api/share/wakeup", new BaseResult(-1, e.getMessage()));
        }
    }

    /**
     * All results go to the wakeup route: 0 on launch, -3 when the app is missing, -4 for an
     * unknown type or an empty qqKey, and -1 when the add-friend start throws. Only type 3 catches
     * start failures. qqKey is appended unencoded after the already percent-encoded prefix.
     */
    public void openApp(int type, String qqKey) {
        PGLog.d("openApp type = " + type + "  key = " + qqKey);
        switch (type) {
            case 1: //微信
                if (!ToolUtil.isAPPInstalled("com.tencent.mm")) {
                    routerCompat.callback("papersdk://api/share/wakeup", new BaseResult(-3, "未安装微信"));
                } else {
                    Intent intent = DALREMEX.getInstance().getActivity().getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
                    DALREMEX.getInstance().getActivity().startActivity(intent);
                    routerCompat.callback("papersdk://api/share/wakeup", new BaseResult(0, ""));
                }
                break;
            case 2: //QQ
                if (!ToolUtil.isAPPInstalled("com.tencent.mobileqq")) {
                    routerCompat.callback("papersdk://api/share/wakeup", new BaseResult(-3, "未安装QQ"));
                } else {
                    Intent it = DALREMEX.getInstance().getActivity().getPackageManager().getLaunchIntentForPackage("com.tencent.mobileqq");
                    DALREMEX.getInstance().getActivity().startActivity(it);
                    routerCompat.callback("papersdk://api/share/wakeup", new BaseResult(0, ""));
                }
                break;
            case 3: //QQ呼起添加好友页
                if (!ToolUtil.isAPPInstalled("com.tencent.mobileqq")) {
                    routerCompat.callback("papersdk://api/share/wakeup", new BaseResult(-3, "未安装QQ"));
                } else {
                    if (TextUtils.isEmpty(qqKey)) {
                        routerCompat.callback("papersdk://api/share/wakeup", new BaseResult(-4, "qqKey is null"));
                        return;
                    }
                    Intent it1 = new Intent();
                    it1.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D" + qqKey));
                    try {
                        DALREMEX.getInstance().getActivity().startActivity(it1);
                        routerCompat.callback("papersdk://api/share/wakeup", new BaseResult(0, ""));
                    } catch (Exception e) {
                        routerCompat.callback("papersdk://api/share/wakeup", new BaseResult(-1, e.getMessage()));
                    }
                }
                break;
            default:
                routerCompat.callback("papersdk://api/share/wakeup", new BaseResult(-4, "" + "type error"));
                break;
        }


    }

    /*
    H5分享
     */
    public void handleWebShare(String handleId, ShareResult sr) {
        if (mShareListener != null) {
            mShareListener.result(handleId, sr);
            mShareListener = null;
        }
    }

    /**
     * 检测app是否安装
     */
    public void appInstall(int type) {
        PGLog.d("appInstall  type= " + type);
        String packagename = "";
        switch (type) {
            case 0: //微信
                packagename = "com.tencent.mm";
                break;
            case 1: //微博
                packagename = "com.sina.weibo";
                break;
            case 2:
            case 3://QQ
                packagename = "com.tencent.mobileqq";
                break;
            case 4: //Facebook
                packagename = "com.facebook.katana";
                break;
            case 5: //instagram
                packagename = "com.instagram.android";
                break;
            case 6: //Line
                packagename = "jp.naver.line.android";
                break;
            case 7: //Twitter
                packagename = "com.twitter.android";
                break;
            case 8: //小红书
                packagename = "com.xingin.xhs";
                break;
            case 9: //抖音
                packagename = "com.ss.android.ugc.aweme";
                break;
            case 10: //B站
                packagename = "tv.danmaku.bili";
                break;
        }
        if (TextUtils.isEmpty(packagename)) {
            routerCompat.callback("papersdk://api/share/install", new BaseResult(-4, "type error"));
            return;
        }
        JSONObject jo = new JSONObject();
        jo.put("ret", 0);
        jo.put("response", ToolUtil.isAPPInstalled(packagename) ? 1 : 0);
        routerCompat.callback("papersdk://api/share/install", jo.toJSONString());

    }

    /**
     * following is set only once a jump is started, so an input error or failed launch never leads
     * to a "follow back". Errors go to the follow route: -4 for empty input, a bad type or a
     * failed launch, -3 when the app is missing, and -1 when the Bilibili start throws.
     */
    private void followWithType(int type, String wbPage, String biliId, String wbUid, String uid) {
        switch (type) {
            //微博
            case 1:
                // Without the Weibo app, wbPage opens as a VIEW intent. With the app, the profile
                // opens from wbUid through activeWeibo.
                if (!ToolUtil.isAPPInstalled("com.sina.weibo")) {
                    if (TextUtils.isEmpty(wbPage)) {
                        routerCompat.callback("papersdk://api/share/follow", new BaseResult(-4, "wbPage is empty"));
                        return;
                    }
                    following = true;
                    Uri uri = Uri.parse(wbPage);
                    Intent intent = new Intent("android.intent.action.VIEW", uri);
                    DALREMEX.getInstance().getActivity().startActivity(intent);
                } else {
                    following = true;
                    activeWeibo(wbUid);
                }

                break;
            //bilibili
            case 2:
                if (TextUtils.isEmpty(biliId)) {
                    routerCompat.callback("papersdk://api/share/follow", new BaseResult(-4, "BiliId is empty"));
                    return;
                }
                try {
                    Uri uri;
                    following = true;
                    // The app's space scheme is used when Bilibili is installed; otherwise the web
                    // profile page for the same id opens.
                    if (!ToolUtil.isAPPInstalled("tv.danmaku.bili")) {
                        uri = Uri.parse("https://space.bilibili.com/" + biliId);
                    } else {
                        uri = Uri.parse("bilibili://space/" + biliId);
                    }
                    Intent intent = new Intent("android.intent.action.VIEW", uri);
                    DALREMEX.getInstance().getActivity().startActivity(intent);
                } catch (Exception exception) {
                    // Reset because the jump never happened, so the next resume must not report a
                    // follow.
                    following = false;
                    routerCompat.callback("papersdk://api/share/follow", new BaseResult(-1, exception.getMessage()));
                }

                break;
            //小红书
            case 4:
                if (TextUtils.isEmpty(uid)) {
                    routerCompat.callback("papersdk://api/share/follow", new BaseResult(-4, ERROR_UID_EMPTY));
                    return;
                }
                if (!ToolUtil.isAPPInstalled("com.xingin.xhs")) {
                    routerCompat.callback("papersdk://api/share/follow", new BaseResult(-3, ERROR_APP_NOT_INSTALLED));
                    return;
                }
                // Opens the XHS profile by URL scheme plus uid. launchPageByUrl's boolean decides
                // between setting following and reporting -4.
                boolean result = ToolUtil.launchPageByUrl(XHS_PROFILE_URL + uid);
                if (result) {
                    following = true;
                } else {
                    routerCompat.callback("papersdk://api/share/follow", new BaseResult(-4, ERROR_LAUNCH));
                }
                break;
            //抖音
            case 3:
                if (TextUtils.isEmpty(uid)) {
                    routerCompat.callback("papersdk://api/share/follow", new BaseResult(-4, ERROR_UID_EMPTY));
                    return;
                }
                if (!ToolUtil.isAPPInstalled("com.ss.android.ugc.aweme")) {
                    // 未安装抖音
                    routerCompat.callback("papersdk://api/share/follow", new BaseResult(-3, ERROR_APP_NOT_INSTALLED));
                    return;
                }
                boolean ret = ToolUtil.launchPageByUrl(DY_PROFILE_URL + uid);
                if (ret) {
                    following = true;
                } else {
                    routerCompat.callback("papersdk://api/share/follow", new BaseResult(-4, ERROR_LAUNCH));
                }
                break;

            default:
                routerCompat.callback("papersdk://api/share/follow", new BaseResult(-4, "type error"));
                break;
        }
    }

    /**
     * Tries Weibo's profile activity directly with the uid as an extra. Any exception, for example
     * the activity not being found, falls back to the sinaweibo userinfo scheme, and that fallback
     * start is not caught. Both intents use FLAG_ACTIVITY_NEW_TASK.
     */
    private void activeWeibo(String wbUid) {
        try {
            Intent wbIntent = new Intent();
            ComponentName cmp = new ComponentName("com.sina.weibo", "com.sina.weibo.page.ProfileInfoActivity");
            wbIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            wbIntent.setComponent(cmp);
            wbIntent.putExtra("uid", wbUid);
            DALREMEX.getInstance().getActivity().startActivity(wbIntent);
        } catch (Exception e) {
            String weiboUrl = "sinaweibo://userinfo?uid=" + wbUid;
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(weiboUrl));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            DALREMEX.getInstance().getActivity().startActivity(intent);
        }
    }

}
