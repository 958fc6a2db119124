/*
 * Fastjson deserializer that turns a JSON value into a Boolean and never returns null.
 */
package com.beltador.gamelib.model.adapter;

import com.alibaba.fastjson.parser.DefaultJSONParser;
import com.alibaba.fastjson.parser.JSONToken;
import com.alibaba.fastjson.parser.deserializer.ObjectDeserializer;
import com.alibaba.fastjson.util.TypeUtils;

import java.lang.reflect.Type;

/** Reads a boolean written as an int (Bool2IntSerializer's form): non-zero is true. */
public class Int2BoolDeSerializer implements ObjectDeserializer {
    @Override
    @SuppressWarnings("unchecked")
    public <T> T deserialze(DefaultJSONParser parser, Type type, Object fieldName) {
        Object value = parser.parse(fieldName);
        Boolean result;
        if (value instanceof Number) {
            // Any non-zero number is true, e.g. 2 gives true and 0 gives false; 0.5 truncates to 0
            // and gives false.
            result = ((Number) value).intValue() != 0;
        } else {
            // Other values such as "true" go through fastjson's cast; a null result, e.g. from
            // JSON null, becomes false.
            result = TypeUtils.castToBoolean(value);
        }
        return (T) (result == null ? Boolean.FALSE : result);
    }

    @Override
    public int getFastMatchToken() {
        // Tells the parser that an int token is the expected start of this value.
        return JSONToken.LITERAL_INT;
    }
}
