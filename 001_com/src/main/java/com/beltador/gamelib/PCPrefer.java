/*
 * Provides static typed access to one private SharedPreferences file that is resolved on every
 * call, plus shared key names and JSON persistence of the client ConfigResult. Writes use apply,
 * so a value is visible to getters in this process at once while the disk write finishes in the
 * background. initialize does nothing, so nothing needs to run before first use except making an
 * application available through DALREMEX.
 */
package com.beltador.gamelib;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.model.bean.ConfigResult;

public class PCPrefer {

    public static void initialize(Context context) {

    }

    /**
     * Every call resolves the application through DALREMEX, so this store works only once DALREMEX can
     * return a non-null application. The file name is the package name plus "_prefer".
     */
    private static SharedPreferences getPrefer() {
        Context application = DALREMEX.getInstance().getApplication();
        return application.getSharedPreferences(application.getPackageName() + "_prefer", Context.MODE_PRIVATE);
    }

    public static void setInt(String key, int value) {
        // Each setter opens its own editor and applies one key, so a group of values written in
        // sequence is not stored as a single unit.
        getPrefer().edit().putInt(key, value).apply();
    }

    public static int getInt(String key, int def) {
        return getPrefer().getInt(key, def);
    }

    public static void setLong(String key, long value) {
        getPrefer().edit().putLong(key, value).apply();
    }

    public static Long getLong(String key, long def) {
        // Returns a boxed Long built from the primitive result; when the key is missing it holds
        // def.
        return getPrefer().getLong(key, def);
    }

    public static void setBoolean(String key, boolean value) {
        getPrefer().edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean def) {
        return getPrefer().getBoolean(key, def);
    }

    public static void setString(String key, String value) {
        getPrefer().edit().putString(key, value).apply();
    }

    public static String getString(String key, String def) {
        return getPrefer().getString(key, def);
    }

    /**
     * Key names used with the getters and setters above; CLIENT_CONFIG is also the key used by
     * saveClientConfig and getClientConfig.
     */
    public static String TLOG_DEVICEID = "tlog_deviceid";

    public static String GUEST_ACCOUNT = "nn_user_guest_account";

    public static String GUEST_PWD = "nn_user_guest_pwd";

    public static String APP_FIRST_INSTALL = "first_install";

    public static String NN_USER_TOKEN = "nn_user_token";

    public static String LOCAL_ACCOUNT_INFO = "local_account_info";

    public static String GUEST_BIND_INFO = "guest_bind_info";

    public static String CLIENT_CONFIG = "client_config";

    public static String TLOG_OAID = "tlog_oaid";

    public static String IS_INSTALL = "isinstall";

    public static String PUSH_MASTER_SWITCH = "push_master_switch";
    public static String PUSH_NIGHT_SWITCH = "push_night_switch";

    public static String PUSH_NIGHT_TIME = "push_night_time";
    public static String PUSH_MORNING_TIME = "push_morning_time";

    public static String ROUTER_INIT_PARAMS = "router_init_params";

    /**
     * A null result removes the stored entry, so getClientConfig then returns null; otherwise the
     * whole object is stored as one JSON string.
     */
    public static void saveClientConfig(ConfigResult result) {
        SharedPreferences.Editor editor = getPrefer().edit();
        if (null == result) {
            editor.remove(CLIENT_CONFIG);
        } else {
            editor.putString(CLIENT_CONFIG, JSON.toJSONString(result));
        }
        editor.apply();
    }

    /**
     * The raw stored JSON is logged on each read. A missing key gives null, and JSON that cannot
     * be parsed is logged and also gives null, so callers cannot tell the two cases apart.
     */
    public static ConfigResult getClientConfig() {
        String result = getPrefer().getString(CLIENT_CONFIG, null);
        PGLog.d(CLIENT_CONFIG + "=" + result);
        if (null == result) {
            return null;
        }
        try {
            return JSON.parseObject(result, ConfigResult.class);
        } catch (Exception e) {
            PGLog.w(e);
            return null;
        }
    }
}
