/*
 * Holds process-wide SDK state in one eagerly created instance: client id and key, the current
 * activity, the application, server and UI config, region and the cached init result. Config
 * getters resolve values in layers: first fields set at runtime or fetched server config, then
 * named resource entries read through ResUtils, then fixed defaults. Results for the game go
 * through sendCB2Unity, which lets RouterHelper and PCShare consume them first and otherwise hands
 * a JSON CallBackEntity to the InteractiveListener. The init result is cached by initCallback and
 * sent once setSetUrl marks the receiver ready, and initialized becomes true when the config fetch
 * reports FINISH.
 */
package com.beltador.gamelib;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.Plugin.PCShare;
import com.beltador.gamelib.callback.AbsLCListener;
import com.beltador.gamelib.callback.ActivityLifecycleListener;
import com.beltador.gamelib.callback.ApplicationLCListener;
import com.beltador.gamelib.callback.InteractiveListener;
import com.beltador.gamelib.internal.OnFetchSdkConfigEventListener;
import com.beltador.gamelib.internal.SdkExecutors;
import com.beltador.gamelib.model.bean.RegionClient;
import com.beltador.gamelib.model.bean.ServerConfig;
import com.beltador.gamelib.model.bean.UiConfigEntity;
import com.beltador.gamelib.model.bean.result.BaseResult;
import com.beltador.gamelib.model.bean.result.CallBackEntity;
import com.beltador.gamelib.model.bean.result.InitResult;
import com.beltador.gamelib.model.helper.UserHelper;
import com.beltador.gamelib.receiver.NetworkConnectionReceiver;
import com.beltador.gamelib.router.interceptor.DependsInitInterceptor;
import com.beltador.gamelib.sdk.Sdk;
import com.beltador.gamelib.ui.webview.NativeWebviewActivity;
import com.beltador.gamelib.utils.FetchSdkConfig;
import com.beltador.gamelib.utils.PcActivityManager;
import com.beltador.gamelib.utils.ResUtils;
import com.beltador.gamelib.utils.Results;
import com.beltador.gamelib.utils.RouterHelper;
import com.beltador.gamelib.utils.tlog.TLogLazy;
import com.beltador.gamelib.utils.tlog.log.qos.Qos;
import com.beltador.gamelib.utils.tlog.provider.SubPlatIdProvider;
import com.dalmeto.sdk.annotation.SuppressPSDKApi;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class DALREMEX {

    /**
     * Created at class load, so getInstance never returns null and every caller shares the same
     * state.
     */
    private final static DALREMEX mInstance = new DALREMEX();
    private volatile Application mApplication;
    /**
     * Held weakly so a finished activity can be collected; getActivity then returns null and
     * callers such as openUrl fall back to the application.
     */
    private WeakReference<Activity> mActivityRef;
    private InteractiveListener mListener;
    private String mClientKey;
    /**
     * Zero means unset: getAppId then reads the resource value, and setRegion may overwrite it
     * from the region_client mapping.
     */
    private int mClientId;
    private UiConfigEntity mUiConfigEntity;
    /**
     * Last init result, kept so it can be sent later if setSetUrl is called after initCallback;
     * cleared by clearInitResult.
     */
    private volatile InitResult mInitResult;
    private volatile boolean mIsSetUrl = false;
    private volatile ServerConfig mServerConfig;
    private String mRegion;
    /**
     * Set only by InternalOnFetchClientConfigListener when the config fetch reaches FINISH, and
     * never reset in this class.
     */
    private volatile boolean initialized;

    private DALREMEX() {
    }

    public static DALREMEX getInstance() {
        return mInstance;
    }

    public static String version() {
        return BuildConfig.SDK_VERSION;
    }

    public void setClientId(int id) {
        this.mClientId = id;
    }

    public void setClientKey(String key) {
        this.mClientKey = key;
    }

    public void setActivity(Activity acitivty) {
        this.mActivityRef = new WeakReference<>(acitivty);
    }

    public boolean isInitialized() {
        return initialized;
    }

    public boolean isAgreeUserPrivacyProtocol() {
        // Reports the same flag as isInitialized, so it turns true only after the config fetch
        // finishes.
        return isInitialized();
    }

    public void fetchServerConfig() {
        // Passes the shared listener, so every listener added through addOnFetchConfigListener is
        // notified by this fetch.
        FetchSdkConfig.start(listener);
    }

    /**
     * A null or empty msg becomes "", and platId and subId are taken at call time from getChannel
     * and getSubPlatId. The result is always cached, but it is sent now only if setSetUrl has
     * already set the flag; otherwise setSetUrl sends it later.
     */
    public void initCallback(int ret, String msg) {
        InitResult result = new InitResult();
        result.setRet(ret);
        result.setMsg(TextUtils.isEmpty(msg) ? "" : msg);
        result.setPlatId(getChannel());
        result.setSubId(getSubPlatId());
        mInitResult = result;
        if (mIsSetUrl) {
            sendCB2Unity("papersdk://api/game/init", JSON.toJSONString(result));
        }
    }

    public void clearInitResult() {
        // Resets both halves of the init handshake, so the next result waits again for setSetUrl
        // before it is sent.
        mIsSetUrl = false;
        mInitResult = null;
    }

    @Deprecated
    public List<AbsLCListener> getLifeCycleListener() {
        // Throws rather than logging through noEffectOnXSDK, so callers of this and
        // addLifeCycleListener fail at runtime.
        throw new UnsupportedOperationException("unsupported method");
    }

    @Deprecated
    public void addLifeCycleListener(AbsLCListener listener) {
        throw new UnsupportedOperationException("unsupported method");
    }

    public synchronized ServerConfig getServerConfig() {
        return mServerConfig;
    }

    @Deprecated
    public void onAttachBaseContext(Context base) {
    }

    public synchronized void setServerConfig(ServerConfig config) {
        this.mServerConfig = config;
    }

    public String getTlogUrl() {
        return String.format("%s/v1/log/sendtlog", getTlogBaseUrl());
    }

    /**
     * Tries three sources in order: the fetched server config, the TLOG_URL resource entry, then a
     * fixed default. A resource read that throws is only logged, and the default is used if it
     * still yields nothing, so the result is never empty.
     */
    public String getTlogBaseUrl() {
        String tLogUrl = null;
        if (mServerConfig != null) {
            tLogUrl = mServerConfig.getSendTlogUrl();
        }

        if (TextUtils.isEmpty(tLogUrl)) {
            try {
                tLogUrl = ResUtils.getStringConfig(getApplication(), "TLOG_URL");
            } catch (Exception e) {
                PGLog.w(e);
            }
        }

        if (TextUtils.isEmpty(tLogUrl)) {
            tLogUrl = "https://apm.vendor.example:12101";
        }
        return tLogUrl;
    }

    /**
     * Default base for the test log endpoints below; setTlogTestBaseUrl replaces it, and the /find
     * and /data paths are appended on each call.
     */
    private String mTlogTestBaseUrl = "http://10.10.50.177:3001";

    public String getTlogTestUrl() {
        return mTlogTestBaseUrl + "/find";
    }

    public String getTlogTestUrlPost() {
        return mTlogTestBaseUrl + "/data";
    }

    public void setTlogTestBaseUrl(String tlogTestBaseUrl) {
        this.mTlogTestBaseUrl = tlogTestBaseUrl;
    }

    private String mTlogTestToken;

    public String getTlogTestToken() {
        return mTlogTestToken;
    }

    public void setTlogTestToken(String mTlogTestToken) {
        this.mTlogTestToken = mTlogTestToken;
    }

    public void setListener(InteractiveListener listener) {
        this.mListener = listener;
    }

    @Deprecated
    public List<ActivityLifecycleListener> getActivityLifeCycleListener() {
        // Logs a warning naming the caller and returns a new empty list, so callers get no
        // listeners and nothing is registered.
        noEffectOnXSDK();
        return new ArrayList<>();
    }

    @Deprecated
    public void addActivityLifeCycleListener(ActivityLifecycleListener listener) {
        noEffectOnXSDK();
    }

    @Deprecated
    public void removeActivityLifeCycleListener(ActivityLifecycleListener listener) {
        noEffectOnXSDK();
    }

    @Deprecated
    public void setApplicationLCListener(ApplicationLCListener listener) {
        noEffectOnXSDK();
    }

    /**
     * Stores the flag, then sends the cached init result if one exists; the send depends only on a
     * cached result being present, not on the value passed.
     */
    public void setSetUrl(boolean isSetUrl) {
        this.mIsSetUrl = isSetUrl;
        if (mInitResult != null) {
            sendCB2Unity("papersdk://api/game/init", JSON.toJSONString(mInitResult));
        }
    }

    public Activity getActivity() {
        return mActivityRef == null ? null : mActivityRef.get();
    }

    public Activity getContext() {
        return getActivity();
    }

    public Application getApplication() {
        // Resolved lazily and cached once non-null; setApplication can supply it directly
        // beforehand.
        if (mApplication == null) {
            mApplication = getCurrentApplication();
        }
        return mApplication;
    }

    /**
     * Reads the process application through reflection on ActivityThread.currentApplication; any
     * failure gives null, so getApplication retries on its next call.
     */
    private static Application getCurrentApplication() {
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            Method method = activityThread.getDeclaredMethod("currentApplication");
            return (Application) method.invoke(activityThread);
        } catch (Throwable e) {
            return null;
        }
    }

    public int getAppId() {
        int appId = mClientId;
        if (appId == 0) {
            // Used only when no client id was set and no region matched, for example mClientId 0
            // with a configured U8_APPID.
            appId = ResUtils.getIntConfig(getApplication(), "U8_APPID");
        }
        return appId;
    }

    public String getAppKey() {
        String appKey = mClientKey;
        if (TextUtils.isEmpty(appKey)) {
            appKey = ResUtils.getStringConfig(getApplication(), "U8_APPKEY");
        }
        return appKey;
    }

    public String getChannel() {
        String channel = ResUtils.getStringConfig(getApplication(), "U8_Channel");
        // Only a missing entry gives the default "2"; an empty string is returned as it is.
        if (null == channel) {
            channel = "2";
        }
        return channel;
    }

    public int getChannelInt() {
        int channel;
        try {
            // A non-numeric channel such as "abc" also falls back to 2, matching the default of
            // getChannel.
            channel = Integer.parseInt(getChannel());
        } catch (NumberFormatException ignored) {
            channel = 2;
        }
        return channel;
    }

    public String getChannelVersion() {
        String version = ResUtils.getStringConfig(getApplication(), "CHANNEL_VERSION");
        if (null == version) {
            version = "unknown";
        }
        return version;
    }

    public long getEventId() {
        return TLogLazy.eventId.getValue();
    }

    public int getAccountType() {
        return UserHelper.getAccountType();
    }

    public boolean getOversea() {
        return ResUtils.getBooleanConfig(getApplication(), "U8_SDK_OVERSEA_CHANNEL");
    }

    public boolean isOfficial() {
        String platId = this.getChannel();
        // Official means channel "2", which includes the case where U8_Channel is not configured
        // at all.
        return "2".equals(platId);
    }

    public String getSubPlatId() {
        return String.valueOf(getSubPlatId2());
    }

    public int getSubPlatId2() {
        return SubPlatIdProvider.getId();
    }

    public int getRetryTimes() {
        int times;
        // Read once into a local so the null check and the count use the same config object. A
        // missing config or a count of 0 both give 20; a server value of 5 gives 5.
        ServerConfig config = this.mServerConfig;
        if (config != null) {
            times = config.getDeliver_retry_count();
            if (times != 0) {
                return times;
            }
        }
        return 20;
    }

    public UiConfigEntity getUiConfigEntity() {
        return mUiConfigEntity;
    }

    public void setUiConfigEntity(UiConfigEntity data) {
        this.mUiConfigEntity = data;
    }

    public void openUrl(String url, String title) {
        Intent i = new Intent();
        // A live activity is preferred so the webview opens in its task; the application context
        // is used only when the weak reference is empty.
        Context context = getActivity();
        if (context == null) {
            context = getApplication();
        }
        i.setClass(context, NativeWebviewActivity.class);
        i.putExtra("url", url);
        i.putExtra("title", title);
        //添加该标志位，报Calling startActivity() from outside of an Activity  context错误
        if (!(context instanceof Activity)) {
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(i);
    }

    public void sendCB2Unity(String url, BaseResult result) {
        sendCB2Unity(url, JSON.toJSONString(result));
    }

    /**
     * RouterHelper is consulted first, and an intercepted callback is only logged; PCShare may
     * consume it next. If neither does, the url and content are wrapped as JSON and handed to the
     * listener.
     */
    public void sendCB2Unity(String url, String result) {
        CallBackEntity entity = new CallBackEntity();
        entity.setUrl(url);
        entity.setContent(result);
        if (RouterHelper.intercept(url, result)) {
            PGLog.d(JSON.toJSONString(entity));
            return;
        }
        if (PCShare.getInstance().intercepted(url, result)) {
            return;
        }
        sendCB2Unity(JSON.toJSONString(entity));
        // Init callbacks are also reported to Qos. If the content cannot be parsed, initResult
        // stays null and Results.getRet receives null.
        if ("papersdk://api/game/init".equals(url)) {
            BaseResult initResult = null;
            try {
                initResult = JSON.parseObject(result, BaseResult.class);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            Qos.reportInitialized(Results.getRet(initResult));
        }
    }

    public void sendCB2Unity(String json) {
        PGLog.d(json);
        // With no listener set the callback is logged and dropped; nothing queues it for later.
        if (mListener != null) {
            mListener.onResult(json);
        }
    }

    public boolean isDebugMode() {
        return isDebugMode(getApplication());
    }

    /**
     * 判断是否是debug模式
     *
     * @param context Context
     * @return boolean
     */
    public boolean isDebugMode(Context context) {
        try {
            // Reads FLAG_DEBUGGABLE from the installed package; any exception, such as a missing
            // package, is logged and gives false.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (packageInfo != null) {
                ApplicationInfo appInfo = packageInfo.applicationInfo;
                return (appInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            }
        } catch (Exception e) {
            PGLog.d(e.getMessage());
        }
        return false;
    }

    @Deprecated
    public void onTerminate() {
    }

    public void onApplicationCreate(Application application) {
        PcActivityManager.init(application);
    }

    public void setApplication(Application application) {
        mApplication = application;
    }

    public String getAssembledRegion() {
        // Falls back to the channel when no region is set, so a caller always gets a non-null
        // string while U8_Channel resolves.
        if (TextUtils.isEmpty(mRegion)) {
            return getChannel();
        }
        return mRegion;
    }

    public String getRegion() {
        return mRegion;
    }

    /**
     * The region is stored even when empty, but only a non-empty one triggers the lookup. The
     * region_client resource is parsed as a JSON array of RegionClient, and the first entry whose
     * getR equals the region sets mClientId. For example, region "X" with an entry that has r "X"
     * and c 5 makes getAppId return 5; with no match the client id stays unchanged.
     */
    void setRegion(String region) {
        mRegion = region;
        if (TextUtils.isEmpty(region)) {
            return;
        }

        List<RegionClient> clients = JSONObject.parseArray(ResUtils.getStringConfig(
                getApplication(), "region_client"), RegionClient.class);
        if (clients == null || clients.isEmpty()) {
            return;
        }
        for (RegionClient client : clients) {
            if (region.equals(client.getR())) {
                mClientId = client.getC();
                break;
            }
        }
    }

    public void registerNetworkConnectionCallback(NetworkConnectionReceiver.Callback callback) {
        NetworkConnectionReceiver.registerCallbacks(callback);
    }

    public void unregisterNetworkConnectionCallback(NetworkConnectionReceiver.Callback callback) {
        NetworkConnectionReceiver.unregisterCallbacks(callback);
    }

    /**
     * 监听平台配置
     *
     * @param listener
     */
    public void addOnFetchConfigListener(FetchSdkConfig.OnFetchListener listener) {
        if (!this.listener.contains(listener.getClass())) {
            this.listener.add(listener);
        }
    }

    /**
     * Shared collector of fetch listeners, passed to FetchSdkConfig.start by fetchServerConfig.
     */
    private final OnFetchSdkConfigEventListener listener = new OnFetchSdkConfigEventListener();

    public static boolean isInitSuccess() {
        return DependsInitInterceptor.isInitSuccess();
    }

    public static long getSdkTimeMillis() {
        return Sdk.getSdkTimeMillis();
    }

    public static void execute(Runnable runnable) {
        // Runs the task on SdkExecutors' default executor service, not on the calling thread.
        SdkExecutors.getDefaultExecutorService().execute(runnable);
    }


    /**
     * Marks the SDK initialized when the config fetch reports FINISH; every other status is
     * ignored.
     */
    public static class InternalOnFetchClientConfigListener implements FetchSdkConfig.OnFetchListener {
        @Override
        public void onEvent(FetchSdkConfig.Status status, Object extra) {
            if (status == FetchSdkConfig.Status.FINISH) {
                DALREMEX.getInstance().initialized = true;
            }
        }
    }

    /**
     * Walks the stack of a new exception to find its own frame. The next frame, the deprecated
     * method, gets a warning header, and the frame after it, the real caller, is checked for
     * SuppressPSDKApi on its class or on any method of the same name. A match returns without
     * logging. Otherwise up to six frames are appended, from the deprecated method onward, and the
     * text is logged only if its own frame was found.
     */
    public static void noEffectOnXSDK() {
        StackTraceElement[] stackTraceElements = new RuntimeException().getStackTrace();
        StringBuilder message = new StringBuilder(200);
        int flagStage = -1;
        for (StackTraceElement element : stackTraceElements) {
            if (DALREMEX.class.getCanonicalName().equals(element.getClassName())
                    && "noEffectOnXSDK".equals(element.getMethodName())) {
                flagStage = 0;
                continue;
            }
            // At stage 0 the frame is the deprecated method itself, so the header names it before
            // it is appended and the stage moves to 1.
            if (flagStage == 0) {
                message.append(String.format("[%s.%s]", element.getClassName(), element.getMethodName()));
                message.append("在XSDK中调用已无任何实际效果, 请检查:\n");
            }
            // Stage 1 is the caller of the deprecated method, the only frame checked for the
            // suppression annotation; a class that cannot be loaded is just logged like the
            // others.
            if (flagStage == 1) {
                try {
                    Class<?> cls = Class.forName(element.getClassName());
                    if (cls.getAnnotation(SuppressPSDKApi.class) != null) {
                        return;
                    }
                    Method[] methods = cls.getDeclaredMethods();
                    for (Method method : methods) {
                        if (method.getName().equals(element.getMethodName())) {
                            if (method.getAnnotation(SuppressPSDKApi.class) != null) {
                                return;
                            }
                        }
                    }
                } catch (ClassNotFoundException e) {
                    //ignore
                }
            }
            if (flagStage > -1) {
                flagStage++;
                message.append(element).append("\n");
            }
            // Frames are added at stages 1 through 6, and the loop stops after the sixth.
            if (flagStage > 5) {
                break;
            }
        }
        if (message.length() > 0) {
            PGLog.w(message.toString());
        }
    }
}
