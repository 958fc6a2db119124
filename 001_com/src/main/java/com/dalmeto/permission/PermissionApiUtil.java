/*
 * Decides whether a permission is usable on this device by comparing both the app's target SDK and
 * the OS SDK against a minimum API level read from a properties asset. isSupported first makes
 * sure the asset has been parsed into a shared static map. The first load runs on a background
 * thread and then posts the answer to the current activity's UI thread; once the map is set, calls
 * answer synchronously on the calling thread. Permissions with no entry in the asset count as
 * supported. The external storage permissions are always reported unsupported once both target and
 * OS reach API 33.
 */
package com.dalmeto.permission;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.dalmeto.permission.utils.AppUtilsKt;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class PermissionApiUtil {
    //以 key value 的形式在assets保存最新的api信息
    private static volatile Map<String, Integer> supportedPermissionMap;
    private static final String SUPPORTED_PERMISSION_CONFIG_FILE_NAME = "pppc" + File.separator + "supported_permission_api.properties";
    /**
     * If the map is still null, parses the asset on a new thread and runs the callback on the UI
     * thread of the activity returned by getActivity; when that activity is null the callback does
     * not run. Once the map is set, the callback runs immediately on the caller's thread.
     */
    private static void loadSupportedPermissionConfig(Runnable callback, Context context) {
        if (supportedPermissionMap == null) {
            new Thread(() -> {
                supportedPermissionMap = getAssetPropConfig(context, SUPPORTED_PERMISSION_CONFIG_FILE_NAME);
                Activity activity = AppUtilsKt.getActivity();
                if (activity != null) {
                    activity.runOnUiThread(() -> {
                        if (callback != null) {
                            callback.run();
                        }
                    });
                }
            }).start();
        } else {
            if (callback != null) {
                callback.run();
            }
        }
    }

    /**
     * 如果目标板的target API >= 特定权限的适配 target API, 且 本机的 Android OS sdk int >= 特定权限的适配 OS sdk int
     * 则认为设备支持该权限, 返回ture; 否则返回 false
     * targetVsdk >= 33 且 OS >= 33 时, 读写外部存储权限 返回 false
     */
    public static void isSupported(Context context, String permission, IPermissionSupportedCallback callback) {
        loadSupportedPermissionConfig(new Runnable() {
            @Override
            public void run() {
                // Checked before the map lookup, so no asset entry can override it: target 33 on
                // an Android 13 device makes READ_EXTERNAL_STORAGE unsupported, which callers turn
                // into a media-permission fallback.
                if ((PermissionConstants.READ_EXTERNAL_STORAGE.equals(permission) || PermissionConstants.WRITE_EXTERNAL_STORAGE.equals(permission))
                        && AppUtilsKt.getTargetVersion(context) >= Build.VERSION_CODES.TIRAMISU
                        && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    callback.isSupported(false);
                } else if (supportedPermissionMap != null) {
                    Integer supportedApiInteger = supportedPermissionMap.get(permission);
                    // A permission absent from the asset has no minimum level and is treated as
                    // supported.
                    if (supportedApiInteger == null) {
                        callback.isSupported(true);
                    } else {
                        int supportedApi = supportedApiInteger.intValue();
                        // Both levels must reach the minimum: with an entry of 33, target 34 on an
                        // OS at 31 gives false.
                        if (AppUtilsKt.getTargetVersion(context) >= supportedApi && Build.VERSION.SDK_INT >= supportedApi) {
                            callback.isSupported(true);
                        } else {
                            callback.isSupported(false);
                        }
                    }
                }
            }
        }, context);
    }

    /**
     * Parses the properties asset into permission name to minimum API level, trimming keys and
     * values. A missing file or any failure, such as a non-integer value, ends parsing and returns
     * the entries already collected, possibly none, which makes lookups fall through to supported.
     */
    private static Map<String, Integer> getAssetPropConfig(Context activity, String assetsPropertiesFile) {
        Map<String, Integer> result = new HashMap<String, Integer>();
        try (InputStreamReader reader = new InputStreamReader(activity.getAssets().open(assetsPropertiesFile), "UTF-8")) {
            Properties properties = new Properties();
            properties.load(reader);
            for (Map.Entry<Object, Object> entry : properties.entrySet()) {
                String keyStr = entry.getKey().toString().trim();
                String keyVal = entry.getValue().toString().trim();
                // Keeps the first value when two keys become equal after trimming.
                if (!result.containsKey(keyStr)) {
                    result.put(keyStr, Integer.parseInt(keyVal));
                }
            }
        } catch (FileNotFoundException e) {

        } catch (Exception e) {
        }
        return result;
    }

}
