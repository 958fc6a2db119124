/*
 * Maps denied permissions to user-facing tips and shows them as toasts. Image requests get album
 * wording for storage and media permissions, while other requests get file wording. shouldShowTips
 * collects the tips for all given permissions and returns whether any toast was shown.
 */
package com.beltador.gamelib.ui.webview.fileinput;

import android.Manifest;
import android.content.Context;

import com.beltador.gamelib.R;
import com.beltador.gamelib.utils.PermissionUtils;
import com.beltador.gamelib.utils.Res;
import com.beltador.gamelib.utils.ToastUtils;

import java.util.LinkedHashSet;

public class InputFilePermissions {
    public static boolean hasPermission(Context context, String permission) {
        return PermissionUtils.checkPermisson(context, permission);
    }

    public static boolean shouldShowTips(Context context, AcceptType acceptType,  String...permissions) {
        // LinkedHashSet keeps argument order and drops duplicate texts. For example,
        // READ_EXTERNAL_STORAGE plus WRITE_EXTERNAL_STORAGE on an image request yield one album
        // toast.
        LinkedHashSet<String> set = new LinkedHashSet<>();
        for (String s : permissions) {
            String perm = getPermissionPrompt(acceptType, s);
            if (perm != null) {
                set.add(perm);
            }
        }
        // False when no given permission maps to a tip, such as an unknown permission string.
        if (set.isEmpty()) {
            return false;
        }
        for (String str: set) {
            ToastUtils.bottomToastOnUiThread(context, str);
        }
        return true;
    }

    private static String getPermissionPrompt(AcceptType acceptType, String permission) {
        if (permission == null) {
            return null;
        }
        // A String switch compares with equals, so the constants must match exactly. Null is
        // filtered out first because switching on a null String throws.
        switch (permission) {
            case Manifest.permission.CAMERA:
                return Res.getString(R.string.dalremex_webview_denie_access_camera);
            case Manifest.permission.READ_EXTERNAL_STORAGE:
            case Manifest.permission.READ_MEDIA_IMAGES:
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                if (acceptType == AcceptType.IMAGE) {
                    return Res.getString(R.string.dalremex_webview_denie_access_album);
                } else {
                    return Res.getString(R.string.dalremex_webview_denie_access_file);
                }
            case Manifest.permission.RECORD_AUDIO:
                return Res.getString(R.string.dalremex_webview_denie_access_mi);
        }
        // Permissions not listed above produce no tip.
        return null;
    }
}
