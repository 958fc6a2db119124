/*
 * Turns response bodies into the requested type, and request values into JSON bodies tagged with
 * the UTF-8 JSON media type.
 */
package com.beltador.eki_library.model.networkTool.converter;

import com.alibaba.fastjson.JSON;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Retrofit converter over fastjson. A String body is handed over as its raw text.
 */
public class FastJsonConverter extends Converter.Factory {
    private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");

    public static FastJsonConverter create() {
        return new FastJsonConverter();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return body -> {
            try {
                // Reads the whole body at once, decoded by the charset of its content type.
                String text = body.string();
                // Only the exact type String skips parsing; any other type, generic ones included,
                // goes to fastjson.
                return type == String.class ? text : JSON.parseObject(text, type);
            } finally {
                // Closed even when parsing throws, so the body's resources are released.
                body.close();
            }
        };
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        return value -> RequestBody.create(MEDIA_TYPE, JSON.toJSONBytes(value));
    }
}
