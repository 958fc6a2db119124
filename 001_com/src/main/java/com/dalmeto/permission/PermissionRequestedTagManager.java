/*
 * Keeps the per-permission request records that PermissionUtils stores consistent across the API
 * 33 storage split, where the legacy storage permissions or the READ_MEDIA_* permissions apply
 * depending on the app's target SDK and the running SDK. Both methods add records only through
 * PermissionUtils.setRequests, so any key already recorded keeps its stored value.
 */
package com.dalmeto.permission;

import static android.os.Build.VERSION_CODES.TIRAMISU;

import android.Manifest;
import android.content.Context;
import android.os.Build;

import com.dalmeto.permission.utils.AppUtilsKt;

/**
 * 权限请求的时机tag
 * <p>
 * 部分权限的请求tag需要与相关权限一同设置，本类负责处理这些特殊情况
 */
public class PermissionRequestedTagManager {


    /**
     * 特殊权限，在不同的sdk或者target情况下，使用上有所区别，因此需要特殊处理。
     */
    static void setRequestForSpecialPermission(Context context, String permission) {
        int targetVersion = AppUtilsKt.getTargetVersion(context);
        int sdkVersion = Build.VERSION.SDK_INT;
        if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission)
                || Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
            // The legacy pair is marked when either the target or the running SDK is below
            // TIRAMISU. For example, target 33 running on API 30 marks both READ and
            // WRITE_EXTERNAL_STORAGE, whichever of the two was asked for.
            if (targetVersion < TIRAMISU || sdkVersion < TIRAMISU) {
                PermissionUtils.setRequests(context,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        }

        if (Manifest.permission.READ_MEDIA_IMAGES.equals(permission)
                || Manifest.permission.READ_MEDIA_VIDEO.equals(permission)) {
            // Images and video are marked together only when the target and the device are both at
            // least TIRAMISU; READ_MEDIA_AUDIO is not part of this pair.
            if (targetVersion >= TIRAMISU && sdkVersion >= TIRAMISU) {
                PermissionUtils.setRequests(context, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
            }
        }
    }


    /**
     * target sdk 与运行的android版本都不低于33时，
     * 将on 33的新权限与老的存储权限的请求记录绑定
     */
    static void migratePermissionRequestedTagOn33(Context context) {
        String[] newDealPermissions = new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_MEDIA_AUDIO
        };
        int targetVersion = AppUtilsKt.getTargetVersion(context);
        int sdkVersion = Build.VERSION.SDK_INT;
        if (targetVersion >= TIRAMISU && sdkVersion >= TIRAMISU) {
            if (PermissionUtils.hasRequested(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                    || PermissionUtils.hasRequested(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            ) {
                int result;
                // WRITE_EXTERNAL_STORAGE's stored result takes precedence over READ's. A record
                // written by the varargs setRequests holds -1, so -1 is what gets copied in that
                // case.
                if (PermissionUtils.hasRequested(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    result = PermissionUtils.getRequestedResult(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                } else {
                    result = PermissionUtils.getRequestedResult(context, Manifest.permission.READ_EXTERNAL_STORAGE);
                }
                // Copies the result to all five keys, but setRequests skips keys already present.
                // So the legacy key the result came from keeps its value, and only unrecorded
                // media keys receive it.
                PermissionUtils.setRequests(context, result, newDealPermissions);
            }
        }
    }
}
