/*
 * Wraps a route's parameter text as a JSON object, so callers get an object and never null.
 */
package com.beltador.gamelib.constant;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/** A route's JSON params; empty when the text is empty. */
public class JsonParams extends JSONObject {

    public JsonParams(Map<String, Object> map) {
        super(map);
    }

    /**
     * Null, blank, or text that parses to null all give an empty object; malformed JSON throws
     * from fastjson.
     */
    public static JsonParams of(String params) {
        JSONObject object = params == null || params.trim().isEmpty() ? null : JSON.parseObject(params);
        return new JsonParams(object == null ? new JSONObject() : object);
    }
}
