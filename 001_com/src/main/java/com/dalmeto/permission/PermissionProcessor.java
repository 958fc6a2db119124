/*
 * Checks and requests Android runtime permissions, adapting storage and media permissions across
 * the API 33 split. checkPermission asks PermissionApiUtil whether the permission is supported,
 * then fills a PermissionResult with granted and previously-requested flags, or sets ret -16 when
 * nothing can stand in for it. requestPermission applies the same substitution. requestInner then
 * marks the permission as requested, runs an optional rationale, registers result listeners keyed
 * to PERMISSION_REQUEST_CODE and issues the system request. requestCompliance builds on both: it
 * parses JSON parameters, checks first, and requests only when not yet granted, choosing a
 * domestic flow or an overseas flow that can show a confirm dialog after a denial.
 */
package com.dalmeto.permission;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.callback.CommonActivityLifecycleListener;
import com.beltador.gamelib.utils.ResUtils;
import com.dalmeto.permission.depend.ILifeCycleHelper;
import com.dalmeto.permission.depend.PermissionDepend;
import com.dalmeto.permission.dialog.ConfirmDialog;
import com.dalmeto.permission.model.Compliance;
import com.dalmeto.permission.model.PermissionResult;
import com.dalmeto.permission.rational.Rationale;
import com.dalmeto.permission.utils.AppUtilsKt;
import com.dalmeto.permission.utils.TextContentKt;
import com.dalmeto.sdk.util.Apps;
import com.dalmeto.sdk.util.gson.Gsons;

import java.util.concurrent.atomic.AtomicBoolean;

public class PermissionProcessor {
    /**
     * Both result listeners ignore results carrying any other code, so another request made with
     * this code would be taken for this one.
     */
    public static final int PERMISSION_REQUEST_CODE = 1121;

    /**
     * closeTransformPolicy 默认值为 0
     */
    public static void checkPermission(Context context, String permission, ICheckPermissionCallback callback) {
        // Policy 0 enables the storage and media substitution for unsupported permissions.
        checkPermission(context, 0, permission, callback);
    }

    /**
     * 当 你的 targetVsdk < 权限已适配的android 版本号, 无法转换 已适配(>= 33)权限, 将以 判空 等方式,给出错误结果
     * note: closeTransformPolicy = 1, 为  targetVsdk < 33 的兼容方法
     */
    public static void checkPermission(Context context, int closeTransformPolicy, String permission, ICheckPermissionCallback callback) {
        // Runs on every check, before the requested marks are read below.
        PermissionRequestedTagManager.migratePermissionRequestedTagOn33(context);

        PermissionApiUtil.isSupported(context, permission, new IPermissionSupportedCallback() {
            @Override
            public void isSupported(boolean supported) {
                PermissionResult permissionResult = new PermissionResult();
                if (supported) {
                    // Exact alarms are queried through AlarmManager rather than a runtime grant,
                    // and isRequested is reported as 0 for them.
                    if ("android.permission.SCHEDULE_EXACT_ALARM".equals(permission)) {
                        //精确闹钟 判断 在 31 以上才有, 需要单独处理
                        if (AppUtilsKt.getTargetVersion(context) >= Build.VERSION_CODES.S && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                            AlarmManager alarmManager = (AlarmManager) Apps.getApplication().getSystemService(Context.ALARM_SERVICE);
                            permissionResult.setResponse(alarmManager.canScheduleExactAlarms() ? 1 : 0);
                        } else {
                            permissionResult.setResponse(1);
                        }

                        permissionResult.setIsRequested(0);
                    } else {
                        // Regular case: both the grant state and the requested mark come from
                        // PermissionUtils.
                        boolean hasPermission = PermissionUtils.checkPermisson(context, permission);
                        permissionResult.setResponse(hasPermission == true ? 1 : 0);
                        permissionResult.setIsRequested(PermissionUtils.hasRequested(context, permission) ? 1 : 0);
                    }
                } else {
                    // Policy 1 disables substitution, so the unsupported permission gets ret -16,
                    // with response and isRequested left unset.
                    if (closeTransformPolicy == 1) {
                        //不支持权限且不fallback，以 Ret 为 -16 形式回调
                        permissionResult.setRet(-16);
                    } else if (PermissionConstants.READ_EXTERNAL_STORAGE.equals(permission) || PermissionConstants.WRITE_EXTERNAL_STORAGE.equals(permission)) {
                        // Unsupported storage permissions are answered from the media permissions:
                        // granted if either READ_MEDIA_IMAGES or READ_MEDIA_VIDEO is held, while
                        // the requested mark comes from images alone.
                        boolean hasImage = PermissionUtils.checkPermisson(context, PermissionConstants.READ_MEDIA_IMAGES);
                        boolean hasVideo = PermissionUtils.checkPermisson(context, PermissionConstants.READ_MEDIA_VIDEO);
                        //target >= 33 读权限转图片 和 视频的 读权限
                        if (hasImage || hasVideo) {
                            //只有图片和视频都没有权限,才返回没权限
                            permissionResult.setResponse(1);
                        } else {
                            permissionResult.setResponse(0);
                        }
                        permissionResult.setIsRequested(PermissionUtils.hasRequested(context, PermissionConstants.READ_MEDIA_IMAGES) ? 1 : 0);
                    } else if (PermissionConstants.READ_MEDIA_IMAGES.equals(permission) || PermissionConstants.READ_MEDIA_VIDEO.equals(permission) || PermissionConstants.READ_MEDIA_AUDIO.equals(permission)) {
                        //图片或者视频 权限转写权限
                        boolean hasPermission = PermissionUtils.checkPermisson(context, PermissionConstants.WRITE_EXTERNAL_STORAGE);
                        // Unsupported media permissions fall back to WRITE_EXTERNAL_STORAGE for
                        // both the grant state and the requested mark.
                        permissionResult.setResponse(hasPermission == true ? 1 : 0);
                        permissionResult.setIsRequested(PermissionUtils.hasRequested(context, PermissionConstants.WRITE_EXTERNAL_STORAGE) ? 1 : 0);
                    } else {
                        //不支持权限且不fallback，以 Ret 为 -16 形式回调
                        permissionResult.setRet(-16);
                    }
                }

                // SDK levels are attached to every result, supported or not, so compliance replies
                // can echo them.
                permissionResult.setAndroidOsSdkInt(Build.VERSION.SDK_INT);
                permissionResult.setAndroidTargetSdkVersion(AppUtilsKt.getTargetVersion(context));
                //返回特殊值 -16
                switch (permissionResult.getRet()) {
                    // Only 0 and -16 get a message; any other ret leaves msg unset.
                    case 0:
                        permissionResult.setMsg("success");
                        break;
                    case -16:
                        permissionResult.setMsg(permission + " is not supported");
                        break;
                }

                // Runs on the thread PermissionApiUtil answered on: the UI thread after a first
                // asset load, otherwise the caller's thread.
                callback.callback(permissionResult);
            }
        });
    }

    /**
     * 未做合规处理
     */
    public static void requestPermission(Activity topActivity, String permission, IPermissionGrantCallback callback) {
        // Uses policy 0 and no rationale, so unsupported storage and media permissions are swapped
        // for their substitutes before requesting.
        requestPermission(topActivity, 0, permission, null, callback);

    }

    /**
     * 合规处理相关
     */
    public static void requestCompliance(String params, ICompliancePermissionCallback callback) {
        //获取合规相关参数
        Compliance compliance = convertToCompliance(params);

        // An empty permission fails with -4 before any check or request.
        if (TextUtils.isEmpty(compliance.getPermission())) {
            callback.onFailed(-4, "permission value is null", null);
            return;
        }
        String transformedPermission = compliance.getPermission();
        // The legacy key is checked and requested as POST_NOTIFICATIONS, while lookups that use
        // compliance.getPermission(), such as doNotDisturb and the overseas flow, still see the
        // legacy key.
        if (PermissionConstants.OLD_NOTIFICATION.equals(transformedPermission)) {
            transformedPermission = PermissionConstants.POST_NOTIFICATIONS;
        }
        // Copied to an effectively final local so the anonymous callback and the lambdas below can
        // capture it.
        String finalTransformedPermission = transformedPermission;
        // The activity from getActivity serves as the context, and the caller's
        // closeTransformPolicy decides whether substitution applies.
        checkPermission(AppUtilsKt.getActivity(), compliance.getCloseTransformPolicy(), finalTransformedPermission, new ICheckPermissionCallback() {
            @Override
            public void callback(PermissionResult permissionResult) {
                Activity activity = AppUtilsKt.getActivity();

                // SDK levels are copied into compliance first, so every JSON reply below carries
                // them.
                compliance.setAndroidOsSdkInt(permissionResult.getAndroidOsSdkInt());
                compliance.setAndroidTargetSdkVersion(permissionResult.getAndroidTargetSdkVersion());

                //不支持权限的情况
                if (-16 == permissionResult.getRet()) {
                    //当权限为通知的时候,进行处理
                    if (PermissionConstants.POST_NOTIFICATIONS.equals(finalTransformedPermission)) {
                        // An unsupported POST_NOTIFICATIONS still ends as success: it is marked as
                        // requested and granted is read from the notification setting, with no
                        // system request; with no activity, granted keeps its parsed value.
                        PermissionUtils.setRequests(activity, finalTransformedPermission);
                        if (activity != null) {
                            compliance.setGranted(NotificationManagerCompat.from(activity).areNotificationsEnabled());
                        }
                        JSONObject jsonObject = (JSONObject) JSON.toJSON(compliance);
                        callback.onSuccess(0, jsonObject);
                    } else {
                        // Any other unsupported permission fails with -16 and no JSON.
                        callback.onFailed(-16, compliance.getPermission() + " is not supported", null);
                    }
                    return;
                }

                // Any other non-zero ret returns the compliance JSON as success without
                // requesting.
                if (permissionResult.getRet() != 0) {
                    JSONObject jsonObject = (JSONObject) JSON.toJSON(compliance);
                    callback.onSuccess(0, jsonObject);
                    return;
                }

                // Already granted: reply at once with granted true and no request.
                if (1 == permissionResult.getResponse()) {
                    compliance.setGranted(true);
                    JSONObject jsonObject = (JSONObject) JSON.toJSON(compliance);
                    callback.onSuccess(0, jsonObject);
                    return;
                }

                // Built here but run by requestInner just before the system request. It shows a
                // rationale unless doNotDisturb holds; the caller's rationale text takes priority
                // over the one Rationale looks up, and an empty text shows nothing.
                Runnable rationaleAction = () -> {
                    if (false == doNotDisturb(compliance, permissionResult)) {
                        String rationale = compliance.getRationale();
                        if (TextUtils.isEmpty(rationale)) {
                            rationale = Rationale.getRationale(activity, finalTransformedPermission);
                        }
                        if (false == TextUtils.isEmpty(rationale)) {
                            Rationale.show(rationale);
                        }
                    }
                };
                //海外外国语言版本
                if (DALREMEX.getInstance().getOversea() && ResUtils.getBooleanConfig(activity, "PERMISSION_REQUEST_REFUSE_DIALOG")) {
                    // The overseas flow is used only when the SDK reports oversea and the
                    // PERMISSION_REQUEST_REFUSE_DIALOG resource flag is true; every other case
                    // takes the domestic flow.
                    requestOversea(permissionResult, compliance, finalTransformedPermission, rationaleAction, callback);
                } else {
                    requestCN(permissionResult, compliance, finalTransformedPermission, rationaleAction, callback);
                }
            }
        });
    }

    /**
     * 非海外版本
     */
    private static void requestCN(PermissionResult permissionResult, Compliance compliance, String finalTransformedPermission, Runnable rationaleAction, ICompliancePermissionCallback callback) {
        Activity activity = AppUtilsKt.getActivity();
        // The domestic flow does not ask again for a permission already marked as requested; it
        // fails with code 0 plus the JSON, and no system request is made.
        if (1 == permissionResult.getIsRequested()) {
            JSONObject jsonObject = (JSONObject) JSON.toJSON(compliance);
            callback.onFailed(0, "already requested from sdk", jsonObject);
            return;
        }

        // Every result code, including -16 for an unsupported permission, ends as onSuccess after
        // the rationale is dismissed; only code 0 sets granted.
        requestPermission(activity, compliance.getCloseTransformPolicy(), finalTransformedPermission, rationaleAction, code -> {
            Rationale.dismiss();

            if (code == 0) {
                compliance.setGranted(true);
            }
            JSONObject jsonObject = (JSONObject) JSON.toJSON(compliance);
            callback.onSuccess(0, jsonObject);
        });
    }

    /**
     * 海外版本
     */
    private static void requestOversea(PermissionResult permissionResult, Compliance compliance, String finalTransformedPermission, Runnable rationaleAction, ICompliancePermissionCallback callback) {
        PermissionUtils.shouldShowRequestPermissionRationale(AppUtilsKt.getActivity(), compliance.getPermission());
        Activity activity = AppUtilsKt.getActivity();

        // Handles the first request's result. A grant succeeds at once. A denial ends with success
        // and granted unchanged, unless the system would still show a rationale, in which case a
        // confirm dialog is offered whose confirm button requests again.
        IPermissionGrantCallback requestAction = new IPermissionGrantCallback() {
            @Override
            public void result(int grantResults) {
                if (grantResults == 0) {
                    Rationale.dismiss();
                    compliance.setGranted(true);
                    JSONObject jsonObject = (JSONObject) JSON.toJSON(compliance);
                    callback.onSuccess(0, jsonObject);
                    return;
                } else {
                    String checkPermission = compliance.getPermission();
                    //targetVsdk >= 33 情况的读外部存储, 转 读图和视频权限判断
                    if (AppUtilsKt.getTargetVersion(activity) >= Build.VERSION_CODES.TIRAMISU && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        if (PermissionConstants.READ_EXTERNAL_STORAGE.equals(checkPermission) || PermissionConstants.WRITE_EXTERNAL_STORAGE.equals(checkPermission)) {
                            checkPermission = PermissionConstants.READ_MEDIA_IMAGES;
                        }
                    }
                    boolean shouldShowRationale = PermissionUtils.shouldShowRequestPermissionRationale(AppUtilsKt.getActivity(), checkPermission);
                    // False after a denial usually means further system prompts are suppressed, so
                    // the flow ends with success and granted left as is.
                    if (!shouldShowRationale) {
                        Rationale.dismiss();
                        JSONObject jsonObject = (JSONObject) JSON.toJSON(compliance);
                        callback.onSuccess(0, jsonObject);
                    } else {
                        PackageManager pm = null;
                        PermissionInfo permissionInfo = null;
                        try {
                            pm = activity != null ? activity.getPackageManager() : null;
                            if (pm != null) {
                                // The dialog appears only if the package manager knows the
                                // permission name; an unknown name throws NameNotFoundException,
                                // which the catch below ends as success.
                                permissionInfo = pm.getPermissionInfo(compliance.getPermission(), 0);
                            }
                            if (permissionInfo != null) {
                                ConfirmDialog confirmDialog = new ConfirmDialog(
                                        activity,
                                        TextContentKt.getDialogTitle(activity, compliance.getPermission()),
                                        TextContentKt.getDialogContent(activity, compliance.getPermission()),
                                        () -> {
                                                    // Confirm makes a second request through
                                                    // requestPermission with the same rationale action
                                                    // and ends with success; granted is set only when
                                                    // the code is 0.
                                                    requestPermission(activity, compliance.getCloseTransformPolicy(), finalTransformedPermission, rationaleAction, code -> {
                                                                Rationale.dismiss();

                                                                if (code == 0) {
                                                                    compliance.setGranted(true);
                                                                }
                                                                JSONObject jsonObject1 = (JSONObject) JSON.toJSON(compliance);
                                                                callback.onSuccess(0, jsonObject1);
                                                            }
                                                    );
                                                    return null;
                                        },
                                        TextContentKt.getDialogConfirmText(activity),
                                        TextContentKt.getDialogDenyText(activity)
                                );
                                // Cancel ends with success and granted unchanged, and dismisses
                                // the dialog itself.
                                confirmDialog.setOnCancel(() -> {
                                    Rationale.dismiss();
                                    JSONObject jsonObject1 = (JSONObject) JSON.toJSON(compliance);
                                    callback.onSuccess(0, jsonObject1);
                                    confirmDialog.dismiss();
                                    return null;
                                });
                                confirmDialog.show();
                            } else {
                                Rationale.dismiss();
                                JSONObject jsonObject = (JSONObject) JSON.toJSON(compliance);
                                callback.onSuccess(0, jsonObject);
                            }
                        } catch (Exception e) {
                            Rationale.dismiss();
                            JSONObject jsonObject = (JSONObject) JSON.toJSON(compliance);
                            callback.onSuccess(0, jsonObject);
                        }
                    }
                }
            }
        };

        // Starts the first request; requestAction above decides what follows.
        requestPermission(activity, compliance.getCloseTransformPolicy(), finalTransformedPermission, rationaleAction, requestAction);
    }

    //是否勿扰策略
    private static boolean doNotDisturb(Compliance compliance, PermissionResult permissionResult) {
        // True only when an activity exists, the permission was requested before, and the system
        // would not show a rationale now; in that case requestCompliance shows no rationale. Uses
        // the untransformed name from compliance.
        Activity activity = AppUtilsKt.getActivity();
        if (activity != null) {
            boolean shouldShowRationale = PermissionUtils.shouldShowRequestPermissionRationale(AppUtilsKt.getActivity(), compliance.getPermission());
            boolean isRequested = 1 == permissionResult.getIsRequested() ? true : false;
            return !shouldShowRationale && isRequested;
        } else {
            return false;
        }
    }

    private static Compliance convertToCompliance(String params) {
        Compliance compliance = Gsons.convert(params, Compliance.class);
        return compliance;
    }

    /**
     * @param topActivity    顶部 activity
     * @param permission     权限名
     * @param rationaleAction Rationale.show 的 实质代码块, 适合 pppc aar中的 流程
     */
    public static void requestPermission(Activity topActivity, int closeTransformPolicy, String permission, Runnable rationaleAction, IPermissionGrantCallback grantCallback) {
        // Support is checked again here, independently of any earlier checkPermission, and the
        // substitution below mirrors the one checkPermission uses for its answers.
        PermissionApiUtil.isSupported(topActivity, permission, new IPermissionSupportedCallback() {
            @Override
            public void isSupported(boolean supported) {
                //权限未被判定为支持
                String requestedPermission = permission;
                if (false == supported) {
                    //特定权限的 转换失效
                    if (closeTransformPolicy == 1) {
                        // With policy 1, or for an unsupported permission that has no substitute,
                        // the callback gets -16 and nothing is marked or requested.
                        if (grantCallback != null) {
                            grantCallback.result(-16);
                        }
                        return;
                    } else if (PermissionConstants.READ_EXTERNAL_STORAGE.equals(permission) || PermissionConstants.WRITE_EXTERNAL_STORAGE.equals(permission)) {
                        // requestInner widens READ_MEDIA_IMAGES to images plus video, so an
                        // unsupported storage permission leads to both media permissions being
                        // asked for.
                        requestedPermission = PermissionConstants.READ_MEDIA_IMAGES;
                    } else if (PermissionConstants.READ_MEDIA_IMAGES.equals(permission) || PermissionConstants.READ_MEDIA_VIDEO.equals(permission)
                            || PermissionConstants.READ_MEDIA_AUDIO.equals(permission)) {
                        //以 写外部存储 代替 多媒体权限申请
                        requestedPermission = PermissionConstants.WRITE_EXTERNAL_STORAGE;
                    } else {
                        if (grantCallback != null) {
                            grantCallback.result(-16);
                        }
                        return;

                    }
                }
                requestInner(topActivity, closeTransformPolicy, requestedPermission, rationaleAction, grantCallback);
            }
        });
    }

    private static void requestInner(Activity topActivity, int closeTransformPolicy, String requestedPermission, Runnable rationaleAction, IPermissionGrantCallback grantCallback) {
        // Both requested marks are written before the system request, so later checks report
        // isRequested 1 even if the user never answers.
        PermissionUtils.setRequests(topActivity, requestedPermission);
        //标记为 已请求
        PermissionRequestedTagManager.setRequestForSpecialPermission(topActivity, requestedPermission);
        String[] transformedPermissionArray = new String[]{requestedPermission};
        //读媒体图片或视频时, 同时申请图片和视频权限
        if (PermissionConstants.READ_MEDIA_IMAGES.equals(requestedPermission) || PermissionConstants.READ_MEDIA_VIDEO.equals(requestedPermission)) {
            // Images and video are asked together, but the listeners report only grantResults[0],
            // the images entry.
            transformedPermissionArray = new String[]{PermissionConstants.READ_MEDIA_IMAGES, PermissionConstants.READ_MEDIA_VIDEO};
        }
        if (rationaleAction != null) {
            // The rationale runs before the system request is issued; the compliance flows dismiss
            // it in their result handlers.
            rationaleAction.run();
        }
        // Shared by both listeners below: whichever first sees a result with
        // PERMISSION_REQUEST_CODE delivers it, and the other returns, so these listeners call
        // grantCallback at most once per request.
        AtomicBoolean delivered = new AtomicBoolean(false);
        ILifeCycleHelper lifeCycleHelper = PermissionDepend.INSTANCE.getLifeCycle();
        if (lifeCycleHelper != null) {
            // This listener is not unregistered here; after its first matching result the
            // delivered flag keeps it from reporting the results of later requests.
            lifeCycleHelper.registerListener(new ILifeCycleHelper.ILifeCycleCallback() {
                @Override
                public void onRequestPermissionsResult(Activity topActivity, int requestCode, String[] permissions, int[] grantResults) {
                    if (requestCode != PERMISSION_REQUEST_CODE) return;
                    if (delivered.getAndSet(true)) return;
                    if (permissions.length > 0) {
                        // Code 0 when the first permission is granted and -1 otherwise; an empty
                        // permissions array, which Android returns when the request is
                        // interrupted, gives -2.
                        boolean isGranted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
                        if (grantCallback != null) {
                            grantCallback.result(isGranted ? 0 : -1);
                        }
                    } else {
                        if (grantCallback != null) {
                            grantCallback.result(-2);
                        }
                    }
                }
            });
        }

        TransferStation.INSTANCE.setPermissionCallback(grantCallback);

        DALREMEX.getInstance().addActivityLifeCycleListener(new CommonActivityLifecycleListener() {
            @Override
            public void onRequestPermissionsResult(Activity topActivity, int requestCode, String[] permissions, int[] grantResults) {
                PGLog.d("requestPermission: onRequestPermissionsResult " + requestCode + " " + permissions.length + " " + grantResults.length);
                if (requestCode != PERMISSION_REQUEST_CODE) return;

                // Removes itself on the first result with the matching code, before the delivered
                // check, so it is removed even when the lifecycle helper delivered first.
                DALREMEX.getInstance().removeActivityLifeCycleListener(this);
                if (delivered.getAndSet(true)) return;

                if (permissions.length > 0) {
                    boolean isGranted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    if (grantCallback != null) {
                        grantCallback.result(isGranted ? 0 : -1);
                    }
                } else {
                    if (grantCallback != null) {
                        grantCallback.result(-2);
                    }
                }
            }
        });


        // Issued last, after both listeners are registered, so the result cannot arrive before
        // either listener is in place.
        PermissionUtils.requestPermission(topActivity, PERMISSION_REQUEST_CODE, transformedPermissionArray);

    }
}
