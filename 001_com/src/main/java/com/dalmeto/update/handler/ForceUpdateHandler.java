/*
 * Asks the server whether the given version must be force-updated and turns the answer into UI on
 * the current top activity. handle shows a loading dialog and calls
 * UpdateService.checkForceUpdate. Its callback logs the result through trackEvent, then shows a
 * ForceUpdateDialog, reports "no update" through a router callback, or shows an error dialog.
 * Every error dialog has a retry button that calls handle again with the same version and helpUrl,
 * so a retry repeats the whole flow with a fresh top activity and a new loading dialog.
 */
package com.dalmeto.update.handler;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.beltador.feedbackv2.NetCheckConfig;
import com.beltador.gamelib.DALREMEX;
import com.dalmeto.bffconfig.bean.BaseResult;
import com.dalmeto.sdk.aihelpapi.IAIHelpService;
import com.dalmeto.sdk.core.XServiceManager;
import com.dalmeto.sdk.feedback.api.IFeedback;
import com.dalmeto.sdk.util.Apps;
import com.dalmeto.sdk.util.gson.Gsons;
import com.dalmeto.sdk.util.i18n.I18n;
import com.dalmeto.sdk.webapi.IWebService;
import com.dalmeto.uikit.dialog.LoadingDialog;
import com.dalmeto.uikit.dialog.VerticalTwoButtonDialog;
import com.dalmeto.update.bean.CheckForceUpdateResult;
import com.dalmeto.update.dialog.ForceUpdateDialog;
import com.dalmeto.update.network.ICallback;
import com.dalmeto.update.network.UpdateService;
import com.dalmeto.update.router.PRouterCompat;
import com.dalmeto.update.util.IntentUtil;
import com.dalmeto.update.util.ResourceHelper;
import com.dalmeto.update.util.TlogHelper;

import java.util.HashMap;
import java.util.Map;

public class ForceUpdateHandler {

    /**
     * Returns before the request finishes. The outcome arrives later as a dialog or as a JSON
     * router callback. helpUrl is used only by the error dialogs: as the diagnosis link, and as
     * the help target when getOversea() is false.
     */
    public static void handle(String version, String helpUrl) {
        Activity activity = Apps.getTopActivity();
        // Without an activity there is nothing to host dialogs, so no request is made. The router
        // gets ret -1 and msg "activity is null" instead.
        if (null == activity) {
            Map<String, Object> map = new HashMap<>(8);
            map.put("ret", -1);
            map.put("msg", "activity is null");
            PRouterCompat.callback("papersdk://api/game/app/update", Gsons.getJson(map));
            return;
        }
        LoadingDialog loadingDialog = new LoadingDialog(activity);
        loadingDialog.show();

        // Built once before the request and captured by the callback. Every dialog string below is
        // looked up through it by resource name.
        final Context languageContext = I18n.createLocaleContext(activity);

        UpdateService.checkForceUpdate(version, new ICallback<BaseResult<CheckForceUpdateResult>>() {
            @Override
            public void callback(BaseResult<CheckForceUpdateResult> result) {
                // Dismissed before any branch, so the loading dialog never outlives the request.
                // result is never null here, because CallbackProcessor replaces a null body with a
                // code -1 result.
                loadingDialog.dismiss();
                trackEvent(result);

                // Success needs code 0 and non-null data. Code 0 with null data falls through to
                // the last else and shows the generic error dialog with result.getInfo().
                if (result.getCode() == 0 && result.getData() != null) {
                    CheckForceUpdateResult checkForceUpdateResult = result.getData();
                    // On the forced path only the dialog is shown; this method sends no router
                    // callback there.
                    if (checkForceUpdateResult.isForceUpdate()) {
                        ForceUpdateDialog dialog = new ForceUpdateDialog(activity, checkForceUpdateResult);
                        dialog.show();
                    } else {
                        // Not forced: reports a JSON object with ret 0 and forceUpdate false on
                        // the same router URI used when no activity exists.
                        Map<String, Object> map = new HashMap<>(8);
                        map.put("ret", 0);
                        map.put("forceUpdate", false);
                        PRouterCompat.callback("papersdk://api/game/app/update", Gsons.getJson(map));
                    }
                } else if (-12 == result.getCode()
                        || -13 == result.getCode()) {
                    // Reached for the codes CallbackProcessor assigns to ConnectException or
                    // UnknownHostException (-12) and SocketTimeoutException (-13). The message is
                    // the localized network error, not result.getInfo(). A check-network button is
                    // added only when an IFeedback service is registered.
                    IFeedback feedback = XServiceManager.getServiceOrNull(IFeedback.class);
                    if (null != feedback) {
                        VerticalTwoButtonDialog dialog = new VerticalTwoButtonDialog(activity, false,
                                ResourceHelper.getStringByName(languageContext, "pppc_force_update_error_dialog_title"),
                                ResourceHelper.getStringByName(languageContext, "pppc_foce_update_error_dialog_network_error"));
                        dialog.setMainClickListener(ResourceHelper.getStringByName(languageContext, "pppc_foce_update_error_dialog_retry"), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                // Dismisses first, so the old error dialog is gone before the new
                                // loading dialog appears.
                                handle(version, helpUrl);
                            }
                        });
                        dialog.setMinorClickListener(ResourceHelper.getStringByName(languageContext, "pppc_foce_update_error_dialog_check_network"), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                NetCheckConfig netCheckConfig = new NetCheckConfig();
                                // helpUrl is passed as the diagnosis customer-service link, even
                                // when it is empty.
                                netCheckConfig.setCustomerServiceLink(helpUrl);
                                feedback.showNetworkDiagnosis(netCheckConfig, null);
                            }
                        });
                        dialog.show();
                    } else {
                        // Without IFeedback the same dialog is shown with retry only.
                        VerticalTwoButtonDialog dialog = new VerticalTwoButtonDialog(activity, false,
                                ResourceHelper.getStringByName(languageContext, "pppc_force_update_error_dialog_title"),
                                ResourceHelper.getStringByName(languageContext, "pppc_foce_update_error_dialog_network_error"));
                        dialog.setMainClickListener(ResourceHelper.getStringByName(languageContext, "pppc_foce_update_error_dialog_retry"), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                handle(version, helpUrl);
                            }
                        });
                        dialog.show();
                    }
                } else {
                    // Any other result lands here, for example a server error code, -1 from an
                    // exception or a null body, or code 0 without data. The dialog shows
                    // result.getInfo() as its message. The help source depends on getOversea():
                    // IAIHelpService when true, the caller's helpUrl when false.
                    if (DALREMEX.getInstance().getOversea()) {
                        // 客服
                        IAIHelpService service = XServiceManager.getServiceOrNull(IAIHelpService.class);
                        // The help button is added only when the service is registered and
                        // isInit() returns true; otherwise only retry is offered.
                        if (null != service && service.isInit()) {
                            VerticalTwoButtonDialog dialog = new VerticalTwoButtonDialog(activity, false,
                                    ResourceHelper.getStringByName(languageContext, "pppc_force_update_error_dialog_title"),
                                    result.getInfo());
                            dialog.setMainClickListener(ResourceHelper.getStringByName(languageContext, "pppc_foce_update_error_dialog_retry"), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    handle(version, helpUrl);
                                }
                            });
                            dialog.setMinorClickListener(ResourceHelper.getStringByName(languageContext, "pppc_foce_update_error_dialog_help"), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    service.customerService();
                                }
                            });
                            dialog.show();
                        } else {
                            VerticalTwoButtonDialog dialog = new VerticalTwoButtonDialog(activity, false,
                                    ResourceHelper.getStringByName(languageContext, "pppc_force_update_error_dialog_title"),
                                    result.getInfo());
                            dialog.setMainClickListener(ResourceHelper.getStringByName(languageContext, "pppc_foce_update_error_dialog_retry"), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    handle(version, helpUrl);
                                }
                            });
                            dialog.show();
                        }
                    } else {
                        // 游戏方配置帮助
                        if (TextUtils.isEmpty(helpUrl)) {
                            // TextUtils.isEmpty covers both null and "", so either leaves only the
                            // retry button.
                            VerticalTwoButtonDialog dialog = new VerticalTwoButtonDialog(activity, false,
                                    ResourceHelper.getStringByName(languageContext, "pppc_force_update_error_dialog_title"),
                                    result.getInfo());
                            dialog.setMainClickListener(ResourceHelper.getStringByName(languageContext, "pppc_foce_update_error_dialog_retry"), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    handle(version, helpUrl);
                                }
                            });
                            dialog.show();
                        } else {
                            VerticalTwoButtonDialog dialog = new VerticalTwoButtonDialog(activity, false,
                                    ResourceHelper.getStringByName(languageContext, "pppc_force_update_error_dialog_title"),
                                    result.getInfo());
                            dialog.setMainClickListener(ResourceHelper.getStringByName(languageContext, "pppc_foce_update_error_dialog_retry"), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    handle(version, helpUrl);
                                }
                            });
                            dialog.setMinorClickListener(ResourceHelper.getStringByName(languageContext, "pppc_foce_update_error_dialog_help"), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Looked up at click time, not when the dialog is built. If no
                                    // IWebService is registered, the same URL goes to
                                    // IntentUtil.openBrowser.
                                    IWebService webService = XServiceManager.getServiceOrNull(IWebService.class);
                                    if (null != webService) {
                                        webService.goWeb(activity, helpUrl, null);
                                    } else {
                                        IntentUtil.openBrowser(activity, helpUrl);
                                    }
                                }
                            });
                            dialog.show();
                        }
                    }
                }
            }
        });
    }

    /**
     * Maps a result to a tracking code and detail. Success gives retCode "1" and detail "force" or
     * "noupdate". Anything else uses the numeric code as retCode and the whole result as JSON for
     * detail. Example: a timeout arrives as code -13, so retCode is "-13" and detail is JSON
     * holding code -13 and info "network timeout".
     */
    private static void trackEvent(BaseResult<CheckForceUpdateResult> result) {
        String retCode;
        String detail = "";
        if (result.getCode() == 0 && result.getData() != null) {
            retCode = "1";
            CheckForceUpdateResult checkForceUpdateResult = result.getData();
            if (checkForceUpdateResult.isForceUpdate()) {
                detail = "force";
            } else {
                detail = "noupdate";
            }
        } else {
            retCode = String.valueOf(result.getCode());
            detail = Gsons.getJson(result);
        }

        TlogHelper.trackUIEvent("pkgUpdate", "pkgUpdateCheck",
                "request", "", retCode, detail);
    }
}
