/*
 * Checks and requests runtime permissions, first asking PermissionApiUtil whether the permission
 * is supported. If it is not, the code swaps between the legacy storage permissions and the media
 * permissions, unless closeTransformPolicy is 1. A check fills a CheckPermissionResult with grant
 * and requested flags plus both SDK levels, then hands it to the callback. A request tags the
 * permission as requested, runs the optional pre-request runnable and registers a one-shot
 * activity callback keyed on the request code. It then asks the top activity for the permission
 * and reports 0, -1, -2 or -16.
 */
package com.beltador.gamelib.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.utils.AppUtil;
import com.beltador.gamelib.utils.PcActivityManager;
import com.beltador.gamelib.utils.PermissionUtils;
import com.beltador.gamelib.xsdk.PSDKActivityCallback;
import com.dalmeto.sdk.core.impl.SimpleActivityCallback;

public class PermissionProcessor {

    /**
     * The registered activity callback matches on this request code; results carrying any other
     * code leave the callback registered.
     */
    private static final int PERMISSION_REQUEST_CODE = 1121;

    public static void checkPermission(final String permission, final ICheckPermissionCallback permissionCallback) {
        // Default policy 0 allows the storage/media substitution.
        checkPermission(0, permission, permissionCallback);
    }

    public static void checkPermission(final int closeTransformPolicy, final String permission, final ICheckPermissionCallback permissionCallback) {
        // Runs before the support check. On 33+ devices, a storage permission requested earlier
        // then already gives the media permissions the same requested tag that isRequested reads
        // below.
        PermissionRequestedTagManager.migratePermissionRequestedTagOn33();
        PermissionApiUtil.isSupported(permission, new IPermissionSupportedCallback() {
            @Override
            public void isSupported(boolean supported) {
                CheckPermissionResult obj = new CheckPermissionResult();
                if (!supported) {
                    // 不支持时，在存储权限与媒体权限之间转换后再检查
                    if (closeTransformPolicy == 1) {
                        PGLog.d("checkPermission: " + permission + " is not supported, because " + "closeTransformPolicy=1");
                        // -16 is the not-supported code; the switch below turns it into a message.
                        obj.setRet(-16);
                    } else if ("android.permission.READ_EXTERNAL_STORAGE".equals(permission) || "android.permission.WRITE_EXTERNAL_STORAGE".equals(permission)) {
                        String newPermission = "android.permission.READ_MEDIA_IMAGES";
                        PGLog.d("checkPermission: " + permission + " is upgraded");
                        // Counts as granted if either images or video is held, because requests
                        // ask for both together; isRequested, however, reads only the images tag.
                        boolean hasPermission = PermissionUtils.checkPermisson(DALREMEX.getInstance().getApplication(), newPermission) || PermissionUtils.checkPermisson(DALREMEX.getInstance().getApplication(), "android.permission.READ_MEDIA_VIDEO");
                        obj.setResponse(hasPermission ? 1 : 0);
                        obj.setIsRequested(PermissionUtils.hasRequested("android.permission.READ_MEDIA_IMAGES") ? 1 : 0);
                    } else if ("android.permission.READ_MEDIA_IMAGES".equals(permission) || "android.permission.READ_MEDIA_VIDEO".equals(permission) || "android.permission.READ_MEDIA_AUDIO".equals(permission)) {
                        PGLog.d("checkPermission: " + permission + " is downgraded");
                        // For an unsupported media permission, the grant and requested state of
                        // legacy write storage is reported in its place.
                        String newPermission = "android.permission.WRITE_EXTERNAL_STORAGE";
                        obj.setResponse(PermissionUtils.checkPermisson(DALREMEX.getInstance().getApplication(), newPermission) ? 1 : 0);
                        obj.setIsRequested(PermissionUtils.hasRequested(newPermission) ? 1 : 0);
                    } else {
                        obj.setRet(-16);
                    }
                } else {
                    PGLog.d("checkPermission: " + permission);
                    obj.setResponse(PermissionUtils.checkPermisson(DALREMEX.getInstance().getApplication(), permission) ? 1 : 0);
                    obj.setIsRequested(PermissionUtils.hasRequested(permission) ? 1 : 0);
                }
                obj.setAndroidOsSdkInt(Build.VERSION.SDK_INT);
                obj.setAndroidTargetSdkVersion(AppUtil.getAppInfo().targetSdkVersion);
                // Only -16 and 0 get a message here. This method sets ret only to -16, so any
                // other value comes from the BaseResult default.
                switch (obj.getRet()) {
                    case -16:
                        obj.setMsg(permission + " is not supported");
                        break;

                    case 0:
                        obj.setMsg("success");
                        break;

                }
                // The callback runs on whatever thread PermissionApiUtil uses: the main thread
                // after a first load, otherwise the caller's thread.
                permissionCallback.callback(obj);
            }
        });
    }

    /**
     * 请求权限
     *
     * @param permission 权限名
     * @param permissionGrantCallback 请求结果回调
     */
    public static void requestPermission(final String permission, final IPermissionGrantCallback permissionGrantCallback) {
        requestPermission(0, permission, null, permissionGrantCallback);
    }

    /**
     * 请求权限
     *
     * @param closeTransformPolicy 为1时不允许自动转换到新权限策略（默认允许转换到新权限进行请求）
     * @param permission 权限名
     * @param callback1 发起请求前执行的回调
     * @param permissionGrantCallback 请求结果回调
     */
    public static void requestPermission(final int closeTransformPolicy, final String permission, final Runnable callback1, final IPermissionGrantCallback permissionGrantCallback) {
        PermissionApiUtil.isSupported(permission, new IPermissionSupportedCallback() {
            @Override
            public void isSupported(boolean supported) {
                // permissionNew starts as the requested permission and is replaced only on the
                // unsupported path; for example, an unsupported READ_EXTERNAL_STORAGE becomes
                // READ_MEDIA_IMAGES.
                String permissionNew = permission;
                // 如果不支持, 则转换权限
                if (!supported) {
                    if (closeTransformPolicy == 1) {
                        PGLog.d("requestPermission: " + permission + " is not supported, because " + "closeTransformPolicy=1");
                        if (permissionGrantCallback != null) {
                            permissionGrantCallback.result(-16);
                        }
                        return;
                    }
                    if ("android.permission.READ_EXTERNAL_STORAGE".equals(permissionNew) || "android.permission.WRITE_EXTERNAL_STORAGE".equals(permissionNew)) {
                        permissionNew = "android.permission.READ_MEDIA_IMAGES";
                        PGLog.d("requestPermission: " + permission + " is upgraded to " + permissionNew);
                    } else if ("android.permission.READ_MEDIA_IMAGES".equals(permission) || "android.permission.READ_MEDIA_VIDEO".equals(permission) || "android.permission.READ_MEDIA_AUDIO".equals(permission)) {
                        permissionNew = "android.permission.WRITE_EXTERNAL_STORAGE";
                        PGLog.d("requestPermission: " + permission + " is downgraded to " + permissionNew);
                    } else {
                        if (permissionGrantCallback != null) {
                            permissionGrantCallback.result(-16);
                        }
                        return;
                    }
                }
                // The requested tag is written before the system dialog appears, so a later check
                // reports isRequested=1 even if the user cancels.
                PermissionUtils.setRequests(permissionNew);
                PermissionRequestedTagManager.setRequestForSpecialPermission(permissionNew);
                String[] PERMISSIONS = {permissionNew};
                // Images and video are always asked for as a pair, images first, so a request for
                // READ_MEDIA_VIDEO produces {READ_MEDIA_IMAGES, READ_MEDIA_VIDEO}.
                if ("android.permission.READ_MEDIA_IMAGES".equals(permissionNew) || "android.permission.READ_MEDIA_VIDEO".equals(permissionNew)) {
                    PGLog.d("requestPermission: " + "READ_MEDIA_IMAGES, READ_MEDIA_VIDEO is together");
                    permissionNew = "android.permission.READ_MEDIA_IMAGES";
                    String permissionSub = "android.permission.READ_MEDIA_VIDEO";
                    PERMISSIONS = new String[]{permissionNew, permissionSub};
                }
                // 执行callback1:步骤1，发起权限请求前的回调
                if (callback1 != null) {
                    PGLog.d("requestPermission: " + "callback1");
                    callback1.run();
                }
                // 执行请求权限
                PSDKActivityCallback.addCallback(new SimpleActivityCallback() {
                    @Override
                    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
                        PGLog.d("requestPermission: " + "onRequestPermissionsResult " + requestCode + " " + permissions.length + " " + grantResults.length);
                        switch(requestCode) {
                            case PERMISSION_REQUEST_CODE:
                                // Removed before reporting, so this one-shot callback cannot fire
                                // again for a later request that uses the same code.
                                PSDKActivityCallback.removeCallback(this);
                                if (permissions.length > 0) {
                                    int retCode;
                                    // Only the first grant result decides, so for the image/video
                                    // pair, images granted with video denied still yields 0.
                                    boolean success = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
                                    if (success) {
                                        retCode = 0;
                                    } else {
                                        retCode = -1;
                                    }
                                    // 执行callback2:步骤2，请求权限结果回调
                                    if (permissionGrantCallback != null) {
                                        permissionGrantCallback.result(retCode);
                                    }
                                } else {
                                    if (permissionGrantCallback != null) {
                                        // An empty permissions array, as Android delivers when the
                                        // request is interrupted, reports -2.
                                        permissionGrantCallback.result(-2);
                                    }
                                }
                                break;

                        }
                    }
                });
                // The callback must already be registered when this call is made, so that the
                // result delivered to the activity reaches it.
                PermissionUtils.requestPermission(PcActivityManager.getTopActivity(), PERMISSION_REQUEST_CODE, PERMISSIONS);
            }
        });
    }
}
