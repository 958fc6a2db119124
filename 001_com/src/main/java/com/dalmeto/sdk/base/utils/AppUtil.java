/*
 * Static helpers that read the host app's own package metadata through the Application held by
 * Apps, and hand out an app id. Each PackageManager lookup asks for its own package with flags 0,
 * and each logs failures instead of throwing, then returns an empty or default value. sClientId is
 * process-wide state: once setClientId stores a non-zero id, getAppId returns it; until then
 * getAppId reads "U8_APPID" from the ResUtils config.
 */
package com.dalmeto.sdk.base.utils;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.dalmeto.sdk.base.log.BaseLog;
import com.dalmeto.sdk.util.Apps;

import java.lang.reflect.Method;

public class AppUtil {
    private static int sClientId;

    /**
     * The context argument is ignored; the answer comes only from Apps.getFrontStage().
     */
    public static boolean isForeground(Context context) {
        return Apps.getFrontStage();
    }

    /**
     * 获得当前APP版本名
     */
    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getApplicationContext().getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);

            return info.versionName;

        } catch (Throwable e) {
            BaseLog.e(e.getMessage());
        }

        // Any failure, including an unknown package, yields an empty string rather than null.
        return "";
    }

    public static PackageInfo getPackageInfo()  {
        try {
            Context context = Apps.getApplication();
            return context.getApplicationContext().getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);

        } catch (Throwable e) {
            BaseLog.e(e.getMessage());
            // On failure a freshly constructed PackageInfo is returned in place of null, so its
            // fields stay unset.
            return new PackageInfo();
        }
    }

    public static String getVersionName() {
        return getVersionName(Apps.getApplication());
    }

    /**
     * When Apps holds no Application yet, the name is read by reflection from
     * ActivityThread.currentPackageName.
     */
    public static synchronized String getPackageName() {
        Application application = Apps.getApplication();
        if (application != null) {
            return application.getPackageName();
        }
        try {
            Class activityThread = Class.forName("android.app.ActivityThread");
            Method method = activityThread.getDeclaredMethod("currentPackageName");
            // currentPackageName is static, so the receiver passed to invoke is ignored.
            return (String) method.invoke(activityThread);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when both the Application and the reflective call fail.
        return null;
    }

    /**
     * 获取app在Manifest中的配置信息
     */
    public static ApplicationInfo getAppInfo() {
        return getPackageInfo().applicationInfo;
    }

    /**
     * True only when both the device SDK level and the app's targetSdkVersion reach sdkInt: for
     * sdkInt 29 on a level-30 device with target 28 it returns false.
     */
    public static boolean adapt(int sdkInt) {
        // 该适配函数需要适配的版本
        if (Build.VERSION.SDK_INT >= sdkInt && // 当前操作系统版本
                getAppInfo().targetSdkVersion >= sdkInt) {
            // 操作系统版本适配没问题的情况下 当前应用所设置的TargetSDK版本必须在该版本之后才适配
            return true;
        }
        return false;
    }

    /**
     * 判断是否debug模式
     */
    public static boolean isDebugMode() {
        try {
            PackageInfo packageInfo = Apps.getApplication().getPackageManager()
                    .getPackageInfo(Apps.getApplication().getPackageName(), 0);

            if (packageInfo != null) {
                ApplicationInfo info = packageInfo.applicationInfo;
                // Tests the FLAG_DEBUGGABLE bit that the manifest's debuggable setting controls.
                return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            }
        } catch (Exception e) {
            BaseLog.d(e.getMessage());
        }

        return false;
    }

    public static int getAppId() {
        // Zero means no id has been set. Before setClientId, the config value is used, or 0 if
        // that value is missing or not an integer.
        return sClientId == 0 ? ResUtils.getIntConfig(Apps.getApplication(), "U8_APPID") : sClientId;
    }

    public static void setClientId(int clientId) {
        sClientId = clientId;
    }
}
