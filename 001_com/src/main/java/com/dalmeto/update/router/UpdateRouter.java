/*
 * Handles the app update route by logging a tracking event, then either starting a forced update
 * or handing off to the sub-mode from getTaptap. Request parameters pick the branch. Failures it
 * detects are reported through PRouterCompat.callback under the same route address, each with its
 * own negative code.
 */
package com.dalmeto.update.router;

import com.beltador.gamelib.model.bean.result.BaseResult;
import com.beltador.gamelib.utils.Results;
import com.dalmeto.sdk.core.api.Callback;
import com.dalmeto.sdk.core.api.RouterRequest;
import com.dalmeto.sdk.router.compat.RouterAdapterImplXSDK;
import com.dalmeto.sdk.router.compat.XRouter;
import com.dalmeto.sdk.router.compat.XRouterCompat;
import com.dalmeto.sdk.util.Apps;
import com.dalmeto.update.handler.ForceUpdateHandler;
import com.dalmeto.update.handler.UpdateSubModeManager;
import com.dalmeto.update.submode.api.IUpdateCallback;
import com.dalmeto.update.submode.api.IUpdateSubMode;
import com.dalmeto.update.util.TlogHelper;

import java.util.Map;

/**
 * 更新路由
 */
public class UpdateRouter extends RouterAdapterImplXSDK {

    /**
     * Republishes PRouterCompat's instance so both classes use one object.
     */
    public static final XRouterCompat COMPAT = PRouterCompat.COMPAT;

    @XRouter(RouterUrlType.APP_UPDATE)
    public static void appUpdate(RouterRequest request, Callback callback) {
        // Logged before any parameter is read, with the raw request JSON as the extra field.
        TlogHelper.trackUIEvent("pkgUpdate", "pkgUpdateCheck", "router", "", "1", request.getJson());
        Map<String, Object> params = request.getParams();
        Object objType = params.get("type");//强制更新：type == 1
        // type is parsed from its string form, so 1 and "1" both select a forced update. A
        // non-numeric type throws NumberFormatException out of this method. A missing type or any
        // other number takes the else branch.
        if (objType != null && Integer.parseInt(objType.toString()) == 1) {
            Object objVersion = params.get("version");
            if (objVersion == null) {
                String detail = "version is null";
                // Code -4 means a forced update cannot run without a version.
                PRouterCompat.callback(RouterUrlType.APP_UPDATE, Results.error(-4, detail));
            } else {
                Object objCustomerServiceLink = params.get("customerServiceLink");
                String v = objVersion.toString();
                // The link is optional and becomes null when absent; for example, type 1 and
                // version "2.0" with no link calls handle("2.0", null).
                String link = objCustomerServiceLink != null ? objCustomerServiceLink.toString() : null;
                ForceUpdateHandler.handle(v, link);
            }
        } else {
            IUpdateSubMode taptap = UpdateSubModeManager.getTaptap();
            if (taptap != null) {
                // clientId is passed as null, and the update runs against the current top
                // activity.
                taptap.update(null, Apps.getTopActivity(), new IUpdateCallback() {
                    @Override
                    public void onCancel() {
                        PRouterCompat.callback(RouterUrlType.APP_UPDATE, new BaseResult(-2, "user canceled"));
                    }
                });
            } else {
                String detail = "not support";
                // Code -9 is reported when getTaptap returns no sub-mode.
                PRouterCompat.callback(RouterUrlType.APP_UPDATE, Results.error(-9, detail));
            }
        }
    }
}
