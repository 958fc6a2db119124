/*
 * Routes two router API strings to the consent-management SDK and reports back through PaperRouter
 * callbacks. interceptOnEnter sends API_CMP to cmp(), which either answers from the cached choice
 * or configures the SDK singletons, registers this router as every SDK callback and opens the
 * layer. The SDK callbacks then log via CmpTlog, answer API_CMP through routerReturn, push consent
 * to FirebaseConsent, and on close or error finish leftover consent activities. The last AcceptAll
 * or RejectAll choice persists in PCPrefer under CMP_EVENT and is read by cmp, cmpOpened and
 * routerReturn.
 */
package com.dalmeto.cmp;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.beltador.compat.router.RouterInterceptor;
import com.beltador.compat.util.LangCompat;
import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.PCPrefer;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.utils.PcActivityManager;
import com.beltador.gamelib.utils.ResUtils;
import com.beltador.gamelib.utils.Results;
import com.dalmeto.cmp.entity.ButtonEvent;
import com.dalmeto.cmp.entity.CmpApiResult;
import com.dalmeto.cmp.entity.CmpResult;
import com.dalmeto.cmp.entity.GameCmpParams;
import com.dalmeto.cmp.internal.CmpUtil;
import com.dalmeto.cmp.internal.ConsentUtil;
import com.dalmeto.cmp.internal.FirebaseConsent;
import com.dalmeto.cmp.internal.OnCheckErrorCallback;
import com.dalmeto.cmp.tlog.CmpTlog;
import com.dalmeto.cmp.xsdk.PaperXRouterCompat;

import java.lang.ref.WeakReference;
import java.util.Map;

import net.norrorel.sdk.CmpManager;
import net.norrorel.sdk.common.CmpError;
import net.norrorel.sdk.common.callbacks.OnButtonClickedCallback;
import net.norrorel.sdk.common.callbacks.OnCloseCallback;
import net.norrorel.sdk.common.callbacks.OnErrorCallback;
import net.norrorel.sdk.common.callbacks.OnNotOpenedCallback;
import net.norrorel.sdk.common.callbacks.OnOpenCallback;
import net.norrorel.sdk.consentlayer.model.CmpConfig;
import net.norrorel.sdk.consentlayer.model.CmpUIConfig;
import net.norrorel.sdk.consentlayer.model.CmpUIStrategy;
import net.norrorel.sdk.consentlayer.model.valueObjects.CmpButtonEvent;
import net.norrorel.sdk.consentlayer.model.valueObjects.ConsentStatus;
import net.norrorel.sdk.consentlayer.model.valueObjects.ConsentType;
import net.norrorel.sdk.consentlayer.ui.consentLayer.CmpApi;
import net.norrorel.sdk.consentlayer.ui.consentLayer.CmpConsentLayerActivity;

public class CmpRouter implements RouterInterceptor,
        OnOpenCallback, OnCloseCallback, OnNotOpenedCallback,
        OnErrorCallback, OnButtonClickedCallback,
        OnCheckErrorCallback {

    public static final String API_CMP_OPENED = "papersdk://api/game/cmp/opened";
    public static final String API_CMP = "papersdk://api/game/cmp";

    public static final String CMP_COOKIE = "cmp_cookie";
    public static final String CMP_EVENT = "cmp_event";
    /**
     * Sent as the msg of the success reply when cmp() skips the layer because a choice is cached.
     */
    public static final String CMP_OPENED = "cmp_opened";//自动弹出 并且玩家已经选择过

    @Override
    public boolean interceptOnEnter(final String api, String param) {
        // Returning true marks the two CMP APIs as handled here; any other api falls through with
        // false.
        if (API_CMP_OPENED.equals(api)) {
            cmpOpened();
            return true;
        } else if (API_CMP.equals(api)) {
            cmp(param, this);
            return true;
        }
        return false;
    }

    /**
     * 打开CMP
     */
    public static void cmp(String param, CmpRouter cmpRouter) {
        // param is JSON for GameCmpParams; with needConsent false the layer opens regardless of
        // any cached choice.
        GameCmpParams params = JSON.parseObject(param, GameCmpParams.class);
        boolean needConsent = params.needConsent;
        CmpTlog.onCallCmp();
        if (needConsent) {
            // -1 is the default when nothing is stored; only AcceptAll or RejectAll are ever
            // stored (see onButtonClicked), so a stored RejectAll also answers at once with ret 0
            // and CMPSuccess.
            int anInt = PCPrefer.getInt(CMP_EVENT, -1);
            CmpButtonEvent cmpEvent = ButtonEvent.getEvent(anInt);
            boolean opened = cmpEvent == CmpButtonEvent.AcceptAll.INSTANCE || cmpEvent == CmpButtonEvent.RejectAll.INSTANCE;
            if (opened) {
                routerReturn(0, CMP_OPENED, CmpResult.CMPSuccess);
                return;
            }
        }

        Context context;

        try {
            CmpConfig config = CmpConfig.INSTANCE;

            // The top activity serves as context; its package name, app label and string configs
            // fill the SDK config.
            context = PcActivityManager.getTopActivity();
            config.setPackageName(context.getPackageName());
            config.setId(ResUtils.getStringConfig(context, "CMP_CODE_ID"));//在consentmanager.net控制台创建的用户名称
            config.setDomain(ResUtils.getStringConfig(context, "CMP_DOMAIN"));//第二部中复制的域名
            config.setLanguage(LangCompat.getLocale().getLanguage());
            config.setAppName(context.getApplicationInfo().loadLabel(context.getPackageManager()).toString());
            // Timeout is at least 2500, so a configured 1000 becomes 2500 while 4000 stays 4000.
            config.setTimeout(Math.max(ResUtils.getIntConfig(context, "CMP_TIMEOUT"), 2500));
            config.enableDebugMode();
            PGLog.d("CmpConfig:" + config);
            // A new instance is created on each cmp() request, and the same router is passed for
            // all five callbacks so SDK events come back to the methods below.
            CmpManager cmpManager = CmpManager.createInstance(context, config);//Return the CmpManager instance
            cmpManager.setCallbacks(cmpRouter, cmpRouter, cmpRouter, cmpRouter, cmpRouter);//Pass CmpCallback callbacks to the instance

            CmpUIConfig uiConfig = CmpUIConfig.INSTANCE;
            uiConfig.setUiStrategy(CmpUIStrategy.POPUP);
            uiConfig.setFocusable(false);
            uiConfig.setOutsideTouchable(false);
            int heightPixels = DALREMEX.getInstance().getApplication().getResources().getDisplayMetrics().heightPixels;
            // On a display 1920 pixels high the popup is 1536 pixels high.
            uiConfig.setHeight((int) (heightPixels * 0.8));//高度为屏幕的0.8倍, 单位为PX
            uiConfig.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

            // Registered before opening so that check failures from CmpUtil reach onCheckError.
            CmpUtil.setOnCheckErrorCallback(cmpRouter);

            // With needConsent, CmpUtil's check-and-open path is taken; otherwise the layer is
            // opened directly.
            if (needConsent) {
                CmpUtil.checkAndOpenConsentLayer(context, null);
            } else {
                CmpUtil.openConsentLayer(context);
            }
        } catch (Exception e) {
            // The exception message serves as both msg and cmpMsg, with UnknownError's code as
            // cmpRet; result 2 is logged.
            routerReturn(-1, e.getMessage(), CmpResult.UnknownError.ret, e.getMessage());
            CmpTlog.onCmpResult(2, e.getMessage());
        }
    }

    /**
     * 打开CMP界面的回调
     */
    public static void cmpOpened() {
        //优先以找到缓存ButtonEvent为准，没找到为false
        int anInt = PCPrefer.getInt(CMP_EVENT, -1);
        // Answers API_CMP_OPENED at once with success: opened is true only for a cached AcceptAll
        // or RejectAll, plus that event's ordinal. No SDK call is made.
        CmpButtonEvent cmpEvent = ButtonEvent.getEvent(anInt);
        boolean opened = cmpEvent == CmpButtonEvent.AcceptAll.INSTANCE || cmpEvent == CmpButtonEvent.RejectAll.INSTANCE;
        PaperXRouterCompat.PaperRouter.callback(API_CMP_OPENED, Results.success().toJson("opened", opened, "cmpEvent", ButtonEvent.getOrdinal(cmpEvent)));
    }

    public static void routerReturn(int ret, String msg, CmpResult cmpResult) {
        routerReturn(ret, msg, cmpResult.ret, cmpResult.msg);
    }

    private static void routerReturn(int ret, String msg, int cmpRet, String cmpMsg) {
        CmpApiResult handler = new CmpApiResult();
        // Results.assign fills the generic ret and msg; the CMP code, message and cached event
        // ordinal are added on top, so each reply carries the last stored choice.
        Results.assign(handler, ret, msg);
        //自定义 cmp ret msg
        handler.cmpRet = cmpRet;
        handler.cmpMsg = cmpMsg;
        //附带缓存的ButtonEvent
        int anInt = PCPrefer.getInt(CMP_EVENT, -1);
        CmpButtonEvent cmpEvent = ButtonEvent.getEvent(anInt);
        handler.cmpEvent = ButtonEvent.getOrdinal(cmpEvent);
        PaperXRouterCompat.PaperRouter.callback(API_CMP, handler);
    }

    @Override
    public boolean interceptOnResult(String api, String ret) {
        return false;
    }

    @Override
    public void onConsentLayerOpened() {
        PGLog.d("onConsentLayerOpened");
        // Logs the opened state as -1 and sends no router reply; replies come from onButtonClicked
        // or the error callbacks.
        CmpTlog.onCmpResult(-1, null);
    }

    @Override
    public void onConsentLayerClosed() {
        PGLog.d("onConsentLayerClosed");
        // Closing sends no router reply; it only finishes leftover consent activities and cleans
        // up the WebView.
        onDestroy();
    }

    @Override
    public void onConsentLayerNotOpened() {
        PGLog.d("onConsentLayerNotOpened");
        CmpTlog.onCmpResult(3, "not opened");

        // When the layer is not opened, Firebase gets all consent granted and no API_CMP reply is
        // sent.
        FirebaseConsent.update(DALREMEX.getInstance().getApplication(), ConsentUtil.grantedAll());
    }

    @Override
    public void onErrorOccurred(CmpError cmpError, String msg) {
        PGLog.d("onErrorOccurred() called with: cmpError = [" + cmpError + "], msg = [" + msg + "]");
        // An error still answers with ret 0 and a null msg; the failure travels in cmpRet and
        // cmpMsg from CmpResult.fromCmpError.
        routerReturn(0, null, CmpResult.fromCmpError(cmpError));
        CmpTlog.onCmpResult(2, cmpError, msg);

        FirebaseConsent.update(DALREMEX.getInstance().getApplication(), ConsentUtil.deniedAll());//denied

        onDestroy();
    }

    @Override
    public void onCheckError(CmpError cmpError, String msg) {
        PGLog.d("onCheckError() called with: cmpError = [" + cmpError + "], msg = [" + msg + "]");
        routerReturn(0, msg, CmpResult.fromCmpError(cmpError));
        CmpTlog.onCmpResult(2, cmpError, msg);

        // Unlike onErrorOccurred, this uses autoUpdate and passes msg as the router msg.
        FirebaseConsent.autoUpdate(DALREMEX.getInstance().getApplication(), ConsentUtil.deniedAll());//denied

        onDestroy();
    }

    @Override
    public void onButtonClicked(CmpButtonEvent cmpButtonEvent) {
        PGLog.d("onButtonClicked() called with: cmpButtonEvent = [" + cmpButtonEvent + "]");
        if (cmpButtonEvent == CmpButtonEvent.AcceptAll.INSTANCE || cmpButtonEvent == CmpButtonEvent.RejectAll.INSTANCE) {
            // Other buttons leave the stored choice unchanged.
            PCPrefer.setInt(CMP_EVENT, ButtonEvent.getOrdinal(cmpButtonEvent));
        }

        //errrorMsg：填具体的button类型
        if (cmpButtonEvent == CmpButtonEvent.AcceptAll.INSTANCE) {
            CmpTlog.onCmpResult(0, null);
            routerReturn(0, null, CmpResult.CMPSuccess);
        } else {
            CmpTlog.onCmpResult(1, cmpButtonEvent.toString());
            routerReturn(0, null, CmpResult.CMPReject);
        }
        Context applicationContext = DALREMEX.getInstance().getApplication();
        Map<ConsentType, ConsentStatus> map = CmpUtil.getConsentMode(applicationContext);
        // Per-type consent from CmpUtil takes precedence; if it is null, AcceptAll grants all and
        // any other button denies all.
        if (map != null) {
            FirebaseConsent.update(applicationContext, ConsentUtil.map(map));
        } else {
            if (cmpButtonEvent == CmpButtonEvent.AcceptAll.INSTANCE) {
                FirebaseConsent.update(applicationContext, ConsentUtil.grantedAll());
            } else {
                FirebaseConsent.update(applicationContext, ConsentUtil.deniedAll());
            }
        }
    }

    /**
     * 关闭未结束的CMP Activity并清理WebView
     */
    private void onDestroy() {
        for (WeakReference<? extends Activity> activityReference : PcActivityManager.getActivityReferences()) {
            Activity activity = activityReference.get();
            if (activity instanceof CmpConsentLayerActivity) {
                if (!activity.isFinishing()) {
                    PGLog.d(activity + " not finished");
                    activity.finish();//关闭Activity
                }
            }
        }
        // Runs after the activity loop on every close or error, whether or not an activity was
        // found.
        CmpApi.INSTANCE.cleanupWebView();//关闭WebView
    }
}
