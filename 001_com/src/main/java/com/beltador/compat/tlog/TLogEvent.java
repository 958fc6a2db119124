/*
 * Builds analytics log events and sends them either directly through TLogCompat or as JSON
 * requests to PCRouter routes. Varargs parameters are key-value pairs that checkKeyValuePairs
 * validates and json turns into a JSONObject. Serializable parameters are serialized and reparsed
 * by fastjson into a JSONObject. joinV2 and internal both wrap the parameters in a TlogParams in
 * JSON format, using the event name as both name and part event, and differ only in the route
 * string.
 */
package com.beltador.compat.tlog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.beltador.gamelib.PCRouter;
import com.beltador.gamelib.Plugin.PCUser;
import com.beltador.gamelib.exception.SdkException;
import com.dalmeto.compat.tlog.TLogCompat;
import com.dalmeto.compat.tlog.TLogConfig;

import java.io.Serializable;

public class TLogEvent {
    /**
     * Route strings passed to PCRouter.router: joinV2 sends to API_JOIN_V2 and internal sends to
     * TLOG_INTERNAL.
     */
    public static final String API_JOIN_V1 = "papersdk://api/tlog/join";
    public static final String API_JOIN_V2 = "papersdk://api/tlog/join/v2";

    public static final String TLOG_INTERNAL = "papersdk://internal/tlog";

    public static void reportRouterEvent(String routerName, String scene, String result, String extra, int ev1, int ev2, String nid) {
        // A null nid falls back to the current user's nid and then to an empty string, so openId
        // is never null.
        if (nid == null) {
            nid = PCUser.getInstance().getNid();
        }
        if (nid == null) {
           nid = "";
        }
        // The two ints go into eventValue1 and eventValue2 and the scene into eventValue7. The
        // event is marked for caching under the SDK router event type before it is reported.
        TLogCompat.newBuilder("SDKRouterEvent")
                .setParameter("routerName", routerName)
                .setParameter("eventResult", result)
                .setParameter("extra", extra)

                .setParameter("eventValue1", ev1)
                .setParameter("eventValue2", ev2)

                .setParameter("eventValue7", scene)
                .setParameter("openId", nid)

                .cache(true)
                .setCacheType(TLogConfig.TLogType_SdkRouterEvent)

                .create()
                .reportTLog()
        ;
    }

    public static void joinV2(String eventName, Object... params) {
        // Validation runs first, so an odd count or a non-String key throws SdkException before
        // json is called. As a result, json here always takes its key-value path, and no arguments
        // give an empty object.
        checkKeyValuePairs(params);
        joinV2(eventName, (JSONObject) json(params));
    }

    public static void joinV2(String eventName, Serializable params) {
        // Serializing and then parsing turns any bean into a plain JSONObject of its fields.
        JSONObject object = JSON.parseObject(JSON.toJSONString(params));
        TlogParams tparams = new TlogParams();
        tparams.name = eventName;
        tparams.partEvent = eventName;
        tparams.parameters = object;
        tparams.format = TlogParams.FORMAT_JSON;
        // The whole TlogParams is sent as one JSON string, with its keys named by the JSONField
        // annotations.
        PCRouter.router(API_JOIN_V2, JSON.toJSONString(tparams));
    }

    public static void internal(String eventName, Object... params) {
        checkKeyValuePairs(params);
        internal(eventName, (Serializable) json(params));
    }

    public static void internal(String eventName, Serializable params) {
        JSONObject object = JSON.parseObject(JSON.toJSONString(params));
        TlogParams tparams = new TlogParams();
        tparams.name = eventName;
        tparams.partEvent = eventName;
        tparams.parameters = object;
        tparams.format = TlogParams.FORMAT_JSON;
        PCRouter.router(TLOG_INTERNAL, JSON.toJSONString(tparams));
    }

    private static Object[] mergeArgs(Object[] args, Object[] params) {
        if (args == null || args.length == 0) {
            return params;
        } else if (params == null || params.length == 0) {
            return args;
        } else {
            Object[] tmp = new Object[args.length + params.length];
            System.arraycopy(args, 0, tmp, 0, args.length);
            System.arraycopy(params, 0, tmp, args.length, params.length);
            return tmp;
        }
    }

    public static String jsonString(Object... args) {
        return json(args).toJSONString();
    }

    public static JSON json(Object... args) {
        JSON object;
        if (args == null) {
            object = new JSONObject();
        } else {
            boolean isJsonArray = false;
            Object array = null;
            // A single non-null argument is treated as a collection or array and parsed as a JSON
            // array. A single null argument falls to the pair path and fails the even-length
            // check.
            if (args.length == 1) {
                array = args[0];
                if (array != null) isJsonArray = true;
            }
            if (isJsonArray) {
                object = JSON.parseArray(JSON.toJSONString(array));
            } else {
                checkKeyValuePairs(args);
                object = new JSONObject();
                JSONObject jobj = (JSONObject) object;
                // For example, json("a", 1, "b", 2) gives {"a":1,"b":2}. A repeated key keeps the
                // later value.
                for (int i = 0; i < args.length / 2; i++) {
                    String k = String.valueOf(args[i * 2]);
                    Object v = args[i * 2 + 1];
                    jobj.put(k, v);
                }
            }
        }
        return object;
    }

    public static void checkKeyValuePairs(Object... args) {
        if (args != null) {
            // A set low bit means an odd count; for example, 3 arguments would leave one key
            // without a value.
            if ((args.length & 0x1) == 1) {
                throw new SdkException(String.format("args.length must be even, current: %d", args.length));
            }
            // Only even positions must hold String keys; values at odd positions may be anything,
            // including null.
            for (int i = 0; i < args.length / 2; i++) {
                Object k = args[i * 2];
                if (!(k instanceof String)) {
                    throw new SdkException(String.format("args[%d] must instance of String: %s", i * 2, k));
                }
            }
        }
    }
}
