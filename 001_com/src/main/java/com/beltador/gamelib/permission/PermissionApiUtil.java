/*
 * Decides whether a permission is usable on this device and app. A minimum SDK level per
 * permission is read once from an assets properties file on a background executor into a shared
 * map. Each query waits for that load and then answers through a callback. Storage permissions are
 * unsupported when both the OS and the target SDK are 33 or higher. A permission missing from the
 * map counts as supported; otherwise both levels must reach the configured minimum.
 */
package com.beltador.gamelib.permission;

import android.content.Context;
import android.os.Build;

import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.utils.AppUtil;
import com.beltador.compat.util.MainThreadUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * 权限适配：仅当targetSdkVersion与Build.VERSION.SDK_INT都不小于配置的版本号时，权限才受支持
 */
public class PermissionApiUtil {

    private static final String SUPPORTED_PERMISSION_CONFIG_FILE_NAME = "pppc" + File.separator + "supported_permission_api.properties";

    /**
     * Volatile so that the map assigned on the worker thread is visible to the main thread; null
     * means not loaded yet.
     */
    private static volatile Map<String, Integer> supportedPermissionMap = null;

    /**
     * When the map is absent it is loaded through DALREMEX.execute, and the callback is posted to
     * the main thread afterwards. When the map is already loaded, the callback runs synchronously
     * on the calling thread.
     */
    private static void loadSupportedPermissionConfig(final Runnable callback) {
        PGLog.d("loadSupportedPermissionConfig, thread name: " + Thread.currentThread().getName());
        if (supportedPermissionMap == null) {
            DALREMEX.execute(new Runnable() {
                @Override
                public void run() {
                    supportedPermissionMap = getAssetPropConfig(DALREMEX.getInstance().getApplication(), SUPPORTED_PERMISSION_CONFIG_FILE_NAME);
                    PGLog.d(SUPPORTED_PERMISSION_CONFIG_FILE_NAME + " is loaded completely, size=" + supportedPermissionMap.size());
                    MainThreadUtil.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.run();
                            }
                        }
                    });
                }
            });
        } else if (callback != null) {
            callback.run();
        }
    }

    public static void isSupported(final String permission, final IPermissionSupportedCallback callback) {
        loadSupportedPermissionConfig(new Runnable() {
            @Override
            public void run() {
                // Example: a device at SDK 34 with target 33 asking for WRITE_EXTERNAL_STORAGE
                // gets false here without the map being consulted; on an SDK 32 device the map
                // decides instead.
                boolean isUnsupported = Build.VERSION.SDK_INT >= 33 && AppUtil.getAppInfo().targetSdkVersion >= 33
                        && ("android.permission.READ_EXTERNAL_STORAGE".equals(permission) || "android.permission.WRITE_EXTERNAL_STORAGE".equals(permission));
                if (isUnsupported) {
                    PGLog.d("READ_EXTERNAL_STORAGE and WRITE_EXTERNAL_STORAGE is deprecated");
                    callback.isSupported(false);
                } else {
                    if (supportedPermissionMap != null) {
                        Integer supportVersion = supportedPermissionMap.get(permission);
                        if (supportVersion == null) {
                            PGLog.d(permission + " is supported, because is not configured in supported permissions");
                            callback.isSupported(true);
                        } else {
                            int i = supportVersion;
                            // With a configured value of 33, an app targeting 34 on an SDK 31
                            // device fails the device check, so the answer is false.
                            if (AppUtil.getAppInfo().targetSdkVersion >= i && Build.VERSION.SDK_INT >= i) {
                                PGLog.d(permission + " is supported");
                                callback.isSupported(true);
                            } else {
                                PGLog.d(permission + " is not supported");
                                callback.isSupported(false);
                            }
                        }
                    } else {
                        PGLog.e("supportedPermissionMap=" + null);
                    }
                }
            }
        });
    }

    /**
     * 读取assets中的properties配置（权限名 -> 最低版本号）
     */
    private static Map<String, Integer> getAssetPropConfig(final Context context, final String fileName){
        // A failure while opening or parsing keeps whatever entries were stored so far, or an
        // empty map, so the caller always receives a non-null map.
        final Map<String, Integer> prop = new HashMap<String, Integer>();
        try (InputStream in = context.getAssets().open(fileName);
             InputStreamReader reader = new InputStreamReader(in, "UTF-8")) {
            final Properties properties = new Properties();
            properties.load(reader);
            for (Map.Entry<Object, Object> entry : properties.entrySet()){
                final String key = entry.getKey().toString().trim();
                final String value = entry.getValue().toString().trim();
                // The first occurrence of a trimmed key wins, so two raw keys that trim to the
                // same name yield only one entry.
                if (!prop.containsKey(key)) {
                    prop.put(key, Integer.parseInt(value));
                }
            }
        } catch (FileNotFoundException e) {
            PGLog.w("FileNotFoundException: " + e.getMessage());
        } catch (Exception e) {
            PGLog.w(e);
        }
        return prop;
    }
}
