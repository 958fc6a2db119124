/*
 * Static helpers for checking route requests against a key configuration. They read nested values
 * by reflected field path or by a JSON path, compare values by their string form, merge two
 * CheckKeyConfig objects and normalise route strings. They also report an unconfigured key through
 * DALREMEX.sendCB2Unity with error code -15. The methods keep no state and log their decisions
 * through PGLog.
 */
package com.beltador.gamelib.router.interceptor.keycheck;

import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.router.interceptor.keycheck.bean.CheckKeyConfig;
import com.beltador.gamelib.router.interceptor.keycheck.bean.CheckRouterEntity;
import com.beltador.gamelib.utils.Results;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class CheckKeyUtil {

    /**
     * Follows field names from paths[i] onward, one recursive step per name, and returns the last
     * value reached; an i of 0 returns parent unchanged. Example: paths {"req","body","id"} with i
     * 1 reads parent.body, then its id, then stops at index 3. A null partway makes getClass
     * throw, which is caught, so the result is null.
     */
    public static Object getField(Object parent, String[] paths, int i) {
if (i == 0)
{
    return parent;
}
if (paths.length <= i)
    return parent;
Object value = parent;
try {
// getDeclaredField sees only fields declared on the value's own class, not inherited ones. A
// failed lookup ends the walk and returns null.
Field field = value.getClass().getDeclaredField(paths[i]);
field.setAccessible(true);
value = field.get(value);
} catch (Exception e) {
    e.printStackTrace();
    return null;
}
return getField(value, paths, i +1);
    }

    /**
     * Both sides are compared as String.valueOf text, so the number 1 equals the string "1", and a
     * null argument compares as the text "null".
     */
    public static boolean contentEquals(Object value, Object path) {
        boolean eq = String.valueOf(value).equals(String.valueOf(path));
        PGLog.d(value + (eq?" == ":" != ") + path);
        return  eq;
    }

    /**
     * String.matches needs the regex to cover the whole text: "abc" against "b" is false, but
     * against ".*b.*" it is true; a malformed pattern throws.
     */
    public static boolean contentMatches(Object value, Object reg) {
        boolean matches = String.valueOf(value).matches(String.valueOf(reg));
        PGLog.d(value + (matches?" matches ":" no matches ") + reg);
        return  matches;
    }

    /**
     * Returns true when the check fails, after sending a -15 error to callback; false means passed
     * and nothing is sent. A null configurable fails before isConfigured is called.
     */
    public static boolean keyNotConfigured(Configurable configurable, String key, String callback) {
        String info = "";
        if (null == configurable) {
            info = key + " not configured";
            PGLog.d("check configuration key:" + key + " no configurable found");
            DALREMEX.getInstance().sendCB2Unity(callback, Results.defaultError(-15, info));
            return true;
        }

        if (!configurable.isConfigured(key)) {
            info = key + " not configured in " + configurable.location();
            PGLog.d("check configuration key:" + key + " not in " + configurable.location());
            DALREMEX.getInstance().sendCB2Unity(callback, Results.defaultError(-15, info));
            return true;
        }
        PGLog.d("check configuration key:" + key + " in " + configurable.location() + " passed");
        return false;
    }

    /**
     * Keeps the parsed scheme or uses papersdk, clears the path and rebuilds it from the parsed
     * path, with a leading "/" segment when route lacks one; buildUpon keeps authority, query and
     * fragment.
     */
    public static String getCompletionRoute(String route){
        Uri uri = Uri.parse(route);
        return uri.buildUpon()
                .scheme(notNull(uri.getScheme(), "papersdk"))
                .path("")
                .appendEncodedPath(route.startsWith("/")? "" : "/")
                .appendEncodedPath( uri.getPath())
                .build()
                .toString();
    }

    /**
     * Only Number and Boolean count; Character, String and null give false.
     */
    public static boolean isWrapperType(Object value) {
        if (null == value) {
            return false;
        }
        return value instanceof Number || value instanceof Boolean;
    }

    /**
     * A string of spaces is not empty, and any type other than text, collection, map or array
     * never is.
     */
    public static boolean isEmpty(Object value) {
        if (value == null) {
            return true;
        }

        if (value instanceof CharSequence) {
            return (((CharSequence) value).length() == 0);
        }
        if (value instanceof Collection) {
            return ((Collection<?>) value).isEmpty();
        }
        if (value instanceof Map) {
            return ((Map<?, ?>) value).isEmpty();
        }
        if (value.getClass().isArray()) {
            return (Array.getLength(value) == 0);
        }
        return false;
    }

    /**
     * config1 must not be null. Its define and configurations entries replace same-key entries in
     * config, and its api lists go in front of existing lists: config x→[A] with config1 x→[B,C]
     * gives x→[B,C,A].
     */
    public static void mergeConfig(CheckKeyConfig config, CheckKeyConfig config1) {
        if (null == config) {
            config = new CheckKeyConfig();
        }
        if (null == config.define) {
            config.define = new HashMap<>();
        }
        if (null == config.configurations) {
            config.configurations = new HashMap<>();
        }
        if (null == config.api) {
            config.api = new HashMap<>();
        }

        if (!isEmpty(config1.define)) {
            config.define.putAll(config1.define);
        }

        if (!isEmpty(config1.configurations)) {
            config.configurations.putAll(config1.configurations);
        }

        if (isEmpty(config1.api)) {
            return;
        }
        for (Map.Entry<String, List<CheckRouterEntity>> entry : config1.api.entrySet()) {
            String src = entry.getKey();
            List<CheckRouterEntity> override = entry.getValue();
            List<CheckRouterEntity> toOveride = config.api.get(src);
            if (isEmpty(toOveride)) {
                // The list from config1 is stored itself, so a later merge into this key adds to
                // that same list object.
                config.api.put(src, override);
            } else {
                toOveride.addAll(0, override);
            }
        }
    }

    /**
     * Resolves a path such as data.list[2].name. Padding and splitting give values [data, list, 2,
     * name] and ops [., [, .]. The first value is read from the root, then each op takes the next
     * value: "[" as a JSONArray index, "." as a JSONObject key. The walk stops at the first null,
     * and any exception, such as a wrong cast, makes the result null.
     */
    public static Object evaluateJsonValue(JSON json, String path) {
        String regex = "[\\[\\].]";
        String []temp = path.replaceAll(regex, " $0 ").trim().split("\\s+");
        Deque<String> values = new LinkedList<>();
        Deque<String> ops = new LinkedList<>();
        for (String n : temp) {
            switch (n) {
                case ".":
                case "[":
                    ops.addLast(n);
                    break;
                case "]":
                    break;
                default:
                    values.addLast(n);
                    break;
            }
        }

        String key = values.removeFirst();
        Object value = null;
        if (json instanceof JSONObject) {
            value = ((JSONObject) json).get(key);
        }
        else if (json instanceof JSONArray){
            value = ((JSONArray) json).get(Integer.parseInt(key));
        }

        // fullPath holds only the walked part of the path, for the log lines.
        StringBuilder fullPath = new StringBuilder(key);
        Exception temp1 = null;
        for (String op : ops) {
            if (value == null) {
                break;
            }
            try {
                key = values.removeFirst();
                if ("[".equals(op)) {
                    fullPath.append("[").append(key).append("]");
                    value = ((JSONArray)value).get(Integer.parseInt(key));
                    continue;
                }
                if (".".equals(op)) {
                    fullPath.append(".").append(key);
                    value = ((JSONObject)value).get(key);
                }
            } catch (Exception e) {
                temp1 = e;
            }
        }
        if (value == null) {
            PGLog.d( fullPath + " not found");
        }
        if (temp1 != null) {
            PGLog.d( fullPath + " " + temp1.getMessage());
            return null;
        }
        return value;
    }

    public static<T> T notNull(T src, T s) {
        if (null == src) {
            return s;
        }
        return src;
    }
}
