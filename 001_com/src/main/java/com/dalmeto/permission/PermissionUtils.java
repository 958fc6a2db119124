/*
 * Wraps runtime permission checks and requests, and persists which permissions were requested in a
 * private SharedPreferences file named "permissions", holding one int per permission name. Names
 * go through transformPermission before checking or requesting, which blanks names the running SDK
 * lacks; app-op checks map names through transformOp instead. requestPermission records a request
 * right after asking the system, and hasRequested, getPermissionInfo and
 * PermissionRequestedTagManager read those records back. A key is written only once, so the first
 * stored value for a permission stays.
 */
package com.dalmeto.permission;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.dalmeto.permission.model.PermissionInfo;

public class PermissionUtils {

    /**
     * Default request code. handlePermissionResult recognises only results carrying this code, so
     * results of requests made with a custom code are reported there as not granted.
     */
    private static final int PERMISSION_REQUEST_CODE = 1121;

    public static final String POST_NOTIFICATION = "android.permission.POST_NOTIFICATIONS";

    /**
     * Cached on first use from whatever Context is passed at that time; later calls reuse it
     * whatever Context they pass.
     */
    private static SharedPreferences permissionSp;

    /**
     * 检测是否允许权限
     */
    public static boolean checkPermisson(Context context, String permission) {
        // 系统低于 6.0时，直接获取
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Before M, permissions are granted at install time, so every permission is reported
            // as granted without a check.
            return true;
        }
        String transformP = transformPermission(permission);
        // An empty name from transformPermission means the running SDK lacks the permission, which
        // is reported as not granted instead of being checked.
        if (TextUtils.isEmpty(transformP)) {
            return false;
        }
        int result = ContextCompat.checkSelfPermission(context, transformP);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 请求权限授权
     */
    public static void requestPermission(Activity activity, String... permission) {
        requestPermission(activity, PERMISSION_REQUEST_CODE, permission);
    }

    public static void requestPermission(Activity activity, int requestCode, String... permission) {
        String[] permissions = new String[permission.length];
        for (int i = 0; i < permission.length; i++) {
            // Unsupported names become empty strings in the same positions, so the array keeps its
            // length and order.
            permissions[i] = transformPermission(permission[i]);
        }
        // The record is written with result -1 right after the dialog is requested, before any
        // grant result exists. So hasRequested turns true even if the user dismisses the dialog.
        activity.requestPermissions(permissions, requestCode);
        // store requested permission, used to check whether it has been requested
        setRequests(activity, permissions);
    }

    /**
     * 跳入设置页面
     */
    public static void jumpSettings(Context context) {
        String model = Build.MODEL;
        // A device model containing the listed string gets the general application settings screen
        // instead of this app's details page.
        if (!TextUtils.isEmpty(model) && model.contains("vivo X21")) {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_SETTINGS);
            context.startActivity(intent);
        } else {
            Intent it = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // The package URI points the details screen at this app's own package.
            Uri uri = Uri.fromParts("package", context.getPackageName(), null);
            it.setData(uri);
            context.startActivity(it);
        }
    }

    /**
     * 判断是否能获取权限
     *
     * @return true-权限已开启
     */
    public static boolean getPermissionState(Context context, String permission) {
        // transformOp returns an empty string below M and for unmapped permissions. So only M or
        // later with a mapped permission reaches checkOpNoThrow; every other case reports false.
        if (Build.VERSION.SDK_INT >= 19) {
            AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            if (appOps != null && !TextUtils.isEmpty(transformOp(permission))) {
                int checkOp = appOps.checkOpNoThrow(transformOp(permission), Binder.getCallingUid(), context.getPackageName());
                // Only MODE_ALLOWED counts; any other mode, such as ignored, errored or default,
                // yields false.
                boolean flag = (checkOp == AppOpsManager.MODE_ALLOWED);
                return flag;
            }
        }
        return false;
    }


    /**
     * 检查是否需要使用告知用户
     */
    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(transformPermission(permission));
    }

    // 按系统版本转换权限，当前系统不支持时返回空串
    private static String transformPermission(String permission) {
        // Permissions not listed below are returned unchanged. Listed ones become an empty string
        // when the running SDK predates them; for example, READ_PHONE_NUMBERS on API 25 gives an
        // empty string.
        String transform = permission;
        if (Manifest.permission.WRITE_CALL_LOG.equals(permission)
                || Manifest.permission.READ_CALL_LOG.equals(permission)) {
            // 通话记录的read write call log
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                transform = permission;
            } else {
                transform = "";
            }
        } else if (Manifest.permission.READ_PHONE_NUMBERS.equals(permission)) {
            // read phone numbers in Android 8.0(api 26)
            transform = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? permission : "";
        } else if (Manifest.permission.ANSWER_PHONE_CALLS.equals(permission)) {
            // answer phone call in Android 8.0(api 26)
            transform = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? permission : "";
        } else if (Manifest.permission.BODY_SENSORS.equals(permission)) {
            // body sensors in Android 4.4W(api 20)
            transform = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH ? permission : "";
        } else if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission)) {
            transform = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ? permission : "";
        }
        return transform;
    }

    private static String transformOp(String permission) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return "";
        }
        // Permissions without a case fall through to an empty string, which getPermissionState
        // treats as not allowed.
        switch (permission) {
            case Manifest.permission.READ_CALENDAR:
                return AppOpsManager.OPSTR_READ_CALENDAR;
            case Manifest.permission.WRITE_CALENDAR:
                return AppOpsManager.OPSTR_WRITE_CALENDAR;
            case Manifest.permission.READ_CALL_LOG:
                return AppOpsManager.OPSTR_READ_CALL_LOG;
            case Manifest.permission.WRITE_CALL_LOG:
                return AppOpsManager.OPSTR_WRITE_CALL_LOG;
            case Manifest.permission.PROCESS_OUTGOING_CALLS:
                return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? AppOpsManager.OPSTR_PROCESS_OUTGOING_CALLS : "";
            case Manifest.permission.CAMERA:
                return AppOpsManager.OPSTR_CAMERA;
            case Manifest.permission.READ_CONTACTS:
                return AppOpsManager.OPSTR_READ_CONTACTS;
            case Manifest.permission.WRITE_CONTACTS:
                return AppOpsManager.OPSTR_WRITE_CONTACTS;
            case Manifest.permission.GET_ACCOUNTS:
                // GET_ACCOUNTS uses no OPSTR constant here; its op name is looked up through the
                // platform's permission-to-op mapping, which may return null.
                return AppOpsManager.permissionToOp(permission);
            case Manifest.permission.ACCESS_FINE_LOCATION:
                return AppOpsManager.OPSTR_FINE_LOCATION;
            case Manifest.permission.ACCESS_COARSE_LOCATION:
                return AppOpsManager.OPSTR_COARSE_LOCATION;
            case Manifest.permission.RECORD_AUDIO:
                return AppOpsManager.OPSTR_RECORD_AUDIO;
            case Manifest.permission.READ_PHONE_STATE:
                return AppOpsManager.OPSTR_READ_PHONE_STATE;
            case Manifest.permission.READ_PHONE_NUMBERS:
                return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? AppOpsManager.OPSTR_READ_PHONE_NUMBERS : "";
            case Manifest.permission.CALL_PHONE:
                return AppOpsManager.OPSTR_CALL_PHONE;
            case Manifest.permission.ANSWER_PHONE_CALLS:
                return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? AppOpsManager.OPSTR_ANSWER_PHONE_CALLS : "";
            case "com.android.voicemail.permission.ADD_VOICEMAIL":
                return AppOpsManager.OPSTR_ADD_VOICEMAIL;
            case Manifest.permission.USE_SIP:
                return AppOpsManager.OPSTR_USE_SIP;
            case Manifest.permission.BODY_SENSORS:
                return AppOpsManager.OPSTR_BODY_SENSORS;
            case Manifest.permission.SEND_SMS:
                return AppOpsManager.OPSTR_SEND_SMS;
            case Manifest.permission.RECEIVE_SMS:
                return AppOpsManager.OPSTR_RECEIVE_SMS;
            case Manifest.permission.READ_SMS:
                return AppOpsManager.OPSTR_READ_SMS;
            case Manifest.permission.RECEIVE_WAP_PUSH:
                return AppOpsManager.OPSTR_RECEIVE_WAP_PUSH;
            case Manifest.permission.RECEIVE_MMS:
                return AppOpsManager.OPSTR_RECEIVE_MMS;
            case Manifest.permission.READ_EXTERNAL_STORAGE:
                return AppOpsManager.OPSTR_READ_EXTERNAL_STORAGE;
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                return AppOpsManager.OPSTR_WRITE_EXTERNAL_STORAGE;
        }
        return "";
    }

    /**
     * 判断权限请求的结果
     */
    @Deprecated
    public static boolean handlePermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // Only the first entry of grantResults is inspected, so a multi-permission request
            // reports on its first permission alone. An empty array, as for an interrupted
            // request, gives false.
            return grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        }
        return false;
    }

    /**
     * 判断权限请求的结果
     */
    public static boolean isPermissionGranted(int requestCode, String[] permissions, int[] grantResults) {
        return handlePermissionResult(requestCode, permissions, grantResults);
    }

    private static SharedPreferences getPermissionSp(Context context) {
        if (permissionSp == null) {
            // MODE_PRIVATE limits the file to this app.
            permissionSp = context.getSharedPreferences("permissions", Context.MODE_PRIVATE);
        }
        return permissionSp;
    }


    /**
     * 获取权限相关的信息
     */
    public static PermissionInfo getPermissionInfo(Context context, String permission) {
        // Unlike checkPermisson, the name is checked as given, without transformPermission or the
        // pre-M shortcut.
        boolean granted = ContextCompat.checkSelfPermission(context, permission)
                == PackageManager.PERMISSION_GRANTED;
        PermissionInfo permissionInfo;
        if (granted) {
            // 给了权限，没必要可以弹出dialog
            permissionInfo = new PermissionInfo(true, false);
        } else if (hasRequested(context, permission)) {
            //  未能给权限，但请求过了
            //  用户之前拒绝了，应该提示用户应该手动去开启
            permissionInfo = new PermissionInfo(false, false);
        } else {
            // 未能给权限且未请求过，则可以请求ActivityCompat#requestPermissions(String[],int)
            permissionInfo = new PermissionInfo(false, true);
        }
        // The requested flag is filled from the same record in every branch, so a granted
        // permission can report requested as either true or false.
        permissionInfo.setRequested(hasRequested(context, permission));
        return permissionInfo;
    }

    /**
     * 是否请求过
     */
    public static boolean hasRequested(Context context, String permission) {
        // The presence of the key alone counts, whatever int it stores.
        return getPermissionSp(context)
                .contains(permission);
    }

    /**
     * 是否请求过
     */
    public static boolean requestedFromSdk(Context context, String permission) {
        return hasRequested(context, permission);
    }

    public static int getRequestedResult(Context context, String permission) {
        // Returns -1 both when no record exists and when the record was written by the varargs
        // setRequests, so callers cannot tell those two cases apart by value.
        return getPermissionSp(context)
                .getInt(permission, -1);
    }

    /**
     * 是否被用户赋权
     */
    public static boolean granted(Context context, String permission) {
        return checkPermisson(context, permission);
    }

    /**
     * 设置已被请求
     */
    public static void setRequests(Context context, String... permissions) {
        // -1 marks a permission as requested with no known result.
        setRequests(context, -1, permissions);
    }

    public static void setRequests(Context context, int grantResult, String[] permissions) {
        if (permissions == null) {
            return;
        }
        SharedPreferences sp = getPermissionSp(context);
        SharedPreferences.Editor edit = sp.edit();
        for (String permission : permissions) {
            // Existing keys are never overwritten, so the first value recorded for a permission is
            // kept. Duplicate names within one call only put the same value twice.
            if (!sp.contains(permission)) {
                edit.putInt(permission, grantResult);
            }
        }
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // an immediate hasRequested already sees the new keys.
        edit.apply();
    }
}
