package com.beltador.gamelib.model.adapter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.DefaultJSONParser;
import com.alibaba.fastjson.parser.JSONToken;
import com.alibaba.fastjson.parser.deserializer.ObjectDeserializer;

import java.lang.reflect.Type;

/**
 * Reads a monitor list of the server config, given either as a JSON array or as a string that
 * holds one, into the field's type (NetworkMonitor[] or List<NetCheck>).
 */
public class NetworkMonitorsAdapter implements ObjectDeserializer {
    @Override
    public <T> T deserialze(DefaultJSONParser parser, Type type, Object fieldName) {
        Object value = parser.parse(fieldName);
        if (value == null) {
            return null;
        }
        String text = value instanceof String ? (String) value : JSON.toJSONString(value);
        if (text.trim().isEmpty()) {
            return null;
        }
        return JSON.parseObject(text, type);
    }

    @Override
    public int getFastMatchToken() {
        return JSONToken.LBRACKET;
    }
}
