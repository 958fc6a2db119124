/*
 * Drives the consent layer through the consent SDK and reports outcomes through CustomCmpManager
 * callbacks and CmpRouter. Both entry flows first require network access. checkAndOpenConsentLayer
 * asks the SDK whether consent is required. checkGdprAppliesOpen sends a check request built from
 * the stored consent string and opens the layer when the request asks for it, or on close when the
 * stored gdprApplies flag is true. Each time the layer is opened, CmpTimeout.listen is started
 * right after. The nested classes are thin static wrappers over SDK singletons, and the consent
 * service wrapper is one shared instance.
 */
package com.dalmeto.cmp.internal;

import android.content.Context;

import com.beltador.eki_library.log.PGLog;
import com.dalmeto.cmp.CmpRouter;
import com.dalmeto.cmp.CustomCmpManager;
import com.dalmeto.cmp.entity.CmpResult;

import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import net.norrorel.sdk.CmpManager;
import net.norrorel.sdk.common.CmpError;
import net.norrorel.sdk.common.callbacks.CmpLayerAppEventListenerInterface;
import net.norrorel.sdk.common.callbacks.OnCheckIsConsentRequired;
import net.norrorel.sdk.common.utils.CmpUrlParams;
import net.norrorel.sdk.common.utils.CmpUtilsKt;
import net.norrorel.sdk.common.utils.UseCase;
import net.norrorel.sdk.consentlayer.model.CmpConfig;
import net.norrorel.sdk.consentlayer.model.CmpConsent;
import net.norrorel.sdk.consentlayer.model.valueObjects.ConsentStatus;
import net.norrorel.sdk.consentlayer.model.valueObjects.ConsentType;
import net.norrorel.sdk.consentlayer.ui.consentLayer.CmpApi;

public class CmpUtil {

    private static void println(String fmt, Object... args) {
        // With no arguments the message is printed through "%s", so a literal percent sign in fmt
        // cannot break String.format.
        if (args.length == 0) {
            args = new Object[] { fmt };
            fmt = "%s";
        }
        PGLog.d(String.format(fmt, args));
    }

    public static void setOnCheckErrorCallback(OnCheckErrorCallback callback) {
        // A null callback is ignored and CmpSdkUtil is not called.
        if (callback == null) return;
        CmpSdkUtil.setOnCheckErrorCallback(callback);
    }

    public static Map<ConsentType, ConsentStatus> getConsentMode(Context context) {
        return CmpManager.getInstance(context).getGoogleConsentModeStatus();
    }

    public static Boolean isGdprApplies(Context context) {
        final CmpConsent cmpConsent = CmpConsentService.getInstance(context).getCmpConsent();
        // The boxed Boolean is passed through as is; checkGdprAppliesOpen compares it with
        // Boolean.TRUE, so a null counts as false.
        return cmpConsent.getGdprApplies();
    }

    public static void checkAndOpenConsentLayer(final Context context, final CmpLayerAppEventListenerInterface callback) {
        println("check");
        // Without a network the flow stops here with a NetworkError callback, and no result is
        // routed through CmpRouter.
        if (!CmpUtilsKt.isNetworkAvailable(context)) {
            CustomCmpManager.triggerErrorCallback(CmpError.NetworkError.INSTANCE, "No internet connection");
            return;
        }

        CmpSdkUtil.check(context, new OnCheckIsConsentRequired() {
            @Override
            public void onCheckIsConsentRequired(boolean required) {
                PGLog.d(String.format("isConsentRequired(%s)", required));
                if (required) {
                    CmpManager.getInstance(context).openConsentLayer(context);
                    // The timeout starts only after the open request, so CmpTimeout can finish a
                    // layer that stays open.
                    CmpTimeout.listen();
                } else {
                    CustomCmpManager.triggerNotOpenActionCallback();
                    // When consent is not required the caller still receives a result: NotOpen
                    // (ret -1) with code 0 and no message.
                    final CmpResult cmpResult = CmpResult.NotOpen;
                    CmpRouter.routerReturn(0, null, cmpResult);
                }
            }
        });
    }

    public static void openConsentLayer(final Context context) {
        println("openConsentLayer");
        CmpManager.getInstance(context).openConsentLayer(context);
        CmpTimeout.listen();
    }

    public static void checkGdprAppliesOpen(final Context context) {
        println("checkGdprAppliesOpen");
        if (!CmpUtilsKt.isNetworkAvailable(context)) {
            CustomCmpManager.triggerErrorCallback(CmpError.NetworkError.INSTANCE, "No internet connection");
            return;
        }

        final CmpConsentService service = CmpConsentService.getInstance(context);
        // Builds the request parameters from the global config and the stored consent string, with
        // empty lists and false for each remaining flag.
        final CmpUrlParams params = CmpUrlParams.Companion.fromCMPConfig(
                CmpConfig.INSTANCE, UseCase.NORMAL, service.getCmpString(),
                false, new ArrayList<>(), new ArrayList<>(), false, false, false, false, false);

        final String url = CmpUrlBuilder.build(params);
        println("url: %s", url);
        println("CmpApi.executeRequest");
        CmpApi.INSTANCE.executeRequest(context, url, new CmpLayerAppEventListenerInterface() {
            @Override
            public void onCloseRequest() {
                // Each callback of this listener cleans up the web view used for the check
                // request.
                CmpApi.INSTANCE.cleanupWebView();
                println("onCloseRequest");
                final Boolean gdprApplies = CmpUtil.isGdprApplies(context);
                println("gdprApplies=%s", gdprApplies);
                // Only an explicit true opens the layer; false or null routes CMPSuccess with a
                // message such as "gdprApplies=null".
                final boolean gdpr = Boolean.TRUE.equals(gdprApplies);
                if (gdpr) {
                    CmpUtil.openConsentLayer(context);
                } else {
                    CustomCmpManager.triggerNotOpenActionCallback();
                    CmpRouter.routerReturn(0, "gdprApplies=" + gdprApplies, CmpResult.CMPSuccess);
                }
            }

            @Override
            public void onError(CmpError error, String message) {
                println("onError(%s)", error);
                // The error is only reported and the web view cleaned up; no result is routed and
                // no layer is opened.
                CustomCmpManager.triggerErrorCallback(error, "executeRequest.onError " + message);
                CmpApi.INSTANCE.cleanupWebView();
            }

            @Override
            public void onOpenRequest() {
                println("onOpenRequest");
                CmpApi.INSTANCE.cleanupWebView();
                CmpUtil.openConsentLayer(context);
            }
            }, UseCase.CHECKANDOPEN);
    }

    public static class CmpCallbackManager {
        private static final net.norrorel.sdk.common.callbacks.CmpCallbackManager callbackManager = net.norrorel.sdk.common.callbacks.CmpCallbackManager.INSTANCE;

        public static void triggerErrorCallback(CmpError type, String message) {
            callbackManager.triggerErrorCallback(type, message);
        }
    }

    public static class CmpConsentService {
        /**
         * Single shared wrapper. The SDK service is created on the first getInstance call from
         * that call's context, and later contexts are ignored.
         */
        private static final CmpConsentService proxy = new CmpConsentService();
        private net.norrorel.sdk.consentlayer.service.CmpConsentService service;
        private CmpConsentService() {}

        public static CmpConsentService getInstance(Context context) {
            if (proxy.service == null) {
                proxy.service = new net.norrorel.sdk.consentlayer.service.CmpConsentService(context);
            }
            return proxy;
        }

        public void saveCheckApiNeedOpenLayer(Boolean value) {
            service.saveCheckApiNeedOpenLayer(value);
        }

        public Date lastCheckApiUpdate() {
            return service.lastCheckApiUpdate();
        }

        public CmpConsent getCmpConsent() {
            return service.getCmpConsent();
        }

        public String getCmpString() {
            return service.getCmpString();
        }
    }

    public static class CmpUrlBuilder {
        private static final net.norrorel.sdk.common.utils.CmpUrlBuilder.Companion companion = net.norrorel.sdk.common.utils.CmpUrlBuilder.Companion;
        public static String build(CmpUrlParams params) {
            return companion.build(params);
        }
    }

    public static class CmpState {
        public static boolean isOpen() {
            return false;
        }
    }
}
