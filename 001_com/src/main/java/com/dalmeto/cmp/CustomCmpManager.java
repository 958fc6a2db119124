/*
 * Static pass-throughs to the consent SDK. They read the stored consent string through a new
 * CmpConsentService, build a URL from parameters, and fire the SDK's shared callback-manager
 * events by hand. Fired events reach whatever callbacks are registered, such as CmpRouter after
 * cmp() sets them.
 */
package com.dalmeto.cmp;

import android.content.Context;

import net.norrorel.sdk.common.CmpError;
import net.norrorel.sdk.common.callbacks.CmpCallbackManager;
import net.norrorel.sdk.common.utils.CmpUrlBuilder;
import net.norrorel.sdk.common.utils.CmpUrlParams;
import net.norrorel.sdk.consentlayer.model.valueObjects.CmpButtonEvent;
import net.norrorel.sdk.consentlayer.service.CmpConsentService;

public class CustomCmpManager {

    public static String getCmpString(Context context) {
        return new CmpConsentService(context).getCmpString();
    }

    public static String buildUrl(CmpUrlParams cmpUrlParams) {
        return CmpUrlBuilder.Companion.build(cmpUrlParams);
    }

    public static void triggerNotOpenActionCallback() {
        CmpCallbackManager.INSTANCE.triggerNotOpenActionCallback();
    }

    public static void triggerErrorCallback(CmpError errorCode, String errorMsg) {
        // The message gets a "pppc:" prefix, so "timeout" arrives as "pppc:timeout".
        CmpCallbackManager.INSTANCE.triggerErrorCallback(errorCode, "pppc:" + errorMsg);
    }

    public static void triggerCloseCallback() {
        CmpCallbackManager.INSTANCE.triggerCloseCallback();
    }

    public static void triggerButtonClickedCallback(CmpButtonEvent cmpButtonEvent) {
        CmpCallbackManager.INSTANCE.triggerButtonClickedCallback(cmpButtonEvent);
    }
}
