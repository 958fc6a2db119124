/*
 * Checks, requests and records Android runtime permissions for the game library. Requests go
 * through ActivityCompat, and each requested name is written with -1 to a private "permissions"
 * SharedPreferences file unless it already has an entry there. XPermissionRequestCallback later
 * overwrites those entries with the grant results the activity receives, and the query methods
 * read the file back. The preferences are opened lazily from the DALREMEX Application, so that
 * Application must be set before any recording or query call. A second check path uses
 * AppOpsManager and maps each permission name to an app-op string.
 */
package com.beltador.gamelib.utils;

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

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.model.bean.PermissionInfo;
import com.dalmeto.sdk.core.impl.SimpleActivityCallback;

public class PermissionUtils {

    /**
     * Default request code used by the one-Activity requestPermission overload;
     * handlePermissionResult accepts only results carrying this code.
     */
    private static final int PERMISSION_REQUEST_CODE = 1121;


    /**
     * 后台发送通知
     */
    public static final String POST_NOTIFICATION = "android.permission.POST_NOTIFICATIONS";

    /**
     * Shared by every recording and query method; it is filled on the first call of
     * getPermissionSp and kept for the life of the process.
     */
    private static SharedPreferences permissionSp;

    /**
     * 判断当前是否已经授予权限
     *
     * @param context 上下文
     * @param permission 权限名称
     * @return 是否授予该权限
     */
    public static boolean checkPermisson(final Context context, final String permission) {
        // A null permission throws NullPointerException inside transformPermission's switch, and
        // an empty name returns false here.
        final String realPermission = transformPermission(permission);
        if (TextUtils.isEmpty(realPermission)) {
            return false;
        }
        return ContextCompat.checkSelfPermission(context, realPermission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 申请权限
     *
     * @param activity 当前 Activity
     * @param permissions 当前需要申请的权限
     */
    public static void requestPermission(final Activity activity, final String...permissions) {
        requestPermission(activity, PERMISSION_REQUEST_CODE, permissions);
    }

    /**
     * 申请权限
     *
     * @param activity 当前 Activity
     * @param requestCode 当前请求权限的标识码（用于判断多次请求中是哪次请求）
     * @param permissions 当前需要申请的权限
     */
    public static void requestPermission(final Activity activity, final int requestCode, final String...permissions) {
        // Each name goes through transformPermission, which returns it unchanged, so
        // realPermissions holds the same strings in the same order.
        final String[] realPermissions = new String[permissions.length];
        for (int i = 0; i < permissions.length; i++){
            realPermissions[i] = transformPermission(permissions[i]);
        }
        ActivityCompat.requestPermissions(activity, realPermissions, requestCode);
        // The names are marked as requested right after the system dialog is asked for, before any
        // result arrives; entries already present keep their earlier value.
        setRequests(realPermissions);
    }

    /**
     * 跳转至设置界面，手动授予权限
     *
     * @param context 上下文
     */
    public static void jumpSettings(Context context) {
        final String model = Build.MODEL;
        // On models whose name contains "vivo X21", the general application settings list is
        // opened instead of this app's detail page; other devices get the package-specific details
        // screen through a "package:" URI.
        if (!TextUtils.isEmpty(model) && model.contains("vivo X21")) {
            final Intent i = new Intent(Settings.ACTION_APPLICATION_SETTINGS);
            context.startActivity(i);
        }else {
            final Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            i.setData(Uri.fromParts("package", context.getPackageName(), null));
            context.startActivity(i);
        }
    }

    /**
     * 获取指定权限的申请状态
     *
     * @param context 上下文
     * @param permission 当前权限的名字
     * @return 是否授予权限
     */
    public static boolean getPermissionState(Context context, String permission) {
        final AppOpsManager appOps;
        final boolean result;
        appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        // Returns false both when the service is missing and when transformOp has no mapping, so
        // an unmapped permission reads as not granted.
        if (appOps == null || TextUtils.isEmpty(transformOp(permission))) {
            return false;
        }
        // Binder.getCallingUid() yields this process's own uid when not handling an incoming
        // binder call; only MODE_ALLOWED counts, so MODE_IGNORED, MODE_ERRORED and MODE_DEFAULT
        // all give false.
        result = appOps.checkOpNoThrow(transformOp(permission), Binder.getCallingUid(), context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
        return result;
    }

    /**
     * 判断当前是否可以申请权限
     *
     * @param activity 当前 Activity
     * @param permission 当前权限的名字
     * @return 此应用程序是否应该显示有关权限的信息
     */
    public static boolean shouldShowRequestPermissionRationale(final Activity activity, final String permission) {
        // Passes the unchanged name to ActivityCompat, which answers from the system's record of
        // earlier denials for this app.
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, transformPermission(permission));
    }

    /**
     * 转换权限
     *
     * @param permission 权限名称
     * @return 转换后的权限名称（目前原样返回）
     */
    private static String transformPermission(final String permission) {
        String permissionStr = "";
        // Every input reaches the default branch, so the result equals the argument; a null
        // argument throws NullPointerException at the switch.
        switch (permission) {
            default:
                permissionStr = permission;
                break;
        }
        return permissionStr;
    }

    /**
     * 转换权限操作
     *
     * @param permission 权限名称
     * @return 转换后的权限操作名称
     */
    private static String transformOp(final String permission) {
        String op = "";
        // Unlisted permissions, such as POST_NOTIFICATION, leave op as the empty string, which
        // getPermissionState treats as not granted.
        switch (permission) {
            case Manifest.permission.READ_CALENDAR:
                op = AppOpsManager.OPSTR_READ_CALENDAR;
                break;
            case Manifest.permission.WRITE_CALENDAR:
                op = AppOpsManager.OPSTR_WRITE_CALENDAR;
                break;
            case Manifest.permission.READ_CALL_LOG:
                op = AppOpsManager.OPSTR_READ_CALL_LOG;
                break;
            case Manifest.permission.WRITE_CALL_LOG:
                op = AppOpsManager.OPSTR_WRITE_CALL_LOG;
                break;
            case Manifest.permission.GET_ACCOUNTS:
                // GET_ACCOUNTS is resolved by the platform's own lookup rather than a constant; a
                // null return is caught by the TextUtils.isEmpty check in getPermissionState.
                op = AppOpsManager.permissionToOp(permission);
                break;
            case Manifest.permission.ACCESS_COARSE_LOCATION:
                op = AppOpsManager.OPSTR_COARSE_LOCATION;
                break;
            case Manifest.permission.ACCESS_FINE_LOCATION:
                op = AppOpsManager.OPSTR_FINE_LOCATION;
                break;
            case Manifest.permission.ANSWER_PHONE_CALLS:
                op = AppOpsManager.OPSTR_ANSWER_PHONE_CALLS;
                break;
            case Manifest.permission.BODY_SENSORS:
                op = AppOpsManager.OPSTR_BODY_SENSORS;
                break;
            case Manifest.permission.USE_SIP:
                op = AppOpsManager.OPSTR_USE_SIP;
                break;
            case Manifest.permission.PROCESS_OUTGOING_CALLS:
                op = AppOpsManager.OPSTR_PROCESS_OUTGOING_CALLS;
                break;
            case Manifest.permission.CALL_PHONE:
                op = AppOpsManager.OPSTR_CALL_PHONE;
                break;
            case Manifest.permission.READ_PHONE_NUMBERS:
                op = AppOpsManager.OPSTR_READ_PHONE_NUMBERS;
                break;
            case Manifest.permission.ADD_VOICEMAIL:
                op = AppOpsManager.OPSTR_ADD_VOICEMAIL;
                break;
            case Manifest.permission.CAMERA:
                op = AppOpsManager.OPSTR_CAMERA;
                break;
            case Manifest.permission.READ_EXTERNAL_STORAGE:
                op = AppOpsManager.OPSTR_READ_EXTERNAL_STORAGE;
                break;
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                op = AppOpsManager.OPSTR_WRITE_EXTERNAL_STORAGE;
                break;
            case Manifest.permission.RECORD_AUDIO:
                op = AppOpsManager.OPSTR_RECORD_AUDIO;
                break;
            case Manifest.permission.READ_SMS:
                op = AppOpsManager.OPSTR_READ_SMS;
                break;
            case Manifest.permission.RECEIVE_SMS:
                op = AppOpsManager.OPSTR_RECEIVE_SMS;
                break;
            case Manifest.permission.RECEIVE_MMS:
                op = AppOpsManager.OPSTR_RECEIVE_MMS;
                break;
            case Manifest.permission.RECEIVE_WAP_PUSH:
                op = AppOpsManager.OPSTR_RECEIVE_WAP_PUSH;
                break;
            case Manifest.permission.SEND_SMS:
                op = AppOpsManager.OPSTR_SEND_SMS;
                break;
            case Manifest.permission.READ_PHONE_STATE:
                op = AppOpsManager.OPSTR_READ_PHONE_STATE;
                break;
            case Manifest.permission.READ_CONTACTS:
                op = AppOpsManager.OPSTR_READ_CONTACTS;
                break;
            case Manifest.permission.WRITE_CONTACTS:
                op = AppOpsManager.OPSTR_WRITE_CONTACTS;
                break;
            default:
                break;
        }
        return op;
    }

    /**
     * 判断当前结果是否已获得授权
     *
     * @param requestCode 当前请求权限的标识码
     * @param permissions 当前需要申请的权限
     * @param grantResults 授权结果集
     * @return 是否授予权限
     */
    @Deprecated
    public static boolean handlePermissionResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        // Only the first entry of grantResults is checked, so for grantResults {GRANTED, DENIED}
        // the answer is true; any request code other than 1121, or an empty array, gives false.
        return requestCode == PERMISSION_REQUEST_CODE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Non-deprecated name for handlePermissionResult, with identical behaviour.
     */
    public static boolean isPermissionGranted(final int requestCode, final String[] permissions, final int[] grantResults) {
        return handlePermissionResult(requestCode, permissions, grantResults);
    }

    /**
     * Created lazily on first use, so DALREMEX must already hold the Application by then.
     */
    private static SharedPreferences getPermissionSp() {
        if (permissionSp == null) {
            // Opened in private mode; keys are permission names and values are grant results or
            // the -1 placeholder.
            permissionSp = DALREMEX.getInstance().getApplication().getSharedPreferences("permissions", Context.MODE_PRIVATE);
        }
        return permissionSp;
    }

    public static PermissionInfo getPermissionInfo(String permission) {
        final PermissionInfo permissionInfo;
        // The granted state is checked live against the Application context, not taken from the
        // stored results.
        final boolean grant = ContextCompat.checkSelfPermission(DALREMEX.getInstance().getApplication(), permission) == PackageManager.PERMISSION_GRANTED;
        if (grant) {
            permissionInfo = new PermissionInfo(true, false);
        } else {
            // A permission that is not granted and was never recorded gets the second flag true;
            // one that is not granted but already recorded gets it false, and a granted one always
            // gets false.
            final boolean requestedFromSdk = hasRequested(permission);
            if (requestedFromSdk) {
                permissionInfo = new PermissionInfo(false, false);
            } else {
                permissionInfo = new PermissionInfo(false, true);
            }
        }
        // The requested flag comes from the stored file in all three branches, so a granted
        // permission that was asked for through this class also reports requested.
        permissionInfo.setRequested(hasRequested(permission));
        return permissionInfo;
    }

    public static boolean hasRequested(String permission) {
        // Only the presence of the key counts, whatever value it holds.
        return getPermissionSp().contains(permission);
    }

    public static boolean requestedFromSdk(String permission) {
        return hasRequested(permission);
    }

    public static int getRequestedResult(String permission) {
        // Gives -1 when the permission was never recorded; after a result arrives it holds the
        // PackageManager value, 0 for granted and -1 for denied.
        return getPermissionSp().getInt(permission, -1);
    }

    public static boolean granted(Context context, String permission) {
        return checkPermisson(context, permission);
    }

    public static void setRequests(String...permissions) {
        // -1 marks a request whose result is not yet known.
        setRequests(-1, permissions);
    }

    public static void setRequests(int result, String[] permissions) {
        if (permissions == null) {
            return;
        }
        final SharedPreferences sp = getPermissionSp();
        final SharedPreferences.Editor editor = sp.edit();
        for (String permission : permissions) {
            // Existing entries are left alone, so a stored grant result is never replaced by the
            // placeholder; results written later by the callback do replace it.
            if (!sp.contains(permission)) {
                editor.putInt(permission, result);
            }
        }
        // apply() writes to disk asynchronously, while reads through the same SharedPreferences
        // see the new keys at once.
        editor.apply();
    }

    public static void registerPermissionRequestCallback() {
        DALREMEX.noEffectOnXSDK();
    }

    /**
     * Stores every result the system returns, for any request code, pairing permissions and
     * grantResults by position and overwriting earlier values.
     */
    public static class XPermissionRequestCallback extends SimpleActivityCallback {
        @Override
        public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
            final SharedPreferences.Editor editor = getPermissionSp().edit();
            // The loop relies on both arrays having the same length, as the platform supplies them
            // for one result callback.
            for (int i = 0; i < permissions.length; i++) {
                editor.putInt(permissions[i], grantResults[i]);
            }
            editor.apply();
        }
    }
}
