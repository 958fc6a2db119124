/*
 * Handles a permission request that arrives as JSON, taking either a permissionArray list or a
 * single permission. It registers a one-shot activity callback and asks the current activity for
 * the permissions. The outcome goes as a JSON string through DALREMEX.sendCB2Unity to a fixed
 * permission-request url; parameter errors go to the caller's url.
 */
package com.beltador.gamelib.permission;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.utils.ParseTypeUtils;
import com.beltador.gamelib.utils.PermissionUtils;
import com.beltador.gamelib.utils.Results;
import com.beltador.gamelib.xsdk.PSDKActivityCallback;
import com.dalmeto.sdk.core.impl.SimpleActivityCallback;

public class PermissionRouter {

    public static void requestPermission(final String url, String paramsJson) {
        final JSONObject paramsJsonObject = JSON.parseObject(paramsJson);

        String[] permissionArray;
        // permissionArray takes precedence over permission. Without it, a one-element array is
        // built from whatever getString returns for the permission key.
        if (paramsJsonObject.containsKey("permissionArray")) {
            JSONArray permissionJsonArray = paramsJsonObject.getJSONArray("permissionArray");
            permissionArray = permissionJsonArray.toArray(new String[0]);
            PGLog.d(JSON.toJSONString(permissionArray));
        } else {
            final String permission = ParseTypeUtils.getString(paramsJsonObject, "permission");
            permissionArray = new String[]{ permission };
        }

        // Only an empty permissionArray reaches this error, which is reported as -4.
        if (permissionArray.length < 1) {
            DALREMEX.getInstance().sendCB2Unity(url, Results.defaultError(-4, "params error"));
            return;
        }

        PSDKActivityCallback.addCallback(new SimpleActivityCallback() {
            @Override
            public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, final int[] grantResults) {
                // Removed on the first result of any request code, so this callback handles at
                // most one delivery.
                PSDKActivityCallback.removeCallback(this);
                if (permissions.length > 0) {
                    JSONObject object = new JSONObject();
                    object.put("ret", PermissionUtils.handlePermissionResult(requestCode, permissions, grantResults) ? 0 : -1);
                    // msg carries the first permission name; ret is 0 when
                    // PermissionUtils.handlePermissionResult returns true, otherwise -1.
                    object.put("msg", permissions[0]);
                    DALREMEX.getInstance().sendCB2Unity("papersdk://api/permission/request", object.toJSONString());
                } else {
                    DALREMEX.getInstance().sendCB2Unity("papersdk://api/permission/request", Results.defaultError(-2, "cancel"));
                }
            }
        });
        PermissionUtils.requestPermission(DALREMEX.getInstance().getActivity(), permissionArray);
    }
}
